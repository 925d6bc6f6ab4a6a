/*
 * Shows a placeholder page. It inflates the car-list layout, sets the host activity's header
 * title, records "carFragment" as the current fragment through GlobalUtils and fills the no_item
 * text with an under-development message. The header lookup goes through the host activity, so
 * that activity must contain a header_title GTextView.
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

public class CarDetailDealersFragment extends Fragment {

    TextView tvNoItems = null;
    Activity context = null;
    View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_lists,
                container, false);

        context = getActivity();
        ((GTextView) context.findViewById(R.id.header_title)).setText("CAR KHABRI");
        GlobalUtils.setCurrentFragment(context, "carFragment");
        tvNoItems = (TextView) rootView.findViewById(R.id.no_item);
        // The text is fixed and no data is fetched for this page.
        tvNoItems.setText("Page Under Development");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
