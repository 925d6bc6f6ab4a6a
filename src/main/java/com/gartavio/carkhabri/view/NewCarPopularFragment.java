/*
 * Shows popular new car models in a grid, loaded twenty at a time from the GetPopularCarModels web
 * service. onCreateView wires the grid to an adapter over newCarDataList, requests page 0 when
 * online, and attaches a scroll listener that requests further pages. GetPopularCarService posts
 * one page, showing the full progress bar for page 0 or the grid footer otherwise. Its response
 * handler parses each row, including maker id and name, into a NewCar with a comma-grouped price,
 * then hides that indicator. Selecting a car saves its model id, name and price through
 * GlobalUtils and opens CarListsBoardActivity with Page set to Detail.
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

public class NewCarPopularFragment extends Fragment {
    GridView gvNewCarListView=null;
    /**
     * Footer visible only while a page after the first is loading.
     */
    RelativeLayout rlGridFooter=null;
    /**
     * Shows the no-internet, no-data or network-error message; emptied when rows arrive.
     */
    TextView tvNoItems=null;
    Activity context=null;
    View rootView=null;
    NewCarListsAdapter newcarviewadapter=null;
    /**
     * List given to the adapter's constructor; new rows are added through the adapter.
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
                GlobalUtils.setCARMODELID(context,newcarviewadapter.getItem(position).getModelId());
                GlobalUtils.setCARMODEL(context,newcarviewadapter.getItem(position).getModelName());
                // Saves the already comma-grouped price string, not the server's number.
                GlobalUtils.setCARPRICE(context,newcarviewadapter.getItem(position).getModelPrice());
                startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page","Detail"));
            }
        });
        gvNewCarListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(GlobalUtils.isInternetPresent(context)){
                    // Subtracts one from the listener's page number to form PageIndex; offline, no
                    // request is sent.
                    GetPopularCarService(page-1);
                }
            }
        });

        tvNoItems=(TextView)rootView.findViewById(R.id.no_item);

        if(GlobalUtils.isInternetPresent(context)) {
            GetPopularCarService(0);
        } else {
            // No request is queued here, so no progress bar is shown and the grid stays empty.
            tvNoItems.setText("No Internet, Please check your internet connection.");
        }



        return rootView;
    }
    public  void GetPopularCarService(final  int PageIndex){
        // Sends PageIndex with a fixed CountRecord of 20; both handlers use PageIndex to pick the
        // indicator to hide and to decide on re-attaching the adapter.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                GlobalUtils.WEBSERVICEURL + "GetPopularCarModels",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // An empty body is not parsed, yet the indicator is still hidden after
                        // this block.
                        if(result.length()>0){
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                // Reading Status with get throws if the key is absent, sending the
                                // reply to the catch.
                                jObjResult.get("Status").toString();
                                String Description=jObjResult.get("Description").toString();
                                String MethodName=jObjResult.get("MethodName").toString();
                                String CountRecord=jObjResult.get("CountRecord").toString();
                                // Only a success reply naming this same method, ignoring case, has
                                // its rows read.
                                if(Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetPopularCarModels")){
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

                                                // Price is parsed as a plain number with no prefix
                                                // stripped; the cast to long drops any fraction,
                                                // e.g. 899999.5 becomes 899999.
                                                long lo = (long) Double.parseDouble(jObjData.get("Price").toString());

                                                String res = lo + "";
                                                // Adds (length-1)/3 commas from the right; since res
                                                // grows by one per insert, each comma sits two
                                                // digits left of the last. Example: 98765432 has 2
                                                // passes: commaPos 5 gives 98765,432, then 3 gives
                                                // 987,65,432; 1000 gives 1,000.
                                                for (int k = 0; k < (res.length()-1)/3; k++) {
                                                    int commaPos = res.length() - 3 - k*3;
                                                    res = res.substring(0, commaPos) + "," + res.substring(commaPos);
                                                }
                                                ncp.setModelPrice(res);


                                                ncp.setModelDate(jObjData.get("LaunchDate").toString());
                                                // Maker fields are read only in this list, so a row
                                                // without them fails parsing here.
                                                ncp.setMakerId(jObjData.get("MakerId").toString());
                                                ncp.setMakerName(jObjData.get("MakerName").toString());
                                                newcarviewadapter.add(ncp);
                                            }
                                            // A first page attaches the same adapter to the grid
                                            // again.
                                            if(PageIndex==0){
                                                gvNewCarListView.setAdapter(newcarviewadapter);
                                            }
                                            // A page shorter than 20 rows is taken as the last, so
                                            // paging stops for this grid.
                                            if(jArrData.length()<20){
                                                gvNewCarListView.setOnScrollListener(null);
                                            }
                                            tvNoItems.setText("");
                                        }
                                    }else{
                                        // Zero records, or a non-success reply below, also stop
                                        // further page requests.
                                        tvNoItems.setText("Sorry, Not available this time");
                                        gvNewCarListView.setOnScrollListener(null);
                                    }
                                }else{
                                    tvNoItems.setText("Sorry, Not available this time");
                                    gvNewCarListView.setOnScrollListener(null);
                                }

                            }catch (Exception ex){
                                // A parse failure stops the loop; rows appended before it remain
                                // visible.
                                ex.printStackTrace();

                            }
                        }
                        // Runs for every successful response, parsed or not, removing the
                        // indicator shown for this page.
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
                        // On a network failure the error text is set, and the scroll listener
                        // stays attached.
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
        // Queued for asynchronous delivery; the indicator is shown right after this and hidden by
        // the handler that runs.
        ApplicationController.getInstance().addToRequestQueue(myReq);
        if(PageIndex==0){
            GlobalUtils.showProgressBar(rootView,context);
        }else {
            rlGridFooter.setVisibility(View.VISIBLE);
        }

    }
}
