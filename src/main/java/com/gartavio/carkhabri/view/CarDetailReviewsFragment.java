/*
 * Shows a paged grid of reviews for the car variant whose id GlobalUtils holds, fetching 20 at a
 * time by POST to the GetReviews web service through Volley. onCreateView binds the grid to an
 * adapter that wraps the fragment's own reviewList, then asks for page 0, and the scroll listener
 * asks for later pages as the user nears the end. Each response is parsed into CarReview objects,
 * which are appended through the adapter before the grid is refreshed; paging stops once a short
 * page or an unsuccessful response arrives. Tapping a review stores its id and opens the review
 * detail screen on top.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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

public class CarDetailReviewsFragment extends Fragment {

	TextView tvNoItems = null;	
	Activity context = null;	
	View rootView = null;	
	RelativeLayout rlGridFooter = null;
	GridView gvCarReviews = null;
	CarReviewListsAdapter reviewListAdapter = null;
	ArrayList<CarReview> reviewDataList;
	/**
	 * The adapter keeps this same list object, so rows appended by GetReview stay for the
	 * fragment's lifetime.
	 */
	ArrayList<CarReview> reviewList = new ArrayList<CarReview>();	
	TextView tvReviewname = null;	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		rootView = inflater.inflate(R.layout.fragment_car_detail_review, container, false);
		context = getActivity();
		((GTextView)context.findViewById(R.id.header_title)).setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		tvReviewname=(TextView)rootView.findViewById(R.id.reviewname);		
		// The heading shows the car model name held by GlobalUtils, not a value from the review
		// response.
		tvReviewname.setText(GlobalUtils.getCARMODEL(context));
		rlGridFooter = (RelativeLayout)rootView.findViewById(R.id.grid_footer);
		tvNoItems = (TextView)rootView.findViewById(R.id.no_item);		

		gvCarReviews = (GridView)rootView.findViewById(R.id.list_content);

		reviewListAdapter = new CarReviewListsAdapter(context,reviewList);
		gvCarReviews.setAdapter(reviewListAdapter);	

		gvCarReviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The review id is stored through GlobalUtils, and no arguments are set on the new
				// fragment.
				GlobalUtils.setREVIEW_ID(context, reviewListAdapter.getItem(position).getReviewId());
				CarReviewDetailFragment fragment = new CarReviewDetailFragment();
				// This grid is a child of the car detail screen, so the review detail goes to the
				// activity's manager, whose main_content it covers.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// add rather than replace leaves this screen in place under the detail view, and
				// the back-stack entry lets Back remove the detail and return to the grid with its
				// loaded pages.
				ft.add(R.id.main_content, fragment, "Add");
				ft.addToBackStack("Add");
				ft.commit();
			}
		});
	
		gvCarReviews.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				if(GlobalUtils.isInternetPresent(context)){
					// The listener's page is shifted down by one, so page 2 from the listener
					// sends PageIndex 1, one past the PageIndex 0 used for the first load below.
					GetReview(page-1);
				}
			}
		});
		// Without a connection no request is made, and the grid stays empty with only the message.
		if(GlobalUtils.isInternetPresent(context)){
			GetReview(0);
		}else{
			tvNoItems.setText("No Internet, Please check your internet connection.");
		}

		return rootView;
	}

	/**
	 * Queues one POST for the page and shows a loading indicator. PageIndex 0 uses the full-screen
	 * progress bar and other pages use the grid's footer, and both callbacks later undo whichever
	 * one was shown.
	 */
	public void GetReview(final int PageIndex) {
		StringRequest myReq = new StringRequest(Method.POST,GlobalUtils.WEBSERVICEURL + "GetReviews",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						Log.e("Gartavio", "Result : " + result);
						if (result.length() > 0) {
							try {
				
								// A missing key or a non-numeric CountRecord throws and lands in
								// the catch below, so a bad response adds nothing but still hides
								// the indicator.
								JSONObject jObjResult = new JSONObject(result);											
								jObjResult.get("Status").toString();
								String Description = jObjResult.get("Description").toString();
								String MethodName = jObjResult.get("MethodName").toString();
								String CountRecord = jObjResult.get("CountRecord").toString();

								// Rows are used only when Description is Success and MethodName is
								// GetReviews, both compared without case; anything else counts as
								// no reviews and ends paging. A success with CountRecord 0 changes
								// nothing but the indicator, and paging stays on.
								if(Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetReviews")){
									if(Integer.parseInt(CountRecord) > 0){
										JSONArray jArrData = jObjResult.getJSONArray("Data");
										for (int i = 0; i < jArrData.length(); i++) {
											Log.e("Gartavio", "i: " + i);
											JSONObject jObjData = jArrData.getJSONObject(i);
											CarReview ncp = new CarReview();                                                        
											ncp.setReviewId(jObjData.get("ReviewId").toString());
											ncp.setReviewTitle(jObjData.get("ReviewTitle").toString());
											ncp.setReviewAddDate(jObjData.get("ReviewAddDate").toString());
											String urlStr = jObjData.get("VariantImage").toString();											
											// An empty or malformed VariantImage keeps the review,
											// which is then shown with the grid's default image.
											ncp.setVariantImage(urlStr);
											// The escaped form replaces the raw string only if
											// both new URL and the round trip through
											// GlobalUtils.escapedUri succeed.
											try {
												URL url = new URL(urlStr);											
												URI uri = GlobalUtils.escapedUri(url);
												ncp.setVariantImage(uri.toURL().toString());
											} catch (Exception badImage) {
												badImage.printStackTrace();
											}
											ncp.setReviewerName(jObjData.get("ReviewerName").toString());                                                       
											reviewListAdapter.add(ncp);
											Log.e("Gartavio", "added");
										}
										// The grid is told of the appended rows, so a later page
										// shows up below the earlier ones.
										reviewListAdapter.notifyDataSetChanged();

										// On the first page the grid is bound to the adapter
										// again; later pages rely on the notify call above.
										if(PageIndex == 0){
											gvCarReviews.setAdapter(reviewListAdapter);
										}

										// A page with fewer than the 20 requested rows is taken as
										// the last one, so the scroll listener is removed. For
										// example, 45 reviews arrive as 20, 20 and 5, and the
										// 5-row page ends paging. When the total is a multiple of
										// 20, the listener stays until a response takes the else
										// branch.
										if(jArrData.length() < 20){                                                                
											gvCarReviews.setOnScrollListener(null);
										}

										// Clears the no-internet or no-reviews text once a page
										// with rows has arrived.
										tvNoItems.setText("");
									}
								}else{
									tvNoItems.setText("No Reviews Available");
									gvCarReviews.setOnScrollListener(null);
								}
							} catch (Exception e) {								
								e.printStackTrace();
							}
						}
						// Runs whether or not parsing worked, including for an empty body, so
						// every response removes the indicator that GetReview showed.
						if(PageIndex == 0)
							GlobalUtils.hideProgressBar(rootView, context);
						else
							rlGridFooter.setVisibility(View.GONE);
					}	
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Gartavio", "Error : " + error.getMessage());
						// Any Volley error, on any page, shows the no-reviews text, and rows
						// already loaded stay in the grid.
						tvNoItems.setText("No Reviews Available");
						if(PageIndex == 0)GlobalUtils.hideProgressBar(rootView, context);
						else rlGridFooter.setVisibility(View.GONE);	
					}
				}) 
		{     
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				Log.e("Gartavio", "CMVId :" + GlobalUtils.getCAR_VARIANT_ID(context));
				Log.e("Gartavio", "PageIndex: " + PageIndex);
				params.put("PageIndex", PageIndex + "");
				// The short-page test in onResponse compares against this page size of 20, so the
				// two numbers go together.
				params.put("CountRecord", "20");				
				params.put("CMVId", GlobalUtils.getCAR_VARIANT_ID(context));
				return params;
			};
		};		
		ApplicationController.getInstance().addToRequestQueue(myReq);                		
		// Showing the indicator after queueing works because Volley delivers its callbacks on the
		// main thread, which cannot run them until this method returns.
		if(PageIndex == 0) GlobalUtils.showProgressBar(rootView, context);
		else rlGridFooter.setVisibility(View.VISIBLE);	
	}
	/**
	 * Grid adapter over the fragment's shared review list. It does not notify the grid when items
	 * are added; GetReview does that after each page.
	 */
	class CarReviewListsAdapter extends BaseAdapter {

		private Activity context;
		ArrayList<CarReview> dataList;
		LayoutInflater inflater;
		ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();

		public CarReviewListsAdapter(Activity context, ArrayList<CarReview> reviewList) {		
			this.context = context;
			this.dataList = reviewList;
			inflater = LayoutInflater.from(this.context);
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

		/**
		 * Appends to the list passed to the constructor, i.e. the fragment's reviewList.
		 */
		public void add(CarReview ncp) {
			dataList.add(ncp);
		}

		class ViewHolder {
			TextView tvPostedBy, tvDate, tvDescription;
			NetworkImageView ivNewsImage				;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// A row is inflated only when the grid has none to reuse, and its child views are
			// cached in a ViewHolder tag so reuse skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_news_list, null);
				holder.tvPostedBy = (TextView)convertView.findViewById(R.id.news_item_postedby);
				holder.tvDate = (TextView)convertView.findViewById(R.id.news_item_date);
				holder.tvDescription = (TextView)convertView.findViewById(R.id.news_item_description);
				holder.ivNewsImage = (NetworkImageView)convertView.findViewById(R.id.news_item_image);

				convertView.setTag(holder);
				// Each child view is also stored as a keyed tag under its own id, alongside the
				// holder in the plain tag.
				convertView.setTag(R.id.news_item_postedby, holder.tvPostedBy);
				convertView.setTag(R.id.news_item_date, holder.tvDate);
				convertView.setTag(R.id.news_item_description, holder.tvDescription);
				convertView.setTag(R.id.news_item_image, holder.ivNewsImage);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvDate.setText(dataList.get(position).getReviewAddDate());
			
			// The title is parsed as HTML, so markup from the service is rendered rather than
			// shown as raw text.
			holder.tvDescription.setText(Html.fromHtml(dataList.get(position).getReviewTitle()));
			holder.tvPostedBy.setText(dataList.get(position).getReviewerName());

			try {				
				// The shared image loader is fetched again if the field is null. Any error while
				// setting the image is logged, and the row is still returned without it.
				if(imageLoader == null)imageLoader = ApplicationController.getInstance().getImageLoader();				
				holder.ivNewsImage.setImageUrl(dataList.get(position).getVariantImage(), imageLoader);
			} catch (Exception e) {				
				e.printStackTrace();
			}			
			return convertView;
		}
	}

}
