/*
 * Lists the reviews of one car variant in a grid, loading them twenty at a time from the web
 * service. onCreateView shows the model name, attaches an endless scroll listener that asks
 * GetReview for the next page, and attaches an item click listener. That listener copies the
 * tapped review into a Bundle and adds a CarReviewDetail fragment above the grid. GetReview posts
 * the page index, the page size and the variant id. Page 0 shows the full progress bar, starts a
 * new reviewDataList and builds a new CarReviewAdapter over it; later pages show only the footer,
 * append to the same list and notify the adapter. Paging stops by removing the scroll listener
 * when a page comes back short, empty or rejected.
 */
package com.gartavio.carkhabri.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.EndlessScrollListener;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.ImageLoaderRounded;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarReview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarReviewFragment extends Fragment {

	TextView tvNoItems = null;
	Activity context = null;
	View rootView = null;
	RelativeLayout rlGridFooter = null;
	GridView gvCarReviews = null;
	CarReviewAdapter carReviewAdapter;
	/**
	 * Shared with the adapter by reference. It is replaced only for page 0, and a new adapter is
	 * built at that point, so the two never point at different lists.
	 */
	ArrayList<CarReview> reviewDataList = new ArrayList<CarReview>();
	TextView tvReviewname = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_car_detail_review,
				container, false);
		context = getActivity();

		((GTextView) context.findViewById(R.id.header_title))
				.setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");

		tvReviewname = (TextView) rootView.findViewById(R.id.reviewname);
		tvReviewname.setText(GlobalUtils.getCARMODEL(context));
		rlGridFooter = (RelativeLayout) rootView.findViewById(R.id.grid_footer);
		tvNoItems = (TextView) rootView.findViewById(R.id.no_item);
		gvCarReviews = (GridView) rootView.findViewById(R.id.list_content);
		gvCarReviews.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// Offline, onLoadMore sends nothing and shows no footer.
				if (GlobalUtils.isInternetPresent(context))
					GetReview(page - 1); // Adjust PageIndex for WebService
			}
		});

		gvCarReviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				{
					Bundle data = new Bundle();
					// Position indexes reviewDataList directly, which matches the grid because the
					// adapter holds this same list.
					data.putString("title", reviewDataList.get(position)
							.getReviewTitle());
					// This produces "<name> from <city> <date>", without the "By " prefix that the
					// grid rows show.
					data.putString("reviwernameorcity", reviewDataList
							.get(position).getReviewerName()
							+ " from "
							+ reviewDataList.get(position).getReviewerCity()
							+ " "
							+ reviewDataList.get(position).getReviewAddDate()

					);
					data.putString("commentno", reviewDataList.get(position)
							.getComments());
					data.putString("pros",
							reviewDataList.get(position).getPros());
					data.putString("cons",
							reviewDataList.get(position).getCons());
					String starvalue = reviewDataList.get(position).getRating();

					data.putString("ratingnumber", starvalue);
					data.putString("image", reviewDataList.get(position)
							.getVariantImage());

					data.putString("descrition",
							reviewDataList.get(position).getReviewDescription());

					data.putString("views", reviewDataList.get(position)
							.getViews());
					Fragment newFragment = new CarReviewDetail();
					newFragment.setArguments(data);
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					// add rather than replace keeps the grid fragment alive underneath, and the
					// back-stack entry lets Back remove the detail and return to the same scroll
					// position.
					transaction.add(R.id.main_content, newFragment, "Add");
					transaction.addToBackStack("Add");
					transaction.commit();
				}

			}
		});

		if (GlobalUtils.isInternetPresent(context)) {
			// The first request uses PageIndex 0, which triggers the new-list and new-adapter
			// branches in the response.
			GetReview(0);
		} else {
			tvNoItems
					.setText("No Internet, Please check your internet connection.");
		}
		return rootView;
	}

	/**
	 * PageIndex is final so that the callbacks and getParams can read it after this method
	 * returns.
	 */
	void GetReview(final int PageIndex) {

		StringRequest myReq = new StringRequest(com.android.volley.Request.Method.POST,
				GlobalUtils.WEBSERVICEURL + "GetReviews",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {

						String Status, Description, MethodName, CountRecord;

						try {
							// A null or non-JSON body throws here and ends in the network-error
							// text, with paging left enabled.
							JSONObject jObjResult = new JSONObject(result);

							Status = jObjResult.get("Status").toString();
							Description = jObjResult.get("Description")
									.toString();
							MethodName = jObjResult.get("MethodName").toString();
							CountRecord = jObjResult.get("CountRecord")
									.toString();

							// A rejected envelope removes the scroll listener, so no later page is
							// requested.
							if (Description.equalsIgnoreCase("Success")
									&& MethodName.equalsIgnoreCase("GetReviews")) {
								// For example, a CountRecord of "0" on page 3 means the earlier
								// pages were all there is, so paging stops.
								if (Integer.parseInt(CountRecord) > 0) {

									// setting the received data

									// Get Data Array
									JSONArray jarr = jObjResult.getJSONArray("Data");

									// The first page starts a new list; later pages are appended
									// to it, so the grid keeps the earlier pages.
									if (PageIndex == 0)
										reviewDataList = new ArrayList<CarReview>();

									for (int i = 0; i < jarr.length(); i++) {

										CarReview reviewpojo = new CarReview();

										// Each getString here throws if its key is missing; rows
										// already added from this page stay in the list, and the
										// catch shows the network-error text.
										JSONObject c = jarr.getJSONObject(i);

										reviewpojo.setReviewId(c
												.getString("ReviewId"));
										reviewpojo.setReviewTitle(c
												.getString("ReviewTitle"));
										reviewpojo.setModelName(c
												.getString("ModelName"));
										reviewpojo.setVariantId(c
												.getString("VariantId"));

										reviewpojo.setVariantName(c
												.getString("VariantName"));
										reviewpojo.setVariantImage(c
												.getString("VariantImage"));

										reviewpojo.setReviewerName(c
												.getString("ReviewerName"));

										reviewpojo.setReviewerCity(c
												.getString("ReviewerCity"));

										reviewpojo.setReviewAddDate(c
												.getString("ReviewAddDate"));

										// Only the last run of digits in the rating is kept, so
										// "star_rating4" becomes "4". A rating with no digits is
										// stored as "0", which parseInt in getView and the detail
										// screen can read.
										String star = c.getString("Rating");
										Matcher m = Pattern.compile("\\d+")
												.matcher(star);
										star = "0";
										while (m.find()) {
											System.out.println(m);
											star = m.group(0);
										}
										reviewpojo.setRating(star);
										reviewpojo.setPros(c.getString("Pros"));

										reviewpojo.setCons(c.getString("Cons"));

										reviewpojo
												.setReviewDescription(c
														.getString("ReviewDescription"));

										reviewpojo.setViews(c.getString("Views"));

										reviewpojo.setComments(c
												.getString("Comments"));

										reviewpojo.setPeopleFound(c
												.getString("PeopleFound"));

										reviewpojo
												.setCountUsefulReview(c
														.getString("CountUsefulReview"));

										reviewDataList.add(reviewpojo);

									}

									// A page with fewer than the 20 rows asked for is treated as
									// the last one, and removing the listener stops further loads.
									if (jarr.length() < 20) {
										// For example, 45 reviews arrive as pages of 20, 20 and 5,
										// and the third page removes the listener.
										gvCarReviews.setOnScrollListener(null);
									}

									tvNoItems.setText(""); // Reset to
															// blank
								} else {
									tvNoItems.setText("No Reviews Available");
									gvCarReviews.setOnScrollListener(null);
								}

							}

							else {
								tvNoItems.setText("Sorry, No Reviews Available");
								gvCarReviews.setOnScrollListener(null);
							}
						} catch (Exception e) {
							e.printStackTrace();
							tvNoItems
									.setText("Network error, Please try after some time");
						}
						// The first page's adapter is attached even after a parse exception, using
						// whatever list is current at that point; later pages only notify it, so
						// the grid keeps its place.
						if (PageIndex == 0) {
							carReviewAdapter = new CarReviewAdapter(context,
									reviewDataList);
							gvCarReviews.setAdapter(carReviewAdapter);
						} else
							carReviewAdapter.notifyDataSetChanged();

						// Only the indicator shown for this page index is cleared, mirroring the
						// choice made when the request was sent.
						if (PageIndex == 0)
							GlobalUtils.hideProgressBar(rootView, context);
						else
							rlGridFooter.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// This keeps the scroll listener attached, so a later scroll can request
						// the page again.
						tvNoItems
								.setText("Network error, Please try after some time");
						if (PageIndex == 0)
							GlobalUtils.hideProgressBar(rootView, context);
						else
							rlGridFooter.setVisibility(View.GONE);
					}

				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The zero-based page index travels as text, and "20" is the page size that the
				// short-page check relies on.
				params.put("PageIndex", PageIndex + "");
				params.put("CountRecord", "20");
				// This limits the results to the variant chosen elsewhere in the app.
				params.put("CMVId",
						GlobalUtils.getCAR_VARIANT_ID(context));
				return params;
			}
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);

		// The first load blocks the whole view, while later loads show only the footer below the
		// grid.
		if (PageIndex == 0)
			GlobalUtils.showProgressBar(rootView, context);
		else
			rlGridFooter.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds one grid cell per review. It reads from the list it was given, so appended rows
	 * appear after notifyDataSetChanged.
	 */
	class CarReviewAdapter extends BaseAdapter {

		private Activity context;
		LayoutInflater inflater;
		ArrayList<CarReview> dataList;

		public ImageLoaderRounded imageLoader;
		/**
		 * This starts at 0 and tracks the last position drawn, which sets the direction of the
		 * slide-in animation.
		 */
		int mLastPosition;
		/**
		 * The buffer is shared by every getView call; each call appends one row's byline and then
		 * cuts it back to "By ".
		 */
		StringBuffer reviwernameorcity = new StringBuffer("By ");

		public CarReviewAdapter(Activity _context, ArrayList<CarReview> products) {

			this.context = _context;
			this.dataList = products;
			inflater = LayoutInflater.from(this.context);

			imageLoader = new ImageLoaderRounded(this.context
					.getApplicationContext());
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, because reviews carry no numeric key.
			return position;
		}

		class ViewHolder {

			TextView title, pros, cons, descritopn, dash, commentno, views,
					ratingnumber;

			ImageView iconedit, car;

			RatingBar rating;

		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			final ViewHolder holder;
			// A new cell inflates the layout once and caches its child views in the holder, while
			// a recycled cell skips the findViewById calls.
			if (view == null) {
				holder = new ViewHolder();
				// With a null parent, the root layout's own layout parameters from the XML are not
				// applied.
				view = inflater.inflate(R.layout.item_car_review_list, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.pros = (TextView) view.findViewById(R.id.pros);
				holder.cons = (TextView) view.findViewById(R.id.cons);
				holder.descritopn = (TextView) view
						.findViewById(R.id.description);
				holder.views = (TextView) view.findViewById(R.id.views);
				holder.ratingnumber = (TextView) view.findViewById(R.id.ratingnumber);
				holder.car = (ImageView) view.findViewById(R.id.reviewcar);

				holder.commentno = (TextView) view
						.findViewById(R.id.commentnumber);

				holder.dash = (TextView) view.findViewById(R.id.dash);
				holder.rating = (RatingBar) view.findViewById(R.id.rating);

				holder.iconedit = (ImageView) view.findViewById(R.id.iconedit);
			
				view.setTag(holder);
				view.setTag(R.id.title, holder.title);

				view.setTag(R.id.reviewcar, holder.car);
				view.setTag(R.id.pros, holder.pros);
				view.setTag(R.id.cons, holder.cons);
				view.setTag(R.id.description, holder.descritopn);

				view.setTag(R.id.commentnumber, holder.commentno);
				view.setTag(R.id.ratingnumber, holder.ratingnumber);
				view.setTag(R.id.views, holder.views);
				view.setTag(R.id.rating, holder.rating);
				view.setTag(R.id.dash, holder.dash);		

			}

			else {
				holder = (ViewHolder) view.getTag();
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// When scrolling down the cell starts 500 px below its place and otherwise 500 px
				// above. For example, with 3 last drawn and position 4, it rises from +500 to 0
				// over 500 ms, slowing as it lands.
				view.setTranslationY(mLastPosition <= position ? 500 : -500);
				view.animate().setInterpolator(new DecelerateInterpolator(1.0f))
						.translationY(0).setDuration(500).setListener(null);
				mLastPosition = position;
			}

			// This makes "By <name> from <city> <date>" for this row.
			reviwernameorcity.append(dataList.get(position).getReviewerName()
					+ " ");
			reviwernameorcity.append("from ");
			reviwernameorcity
					.append(dataList.get(position).getReviewerCity() + " ");
			reviwernameorcity.append(dataList.get(position).getReviewAddDate());

			holder.title.setText(dataList.get(position).getReviewTitle());
			holder.views.setText(dataList.get(position).getViews());
			holder.pros.setText(dataList.get(position).getPros());
			holder.cons.setText(dataList.get(position).getCons());
			holder.commentno.setText(dataList.get(position).getComments());
			holder.descritopn.setText(dataList.get(position).getReviewDescription());
			holder.ratingnumber.setText(dataList.get(position).getRating());
			holder.dash.setText(reviwernameorcity);
	        imageLoader.DisplayImage(dataList.get(position).getVariantImage(), holder.car);
		
			// The stored rating is always digits or "0" after the parsing in GetReview, so
			// parseInt succeeds, and the bar shows whole stars.
			holder.rating.setRating(Integer.parseInt(dataList.get(position)
					.getRating()));
			holder.iconedit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Bundle data = new Bundle();
					data.putString("title", dataList.get(position)
							.getReviewTitle());
					// This copies the row's shown byline, so unlike the grid-item click it keeps
					// the "By " prefix.
					data.putString("reviwernameorcity", holder.dash.getText().toString());
							
					data.putString("commentno", dataList.get(position).getComments());
					data.putString("pros", dataList.get(position).getPros());
					data.putString("cons", dataList.get(position).getCons());
					data.putString("ratingnumber", holder.ratingnumber.getText()+"");
					data.putString("image", dataList.get(position)
							.getVariantImage());

					data.putString("descrition",
							dataList.get(position).getReviewDescription());

					data.putString("views", dataList.get(position).getViews());

				}
			});
			// reset the buffer to its "By " prefix for the next row
			 reviwernameorcity.replace(0,reviwernameorcity.length(),"By ");
          
			// The same view object comes back for reuse, with its holder still in the tag.
			return view;
		}
	}
}
