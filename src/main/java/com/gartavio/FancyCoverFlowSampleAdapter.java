/*
 * Wraps a list of image URLs owned by the caller and turns each one into a CustomViewGroup whose
 * image view gets that URL and the app's shared ImageLoader.
 */
package com.gartavio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.view.CustomViewGroup;

import java.util.ArrayList;

/**
 * One cover-flow item per image URL: a CustomViewGroup whose image is loaded through Volley.
 */
public class FancyCoverFlowSampleAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<String> dataList;

	public FancyCoverFlowSampleAdapter(Activity context, ArrayList<String> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public String getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, which FancyCoverFlow passes to item click listeners.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the offered view only when it is already a CustomViewGroup, and creates a new one
		// otherwise.
		CustomViewGroup item = view instanceof CustomViewGroup ? (CustomViewGroup) view : new CustomViewGroup(context);
		item.getImageView().setImageUrl(dataList.get(position), ApplicationController.getInstance().getImageLoader());
		return item;
	}
}
