/*
 * Shows a car model's detail screen. The model name and price stored through GlobalUtils are shown
 * at once, then a POST to the GetVariantList service fills a variant spinner. Picking a variant
 * stores its id and city through GlobalUtils, shows its price and image, and opens the Features
 * tab. Five tab buttons each swap a child fragment into car_detail_info_page: setNutral greys
 * every button, and setCurrentItem then marks the chosen one red. The parsed variant list sits in
 * a field that both the adapter setup and the selection listener read.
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
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarVarient;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarDetailFragment extends Fragment {
	
	public  static int pageposition=0;	
	
	GTextView tvCarModel=null, tvCarPrice=null;
	Activity context = null;
	View rootView;
	TextView tvFeatures = null, tvSpecifications = null, tvGallery = null, tvReviews = null, tvOnRoadPrice = null;
	Spinner spnVarient = null;
	LinearLayout car_detail_row2;

	/**
	 * Replaced by each parsed reply. The spinner listener indexes into it by the selected
	 * position, so it has to line up with the list handed to the adapter.
	 */
	ArrayList<CarVarient> varientDataList;
	CarVarientAdapter carVarientAdapter;
	NetworkImageView ivCarDetailImage;
	/**
	 * Fetched when the fragment is constructed; the selection listener fetches it again if it is
	 * null.
	 */
	ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();

	
	public CarDetailFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // Passing false leaves attaching the returned view to container to the fragment manager.
		 rootView = inflater.inflate(R.layout.fragment_car_detail, container, false);
		 context = getActivity();
		 ((GTextView) context.findViewById(R.id.header_title)).setText("CAR KHABRI");
		 GlobalUtils.setCurrentFragment(context, "carFragment");
 
		tvFeatures = (TextView) rootView.findViewById(R.id.car_detail_features);
		tvSpecifications = (TextView) rootView.findViewById(R.id.car_detail_specifications);
		tvGallery = (TextView) rootView.findViewById(R.id.car_detail_gallery);
		tvReviews = (TextView) rootView.findViewById(R.id.car_detail_reviews);
		tvOnRoadPrice = (TextView) rootView.findViewById(R.id.car_detail_onroadprice);
		spnVarient = (Spinner) rootView.findViewById(R.id.select_varient);
		tvCarModel = (GTextView) rootView.findViewById(R.id.car_detail_model);
		tvCarPrice = (GTextView) rootView.findViewById(R.id.car_detail_price);
		car_detail_row2 = (LinearLayout) rootView.findViewById(R.id.car_detail_row2);
		
		GlobalUtils.presentShowcaseSequence(context, spnVarient, "Select car variant for more info and click on any of button for detail feature");
		
		tvCarModel.setText(GlobalUtils.getCARMODEL(context));
		tvCarPrice.setText(GlobalUtils.getCARPRICE(context));
		
		 ivCarDetailImage = (NetworkImageView)rootView.findViewById(R.id.car_detail_image);
		
		// With no connection no request is made, so the spinner stays empty and no tab is opened,
		// because setUpUi runs only from a variant selection.
		if(GlobalUtils.isInternetPresent(context)){
			CarVarientService();
		}
		return rootView;
	}
	
	void CarVarientService(){
		
		// Volley delivers both listeners on the main thread, so they can touch the views directly.
		StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL+"GetVariantList", 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// A reply reaching a fragment that has left its activity, as the one the
						// system restores when the board is recreated and then replaces, is dropped.
						if (!isAdded())
							return;
						// An empty reply skips parsing, and only the progress bar is hidden.
						if(result.length() > 0){
							try {
								JSONObject job = new JSONObject(result);
								JSONArray jarr = job.getJSONArray("Data");
								varientDataList = new ArrayList<CarVarient>();
								for(int i = 0;i<jarr.length();i++){
									JSONObject jObj = jarr.getJSONObject(i);
									CarVarient cvp = new CarVarient();
									cvp.setCMVId(jObj.getString("CMVId"));
									cvp.setId(jObj.getString("Id"));
									cvp.setName(jObj.getString("Name"));
									
									// The price may arrive as a number or as text. Going through
									// Double and casting to long drops any fraction, so 499999.99
									// becomes 499999.
									long lo = (long) Double.parseDouble(jObj.get("Price").toString());
									String res = lo+"";
									// Insert commas from the right; the bound grows as commas are added
									int PositionFromLast = 3;
									  // Each comma lengthens the string, but the distance from the
									  // end still grows by three, so every group after the first
									  // has two digits. For 1234567 there are (7-1)/3 = 2 passes.
									  // The first inserts at index 4, giving 1234,567; the second
									  // inserts at 8-6 = 2, giving 12,34,567. Likewise 123456
									  // gives 1,23,456, and 999 gets no comma.
									  for (int i1 = 0; i1 < (res.length()-1)/3; i1++)
									  {
									      int PositionToInsertComma = res.length() - PositionFromLast;
									      res = res.substring(0, PositionToInsertComma) + "," + res.substring(PositionToInsertComma);

									      PositionFromLast += 3;
									  }
									  cvp.setPrice(res);
									cvp.setVariantImage(jObj.getString("VariantImage"));
									cvp.setCity(jObj.getString("City"));
									varientDataList.add(cvp);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A reply that does not parse is handled as a failed request: the
								// user is told, and the spinner gets no missing or partial list.
								GlobalUtils.showToast(context, "Network error, Please try after some time");
								GlobalUtils.hideProgressBar(rootView, context);
								return;
							}
							// Reached only when every element parsed.
							carVarientAdapter = new CarVarientAdapter(context, varientDataList);
							spnVarient.setAdapter(carVarientAdapter);
							spnVarient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
									// The chosen variant's id and city are stored through
									// GlobalUtils before setUpUi rebuilds the tabs.
									GlobalUtils.setCAR_VARIANT_ID(context, varientDataList.get(position).getCMVId());
									GlobalUtils.setCITY_IDS(context, varientDataList.get(position).getCity());
									tvCarPrice.setText(varientDataList.get(position).getPrice()+"");
									
									try{
										String urlStr = varientDataList.get(position).getVariantImage();
										URL url=new URL(urlStr);
										// The multi-argument URI constructor quotes characters
										// that are illegal in a URI, for example a space in the
										// path becomes %20, so the image loader gets an escaped
										// address.
										URI uri=new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
										url=uri.toURL();
										
										if (imageLoader == null)
											imageLoader = ApplicationController.getInstance().getImageLoader();
										ivCarDetailImage.setImageUrl(url.toString(), imageLoader);
										// Scales the width from 0 to full while the height stays
										// full, pivoting on the view's centre, over 500 ms.
										Animation scale = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF,0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
										scale.setDuration(500);
										ivCarDetailImage.startAnimation(scale);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Runs on every selection, so each change of variant sets the
									// tab listeners again and reopens the Features tab.
									setUpUi();
								}
							
								@Override
								public void onNothingSelected(AdapterView<?> arg0) {
									
								}
							});
							
							// Compares the stored model price, trimmed and case-insensitively,
							// with each variant's formatted price, so a match needs the same comma
							// grouping as above. With no match the spinner keeps its default
							// position.
							for(int i=0;i<varientDataList.size();i++){
								if(GlobalUtils.getCARPRICE(context).trim().equalsIgnoreCase(varientDataList.get(i).getPrice().trim())){
									spnVarient.setSelection(i);
									break;
								}
							}
						
						}
						// Reached after a successful parse or an empty reply; the parse-failure
						// path and the error listener hide the bar themselves.
						GlobalUtils.hideProgressBar(rootView, context);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError err) {
						// On a network failure the spinner keeps whatever adapter it already had,
						// or none.
						GlobalUtils.hideProgressBar(rootView, context);
					}
        		})
        {  
            @Override  
            protected Map<String,String> getParams() throws AuthFailureError {  
                Map<String,String> params = new HashMap<String, String>();  
                // The model id is read when Volley builds the request body, not when the request
                // is created.
                params.put("ModelId", ""+GlobalUtils.getCARMODELID(context));
                
                return params;  
            }  
    	};
		ApplicationController.getInstance().addToRequestQueue(myReq);
		// Shown after queuing. The reply is delivered later on this same main thread, so the hide
		// cannot run before this show.
		GlobalUtils.showProgressBar(rootView, context);
	}
		
	/**
	 * Installs one listener per tab button. Each listener greys all five buttons, marks the
	 * pressed one red and calls setCurrentItem with its index, 0 to 4.
	 */
	protected void setUpUi() {		
		tvFeatures.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setNutral();
				((TextView)view).setBackgroundColor(Color.parseColor("#df0400"));
				
				setCurrentItem(0);
				
			}
		});
		
		tvSpecifications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setNutral();
				((TextView)view).setBackgroundColor(Color.parseColor("#df0400"));
				
				setCurrentItem(1);
			}
		});
		
		tvGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setNutral();
				((TextView)view).setBackgroundColor(Color.parseColor("#df0400"));
				
				setCurrentItem(2);
			}
		});
		
		tvReviews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setNutral();
				((TextView)view).setBackgroundColor(Color.parseColor("#df0400"));
				
				setCurrentItem(3);
			}
		});
		
		tvOnRoadPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setNutral();
				((TextView)view).setBackgroundColor(Color.parseColor("#df0400"));
				
				setCurrentItem(4);
			}
		});
		// Both clicks commit a replacement. Features is clicked last, so its fragment ends up in
		// the container and its button stays highlighted.
		tvSpecifications.performClick();
		tvFeatures.performClick();
	}

	/**
	 * Grey #595959 is the unselected colour; red #df0400 marks the current tab.
	 */
	void setNutral(){
		tvFeatures.setBackgroundColor(Color.parseColor("#595959"));
		tvSpecifications.setBackgroundColor(Color.parseColor("#595959"));
		tvGallery.setBackgroundColor(Color.parseColor("#595959"));
		tvReviews.setBackgroundColor(Color.parseColor("#595959"));
		tvOnRoadPrice.setBackgroundColor(Color.parseColor("#595959"));
	}
	
	
	/**
	 * Indices 0 to 4 map to Features, Specifications, Gallery, Reviews and On-road price; any
	 * other value falls back to Features.
	 */
	void setCurrentItem(int position){
		setNutral();
		Fragment fragment;
		switch(position) {
		case 0:
			fragment = new CarDetailFeaturesFragment();		
			tvFeatures.setBackgroundColor(Color.parseColor("#df0400"));
			break;

		case 1:
			fragment = new CarDetailSpecificationsFragment();
			tvSpecifications.setBackgroundColor(Color.parseColor("#df0400"));
			break;

		case 2:
			fragment = new CarDetailGalleryFragment();
			tvGallery.setBackgroundColor(Color.parseColor("#df0400"));
			break;

		case 3:
			fragment = new CarDetailReviewsFragment();
			tvReviews.setBackgroundColor(Color.parseColor("#df0400"));
			break;
			
		case 4:
			fragment = new CarDetailOnRoadPriceFragment();
			tvOnRoadPrice.setBackgroundColor(Color.parseColor("#df0400"));
			break;

		default:
			fragment = new CarDetailFeaturesFragment();
			tvFeatures.setBackgroundColor(Color.parseColor("#df0400"));
			break;
		}
		// The tab fragments are children of this one, so they go and come back with its view.
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Zero for both resources means no enter or exit animation.
		fragmentTransaction.setCustomAnimations(0, 0);
		// The fragment replaces whatever is in car_detail_info_page, using the fragment manager
		// returned by getChildFragmentManager.
		fragmentTransaction.replace(R.id.car_detail_info_page, fragment, "");
		// commit only schedules the transaction; the swap happens when the child fragment manager
		// next runs its pending transactions.
		fragmentTransaction.commit();
	}

	
	/**
	 * Spinner adapter over the variant list that shows each variant's name, both in the closed
	 * spinner and in its dropdown.
	 */
	class CarVarientAdapter extends BaseAdapter {
		ArrayList<CarVarient> dataList;
		LayoutInflater inflater;
		private Activity context;

		public CarVarientAdapter(Activity context, ArrayList<CarVarient> datalist) {
			dataList = datalist;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		 @Override
	        public View getDropDownView(int position, View convertView, ViewGroup parent) {
	            return initView(position, convertView);
	        }

	        /**
	         * Reuses convertView when the spinner offers one; padding and text are applied on
	         * every call, so recycled rows are refreshed.
	         */
	        private View initView(int position, View convertView) {

	            if (convertView == null)
	            	convertView = View.inflate(context, R.layout.item_varient_name, null);
	     
	            GTextView tvText1 = (GTextView)convertView.findViewById(R.id.car_detail_varient);
	            
	            tvText1.setPadding(20, 20, 20, 20);
	            tvText1.setText(getItem(position).getName());
	                    
	            return convertView;
	        }
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			// A new row builds its holder once and keeps it as the view's tag, so recycled rows
			// skip findViewById.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_varient_name, null);
				holder.tvCarName = (GTextView) view.findViewById(R.id.car_detail_varient);
				view.setTag(holder);
				view.setTag(R.id.car_detail_varient, holder.tvCarName);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.tvCarName.setText(dataList.get(position).getName());
			return view;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public CarVarient getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the item id.
			return arg0;
		}

		class ViewHolder {
			GTextView tvCarName;
		}

	}

	
}
