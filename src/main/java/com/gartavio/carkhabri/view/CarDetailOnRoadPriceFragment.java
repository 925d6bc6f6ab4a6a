/*
 * Shows the showroom and on-road price of the current car variant for a city chosen from a
 * spinner. onCreateView builds the city list by matching the ids from GlobalUtils.getCITY_IDS
 * against a JSON array kept in a string resource, then requests prices for the first city. Later
 * selections request again through the spinner listener. GetOnRoadPrice posts the variant and city
 * ids, checks the response's Description and MethodName, groups each price's digits as in
 * 12,34,567 and writes the result into the text views. tvNoItems carries every status message, and
 * the progress bar shown on queuing is hidden by both listeners.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarOnRoadPrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarDetailOnRoadPriceFragment extends Fragment {
	TextView tvOnRoadPrice;
	TextView tvShowRoomPrice;
	TextView tvNoItems = null;
	Activity context = null;
	View rootView = null;
	Spinner spnCitySelector = null;
	GTextView tvName;
	public CarDetailOnRoadPriceFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_car_detail_onroad_price,
				container, false);
		context = getActivity();
		GTextView title = (GTextView) context.findViewById(R.id.header_title);
		title.setText("CAR KHABRI");
		GlobalUtils.setCurrentFragment(context, "carFragment");
		tvNoItems = (TextView) rootView.findViewById(R.id.no_item);
		tvName = (GTextView) rootView.findViewById(R.id.modelname);
		spnCitySelector = (Spinner)rootView.findViewById(R.id.city_selector); 
		tvShowRoomPrice = (TextView) rootView.findViewById(R.id.showroomprice);
		tvOnRoadPrice = (TextView) rootView.findViewById(R.id.exshowroomprice);
		
		// Parallel lists: listname feeds the spinner and listid holds the id at the same index, so
		// a spinner position picks out the matching city id.
		final List<String> listname = new ArrayList<String>(); 
		final List<String> listid = new ArrayList<String>(); 
		try
		{
			// All whitespace is removed before parsing, inside values as well as between tokens.
			String cities = (getString(R.string.cities)).toString().trim().replaceAll("\\s+","");
			JSONArray jArr = new JSONArray(cities);
			// The ids split from CITY_IDS are not trimmed, while each resource id is, so a space
			// after a comma stops that id from matching.
			String[] CityID = (GlobalUtils.getCITY_IDS(context)).split(",");
			// Cities come out in the resource's order, not in CITY_IDS's: ids 3,1 against a
			// resource listing 1,2,3 give the spinner [1, 3]. An id repeated in CITY_IDS adds its
			// city twice.
			for(int i=0; i<jArr.length(); i++)
			{
				JSONObject jObj = jArr.getJSONObject(i);
				for(int j=0; j<CityID.length; j++)
				{
					if(CityID[j].equalsIgnoreCase(jObj.get("id").toString().trim()))
					{
						listname.add(jObj.get("city").toString().trim());
						listid.add(jObj.get("id").toString().trim());
					}
				}
			}
		}catch(Exception ex)
		{
			// A parse error keeps whatever cities were added before it; if there are none, the
			// empty check below reports the city list as unavailable.
			ex.printStackTrace();
		}
        
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listname);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCitySelector.setAdapter(dataAdapter);
        spnCitySelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Each new selection sends a fresh request for that city's id; without a
				// connection the selection sends nothing and shows no message.
				if(GlobalUtils.isInternetPresent(context) && !listid.isEmpty()){
					GetOnRoadPrice(listid.get(spnCitySelector.getSelectedItemPosition()));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
        
        // Both calls index listid by the selected position, so they run only when at least one
        // city matched, because an empty spinner reports -1.
        spnCitySelector.setSelection(0);
        
        if(listid.isEmpty())
        	tvNoItems.setText("Sorry, Not available this time");
        else if(GlobalUtils.isInternetPresent(context)){
        	GetOnRoadPrice(listid.get(spnCitySelector.getSelectedItemPosition()));
		}else{
			tvNoItems.setText("No Internet, Please check your internet connection.");
		}
		
		return rootView;
	}
	
	/**
	 * Posts CMVId and the chosen city id to GetOnRoadPrice and shows the progress bar; the
	 * listeners then fill the price views or set a status message, and both hide the bar.
	 */
	void GetOnRoadPrice(final String City) {
		StringRequest myReq = new StringRequest(Method.POST,GlobalUtils.WEBSERVICEURL + "GetOnRoadPrice",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// An empty body shows the unavailable message; a body that fails to parse,
						// or has a CountRecord that is not a number, is only logged and leaves the
						// text unchanged.
						if (result.length() > 0) {
							try 
							{
								JSONObject jObjResult = new JSONObject(result);
								String Status = jObjResult.get("Status").toString();
								String Description = jObjResult.get("Description").toString();
								String MethodName = jObjResult.get("MethodName").toString();
								String CountRecord = jObjResult.get("CountRecord").toString();
								// Prices are shown only when Description is Success, MethodName is
								// GetOnRoadPrice and there is at least one record; any other
								// response gets the unavailable message.
								if(Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetOnRoadPrice"))
								{
				            	if(Integer.parseInt(CountRecord)>0)
				            	{
					            	JSONArray jarr = jObjResult.getJSONArray("Data");
						            // Each record overwrites the same three views, so when there
						            // are several records the last one stays on screen.
						            for(int i=0; i<jarr.length(); i++)
						            {
						            	CarOnRoadPrice onroad = new CarOnRoadPrice();
						            	JSONObject jObj = jarr.getJSONObject(i);
						            	onroad.setMakerId(jObj.getString("MakerId").toString());
						            	onroad.setMakerName(jObj.getString("MakerName").toString());
						            	onroad.setModelId(jObj.getString("ModelId").toString());
						            	onroad.setModelName(jObj.getString("ModelName").toString());
						            	onroad.setModelImage(jObj.getString("ModelImage").toString());
						            	onroad.setVariantId(jObj.getString("VariantId").toString());
						            	onroad.setVariantName(jObj.getString("VariantName").toString());
						            	// Casting the parsed double drops any fraction, so
						            	// 745000.75 becomes 745000 before grouping.
						            	long lo1 = (long)Double.parseDouble(jObj.get("ShowRoomPrice").toString());
						            	String res1 = lo1+"";
						            	int commaPos1 = 0;
						            	// The first comma goes three digits from the end, and
						            	// later ones are counted from the lengthened string, so
						            	// later groups hold two digits. 745000 gives "7,45,000",
						            	// 1234567 gives "12,34,567" and 12345678 gives
						            	// "1,23,45,678".
						            	for(int j=0; j<(res1.length()-1)/3; j++) //group digits with commas
						            	{
						            		commaPos1 = res1.length()-((j+1)*3);
						            	    res1 = res1.substring(0,commaPos1)+ "," +res1.substring(commaPos1, res1.length());
						            	}
						            	onroad.setShowRoomPrice(res1);
						            	long lo = (long)Double.parseDouble(jObj.get("OnRoadPrice").toString());
						            	String res = lo+"";
						            	int commaPos = 0;
						            	// Same comma grouping as the showroom price above.
						            	for(int j=0; j<(res.length()-1)/3; j++) //group digits with commas
						            	{
						            		commaPos = res.length()-((j+1)*3);
						            	    res = res.substring(0,commaPos)+ "," +res.substring(commaPos, res.length());
						            	}
						            	onroad.setOnRoadPrice(res);
						            	onroad.setCityName(jObj.getString("CityName").toString());
						            	tvName.setText(onroad.getVariantName());
						            	tvShowRoomPrice.setText("    "+onroad.getShowRoomPrice());
						            	tvOnRoadPrice.setText("    "+onroad.getOnRoadPrice());
						            }
					            	tvNoItems.setText("");
				            	}else{
            						tvNoItems.setText("Sorry, Not available this time");
            					}
								}
								else
								{
									tvNoItems.setText("Sorry, Not available this time");
								}
							}catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							tvNoItems.setText("Sorry, Not available this time");
						}
						GlobalUtils.hideProgressBar(rootView, context);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						tvNoItems.setText("Network error, Please try after some time");
						GlobalUtils.hideProgressBar(rootView, context);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("CMVId", GlobalUtils.getCAR_VARIANT_ID(context));
				params.put("CityId", City);
				return params;
			}
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(rootView, context);
	}
	
}
