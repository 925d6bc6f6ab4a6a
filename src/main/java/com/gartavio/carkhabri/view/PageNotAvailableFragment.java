/*
 * Shows a fixed "Coming soon!" message in the car list layout, after setting the header title and
 * recording "carFragment" as the current fragment.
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

public class PageNotAvailableFragment extends Fragment 
{
	TextView tvNoItems = null;
	Activity context = null;
	View rootView = null;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Only the layout's no_item text view is used; the grid gets no adapter and stays empty.
		rootView = inflater.inflate(R.layout.fragment_car_lists, container, false);
		context = getActivity();
		
		((GTextView)context.findViewById(R.id.header_title)).setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		
		tvNoItems = (TextView) rootView.findViewById(R.id.no_item);
		tvNoItems.setText("Coming soon!");
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}

}
