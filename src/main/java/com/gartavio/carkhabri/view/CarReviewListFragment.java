/*
 * Shows a grid of car reviews fetched page by page from the GetPopularCarReviews web service, and
 * opens a detail fragment for a tapped review. onCreateView connects the grid to an adapter that
 * shares reviewList, then requests page 0 if the device is online. After that, an
 * EndlessScrollListener requests later pages as the user scrolls. Each response is parsed into
 * CarReview objects appended to that list. Paging stops when the scroll listener is removed, which
 * happens after a short page or a no-data reply. Page 0 uses the full progress bar and later pages
 * use the grid footer; both callbacks hide whichever one was shown.
 */
package com.gartavio.carkhabri.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.EndlessScrollListener;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarReview;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarReviewListFragment extends Fragment {
	GridView gvCarReviews = null;
	RelativeLayout rlGridFooter = null;
	TextView tvNoItems = null;
	Activity context = null;
	View rootView = null;
	CarReviewListsAdapter reviewListAdapter = null;
	int mLastPosition;
	/**
	 * The adapter holds this same list object, so adapter.add appends here. It belongs to the
	 * fragment instance rather than to its view.
	 */
	ArrayList<CarReview> reviewList = new ArrayList<CarReview>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_latest_news_list,
				container, false);
		// The header title lives in the activity's layout, not in rootView, so it is looked up
		// through the activity.
		context = getActivity();
		((GTextView) context.findViewById(R.id.header_title))
				.setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		// for footer while gridview scrolling
		rlGridFooter = (RelativeLayout) rootView
				.findViewById(R.id.grid_footer);
		
		gvCarReviews = (GridView) rootView
				.findViewById(R.id.latest_news_grid);
		reviewListAdapter = new CarReviewListsAdapter(context, reviewList);
		gvCarReviews.setAdapter(reviewListAdapter);

		gvCarReviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail fragment is given no arguments, so the review id stored through
				// GlobalUtils is the only data handed over from this tap.
				GlobalUtils.setREVIEW_ID(context, reviewListAdapter.getItem(position).getReviewId());
				CarReviewDetailFragment fragment = new CarReviewDetailFragment();
				FragmentManager fragmentManager = CarReviewListFragment.this
						.getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// add (not replace) leaves this list's view in place under the detail. With
				// addToBackStack, Back removes the detail and shows the list again.
				fragmentTransaction
						.add(R.id.main_content, fragment, "Add");
				fragmentTransaction.addToBackStack("Add");
				fragmentTransaction.commit();
				

			}
		});

		// Detect when scroll reaches bottom.
		gvCarReviews.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {

				if (GlobalUtils.isInternetPresent(context)) {
					// The listener's page is sent minus one, so a page value of 2 requests
					// PageIndex 1.
					GetPopularCarReviews(page - 1);
				}
			}
		});

		tvNoItems = (TextView) rootView.findViewById(R.id.no_item);

		// When offline at start, no request is made. The scroll listener stays attached, but it
		// checks connectivity again before each load.
		if (GlobalUtils.isInternetPresent(context)) {
			GetPopularCarReviews(0);
		} else {
			tvNoItems
					.setText("No Internet, Please check your internet connection.");
		}
		
		return rootView;
	}
	


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Builds a POST request for one page and adds it to the application-wide Volley queue. Volley
	 * delivers both callbacks on the main thread after this method returns. PageIndex 0 is treated
	 * as the first load and any other value as an appended page.
	 */
	void GetPopularCarReviews(final int PageIndex) {

		StringRequest myReq = new StringRequest(Request.Method.POST,
				GlobalUtils.WEBSERVICEURL + "GetPopularCarReviews",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {

						// An empty body skips parsing but still reaches the indicator-hiding step
						// below.
						if (result.length() > 0) {
							try {
								JSONObject jObjResult = new JSONObject(result);
								// JSONObject.get throws when a key is absent, so a reply lacking
								// Status, Description, MethodName or CountRecord ends in the catch
								// below.
								jObjResult.get("Status").toString();
								String Description = jObjResult.get(
										"Description").toString();
								String MethodName = jObjResult.get("MethodName")
										.toString();
								String CountRecord = jObjResult.get(
										"CountRecord").toString();

								// Both fields must match, ignoring case. Otherwise the reply
								// counts as no data, and paging stops.
								if (Description.equalsIgnoreCase("Success")
										&& MethodName
												.equalsIgnoreCase("GetPopularCarReviews")) {

									// A non-numeric CountRecord makes parseInt throw, which is
									// handled by the catch.
									if (Integer.parseInt(CountRecord) > 0) {

										String Data = jObjResult.get("Data")
												.toString();
										JSONArray jArrData = new JSONArray(Data);
										if (jArrData.length() > 0) {
											for (int i = 0; i < jArrData
													.length(); i++) {
												JSONObject jObjData = jArrData
														.getJSONObject(i);
												CarReview ncp = new CarReview();

												ncp.setReviewId(jObjData.get(
														"ReviewId").toString());
												ncp.setModelName(jObjData.get(
														"VariantName")
														.toString());
												ncp.setReviewTitle(jObjData
														.get("ReviewTitle")
														.toString());
												ncp.setReviewAddDate(jObjData
														.get("ReviewDate")
														.toString());
												ncp.setVariantImage(jObjData
														.get("VariantImage")
														.toString());
												ncp.setReviewerName(jObjData.get(
														"ReviewBy").toString());

												// This appends to reviewList. A single
												// notifyDataSetChanged after the loop redraws the
												// grid once per page.
												reviewListAdapter.add(ncp);
											}
											reviewListAdapter.notifyDataSetChanged();
											// 20 is the page size sent in getParams, so a shorter
											// page is the last one. For example, 45 reviews arrive
											// as 20, 20 and 5, and the 5-row page removes the
											// listener so no fourth request is made.
											if (jArrData.length() < 20) {
												gvCarReviews
														.setOnScrollListener(null);
											}
											// Clears any earlier message once rows are shown.
											tvNoItems.setText("");
										}
									} else {
										tvNoItems
												.setText("No Reviews Available");
										gvCarReviews
												.setOnScrollListener(null);
									}

								} else {
									tvNoItems.setText("No Reviews Available");
									gvCarReviews.setOnScrollListener(null);
								}

								

							} catch (Exception e) {
								e.printStackTrace();
								tvNoItems
										.setText("Network error, Please try after some time");
							}

						}

						// Runs for every successful HTTP reply, including an empty body or a parse
						// failure, to hide the indicator shown when the request was queued.
						if (PageIndex == 0) {
							GlobalUtils.hideProgressBar(rootView, context);
						} else {
							rlGridFooter.setVisibility(View.GONE);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// For a transport or HTTP failure, the message is set and the indicator
						// hidden. The scroll listener stays, so scrolling can retry.
						tvNoItems
								.setText("Network error, Please try after some time");
						if (PageIndex == 0) {
							GlobalUtils.hideProgressBar(rootView, context);
						} else {
							rlGridFooter.setVisibility(View.GONE);
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("PageIndex", "" + PageIndex);
				params.put("CountRecord", "20");
				return params;
			}
		};

		ApplicationController.getInstance().addToRequestQueue(myReq);
		// The indicator is shown after queuing. The callbacks that hide it cannot run before this
		// method returns, because they arrive on the same main thread.
		if (PageIndex == 0) {
			GlobalUtils.showProgressBar(rootView, context);
		} else {
			rlGridFooter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds CarReview rows to item_news_list views. Each inflated row is reused through a
	 * ViewHolder kept in the view's tag.
	 */
	class CarReviewListsAdapter extends BaseAdapter {
		private Activity context;
		ImageLoader imageLoader = ApplicationController.getInstance()
				.getImageLoader();
		ArrayList<CarReview> dataList;
		LayoutInflater inflater;

		public CarReviewListsAdapter(Activity context,
				ArrayList<CarReview> reviewList) {

			this.context = context;
			// Keeps the caller's list reference, which is how the fragment's appends become
			// visible here.
			dataList = reviewList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public CarReview getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void add(CarReview ncp) {
			dataList.add(ncp);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;

			// A row is inflated only when no recycled view is offered. A recycled view already
			// carries its holder as the plain tag.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_news_list, null);

				holder.tvNewsHeading = (GTextView) view
						.findViewById(R.id.news_item_heading);
				holder.tvPostedBy = (TextView) view
						.findViewById(R.id.news_item_postedby);
				holder.tvDate = (TextView) view
						.findViewById(R.id.news_item_date);
				holder.tvDescription = (TextView) view
						.findViewById(R.id.news_item_description);
				holder.ivNewsImage = (NetworkImageView) view
						.findViewById(R.id.news_item_image);

				view.setTag(holder);
				// These keyed tags repeat the holder's fields; getView itself reads only the
				// untagged holder.
				view.setTag(R.id.news_item_heading, holder.tvNewsHeading);
				view.setTag(R.id.news_item_postedby, holder.tvPostedBy);
				view.setTag(R.id.news_item_date, holder.tvDate);
				view.setTag(R.id.news_item_description, holder.tvDescription);
				view.setTag(R.id.news_item_image, holder.ivNewsImage);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The heading shows the model name, parsed from VariantName. The description slot
			// shows ReviewTitle rendered from HTML.
			holder.tvNewsHeading.setText(dataList.get(position).getModelName());

			holder.tvDate.setText(dataList.get(position).getReviewAddDate());
			holder.tvDescription.setText(Html.fromHtml(dataList.get(position)
					.getReviewTitle()));
			holder.tvPostedBy.setText(dataList.get(position).getReviewerName());

			try {

				String urlStr = dataList.get(position).getVariantImage();
				// new URL throws on an empty or malformed address, which sends control to the
				// catch. Otherwise the address passes through GlobalUtils.escapedUri before
				// loading.
				URL url = new URL(urlStr);
				URI uri = GlobalUtils.escapedUri(url);
				url = uri.toURL();
				if (imageLoader == null)
					imageLoader = ApplicationController.getInstance()
							.getImageLoader();
				holder.ivNewsImage.setImageUrl(url.toString(), imageLoader);

				// Scales width from 0 to full around the horizontal centre, keeping height, over
				// 500 ms. It runs on every bind, including recycled rows.
				Animation scale = new ScaleAnimation(0, 1, 1, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(500);
				holder.ivNewsImage.startAnimation(scale);

			} catch (Exception e) {
				e.printStackTrace();
				// no picture for an empty or malformed address, not the recycled row's old one
				holder.ivNewsImage.setImageUrl(null, imageLoader);
			}

			return view;
		}

		class ViewHolder {
			GTextView tvNewsHeading;
			TextView tvPostedBy;
			TextView tvDate;
			TextView tvDescription;
			NetworkImageView ivNewsImage;
		}
	}
  }
