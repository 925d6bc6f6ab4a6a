/*
 * Builds an image cover flow from the "Images" argument and, on a tap, opens the full-screen
 * gallery at the tapped image. The argument is parsed as a JSON array, or split on commas if that
 * parse fails, and blank entries are dropped. With no images left, the view shows a message and
 * gets no adapter or click handler.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavio.EcoGalleryAdapterView;
import com.gartavio.FancyCoverFlow;
import com.gartavio.FancyCoverFlowSampleAdapter;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Gallery tab of the used-car and upcoming-car details: the cover flow of CarDetailGalleryFragment
 * over the URLs of argument "Images" (a JSON array of URLs, else a comma-separated list). Tapping
 * an image opens GalleryView at it.
 */
public class UsedCarDetailGalleryFragment extends Fragment {

	Activity context = null;
	ArrayList<String> imagesDataList = new ArrayList<String>();

	public UsedCarDetailGalleryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_car_detail_gallery1, container, false);
		// The header is looked up in the activity, not in this fragment's view.
		context = getActivity();
		((GTextView) context.findViewById(R.id.header_title)).setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");

		// Rebuilt each time the view is created, so a recreated view does not repeat entries.
		imagesDataList = new ArrayList<String>();
		String images = getArguments().getString("Images");
		ArrayList<String> urls = new ArrayList<String>();
		if (images != null) {
			try {
				JSONArray jarr = new JSONArray(images);
				for (int i = 0; i < jarr.length(); i++)
					urls.add(jarr.getString(i));
			} catch (Exception e) {
				// Any failure, even one partway through the array, throws away the entries read so
				// far. For example, "a.jpg, ,b.jpg" is not JSON, so it splits into three parts,
				// and the blank one is dropped below.
				urls = new ArrayList<String>(Arrays.asList(images.split(",")));
			}
		}
		for (String url : urls)
			if (url.trim().length() > 0)
				imagesDataList.add(url.trim());

		FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) rootView.findViewById(R.id.fancyCoverFlow);
		fancyCoverFlow.setReflectionEnabled(true);
		fancyCoverFlow.setReflectionRatio(0.1f);
		fancyCoverFlow.setReflectionGap(0);
		if (imagesDataList.isEmpty()) {
			((TextView) rootView.findViewById(R.id.no_item)).setText("No images available.");
			return rootView;
		}
		fancyCoverFlow.setAdapter(new FancyCoverFlowSampleAdapter(context, imagesDataList));
		fancyCoverFlow.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
				// These keys must match the ones GalleryView reads, and the position indexes this
				// same list.
				startActivity(new Intent(context, GalleryView.class)
						.putStringArrayListExtra("dataList", imagesDataList)
						.putExtra("position", position));
			}
		});
		return rootView;
	}
}
