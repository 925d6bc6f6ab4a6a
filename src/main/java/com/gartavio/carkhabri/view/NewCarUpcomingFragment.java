/*
 * Shows upcoming cars in a grid, loaded page by page from the GetUpComingCars web service at 20
 * rows per request. onCreateView builds the adapter over a list the fragment keeps and asks for
 * page 0. The endless scroll listener asks for each later page. GetNewCarService posts the request
 * and shows the progress bar for page 0 or the grid footer for later pages. Its callbacks append
 * parsed cars to the shared adapter and hide that same indicator. A short page, a zero count or a
 * non-success reply removes the scroll listener, which ends paging.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.gartavio.carkhabri.CarListsBoardActivity;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.controller.NewCarListsAdapter;
import com.gartavio.carkhabri.model.NewCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCarUpcomingFragment extends Fragment 
{
	GridView gvNewCarListView = null;
	RelativeLayout rlGridFooter = null;
	TextView tvNoItems = null;
	Activity context = null;
	View rootView = null;

	NewCarListsAdapter newcarviewadapter = null;
	/**
	 * Lives as long as the fragment, not its view, and is handed to each new adapter built in
	 * onCreateView.
	 */
	ArrayList<NewCar> newCarDataList = new ArrayList<NewCar>();

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.fragment_car_lists, container, false);
		context = getActivity();
		
		((GTextView)context.findViewById(R.id.header_title)).setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		rlGridFooter  = (RelativeLayout) rootView.findViewById(R.id.grid_footer);
		gvNewCarListView = (GridView) rootView.findViewById(R.id.car_view_grid);
		
		// A view rebuilt on the same fragment loads page 0 again, so the kept list starts empty.
		newCarDataList.clear();
		newcarviewadapter = new NewCarListsAdapter(context, newCarDataList);
		gvNewCarListView.setAdapter(newcarviewadapter);
		
		gvNewCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// The tapped car's image, id, name and formatted price are stored in GlobalUtils
				// before the detail activity starts with Page set to UpcomingDetail.
				GlobalUtils.setCARIMAGE(context, newcarviewadapter.getItem(position).getModelImage());
				GlobalUtils.setCARMODELID(context, newcarviewadapter.getItem(position).getModelId());
				GlobalUtils.setCARMODEL(context, newcarviewadapter.getItem(position).getModelName());
				GlobalUtils.setCARPRICE(context, newcarviewadapter.getItem(position).getModelPrice());
				startActivity(new Intent(context, CarListsBoardActivity.class).putExtra("Page", "UpcomingDetail"));	
			}
		});
		
		gvNewCarListView.setOnScrollListener(new EndlessScrollListener() {

			@Override
			public void onLoadMore(int page, int totalItemsCount) 
			{
				// One is subtracted from the listener's page number to form the PageIndex sent.
				// When offline nothing is requested and the footer stays hidden.
				if(GlobalUtils.isInternetPresent(context))
					GetNewCarService(page-1);
			}
		});
		
		tvNoItems = (TextView) rootView.findViewById(R.id.no_item);
		
		//********* webservice call *********//
		if(GlobalUtils.isInternetPresent(context))
			GetNewCarService(0);
		else{
			// No request is made here, so no progress bar is shown and the grid stays empty.
			tvNoItems.setText("No Internet, Please check your internet connection.");
		}
		
		return rootView;
	}
	
	/***********************************************************************/
	void GetNewCarService(final int PageIndex)
	{
		//****************** Getting upcoming cars from WebService *******************//
		StringRequest myReq = new StringRequest(Request.Method.POST,GlobalUtils.WEBSERVICEURL + "GetUpComingCars",
				new Response.Listener<String>() 
				{
					// Volley calls this on the main thread with the raw body, so the views can be
					// changed directly.
					public void onResponse(String result) 
					{
						// An empty body skips parsing but still reaches the indicator hiding
						// below.
						if(result.length() > 0)
						{
							try 
							{
								JSONObject jObjResult = new JSONObject(result.toString());
								// JSONObject.get throws if any of these keys is missing. The catch
								// below then takes it and leaves the list as it was.
								String apiStatus = jObjResult.get("Status").toString();
								String description = jObjResult.get("Description").toString();
								String methodName = jObjResult.get("MethodName").toString();
								String countRecord = jObjResult.get("CountRecord").toString();
								// Both checks ignore case, and the Status value plays no part in
								// the decision.
								if( (description.equalsIgnoreCase("Success")) && (methodName.equalsIgnoreCase("GetUpComingCars")) )
								{
									// A non-numeric CountRecord makes parseInt throw, which ends
									// in the same catch.
									if(Integer.parseInt(countRecord) > 0 )
									{
										String Data=jObjResult.get("Data").toString();
										JSONArray jArrData = new JSONArray(Data);
										if(jArrData.length() > 0)
										{
											for (int i = 0; i < jArrData.length(); i++) 
											{
												JSONObject jObjData = jArrData.getJSONObject(i);
												NewCar ncp = new NewCar();
												ncp.setModelId(jObjData.get("ModelId").toString());
												ncp.setModelName(jObjData.get("ModelName").toString());
												ncp.setModelImage(jObjData.get("ModelImage").toString());
												
												// Adding comma from right side after 3 characters
									    		String res = jObjData.get("Price").toString();
									    		// The loop bound is re-read from the string as it
									    		// grows by one per comma, while the cut point moves
									    		// left by 3, giving Indian grouping: "650000" gives
									    		// "6,50,000" and "12345678" gives "1,23,45,678".
									    		for(int k = 0; k < (res.length()-1)/3; k++)
									    			res = res.substring(0,res.length() - 3 - k * 3) + "," + res.substring(res.length() - 3 - k * 3);
									    		ncp.setModelPrice(res);
												
												// Cars are appended in server order after those from
												// earlier pages.
												newcarviewadapter.add(ncp);
											}
											
											// On the first page the adapter is attached again, so
											// the grid redraws from its top.
											if(PageIndex == 0)
												gvNewCarListView.setAdapter(newcarviewadapter);
											
											// A page with fewer rows than the 20 requested is
											// treated as the last. A page of exactly 20 keeps the
											// listener, so the next load may return zero rows and
											// end paging in the else branch.
											if(jArrData.length() < 20) {
												gvNewCarListView.setOnScrollListener(null);
											}
											tvNoItems.setText("");
										}
									}
									else {
										// A later page with no rows keeps the cars already shown.
										if(PageIndex == 0)
											tvNoItems.setText("Sorry, Not available this time");
										gvNewCarListView.setOnScrollListener(null);
									}
								} 
								else {
									// Unlike the zero-count case, this message is shown on later
									// pages too.
									tvNoItems.setText("Sorry, Not available this time");
									gvNewCarListView.setOnScrollListener(null);
								}
							}
							catch (Exception e) {
								// A parse failure shows no message and keeps the scroll listener,
								// so further scrolling asks again.
								e.printStackTrace();
							}
						}
						// Hides the same indicator that was shown when the request was queued,
						// chosen by the same PageIndex.
						if(PageIndex == 0)
							GlobalUtils.hideProgressBar(rootView,context);
						else
							rlGridFooter.setVisibility(View.GONE);
					}
				}, 
				new Response.ErrorListener()
				{
					public void onErrorResponse(VolleyError error) {
						// The scroll listener is kept, so a later scroll can retry the failed
						// page.
						tvNoItems.setText("Network error, Please try after some time");
						if(PageIndex == 0)
							GlobalUtils.hideProgressBar(rootView,context);
						else
							rlGridFooter.setVisibility(View.GONE);
					}
				}
			) {

				@Override
		    	protected Map<String,String> getParams() throws AuthFailureError {  
		    		Map<String,String> params = new HashMap<String, String>();
		    		// The page index is sent as a decimal string. The page size of 20 must match
		    		// the short-page check in onResponse.
		    		params.put("PageIndex", PageIndex + "");
		    		params.put("CountRecord", "20");
		    		return params;  
		    	}  
			};
			// Volley delivers the callbacks later on the main thread, so showing the indicator
			// after queuing still comes before it is hidden.
			ApplicationController.getInstance().addToRequestQueue(myReq);
			if(PageIndex == 0)
				GlobalUtils.showProgressBar(rootView,context);
			else
				rlGridFooter.setVisibility(View.VISIBLE);
			//*************** End of WebService ******************//
		}
}
