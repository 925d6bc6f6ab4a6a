/*
 * Shows an upcoming car's description, taken from the "Description" argument, in a single text
 * view, and sets the header title.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.R;

public class UpcomingCarDetailInfoFragment extends Fragment{
	View rootView = null;
	Activity context = null;
	TextView tvDescription = null;
	String Description = null;
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_upcoming_car_detail_info, container,
				false);
		context =getActivity();
		
		((GTextView) context.findViewById(R.id.header_title)).setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		// Arguments must be set before the view is created, since getArguments() is null
		// otherwise; UpcomingCarDetailFragment always supplies this key.
		Description =getArguments().getString("Description");
		tvDescription = (TextView) rootView.findViewById(R.id.cardetail_description);
		tvDescription.setText(Description);
		return rootView;
	}
}
