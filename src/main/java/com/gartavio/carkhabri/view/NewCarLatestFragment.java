/*
 * Shows the latest new cars in a grid, loaded from the GetLatestCars web service twenty rows per
 * page. onCreateView binds the grid to an adapter over newCarDataList, fetches page 0 when the
 * device is online, and adds a scroll listener that asks for more pages as the user scrolls.
 * GetNewCarService posts one page request and shows a full progress bar for page 0 or a grid
 * footer for later pages. Its response handler turns each row into a NewCar with a formatted
 * price, appends it to the adapter and hides the indicator it showed. Tapping a car stores its
 * model id, name and price through GlobalUtils and opens CarListsBoardActivity on its detail page.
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

public class NewCarLatestFragment extends Fragment {
    GridView gvNewCarListView=null;
    /**
     * Footer shown while any page after the first is loading.
     */
    RelativeLayout rlGridFooter=null;
    /**
     * Message line for no internet, no data or network errors; cleared once a page of rows
     * arrives.
     */
    TextView tvNoItems=null;
    Activity context=null;
    View rootView=null;
    NewCarListsAdapter newcarviewadapter=null;
    /**
     * Backing list handed to the adapter; rows reach it through the adapter's add.
     */
    ArrayList<NewCar> newCarDataList =new ArrayList<NewCar>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_lists, container, false);
        context = getActivity();
        ((GTextView)context.findViewById(R.id.header_title)).setText("CAR KHABRI");
        GlobalUtils.setCurrentFragment(context, "carFragment");

        rlGridFooter = (RelativeLayout) rootView.findViewById(R.id.grid_footer);
        gvNewCarListView = (GridView)rootView.findViewById(R.id.car_view_grid);
        newcarviewadapter =new NewCarListsAdapter(context, newCarDataList);
        gvNewCarListView.setAdapter(newcarviewadapter);

        gvNewCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The stored price is the comma-formatted string built in the response handler,
                // not the server's raw value.
                GlobalUtils.setCARMODELID(context,newcarviewadapter.getItem(position).getModelId());
                GlobalUtils.setCARMODEL(context,newcarviewadapter.getItem(position).getModelName());
                GlobalUtils.setCARPRICE(context, newcarviewadapter.getItem(position).getModelPrice());
                startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page","Detail"));
            }
        });
        gvNewCarListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(GlobalUtils.isInternetPresent(context)){
                    GetNewCarService(page-1);
                }
            }
        });

        tvNoItems=(TextView)rootView.findViewById(R.id.no_item);

        if(GlobalUtils.isInternetPresent(context)) {
            GetNewCarService(0);
        } else {
            // With no request made, no progress bar appears and the grid stays empty.
            tvNoItems.setText("No Internet, Please check your internet connection.");
        }
        return rootView;
    }


    // Get new car Service
    void GetNewCarService(final int PageIndex){
        // POSTs PageIndex and a fixed page size of 20 as form parameters; the handlers read
        // PageIndex to choose which indicator to hide and whether to re-attach the adapter.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                GlobalUtils.WEBSERVICEURL + "GetLatestCars",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {

                        // An empty body skips parsing but still reaches the indicator hiding
                        // below.
                        if(result.length()>0){
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                // get throws when Status is missing, so such a reply goes to the
                                // catch instead of being used.
                                jObjResult.get("Status").toString();
                                String Description=jObjResult.get("Description").toString();
                                String MethodName=jObjResult.get("MethodName").toString();
                                String CountRecord=jObjResult.get("CountRecord").toString();
                                // Rows are used only when the reply reports success for this same
                                // method name, both compared ignoring case.
                                if(Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetLatestCars")){
                                    if(Integer.parseInt(CountRecord)>0){

                                        String Data=jObjResult.get("Data").toString();

                                        JSONArray jArrData = new JSONArray(Data);

                                        if(jArrData.length()>0){
                                            for(int i=0;i<jArrData.length();i++){
                                                JSONObject jObjData=jArrData.getJSONObject(i);
                                                NewCar ncp=new NewCar();
                                                ncp.setModelId(jObjData.get("ModelId").toString());
                                                ncp.setModelName(jObjData.get("ModelName").toString());
                                                ncp.setModelImage(jObjData.get("ModelImage").toString());
                                                String pri = jObjData.get("Price").toString();
                                                // Strips a "Rs. " prefix and truncates any fraction,
                                                // e.g. "Rs. 545000.75" becomes 545000.
                                                long lo = (long) Double.parseDouble(pri.replace("Rs. ","").trim());
                                                String res = lo + "";
                                                // Runs (length-1)/3 times, inserting commas from the
                                                // right; each insert lengthens res by one, so each
                                                // comma lands two digits left of the previous one.
                                                // Example: 1234567 gives commaPos 4 (1234,567), then
                                                // 2 (12,34,567); 1234 gives 1,234; 123 is unchanged.
                                                for (int k = 0; k < (res.length()-1)/3; k++) {
                                                    int commaPos = res.length() - 3 - k*3;
                                                    res = res.substring(0, commaPos) + "," + res.substring(commaPos);
                                                }
                                                ncp.setModelPrice(res);
                                                ncp.setModelDate(jObjData.get("LaunchDate").toString());
                                                newcarviewadapter.add(ncp);
                                            }
                                            // On the first page the same adapter is attached to
                                            // the grid again.
                                            if(PageIndex==0){
                                                gvNewCarListView.setAdapter(newcarviewadapter);
                                            }
                                            // Fewer rows than the requested 20 means no further
                                            // pages, so scrolling stops requesting more.
                                            if(jArrData.length()<20){
                                                gvNewCarListView.setOnScrollListener(null);
                                            }
                                            tvNoItems.setText("");
                                        }
                                    }else{
                                        // A zero record count or a non-success reply also stops
                                        // further page requests.
                                        tvNoItems.setText("Sorry, Not available this time");
                                        gvNewCarListView.setOnScrollListener(null);
                                    }
                                }else{
                                    tvNoItems.setText("Sorry, Not available this time");
                                    gvNewCarListView.setOnScrollListener(null);
                                }

                            }catch (Exception ex){
                                // Bad JSON, a missing key or a non-numeric price ends parsing
                                // here; rows added before the failure stay in the grid.
                                ex.printStackTrace();

                            }
                        }
                        // Reached on every successful response, including empty or unparsable
                        // ones, so the indicator shown for this page is removed.
                        if(PageIndex==0){
                            GlobalUtils.hideProgressBar(rootView, context);
                        }else {
                            rlGridFooter.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request sets the error text but leaves the scroll listener
                        // attached.
                        tvNoItems.setText("Network error, Please try after some time");
                        if(PageIndex==0){
                            GlobalUtils.hideProgressBar(rootView, context);
                        }else {
                            rlGridFooter.setVisibility(View.GONE);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("PageIndex", PageIndex+"");
                params.put("CountRecord", "20");
                return params; }
        };
        // The request completes asynchronously, so the indicator below is shown right after
        // queuing and later hidden by whichever handler runs.
        ApplicationController.getInstance().addToRequestQueue(myReq);
        if(PageIndex==0){
            GlobalUtils.showProgressBar(rootView, context);
        }else {
            rlGridFooter.setVisibility(View.VISIBLE);
        }

    }
}
