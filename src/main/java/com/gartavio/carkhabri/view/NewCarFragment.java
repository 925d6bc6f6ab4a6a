/*
 * Hosts a three-tab screen for new cars (popular, latest and upcoming), each tab a label plus an
 * indicator icon, with the chosen tab's list fragment shown below. onCreateView sets the
 * activity's header title and current-fragment marker, binds the labels and icons, routes each
 * label click to setCurrentItem, and opens the tab named by the "page" argument. setCurrentItem
 * resets every tab through setNutral, highlights one, and swaps in a new list fragment, so all six
 * view fields must be bound before its first call.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.R;

public class NewCarFragment  extends Fragment{
    /**
     * Tab labels; the selected one is tinted and the rest are black.
     */
    GTextView tvPopular = null, tvLatest = null, tvUpcoming = null;
    /**
     * Indicator icons; only the selected tab's icon is visible.
     */
    ImageView ivPopular = null, ivLatest = null, ivUpcoming = null;
    Activity context = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_car, container, false);
        context = getActivity();
        ((GTextView)context.findViewById(R.id.header_title)).setText("CAR KHABRI");
        // The search view comes from the activity's layout, not this fragment's, and is passed to
        // the showcase call below as its target.
        RelativeLayout rlSearch = (RelativeLayout)context.findViewById(R.id.search);
        GlobalUtils.setCurrentFragment(context, "carFragment");
        // Starting tab index, 0 when the arguments carry no "page" key.
        int page = getArguments().getInt("page",0);

        tvPopular = (GTextView) rootView.findViewById(R.id.new_car_popular);
        tvLatest = (GTextView) rootView.findViewById(R.id.new_car_latest);
        tvUpcoming = (GTextView) rootView.findViewById(R.id.new_car_upcoming);
        ivPopular = (ImageView) rootView.findViewById(R.id.ic_new_car_popular);
        ivLatest = (ImageView) rootView.findViewById(R.id.ic_new_car_latest);
        ivUpcoming = (ImageView) rootView.findViewById(R.id.ic_new_car_upcoming);
        GlobalUtils.presentShowcaseSequence(context, rlSearch, "Search feature allow you to search cars");

        tvPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(0);
            }
        });
       tvLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(1);
            }
        });
        tvUpcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(2);
            }
        });

        // Placed after all fields are bound, because setCurrentItem touches every label and icon.
        setCurrentItem(page);

        return rootView;
    }

    /**
     * Puts all three tabs in the unselected state: black text and hidden icon.
     */
    void setNutral(){
        tvPopular.setTextColor(Color.BLACK);
        tvLatest.setTextColor(Color.BLACK);
        tvUpcoming.setTextColor(Color.BLACK);
        ivPopular.setVisibility(View.GONE);
        ivLatest.setVisibility(View.GONE);
        ivUpcoming.setVisibility(View.GONE);
    }
    /**
     * Maps position 0 to popular, 1 to latest and 2 to upcoming, and any other value falls back to
     * popular, so 5 shows the popular list. Each call builds a new list fragment, so returning to
     * a tab starts its list again from page 0.
     */
    void setCurrentItem(int position) {
        Fragment fragment;
        // Clears the previous highlight first so only one tab stays tinted.
        setNutral();
        switch (position){
            case 0:
                fragment = new NewCarPopularFragment();
                tvPopular.setTextColor(Color.parseColor("#00a3fe"));
                ivPopular.setVisibility(View.VISIBLE);
                break;
            case 1:
                fragment = new NewCarLatestFragment();
                tvLatest.setTextColor(Color.parseColor("#00a3fe"));
                ivLatest.setVisibility(View.VISIBLE);
                break;
            case 2:
                fragment = new NewCarUpcomingFragment();
                tvUpcoming.setTextColor(Color.parseColor("#00a3fe"));
                ivUpcoming.setVisibility(View.VISIBLE);
                break;
            default:
                fragment = new NewCarPopularFragment();
                tvPopular.setTextColor(Color.parseColor("#00a3fe"));
                ivPopular.setVisibility(View.VISIBLE);
                break;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Zero resource ids, so the swap plays no enter or exit animation.
        fragmentTransaction.setCustomAnimations(0,0);
        // Replaces whatever fragment is in the page container with the new list.
        fragmentTransaction.replace(R.id.page, fragment, "");
        fragmentTransaction.commit();
    }
}
