/*
 * Lists latest news in a grid, fetched page by page from the GetLatestNews web service. A tapped
 * item opens LatestNewsDetailFragment with that LatestNews in its arguments. onCreateView builds
 * the adapter over newsDataList and loads page 0 when online. An EndlessScrollListener then
 * requests each following page. Replies are parsed into LatestNews objects appended to the shared
 * list. Paging stops by removing the scroll listener after a short page, a no-data reply or a
 * parse failure.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.EndlessScrollListener;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.controller.LatestNewsListAdaptor;
import com.gartavio.carkhabri.model.LatestNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatestNewsListFargment extends Fragment {

	GridView gvNewsListView=null;
	RelativeLayout rlGridFooter=null;
	TextView tvNoItems = null;
	Activity context = null;
	View rootView = null;
	LatestNewsListAdaptor newslistadapter =null;
	/**
	 * Shared with the adapter, which is built over this same list, so parsed items added through
	 * the adapter land here.
	 */
	ArrayList<LatestNews> newsDataList = new ArrayList<LatestNews>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 rootView = inflater.inflate(R.layout.fragment_latest_news_list,
				container, false);
		 context = getActivity();
	 	((GTextView) context.findViewById(R.id.header_title)).setText("CAR KHABRI");	 
		GlobalUtils.setCurrentFragment(context, "carFragment");
		// for footer while gridview scrolling
		 rlGridFooter = (RelativeLayout) rootView.findViewById(R.id.grid_footer);

		gvNewsListView=(GridView)rootView.findViewById(R.id.latest_news_grid);
		
		// A view rebuilt on the same fragment loads page 0 again, so the kept list starts empty.
		newsDataList.clear();
		newslistadapter=new LatestNewsListAdaptor(context,newsDataList);
		gvNewsListView.setAdapter(newslistadapter);
			
		gvNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long arg3) {
				
				LatestNewsDetailFragment fragment = new LatestNewsDetailFragment();
				Bundle args = new Bundle();
				// Stored under "data", the key the detail fragment reads it back from.
				args.putSerializable("data", newslistadapter.getItem(position));
				fragment.setArguments(args);
				FragmentManager fragmentManager = LatestNewsListFargment.this.getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// Added on top of this list in main_content and put on the back stack, so Back
				// returns to the list.
				fragmentTransaction.add(R.id.main_content, fragment, "Add");
				fragmentTransaction.addToBackStack("Add");
				fragmentTransaction.commit();
				
				
			}
		});
		

		
		// Detect when scroll reaches bottom.
		gvNewsListView.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				
				if (GlobalUtils.isInternetPresent(context)) {
					// The page value is sent minus one; for example, page 2 requests PageIndex 1.
					GetNewsService(page - 1);
				}
			}
		});

		tvNoItems=(TextView)rootView.findViewById(R.id.no_item);

		if (GlobalUtils.isInternetPresent(context)) {
			GetNewsService(0);
		} else {
			tvNoItems.setText("No Internet, Please check your internet connection.");
		}
		return rootView;
	}

	
	/**
	 * Posts one page request to the shared Volley queue. The callbacks arrive later on the main
	 * thread. PageIndex 0 uses the full progress bar; any other value uses the grid footer.
	 */
	void GetNewsService(final int PageIndex) {
		
		StringRequest myReq = new StringRequest(Request.Method.POST,
				GlobalUtils.WEBSERVICEURL + "GetLatestNews",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
					
						if(result.length()>0)
						{	
						   
							try {
								JSONObject jObjResult = new JSONObject(result);
								// Missing keys make get throw, which ends in the catch below.
								jObjResult.get("Status").toString();
								String Description = jObjResult.get("Description").toString();
								String MethodName = jObjResult.get("MethodName").toString();
								String CountRecord = jObjResult.get("CountRecord").toString();
								
								// Description and MethodName are checked in turn, ignoring case.
								// Each failed check sets the message and removes the scroll
								// listener.
								if(Description.equalsIgnoreCase("Success"))
								{
									if(MethodName.equalsIgnoreCase("GetLatestNews"))
									{
										if(Integer.parseInt(CountRecord) > 0)
										{
											String Data = jObjResult.get("Data").toString();
											JSONArray jArrData = new JSONArray(Data);
											if(jArrData.length() > 0)
											{
												for(int i=0; i<jArrData.length(); i++)
												{
													JSONObject jObjData = jArrData.getJSONObject(i);
													
													LatestNews lnp = new LatestNews();
													
													lnp.setNewsId(jObjData.get("NewsId").toString());
													lnp.setNewsDescription(jObjData.get("NewsDescription").toString());
													// Keeps both the raw HTML, which the detail WebView
													// shows, and a copy passed through
													// GlobalUtils.removeHtmlFromString.
													lnp.setNewsDescriptionWithoutHtml(GlobalUtils.removeHtmlFromString(jObjData.get("NewsDescription").toString()));
													lnp.setNewsImages(jObjData.get("NewsImages").toString());
													lnp.setNewsTitle(jObjData.get("NewsTitle").toString());
													lnp.setPublishBy(jObjData.get("PublishBy").toString());
													lnp.setPublishDate(jObjData.get("PublishDate").toString());
													
													newslistadapter.add(lnp);
												}
												newslistadapter.notifyDataSetChanged();
												// A page shorter than the 20 requested is the last
												// one. For example, 41 items arrive as 20, 20 and 1,
												// and the last page removes the listener.
												if(jArrData.length() < 20)
												{
													gvNewsListView.setOnScrollListener(null);
												}
												tvNoItems.setText("");
											}
										}
										else
										{
											// A later page with no rows keeps the news already shown.
											if(PageIndex==0)
												tvNoItems.setText("Sorry, Not available this time" );
											gvNewsListView.setOnScrollListener(null);
										}
									}
									else
									{
										tvNoItems.setText("Sorry, Not available this time" );
										gvNewsListView.setOnScrollListener(null);
									}
								}
								else
								{
									tvNoItems.setText("Sorry, Not available this time" );
									gvNewsListView.setOnScrollListener(null);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								tvNoItems.setText("Sorry, Not available this time" );
								gvNewsListView.setOnScrollListener(null);
							}		

						}
						// Runs after any successful HTTP reply, even an empty one, to hide the
						// indicator shown when queuing.
						if(PageIndex==0)
						{
							GlobalUtils.hideProgressBar(rootView, context);
						}
						else
						{
							rlGridFooter.setVisibility(View.GONE);
						}	
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport or HTTP failure keeps the scroll listener, so the next
						// scroll to the bottom retries.
						tvNoItems.setText("Network error, Please try after some time");
						if(PageIndex==0)
						{
							GlobalUtils.hideProgressBar(rootView, context);
						}
						else
						{
							rlGridFooter.setVisibility(View.GONE);
						}	
					}
				}) 
				{
			         @Override
			         protected Map<String, String> getParams() throws AuthFailureError {
			         // Sent as POST form fields. The 20 must match the short-page check above.
			         Map<String, String> params = new HashMap<String, String>();
			         params.put("PageIndex", ""+PageIndex);
			         params.put("CountRecord", "20");
			        return params;
			      }
		};	
		
		ApplicationController.getInstance().addToRequestQueue(myReq);
		// The indicator appears after queuing; its hiding callback runs only after this method
		// returns.
		if(PageIndex==0)
		{
			GlobalUtils.showProgressBar(rootView, context);
		}
		else
		{
			rlGridFooter.setVisibility(View.VISIBLE);
		}
	}
	 
}
