/*
 * Builds a car search form with rows for make, model, price, fuel and type. Each row opens a
 * picker activity for a result; the pick is stored in GlobalUtils and its label shown.
 * onCreateView first clears all six stored criteria, then wires the rows, the back button and
 * Done. Done leaves this screen and puts SearchCarResultFragment in main_content. onActivityResult
 * uses the request codes 55 to 99 to tell which picker returned and which extras to read. The
 * nested pager adapter and fragment build type-icon pages.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.CarFuelSelectActivity;
import com.gartavio.carkhabri.CarMakeSelectActivity;
import com.gartavio.carkhabri.CarModelSelectActivity;
import com.gartavio.carkhabri.CarPriceSelectActivity;
import com.gartavio.carkhabri.CarTypeSelectActivity;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarFuel;
import com.gartavio.carkhabri.model.CarMake;
import com.gartavio.carkhabri.model.CarModel;
import com.gartavio.carkhabri.model.CarPrice;
import com.gartavio.carkhabri.model.CarType;

public class SearchCarFragment extends Fragment 
{
	Activity context = null;
	View rootView = null;
	
	GTextView tvSearchCarDone = null; 
	GTextView tvSearchCarMake = null;
	GTextView tvSearchCarModel = null;
	GTextView tvSearchCarPrice = null;
	GTextView tvSearchCarFuel = null;
	GTextView tvSearchCarType = null;
	LinearLayout llSearchCarMake = null;
	LinearLayout llSearchCarModel = null;
	LinearLayout llSearchCarPrice = null;
	LinearLayout llSearchCarFuel = null;
	LinearLayout llSearchCarType = null;
	LinearLayout llClickBack = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.fragment_search_car, container, false);
		context = getActivity();
		
		((GTextView)context.findViewById(R.id.header_title)).setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		
		// Each visit starts with blank criteria, so earlier choices are dropped. An empty string
		// is also what a pick of ANY stores.
		GlobalUtils.setCAR_MAKE_ID(context, "");
		GlobalUtils.setCAR_MODEL_ID(context, "");
 		GlobalUtils.setCAR_FUEL(context, "");
 		GlobalUtils.setCAR_PRICE1(context, "");
 		GlobalUtils.setCAR_PRICE2(context, "");
 		GlobalUtils.setCAR_TYPE(context, ""); 
  		
		tvSearchCarMake = (GTextView) rootView.findViewById(R.id.search_car_make);
		tvSearchCarModel = (GTextView) rootView.findViewById(R.id.search_car_model);
		tvSearchCarPrice = (GTextView) rootView.findViewById(R.id.search_car_price);
		tvSearchCarFuel = (GTextView) rootView.findViewById(R.id.search_car_fuel);
		tvSearchCarType = (GTextView) rootView.findViewById(R.id.search_car_type);
		
		llSearchCarMake = (LinearLayout) rootView.findViewById(R.id.llsearch_car_make);
		llSearchCarModel = (LinearLayout) rootView.findViewById(R.id.llsearch_car_model);
		llSearchCarPrice = (LinearLayout) rootView.findViewById(R.id.llsearch_car_price);
		llSearchCarFuel = (LinearLayout) rootView.findViewById(R.id.llsearch_car_fuel);
		llSearchCarType = (LinearLayout) rootView.findViewById(R.id.llsearch_car_type);
		
		tvSearchCarDone = (GTextView)rootView.findViewById(R.id.search_car_done);	// Done button
		llClickBack = (LinearLayout)rootView.findViewById(R.id.clickback);	// back button
		
		llClickBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the back stack, returning to whatever screen was shown before the search
				// form.
				getFragmentManager().popBackStack();
			}
		});
		
		llSearchCarMake.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GlobalUtils.isInternetPresent(context))
				{
					// Request code 99 routes the result to the make case in onActivityResult.
					startActivityForResult(new Intent(context, CarMakeSelectActivity.class),99);
					context.overridePendingTransition(R.anim.activity_open_enter,0);
				}
				else
					GlobalUtils.showToast(context, "Please check internet connection");
			}
		});
		
		llSearchCarModel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GlobalUtils.isInternetPresent(context))
				{
					// The make id is empty from the reset above until case 99 stores one, so the
					// model picker only opens after a make has been picked.
					if(GlobalUtils.getCAR_MAKE_ID(context).length() < 1)
						GlobalUtils.showToast(context, "Select car make first.");
					else
					{
						startActivityForResult(new Intent(context, CarModelSelectActivity.class),88);
						context.overridePendingTransition(R.anim.activity_open_enter,0);
					}
				}
				else
					GlobalUtils.showToast(context, "Please check internet connection");
			}
		});
		
		llSearchCarPrice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// The price, fuel and type pickers open without an internet check. Codes 77,
					// 66 and 55 route their results.
					startActivityForResult(new Intent(context, CarPriceSelectActivity.class),77);
					context.overridePendingTransition(R.anim.activity_open_enter,0);
			}
		});
		
		llSearchCarFuel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					startActivityForResult(new Intent(context, CarFuelSelectActivity.class),66);
					context.overridePendingTransition(R.anim.activity_open_enter,0);
			}
		});
		
		llSearchCarType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					startActivityForResult(new Intent(context, CarTypeSelectActivity.class),55);
					context.overridePendingTransition(R.anim.activity_open_enter,0);
			}
		});
		//*********** Done button click *************//
		tvSearchCarDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
					checkValidations();
			}
		});

		return rootView;
	}

	/********************** Checking validations ****************************/
	protected void checkValidations() 
	{
		boolean check = true;

		if(check)
		{
			// This fragment is popped first, then main_content is replaced by the result fragment.
			// That transaction has no animation and is not added to the back stack.
			getFragmentManager().popBackStack();
			SearchCarResultFragment fragment = new SearchCarResultFragment();
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(0, 0);
			fragmentTransaction.replace(R.id.main_content, fragment, ""); 
			fragmentTransaction.commit();
		}
		else
		{
			GlobalUtils.showToast(context, "Please select car make option to search.");
		}
	}
	
	// From Intent
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    // A cancelled picker leaves both the shown label and the stored value as they were.
	    if (resultCode == Activity.RESULT_OK) 
		{
	    	Bundle res = data.getExtras();
	    	switch (requestCode) 
			{
			case 55:			//CAR TYPE  
					CarType ctp = (CarType) res.get("data"); 
					tvSearchCarType.setText(ctp.getTypeText());
					// Any casing of ANY is stored as an empty type, while the label still shows
					// the picked text.
					if(ctp.getTypeValue().equalsIgnoreCase("ANY"))
						GlobalUtils.setCAR_TYPE(context, "");
	 				else
	 		 			GlobalUtils.setCAR_TYPE(context, ctp.getTypeValue()); 
					break;

			case 66:			//CAR FUEL  
	    			CarFuel cfp = (CarFuel) res.get("data"); 
					tvSearchCarFuel.setText(cfp.getFuelText());
					// Like the type case, ANY in any casing is stored as an empty fuel value.
					if(cfp.getFuelValue().equalsIgnoreCase("ANY"))
						GlobalUtils.setCAR_FUEL(context, "");
 					else	
						GlobalUtils.setCAR_FUEL(context, cfp.getFuelValue());
	    			break;
	    			
			case 77:			//CAR PRICE  
	    			CarPrice cpp1 = (CarPrice) res.get("data1"); 
	    			CarPrice cpp2 = (CarPrice) res.get("data2"); 
					// The label joins the lower and upper texts with a hyphen, for example
					// "low-high" from the two extras data1 and data2.
					tvSearchCarPrice.setText(cpp1.getPriceText()+"-"+cpp2.getPriceText());
					// An upper value of exactly "10000001" is stored as empty. The label set above
					// keeps its text.
					if(cpp2.getPriceValue().equalsIgnoreCase("10000001"))
						cpp2.setPriceValue("");
					GlobalUtils.setCAR_PRICE1(context, cpp1.getPriceValue());
					GlobalUtils.setCAR_PRICE2(context, cpp2.getPriceValue());
	    			break;
			case 88:			//CAR MODEL  
	    			CarModel cmop = (CarModel) res.get("data"); 
					tvSearchCarModel.setText(cmop.getModelName());
					// Stores the model id that the model row's picker returned.
					GlobalUtils.setCAR_MODEL_ID(context, cmop.getModelId());
	    			break;
			case 99:			//CAR MAKE  
	    			CarMake cmap = (CarMake) res.get("data"); 
					tvSearchCarMake.setText(cmap.getCarName());
					// Picking a make stores its id but leaves any stored model id and model label
					// unchanged.
					GlobalUtils.setCAR_MAKE_ID(context, cmap.getCarId());
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Pages are built in code, each an icon over a name. images and names are paired by index, and
	 * the fixed count of 5 matches both arrays.
	 */
	public class CarTypePagerAdapter extends PagerAdapter
	{
		int[] images = {R.drawable.car_icon_convertible, R.drawable.car_icon_coupe, R.drawable.car_icon_hetchback, R.drawable.car_icon_mpv, R.drawable.car_icon_sedan};
		String[] names = {"Mpv", "Luxury", "Hatchback", "SUV", "Sedan"};
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a plain identity check
			// is enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			// The layout is added to the container and returned. destroyItem later removes that
			// same view.
			LinearLayout ll=new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ll.setGravity(Gravity.CENTER);

			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setImageResource(images[position]);
			iv.setAdjustViewBounds(true);
			ll.addView(iv);

			TextView tv = new TextView(context);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setText(names[position]);
			ll.addView(tv);
			container.addView(ll);
			return ll;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
	}
	
	/**
	 * Shows one type icon chosen by the "page" argument. Arguments must be set before the view is
	 * created, and the page must be between 0 and 4 to index the five icons.
	 */
	public static class CarTypeFragment extends Fragment 
	{
		
		Activity context = null;
		int[] images = {R.drawable.car_icon_convertible, R.drawable.car_icon_coupe, R.drawable.car_icon_hetchback, R.drawable.car_icon_mpv, R.drawable.car_icon_sedan};
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			View rootView = inflater.inflate(R.layout.fragment_car_type, container, false);
			
			// The page defaults to 0 when the arguments hold no "page" key.
			int page = getArguments().getInt("page",0);

			ImageView ivCarType = (ImageView) rootView.findViewById(R.id.search_car_type);
			ivCarType.setImageResource(images[page]);

			return rootView;
		}
	}
}
