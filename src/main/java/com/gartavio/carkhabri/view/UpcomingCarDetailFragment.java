/*
 * Shows the details of one upcoming car. The model name, price and image stored through
 * GlobalUtils appear at once. When online, a Volley POST of the stored model id to
 * GetUpComingCarDetail fetches the full record. A successful reply fills ucdp and calls setUpUi,
 * which reloads the image from the reply and wires two tabs that swap an info or gallery fragment
 * into R.id.page, opening the info tab first. The progress bar is shown after the request is
 * queued and is hidden by both the success and the error listener.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.gartavio.carkhabri.model.UpcomingCarDetail;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingCarDetailFragment extends Fragment {
	View rootView;
	GTextView tvCarModel = null;
	GTextView tvCarPrice = null;
	Activity context = null;
	NetworkImageView ivCarImage = null;
	ImageLoader imageLoader = ApplicationController.getInstance()
			.getImageLoader();

	/**
	 * Filled only by a successful reply; until then setUpUi does nothing, and the tab click
	 * listeners read it later.
	 */
	UpcomingCarDetail ucdp = null;
	TextView tvInformation = null;
	TextView tvGallery = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_upcoming_car_detail,
				container, false);
		context = getActivity();

		((GTextView) context.findViewById(R.id.header_title))
				.setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		 tvInformation = (TextView) rootView
		 .findViewById(R.id.car_detail_information);
		 tvGallery = (TextView) rootView
		 .findViewById(R.id.car_detail_gallery);
		tvCarModel = (GTextView) rootView.findViewById(R.id.car_detail_model);
		tvCarPrice = (GTextView) rootView.findViewById(R.id.car_detail_price);
		tvCarModel.setText(GlobalUtils.getCARMODEL(context));
		ivCarImage = (NetworkImageView) rootView
				.findViewById(R.id.car_detail_image);
		tvCarPrice.setText(GlobalUtils.getCARPRICE(context));
		// A URL that fails to parse skips only the image, not the rest of the screen; rebuilding
		// it through URI quotes illegal characters such as spaces.
		try {
			String urlStr = GlobalUtils.getCARIMAGE(context);
			URL url = new URL(urlStr);
			URI uri = new URI(url.getProtocol(), url.getUserInfo(),
					url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
					url.getRef());
			url = uri.toURL();

			if (imageLoader == null)
				imageLoader = ApplicationController.getInstance()
						.getImageLoader();
			ivCarImage.setImageUrl(url.toString(), imageLoader);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// When offline, only the stored name, price and image appear, and the tabs get no click
		// listeners.
		if (GlobalUtils.isInternetPresent(context)) {
			GetUpcomingCarDetail();
		}
		Log.e("", "");
		return rootView;
	}
	

	void GetUpcomingCarDetail() {
		StringRequest myReq = new StringRequest(Request.Method.POST,
				GlobalUtils.WEBSERVICEURL + "GetUpComingCarDetail",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {

						// An empty body skips parsing but still hides the progress bar below.
						if (result.length() > 0) {
							try {

								JSONObject jObjResult = new JSONObject(result);
								jObjResult.get("Status").toString();
								String Description = jObjResult.get(
										"Description").toString();
								String MethodName = jObjResult.get("MethodName")
										.toString();
								String CountRecord = jObjResult.get(
										"CountRecord").toString();
								// Rows are used only when the reply names this method and reports
								// Success; any other reply leaves the screen as it was first
								// drawn.
								if (Description.equalsIgnoreCase("Success")
										&& MethodName
												.equalsIgnoreCase("GetUpComingCarDetail")) {
									if (Integer.parseInt(CountRecord) > 0) {
										String Data = jObjResult.get("Data")
												.toString();
										System.out
												.println("this is data upcoming car::::"
														+ Data);
										JSONArray jArrData = new JSONArray(Data);
										if (jArrData.length() > 0) {

											for (int i = 0; i < jArrData
													.length(); i++) {
												JSONObject jObjData = jArrData
														.getJSONObject(i);
												// Each row makes a new object that replaces the
												// previous one, so with several rows only the final
												// row's values reach setUpUi.
												ucdp = new UpcomingCarDetail();

												ucdp.setModelDescription(jObjData
														.get("ModelDescription")
														.toString());
												ucdp.setModelImage(jObjData.get(
														"ModelImage")
														.toString());
												ucdp.setModelName(jObjData.get(
														"ModelName")
														.toString());
												ucdp.setPrice(jObjData.get(
														"Price").toString());
												// The gallery field is kept as its raw string and
												// later handed whole to the gallery fragment.
												ucdp.setIMAGES(jObjData.get(
														"GalleryImg")
														.toString());
											}
											setUpUi();
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Runs whether or not the reply parsed, so the bar shown at the end of
						// GetUpcomingCarDetail is cleared.
						GlobalUtils.hideProgressBar(rootView, context);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or server error leaves the first screen in place and only
						// clears the progress bar.
						GlobalUtils.hideProgressBar(rootView, context);

					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Read when Volley builds the request body, so it sends the model id stored
				// through GlobalUtils at that moment.
				params.put("ModelId", GlobalUtils.getCARMODELID(context));
				return params;
			};
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);
		// Shown after queueing; Volley delivers replies on the main thread, where this call runs
		// from onCreateView, so no reply can be handled before the bar is shown.
		GlobalUtils.showProgressBar(rootView, context);
	}

	void setUpUi() {
		// Without a parsed record, the image is not replaced and the tabs are not wired.
		if (ucdp != null) {
			try {
				String urlStr = ucdp.getModelImage();
				URL url = new URL(urlStr);
				URI uri = new URI(url.getProtocol(), url.getUserInfo(),
						url.getHost(), url.getPort(), url.getPath(),
						url.getQuery(), url.getRef());
				url = uri.toURL();

				if (imageLoader == null)
					imageLoader = ApplicationController.getInstance()
							.getImageLoader();
				ivCarImage.setImageUrl(url.toString(), imageLoader);

			} catch (Exception e) {
				e.printStackTrace();
			}
			tvGallery.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					UsedCarDetailGalleryFragment fragment = new UsedCarDetailGalleryFragment();
					// The chosen tab gets the highlight colour and the other tab the plain one;
					// the info listener does the reverse.
					tvGallery
							.setBackgroundColor(Color.parseColor("#df0400"));
					tvInformation
							.setBackgroundColor(Color.parseColor("#595959"));
					Bundle args = new Bundle();
					args.putString("Images", ucdp.getIMAGES());
					fragment.setArguments(args);
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.setCustomAnimations(0, 0);
					// Replacing R.id.page swaps out whatever fragment it holds, so only one tab's
					// fragment shows at a time.
					fragmentTransaction.replace(R.id.page, fragment, "");
					fragmentTransaction.commit();

				}
			});
			tvInformation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					UpcomingCarDetailInfoFragment fragment = new UpcomingCarDetailInfoFragment();
					Bundle arg = new Bundle();
					arg.putString("Description", ucdp.getModelDescription());
					fragment.setArguments(arg);
					tvGallery
							.setBackgroundColor(Color.parseColor("#595959"));
					tvInformation
							.setBackgroundColor(Color.parseColor("#df0400"));
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.setCustomAnimations(0, 0);
					fragmentTransaction.replace(R.id.page, fragment, "");
					fragmentTransaction.commit();
				}
			});
			// Opens the info tab by default by running its listener as if it had been tapped.
			tvInformation.performClick();
		}
	}
}
