/*
 * Displays the six information fields of a used car, read as string arguments under the keys that
 * UsedCarDetailFragment's information tab stores. It also sets the activity header and the
 * current-fragment tag, as its parent does.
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

public class UsedCarDetailInfoFragment extends Fragment {
	View rootView = null;
	Activity context = null;
	TextView tvColor, tvPlaceOfRegistration, tvNoOfOwners, tvOwnerType, tvFeatures, tvAccessories;
	String Color,PlaceOfRegistration,NoOfOwners,OwnerType,Features,Accessories;
    public UsedCarDetailInfoFragment() {
        
    	Color=null;
    	PlaceOfRegistration=null;
    	NoOfOwners=null;
    	OwnerType=null;
    	Features=null;
    	Accessories=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_used_car_detail_info, container, false);
        context = getActivity();
        ((GTextView)context.findViewById(R.id.header_title)).setText("CAR KHABRI");
        GlobalUtils.setCurrentFragment(context,"carFragment");
        // getArguments must be non-null, so the fragment has to be created with setArguments
        // first, as the parent does; a missing key yields null for that field.
        Color = getArguments().getString("Color");
        PlaceOfRegistration = getArguments().getString("PlaceOfRegistration");
        NoOfOwners = getArguments().getString("NoOfOwners");
        OwnerType = getArguments().getString("OwnerType");
        Features = getArguments().getString("Features");
        Accessories = getArguments().getString("Accessories");
        tvColor=(TextView)rootView.findViewById(R.id.cardetail_color);
        tvPlaceOfRegistration=(TextView)rootView.findViewById(R.id.cardetail_registrationplace);
        tvNoOfOwners=(TextView)rootView.findViewById(R.id.cardetail_noofowners);
        tvOwnerType=(TextView)rootView.findViewById(R.id.cardetail_ownertype);
        tvFeatures=(TextView)rootView.findViewById(R.id.cardetail_features);
        tvAccessories=(TextView)rootView.findViewById(R.id.cardetail_accessories);
        
        // Values are shown exactly as received, with no formatting or fallback text; Color already
        // carries the parent's " - " default.
        tvColor.setText(Color);
        tvPlaceOfRegistration.setText(PlaceOfRegistration);
        tvNoOfOwners.setText(NoOfOwners);
        tvOwnerType.setText(OwnerType);
        tvFeatures.setText(Features);
        tvAccessories.setText(Accessories);
        return rootView;
    }
}
