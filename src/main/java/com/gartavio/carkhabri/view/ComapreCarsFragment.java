/*
 * Lets the user fill up to four comparison slots with a car variant and opens a comparison screen
 * for the filled ones. A slot's plus image starts a pick chain of make (request 99), model (88)
 * and variant (44). onActivityResult stores each answer in the slot named by selectedNo and
 * launches the next step. The compare label requires at least two set slots with distinct variant
 * ids and passes them, in slot order, to CompareCarDetailView. On creation a POST request fetches
 * sub-categories and stores them through GlobalUtils.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.CarMakeSelectActivity;
import com.gartavio.carkhabri.CarModelSelectActivity;
import com.gartavio.carkhabri.CarVariantSelectActivity;
import com.gartavio.carkhabri.CompareCarDetailView;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarMake;
import com.gartavio.carkhabri.model.CarModel;
import com.gartavio.carkhabri.model.CarVarient;
import com.gartavio.carkhabri.model.Compare;

import java.net.URI;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComapreCarsFragment extends Fragment {

	/**
	 * Host activity, set in onCreateView. Every listener and network callback below uses it for
	 * toasts, for starting activities and transitions, and for GlobalUtils calls.
	 */
	Activity context = null;

	View rootView = null;

	TextView tvCompare = null;

	/**
	 * One Compare per slot. Null means the slot is empty. A plus click puts a fresh Compare here
	 * before any choice is made, so a non-null slot can still be half filled until the variant
	 * result arrives or a cancel clears it.
	 */
	Compare car1 = null;
	Compare car2 = null;
	Compare car3 = null;
	Compare car4 = null;

	/**
	 * Per slot, the remove image and the plus image are toggled as a pair. After a variant is
	 * chosen, remove is visible and plus is gone; the remove listener and the cancel branch turn
	 * them back.
	 */
	ImageView ivRemove1 = null;
	ImageView ivRemove2 = null;
	ImageView ivRemove3 = null;
	ImageView ivRemove4 = null;

	ImageView ivPlusImage1 = null;
	ImageView ivPlusImage2 = null;
	ImageView ivPlusImage3 = null;
	ImageView ivPlusImage4 = null;

	/**
	 * Slot, "1" to "4", that the current make/model/variant chain is filling. It is set by the
	 * plus listeners and read by every onActivityResult branch. Any other value, including the
	 * initial empty string, updates no slot in the make step and reaches the trailing else of the
	 * model, variant and cancel branches, which act on slot 4.
	 */
	String selectedNo = "";

	/**
	 * Make, model and variant labels per slot. The variant label doubles as the completion marker:
	 * it reads "Select Varient" until a variant result fills it, and the cancel branch of
	 * onActivityResult tests for exactly that text.
	 */
	TextView tvMakeName1 = null;
	TextView tvMakeName2 = null;
	TextView tvModelName1 = null;
	TextView tvModelName2 = null;
	TextView tvVarientName1 = null;
	TextView tvVarientName2 = null;
	TextView tvMakeName3 = null;
	TextView tvMakeName4 = null;
	TextView tvModelName3 = null;
	TextView tvModelName4 = null;
	TextView tvVarientName3 = null;
	TextView tvVarientName4 = null;

	/**
	 * Price labels. A remove sets them INVISIBLE, so the layout keeps their space, and a chosen
	 * variant shows them with an "Rs. " prefix.
	 */
	TextView price1;
	TextView price2;
	TextView price3;
	TextView price4;

	/**
	 * Volley NetworkImageViews. Each is given the variant image URL together with imageLoader, and
	 * is cleared with a null bitmap when its slot is removed.
	 */
	NetworkImageView ivCar1 = null;
	NetworkImageView ivCar2 = null;
	NetworkImageView ivCar3 = null;
	NetworkImageView ivCar4 = null;

	/*Volley*/
	private RequestQueue mRequestQueue;

	/**
	 * Shared image loader from ApplicationController. It is fetched again before each image load
	 * in onActivityResult.
	 */
	public ImageLoader imageLoader;



	/**
	 * Inflates the layout, starts the sub-category request when online, then looks up the slot
	 * views and wires the compare, remove and plus listeners. The listeners only read the view
	 * fields when tapped, by which time every lookup below has run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_compare_cars, container,
				false);
		// The header title is looked up through the activity rather than rootView, so that view
		// belongs to the host activity's layout.
		context = getActivity();

		((GTextView) context.findViewById(R.id.header_title))
		.setText("CAR KHABRI");

		GlobalUtils.setCurrentFragment(context, "carFragment");

		imageLoader = ApplicationController.getInstance().getImageLoader();
		
		// The compare label is also the anchor for the showcase hint that GlobalUtils presents.
		tvCompare = (TextView) rootView.findViewById(R.id.comparecarmodel);
		GlobalUtils.presentShowcaseSequence(context, tvCompare,
				"Compare feature allow you to compare cars");

		// Without a connection the sub-category request is skipped and only a toast is shown.
		// Nothing in this class calls CompareService again later.
		if(GlobalUtils.isInternetPresent(context))
		{
			CompareService();
		}
		else
		{
			GlobalUtils.showToast(context, "Please check internet connection");
		}

		// Compare tap: checks connectivity, requires at least two filled slots, rejects any two
		// slots with the same variant id, then launches the detail screen.
		tvCompare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                // Any exception thrown inside the checks or launches is caught below and only
                // printed, so the tap then shows nothing.
                try
                {

				if (GlobalUtils.isInternetPresent(context)) {
                    // cnt counts empty slots, so cnt <= 2 means at least two of the four slots
                    // hold a Compare. Example: with slots 1 and 3 filled, cnt is 2 and the check
                    // passes. With only slot 2 filled, cnt is 3 and the "atleast 2" toast is
                    // shown.
                    int cnt  = 0;
                    if(car1 == null)
                    {
                        cnt ++;
                    }
                    if(car2 == null)
                    {
                        cnt ++;
                    }

                    if(car3 == null)
                    {
                        cnt ++;
                    }

                    if(car4 == null)
                    {
                        cnt ++;
                    }

                    if(cnt <=2) {

                            // Pairwise duplicate check on variant ids, compared
                            // case-insensitively. Each pair is reachable from either slot's block,
                            // and the first match shows a toast and returns before any launch.
                            // Example: if car1 and car3 share an id, the car3 test in this block
                            // stops the tap.
                            if (car1 != null) {

                                if (car2 != null) {
                                    if (car1.getId().equalsIgnoreCase(car2.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }

                                if (car3 != null) {
                                    if (car1.getId().equalsIgnoreCase(car3.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }

                                if (car4 != null) {
                                    if (car1.getId().equalsIgnoreCase(car4.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }
                            }
                            // The same test from slot 2's side. Its pair with slot 1 was already
                            // checked in the block above.
                            if (car2 != null) {
                                if (car1 != null) {
                                    if (car1.getId().equalsIgnoreCase(car2.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }

                                if (car3 != null) {
                                    if (car2.getId().equalsIgnoreCase(car3.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }

                                if (car4 != null) {
                                    if (car2.getId().equalsIgnoreCase(car4.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }
                            }
                            // The same test from slot 3's side, against slots 1, 2 and 4.
                            if (car3 != null) {
                                if (car1 != null) {
                                    if (car1.getId().equalsIgnoreCase(car3.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }

                                if (car2 != null) {
                                    if (car2.getId().equalsIgnoreCase(car3.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }

                                if (car4 != null) {
                                    if (car4.getId().equalsIgnoreCase(car3.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }
                            }
                            // The same test from slot 4's side, against slots 1, 2 and 3.
                            if (car4 != null) {
                                if (car1 != null) {
                                    if (car1.getId().equalsIgnoreCase(car4.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }

                                if (car2 != null) {
                                    if (car2.getId().equalsIgnoreCase(car4.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }

                                if (car3 != null) {
                                    if (car4.getId().equalsIgnoreCase(car3.getId())) {
                                        GlobalUtils.showToast(context, "Same varients can't be compare.");
                                        return;
                                    }
                                }
                            }

                            // Packs the set slots into the extras "car1", "car2", ... in slot
                            // order, skipping empty slots. The branches cover the one four-slot
                            // case, the four three-slot cases and the six two-slot cases (11 in
                            // all), so when cnt <= 2 exactly one of them runs. Example: with slots
                            // 2 and 4 set, the branch sending car2 as "car1" and car4 as "car2"
                            // runs.
                            if (car1 != null && car2 != null && car3 != null && car4 != null) {
                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car1).putExtra("car2", car2)
                                        .putExtra("car3", car3).putExtra("car4", car4));
                            } else if (car1 == null && car2 != null && car3 != null && car4 != null) {
                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car2).putExtra("car2", car3)
                                        .putExtra("car3", car4));
                            } else if (car1 != null && car2 == null && car3 != null && car4 != null) {
                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car1).putExtra("car2", car3)
                                        .putExtra("car3", car4));
                            } else if (car1 != null && car2 != null && car3 == null && car4 != null) {
                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car1).putExtra("car2", car2)
                                        .putExtra("car3", car4));
                            } else if (car1 != null && car2 != null && car3 != null && car4 == null) {
                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car1).putExtra("car2", car2)
                                        .putExtra("car3", car3));
                            } else if (car1 == null && car2 == null && car3 != null && car4 != null) {
                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car3).putExtra("car2", car4));
                            } else if (car1 != null && car2 != null && car3 == null && car4 == null) {

                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car1).putExtra("car2", car2));
                            } else if (car1 != null && car2 == null && car3 != null && car4 == null) {

                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car1).putExtra("car2", car3));
                            } else if (car1 == null && car2 != null && car3 == null && car4 != null) {

                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car2).putExtra("car2", car4));
                            } else if (car1 != null && car2 == null && car3 == null && car4 != null) {

                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car1).putExtra("car2", car4));
                            } else if (car1 == null && car2 != null && car3 != null && car4 == null) {

                                startActivity(new Intent(context,
                                        CompareCarDetailView.class)
                                        .putExtra("car1", car2).putExtra("car2", car3));
                            }
                        }
                    else {
                        // Reached when three or four slots are empty.
                        GlobalUtils.showToast(context,
                                "Select atleast 2 cars to compare.");
                        return;
                    }
				}
				else {
					GlobalUtils.showToast(context,
							"Please check internet connection");
				}
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
			}
		});

		// View lookups for the slot widgets. They happen after the compare listener is registered;
		// that listener reads only the car fields and context, so this order is harmless.
		ivRemove1 = (ImageView) rootView.findViewById(R.id.removecar1);
		ivRemove2 = (ImageView) rootView.findViewById(R.id.removecar2);
		ivRemove3 = (ImageView) rootView.findViewById(R.id.removecar3);
		ivRemove4 = (ImageView) rootView.findViewById(R.id.removecar4);

		ivPlusImage1 = (ImageView) rootView.findViewById(R.id.plus_image1);
		ivPlusImage2 = (ImageView) rootView.findViewById(R.id.plus_image2);
		ivPlusImage3 = (ImageView) rootView.findViewById(R.id.plus_image3);
		ivPlusImage4 = (ImageView) rootView.findViewById(R.id.plus_image4);

		tvMakeName1 = (TextView) rootView.findViewById(R.id.car_item_car_name1);
		tvMakeName2 = (TextView) rootView.findViewById(R.id.car_item_car_name2);
		tvMakeName3 = (TextView) rootView.findViewById(R.id.car_item_car_name3);
		tvMakeName4 = (TextView) rootView.findViewById(R.id.car_item_car_name4);

		tvModelName1 = (TextView) rootView
				.findViewById(R.id.car_item_car_model1);
		tvModelName2 = (TextView) rootView
				.findViewById(R.id.car_item_car_model2);
		tvModelName3 = (TextView) rootView
				.findViewById(R.id.car_item_car_model3);
		tvModelName4 = (TextView) rootView
				.findViewById(R.id.car_item_car_model4);

		tvVarientName1 = (TextView) rootView
				.findViewById(R.id.car_item_car_varient1);
		tvVarientName2 = (TextView) rootView
				.findViewById(R.id.car_item_car_varient2);
		tvVarientName3 = (TextView) rootView
				.findViewById(R.id.car_item_car_varient3);
		tvVarientName4 = (TextView) rootView
				.findViewById(R.id.car_item_car_varient4);

		price1 = (TextView) rootView.findViewById(R.id.car_item_car_price1);
		price2 = (TextView) rootView.findViewById(R.id.car_item_car_price2);
		price3 = (TextView) rootView.findViewById(R.id.car_item_car_price3);
		price4 = (TextView) rootView.findViewById(R.id.car_item_car_price4);

		tvMakeName3 = (TextView) rootView.findViewById(R.id.car_item_car_name3);
		tvMakeName4 = (TextView) rootView.findViewById(R.id.car_item_car_name4);

		ivCar1 = (NetworkImageView) rootView
				.findViewById(R.id.car_item_image1);
		ivCar2 = (NetworkImageView) rootView
				.findViewById(R.id.car_item_image2);
		ivCar3 = (NetworkImageView) rootView
				.findViewById(R.id.car_item_image3);
		ivCar4 = (NetworkImageView) rootView
				.findViewById(R.id.car_item_image4);

		// Empties slot 1 and restores its placeholder texts. The "Select Varient" text is what the
		// cancel branch of onActivityResult later takes as an unfinished slot. Setting a null
		// bitmap clears the displayed car image.
		ivRemove1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				car1 = null;
				ivRemove1.setVisibility(View.GONE);
				ivPlusImage1.setVisibility(View.VISIBLE);
				tvMakeName1.setText("Select Make");
				tvModelName1.setText("Select Model");
				tvVarientName1.setText("Select Varient");
				price1.setVisibility(View.INVISIBLE);
				ivCar1.setImageBitmap(null);
			}
		});

		// The same reset as slot 1, for slot 2.
		ivRemove2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				car2 = null;
				ivRemove2.setVisibility(View.GONE);
				ivPlusImage2.setVisibility(View.VISIBLE);
				tvMakeName2.setText("Select Make");
				tvModelName2.setText("Select Model");
				tvVarientName2.setText("Select Varient");
				price2.setVisibility(View.INVISIBLE);
				ivCar2.setImageBitmap(null);

			}
		});

		// The same reset as slot 1, for slot 3.
		ivRemove3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				car3 = null;
				ivRemove3.setVisibility(View.GONE);
				ivPlusImage3.setVisibility(View.VISIBLE);
				tvMakeName3.setText("Select Make");
				tvModelName3.setText("Select Model");
				tvVarientName3.setText("Select Varient");
				price3.setVisibility(View.INVISIBLE);
				ivCar3.setImageBitmap(null);

			}
		});

		// The same reset as slot 1, for slot 4.
		ivRemove4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				car4 = null;
				ivRemove4.setVisibility(View.GONE);
				ivPlusImage4.setVisibility(View.VISIBLE);
				tvMakeName4.setText("Select Make");
				tvModelName4.setText("Select Model");
				tvVarientName4.setText("Select Varient");
				price4.setVisibility(View.INVISIBLE);
				ivCar4.setImageBitmap(null);
			}
		});

		// Slot 1 resets its labels before the connectivity check, so they are reset even when
		// offline; slots 2 to 4 reset only when connected. When online, it creates a blank
		// Compare, marks slot "1" and starts the make picker with request code 99.
		ivPlusImage1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				tvMakeName1.setText("Select Make");
				tvModelName1.setText("Select Model");
				tvVarientName1.setText("Select Varient");

				if(GlobalUtils.isInternetPresent(context))
				{
					selectedNo = "1";
					car1 = new Compare();
					startActivityForResult(new Intent(context,
							CarMakeSelectActivity.class), 99);
					// Uses activity_open_enter for the incoming screen and no animation for the
					// outgoing one. It is called right after startActivityForResult so that it
					// applies to that launch.
					context.overridePendingTransition(R.anim.activity_open_enter,
							0);
				}
				else
				{
					GlobalUtils.showToast(context,
							"Please check internet connection");
				}
			}
		});

		// The same flow as slot 1, for slot 2, with the labels reset only when connected.
		ivPlusImage2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(GlobalUtils.isInternetPresent(context))
				{
				tvMakeName2.setText("Select Make");
				tvModelName2.setText("Select Model");
				tvVarientName2.setText("Select Varient");

				selectedNo = "2";
				car2 = new Compare();
				startActivityForResult(new Intent(context,
						CarMakeSelectActivity.class), 99);
				context.overridePendingTransition(R.anim.activity_open_enter, 0);

				}
				else
				{
					GlobalUtils.showToast(context,
							"Please check internet connection");
				}

			}
		});

		// The same flow as slot 1, for slot 3, with the labels reset only when connected.
		ivPlusImage3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(GlobalUtils.isInternetPresent(context))
				{
				tvMakeName3.setText("Select Make");
				tvModelName3.setText("Select Model");
				tvVarientName3.setText("Select Varient");

				selectedNo = "3";
				car3 = new Compare();
				startActivityForResult(new Intent(context,
						CarMakeSelectActivity.class), 99);
				context.overridePendingTransition(R.anim.activity_open_enter, 0);

				}
				else
				{
					GlobalUtils.showToast(context,
							"Please check internet connection");
				}

			}
		});
		// The same flow as slot 1, for slot 4, with the labels reset only when connected.
		ivPlusImage4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(GlobalUtils.isInternetPresent(context))
				{
				tvMakeName4.setText("Select Make");
				tvModelName4.setText("Select Model");
				tvVarientName4.setText("Select Varient");

				selectedNo = "4";
				car4 = new Compare();
				startActivityForResult(new Intent(context,
						CarMakeSelectActivity.class), 99);
				context.overridePendingTransition(R.anim.activity_open_enter, 0);

				}
				else
				{
					GlobalUtils.showToast(context,
							"Please check internet connection");
				}

			}
		});

		return rootView;
	}


	/**
	 * Posts to the GetSubCategories endpoint, with no parameters supplied here. On a success reply
	 * with a non-empty Data array, it stores that array's JSON text through
	 * GlobalUtils.setCATEGORIES. Any other well-formed reply, and any network error, shows the
	 * same toast. The progress bar is shown after queueing. Volley delivers callbacks on the main
	 * thread, and this runs there too, so a reply cannot hide the bar before it is shown.
	 */
	protected void CompareService() {
		StringRequest myReq = new StringRequest(Request.Method.POST,
				GlobalUtils.WEBSERVICEURL+"GetSubCategories",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						String Status, Description, MethodName, CountRecord;

						// An empty body skips parsing and shows no toast; the progress bar is
						// still hidden below.
						if (result.length() > 0) {
							try {
								// The reply is expected to be an object with Status, Description,
								// MethodName, CountRecord and Data keys. JSONObject.get throws if
								// any of them is missing, which lands in the catch.
								JSONObject jObjResult = new JSONObject(result);

								Status = jObjResult.get("Status").toString();

								Description = jObjResult.get("Description")
										.toString();

								MethodName = jObjResult.get("MethodName")
										.toString();

								CountRecord = jObjResult.get("CountRecord")
										.toString();

								// Success requires Description "Success" and MethodName
								// "GetSubCategories", both compared case-insensitively.
								if (Description.equalsIgnoreCase("Success")
										&& MethodName
										.equalsIgnoreCase("GetSubCategories")) {
									
									// CountRecord is parsed as an int, and a non-numeric value
									// throws into the catch without a toast. Example: CountRecord
									// "3" with a three-element Data array stores that array, while
									// "0" shows the toast.
									if (Integer.parseInt(CountRecord) > 0) {
										String Data = jObjResult.get("Data")
												.toString();
										// Data is read as text and re-parsed, so it may arrive
										// either as a JSON array or as a string holding one.
										JSONArray jArrData = new JSONArray(Data);
										if(jArrData.length()>0)
										{
										// Concatenating with "" stores the array's compact JSON
										// text.
										GlobalUtils.setCATEGORIES(context,
												jArrData + "");
										}
										else
										{
											GlobalUtils.showToast(context,
													"Unable to compare, Please try with different car combination.");
										}
									}
									else
									{
										GlobalUtils.showToast(context,
												"Unable to compare, Please try with different car combination.");
									}
								}
								else
								{
									GlobalUtils.showToast(context,
											"Unable to compare, Please try with different car combination.");
								}

							} catch (Exception e) {
								// Parse failures are only printed and no toast is shown; the
								// progress bar is still hidden after this block.
								e.printStackTrace();

							}
						}
						// Reached after every reply, whether its body is empty, valid or
						// unparsable.
						GlobalUtils.hideProgressBar(rootView, context);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport or HTTP error shows the same toast as a rejected reply and
						// clears the progress bar.
						GlobalUtils.showToast(context,
								"Unable to compare, Please try with different car combination.");
						GlobalUtils.hideProgressBar(rootView, context);
					}
				});
		// Queued on the app-wide queue that ApplicationController provides.
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(rootView, context);
	}

	/**
	 * Advances the pick chain. Each successful step writes into the slot chosen by selectedNo and
	 * starts the next picker, and the variant step also updates that slot's views. On RESULT_OK
	 * the intent must carry a "data" extra whose type matches the request code: CarMake for 99,
	 * CarModel for 88 and CarVarient for 44.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is the static Activity constant. A result that is neither OK nor cancelled is ignored.
		if (resultCode == getActivity().RESULT_OK) {

			Bundle res = data.getExtras();
			switch (requestCode) {
			// Make step: the make id is also saved through GlobalUtils. This branch has no
			// trailing else, so an unmatched selectedNo updates no slot, but the model picker
			// still starts with code 88.
			case 99:
                CarMake cmap = (CarMake) res.get("data");
                GlobalUtils.setCAR_MAKE_ID(context,
                        cmap.getCarId());
                System.out.println("this is car make data::::"
                        + res.get("data"));
                System.out.println("this is select number:::::"+selectedNo);
				if (selectedNo.equalsIgnoreCase("1")) {
					car1.setMake(cmap.getCarName());
					car1.setMakeId(cmap.getCarId());
				} else if (selectedNo.equalsIgnoreCase("2")) {
					car2.setMake(cmap.getCarName());
					car2.setMakeId(cmap.getCarId());

				} else if (selectedNo.equalsIgnoreCase("3")) {
					car3.setMake(cmap.getCarName());
					car3.setMakeId(cmap.getCarId());
				} else if (selectedNo.equalsIgnoreCase("4")) {
					car4.setMake(cmap.getCarName());
					car4.setMakeId(cmap.getCarId());
				}

				startActivityForResult(new Intent(context,
						CarModelSelectActivity.class), 88);
				context.overridePendingTransition(R.anim.activity_open_enter, 0);

				break;

			case 88:
                // Model step: the model id is saved through GlobalUtils, then the other three
                // slots' variant ids go to the variant picker as Car1, Car2 and Car3. The order
                // differs by slot: slot 1 sends 2,3,4; slot 2 sends 1,3,4; slot 3 sends 2,1,4;
                // slot 4 sends 2,3,1.
                CarModel cmop = (CarModel) res.get("data");
                System.out.println("this is car model data::::"
                        + res.get("data"));
                GlobalUtils.setCAR_MODEL_ID(context,
                        cmop.getModelId());
				if (selectedNo.equalsIgnoreCase("1")) {
					car1.setModel(cmop.getModelName());
					car1.setModelId(cmop.getModelId());

					// Any empty slot is sent as an empty string. Example: when editing slot 1 with
					// only slot 3 filled, Car1 is "", Car2 is car3's id and Car3 is "".
					String car1String = "";
					if (car2 != null) {
						car1String = car2.getId();
					}
					String car2String = "";
					if (car3 != null) {
						car2String = car3.getId();
					}
					String car3String = "";
					if (car4 != null) {
						car3String = car4.getId();
					}

					startActivityForResult(
							new Intent(context,
									CarVariantSelectActivity.class)
									.putExtra("Car1", car1String).putExtra(
											"Car2", car2String).putExtra(
											"Car3", car3String), 44);
				} else if (selectedNo.equalsIgnoreCase("2")) {
					car2.setModel(cmop.getModelName());
					car2.setModelId(cmop.getModelId());

					String car1String = "";
					if (car1 != null) {
						car1String = car1.getId();
					}
					String car2String = "";
					if (car3 != null) {
						car2String = car3.getId();
					}
					String car3String = "";
					if (car4 != null) {
						car3String = car4.getId();
					}

					startActivityForResult(
							new Intent(context,
									CarVariantSelectActivity.class)
									.putExtra("Car1", car1String).putExtra(
											"Car2", car2String).putExtra(
											"Car3", car3String), 44);
				} else if (selectedNo.equalsIgnoreCase("3")) {
					car3.setModel(cmop.getModelName());
					car3.setModelId(cmop.getModelId());

					String car1String = "";
					if (car2 != null) {
						car1String = car2.getId();
					}
					String car2String = "";
					if (car1 != null) {
						car2String = car1.getId();
					}
					String car3String = "";
					if (car4 != null) {
						car3String = car4.getId();
					}

					startActivityForResult(
							new Intent(context,
									CarVariantSelectActivity.class)
									.putExtra("Car1", car1String).putExtra(
											"Car2", car2String).putExtra(
											"Car3", car3String), 44);
				} else {
					// The trailing else handles slot 4 and any other selectedNo.
					car4.setModel(cmop.getModelName());
					car4.setModelId(cmop.getModelId());

					String car1String = "";
					if (car2 != null) {
						car1String = car2.getId();
					}
					String car2String = "";
					if (car3 != null) {
						car2String = car3.getId();
					}
					String car3String = "";
					if (car1 != null) {
						car3String = car1.getId();
					}

					startActivityForResult(
							new Intent(context,
									CarVariantSelectActivity.class)
									.putExtra("Car1", car1String).putExtra(
											"Car2", car2String).putExtra(
											"Car3", car3String), 44);
				}

				// Applies to whichever variant picker launch ran above.
				context.overridePendingTransition(R.anim.activity_open_enter, 0);

				break;

			case 44:
                // Variant step: stores the variant name, id, image URL and price in the slot,
                // fills its labels, loads the image and swaps the plus image for the remove image.
                CarVarient cvp = (CarVarient) res.get("data");

                System.out.println("this is carVarient data::::"
                        + res.get("data"));
                GlobalUtils.setCAR_VARIANT_ID(context,
                        cvp.getCMVId());
				if (selectedNo.equalsIgnoreCase("1")) {
					car1.setVarient(cvp.getName());
					car1.setId(cvp.getCMVId());
					car1.setImage(cvp.getVariantImage());
					car1.setPrice(cvp.getPrice());
					tvMakeName1.setText(car1.getMake());
					tvModelName1.setText(car1.getModel());
					tvVarientName1.setText(car1.getVarient());
					price1.setVisibility(View.VISIBLE);
					// The price is appended as-is after "Rs. ". For example, a price of 550000
					// shows as "Rs. 550000".
					price1.setText("Rs. " + car1.getPrice());
					try
					{
						// The URL is split into parts and rebuilt through the multi-argument URI
						// constructor, which percent-encodes characters that are not legal in a
						// URI. For example, a path of "/img/new car.jpg" becomes
						// "/img/new%20car.jpg". A null or malformed URL throws into the catch,
						// which skips the image and animation.
						String urlStr = car1.getImage();
						URL url = new URL(urlStr);
						URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
						url = uri.toURL();
						System.out.println("this is url value:::::"+url.toString());
					imageLoader = ApplicationController.getInstance().getImageLoader();
						
						System.out.println("this is url:::::"+url.toString());
						ivCar1.setImageUrl(url.toString(), imageLoader);					
					
					// Scales X from 0 to 1 while Y stays at 1, pivoting on the view centre, so the
					// image widens outward from the middle over 500 ms.
					Animation scale = new ScaleAnimation(0, 1, 1, 1,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
							
	scale.setDuration(500);
							
							ivCar1.startAnimation(scale);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}

					
					// The swap sits after the try, so the slot is shown as filled even if the
					// image step threw.
					ivRemove1.setVisibility(View.VISIBLE);
					ivPlusImage1.setVisibility(View.GONE);

				} else if (selectedNo.equalsIgnoreCase("2")) {
					car2.setVarient(cvp.getName());
					car2.setId(cvp.getCMVId());
					car2.setImage(cvp.getVariantImage());
					car2.setPrice(cvp.getPrice());
					tvMakeName2.setText(car2.getMake());
					tvModelName2.setText(car2.getModel());
					tvVarientName2.setText(car2.getVarient());
					price2.setVisibility(View.VISIBLE);
					price2.setText("Rs. " + car2.getPrice());

					// Slot 2 clears its previous bitmap before loading the new URL; the other
					// slots do not.
					ivCar2.setImageBitmap(null);

					try
					{
						String urlStr = car2.getImage();
						URL url = new URL(urlStr);
						URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
						url = uri.toURL();
						imageLoader = ApplicationController.getInstance().getImageLoader();
						
						
						ivCar2.setImageUrl(url.toString(), imageLoader);
						Animation scale = new ScaleAnimation(0, 1, 1, 1,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
								
		scale.setDuration(500);
								
								ivCar2.startAnimation(scale);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}

					ivRemove2.setVisibility(View.VISIBLE);
					ivPlusImage2.setVisibility(View.GONE);



				} else if (selectedNo.equalsIgnoreCase("3")) {
					// The same handling as slot 1, for slot 3.
					car3.setVarient(cvp.getName());
					car3.setId(cvp.getCMVId());
					car3.setImage(cvp.getVariantImage());
					car3.setPrice(cvp.getPrice());
					tvMakeName3.setText(car3.getMake());
					tvModelName3.setText(car3.getModel());
					tvVarientName3.setText(car3.getVarient());
					price3.setVisibility(View.VISIBLE);
					price3.setText("Rs. " + car3.getPrice());

					try
					{
						String urlStr = car3.getImage();
						URL url = new URL(urlStr);
						URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
						url = uri.toURL();
						imageLoader = ApplicationController.getInstance().getImageLoader();
						
						
						ivCar3.setImageUrl(url.toString(), imageLoader);
						Animation scale = new ScaleAnimation(0, 1, 1, 1,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
								
		scale.setDuration(500);
								
								ivCar3.startAnimation(scale);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}

					ivRemove3.setVisibility(View.VISIBLE);
					ivPlusImage3.setVisibility(View.GONE);

				} else {
					// The trailing else handles slot 4 and any other selectedNo, with the same
					// steps as slot 1.
					car4.setVarient(cvp.getName());
					car4.setId(cvp.getCMVId());
					car4.setImage(cvp.getVariantImage());
					car4.setPrice(cvp.getPrice());
					System.out.println("this is car image url:::::"+cvp.getVariantImage());
					tvMakeName4.setText(car4.getMake());
					tvModelName4.setText(car4.getModel());
					tvVarientName4.setText(car4.getVarient());
					price4.setVisibility(View.VISIBLE);
					price4.setText("Rs. " + car4.getPrice());
					try
					{
						String urlStr = car4.getImage();
						URL url = new URL(urlStr);
						URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
						url = uri.toURL();
						imageLoader = ApplicationController.getInstance().getImageLoader();
						
						
						ivCar4.setImageUrl(url.toString(), imageLoader);
						
						Animation scale = new ScaleAnimation(0, 1, 1, 1,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
								
		scale.setDuration(500);
								
								ivCar4.startAnimation(scale);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}


					// As with slot 1, the button swap runs whether or not the image step
					// succeeded.
					ivRemove4.setVisibility(View.VISIBLE);
					ivPlusImage4.setVisibility(View.GONE);



				}

				break;

			default:
				break;
			}

		}
		else if (resultCode == Activity.RESULT_CANCELED) {

			// The plus button reset this slot's labels
			// before the chain began, so a cancel at the make, model or variant step still finds
			// "Select Varient" and empties the slot. That placeholder text is the only marker of
			// an unfinished slot, so it must match what the plus and remove listeners set.
			if (selectedNo.equalsIgnoreCase("1")) {
				// Only a slot whose variant label still shows the placeholder is emptied. A slot
				// that already has a variant keeps its car and views.
				if (tvVarientName1.getText().toString().equalsIgnoreCase(
						"Select Varient")) {
					ivPlusImage1.setVisibility(View.VISIBLE);
					ivRemove1.setVisibility(View.GONE);
					car1 = null;
				}
			} 
			
			else if (selectedNo.equalsIgnoreCase("2")) {
				if (tvVarientName2.getText().toString().equalsIgnoreCase(
						"Select Varient")) {
					ivPlusImage2.setVisibility(View.VISIBLE);
					ivRemove2.setVisibility(View.GONE);
					car2 = null;
				}
			} 
			else if (selectedNo.equalsIgnoreCase("3")) {
				if (tvVarientName3.getText().toString().equalsIgnoreCase(
						"Select Varient")) {
					ivPlusImage3.setVisibility(View.VISIBLE);
					ivRemove3.setVisibility(View.GONE);
					car3 = null;
				}

			} else {
				// The trailing else handles slot 4 and any other selectedNo.
				if (tvVarientName4.getText().toString().equalsIgnoreCase(
						"Select Varient")) {
					ivPlusImage4.setVisibility(View.VISIBLE);
					ivRemove4.setVisibility(View.GONE);
					car4 = null;
				}

			}

		}

	}

}
