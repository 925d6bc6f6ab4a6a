/*
 * Shows the full text of one car review fetched from the web service. onCreateView sets the
 * activity header, finds the views and, when a connection is present, calls GetReviewDetail;
 * otherwise it puts a no-internet message in tvNoItems. GetReviewDetail queues a POST carrying the
 * review id read from GlobalUtils and then shows the progress bar. The response listener checks
 * the JSON envelope, fills the views from its Data object and loads the variant image. The success
 * and error listeners each end by hiding the progress bar, and tvNoItems serves as the status line
 * throughout.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.Jsoup;

public class CarReviewDetailFragment extends Fragment {

	/**
	 * Set in onCreateView and read later by the request callbacks, so GetReviewDetail must run
	 * only after onCreateView has assigned it.
	 */
	Activity context = null;
	View rootView = null;
	TextView tvNoItems = null;
	GTextView tvHeading = null, tvName = null;
	TextView tvDate = null, tvPostedBy = null, tvDescription = null,
			tvPros = null, tvCons = null;
	RatingBar rbRating = null;
	NetworkImageView ivImage;
	/**
	 * Taken from the application singleton when the fragment is built; it is fetched again before
	 * use if it is still null.
	 */
	ImageLoader imageLoader = ApplicationController.getInstance()
			.getImageLoader();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_review_detail, container,
				false);
		context = getActivity();

		((GTextView) context.findViewById(R.id.header_title))
				.setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");

		tvHeading = (GTextView) rootView
				.findViewById(R.id.review_item_heading);
		tvName = (GTextView) rootView.findViewById(R.id.review_item_name);
		tvDate = (TextView) rootView.findViewById(R.id.review_item_date);
		tvPostedBy = (TextView) rootView.findViewById(R.id.review_item_postedby);
		tvDescription = (TextView) rootView
				.findViewById(R.id.review_item_description);
		tvPros = (TextView) rootView.findViewById(R.id.review_item_pros);
		tvCons = (TextView) rootView.findViewById(R.id.review_item_cons);
		rbRating = (RatingBar) rootView.findViewById(R.id.review_rating);
		ivImage = (NetworkImageView) rootView.findViewById(R.id.review_item_image);

		tvNoItems = (TextView) rootView.findViewById(R.id.no_item);

		// The connection check happens once here, so a review opened while offline keeps the
		// message until the fragment is created again.
		if (GlobalUtils.isInternetPresent(context)) {
			GetReviewDetail();
		} else {
			tvNoItems
					.setText("No Internet, Please check your internet connection.");
		}
		return rootView;
	}

	void GetReviewDetail()

	{
		// The listeners and getParams below are anonymous classes, so they read this fragment's
		// fields when they run, not when the request is built.
		StringRequest myReq = new StringRequest(com.android.volley.Request.Method.POST,
				GlobalUtils.WEBSERVICEURL + "GetPopularCarReviewDetails",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// An empty body skips parsing and shows the no-reviews text.
						if (result.length() > 0) {

							try {
								JSONObject jObjResult = new JSONObject(result);

								String Status = jObjResult.get("Status")
										.toString();
								String Description = jObjResult
										.get("Description").toString();
								String MethodName = jObjResult
										.get("MethodName").toString();
								String CountRecord = jObjResult.get(
										"CountRecord").toString();

								// The case of both strings is ignored, so "success" passes as well
								// as "Success"; any other pair shows the no-reviews text.
								if (Description.equalsIgnoreCase("Success")
										&& MethodName
												.equalsIgnoreCase("GetPopularCarReviewDetails")) {
									// A CountRecord that is not an integer throws
									// NumberFormatException, which the outer catch reports
									// with the empty message.
									if (Integer.parseInt(CountRecord) > 0) {

										/********** Code Start for Specific Json Data *********/

										String Data = jObjResult.get("Data")
												.toString();
										// Data is read as text and parsed again, so it may arrive
										// either as a nested object or as a string that holds
										// JSON.
										JSONObject jObjData = new JSONObject(
												Data);

										String ReviewTitle, ModelName, VariantId, VariantName, VariantImage, ReviewerName, ReviewerCity, ReviewAddDate, Rating, Pros, Cons, ReviewDescription, Views;

										// Each getString throws JSONException if its key is
										// missing, and the outer catch then shows the no-reviews
										// text before any view has been changed.
										ReviewTitle = jObjData
												.getString("ReviewTitle");
										ModelName = jObjData
												.getString("ModelName");
										VariantId = jObjData
												.getString("VariantId");
										VariantName = jObjData
												.getString("VariantName");
										VariantImage = jObjData
												.getString("VariantImage");
										ReviewerName = jObjData
												.getString("ReviewerName");
										ReviewerCity = jObjData
												.getString("ReviewerCity");
										ReviewAddDate = jObjData
												.getString("ReviewAddDate");
										Rating = jObjData.getString("Rating");
										Pros = jObjData.getString("Pros");
										Cons = jObjData.getString("Cons");
										ReviewDescription = jObjData
												.getString("ReviewDescription");
										Views = jObjData.getString("Views");

										// The rating arrives with a text prefix; for example
										// "star_rating4" becomes "4" and the bar shows 4.0. Any
										// other leftover text makes parseFloat throw, again before
										// any view is set.
										Rating = Rating.replace("star_rating",
												"");

										rbRating.setRating(Float
												.parseFloat(Rating));

										tvHeading.setText(ReviewTitle);
										tvName.setText(ModelName);
										tvDate.setText(ReviewAddDate);
										tvPostedBy.setText(ReviewerName);
										// Jsoup drops the HTML markup and keeps only the text, so
										// "<p>Good <b>car</b></p>" is shown as "Good car".
										tvDescription.setText(Jsoup.parse(
												ReviewDescription).text());

										// A JSON null comes back from getString as the text
										// "null", and a dash is shown in its place.
										if (!Pros.equals("null"))
											tvPros.setText(Pros);
										else
											tvPros.setText("-");

										if (!Cons.equals("null"))
											tvCons.setText(Cons);
										else
											tvCons.setText("-");

										try {

											// Unsafe characters are quoted, so a path like
											// "/car 1.jpg" is sent as "/car%201.jpg", and existing
											// escapes are kept. A malformed link only skips the
											// image; the text fields are already set.
											URL url = new URL(VariantImage);
											url = GlobalUtils.escapedUri(url).toURL();

											// This guards against the singleton having returned
											// null when the field was first set.
											if (imageLoader == null)
												imageLoader = ApplicationController
														.getInstance()
														.getImageLoader();
											ivImage.setImageUrl(
													url.toString(),
													imageLoader);

											// The image grows horizontally from zero to full width
											// about its own centre
											// over 500 ms; its height is unchanged.
											Animation scale = new ScaleAnimation(
													0, 1f, 1, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
													.5f);
											scale.setDuration(500);
											ivImage.startAnimation(scale);

										} catch (Exception e) {

											e.printStackTrace();
										}

										// This clears any earlier message once the review is
										// shown.
										tvNoItems.setText(""); // Reset to blank
									} else {
										tvNoItems.setText("No Reviews Available");

									}

								}

								else {
									tvNoItems.setText("No Reviews Available");
								}

							} catch (Exception e) {
								e.printStackTrace();
								tvNoItems.setText("No Reviews Available");
							}
						} else {
							tvNoItems.setText("No Reviews Available");
						}
						// This is reached after every branch above, so the spinner stops on empty,
						// failed and successful replies alike.
						GlobalUtils.hideProgressBar(rootView, context);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						tvNoItems.setText("No Reviews Available");
						GlobalUtils.hideProgressBar(rootView, context);
					}

				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Appending "" turns whatever GlobalUtils returns into the string that form
				// parameters need.
				params.put("ReviewId",
						GlobalUtils.getREVIEW_ID(context) + "");
				return params;
			}
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);

		// The spinner is started after the request is queued, and both listeners hide it.
		GlobalUtils.showProgressBar(rootView, context);
	}
}
