/*
 * Shows a paged grid of blog summaries. Each page is a POST to GetAllBlogs with a zero-based
 * PageIndex and a page size of 20. The reply's items are turned into CarBlogs and appended to an
 * adapter over blogDataList. Page 0 is loaded when the view is created, and EndlessScrollListener
 * asks for later pages as the grid scrolls. Paging stops when the scroll listener is removed after
 * a short or empty page or a parse failure. Tapping a cell opens BlogDetailActivity with that
 * CarBlogs as "data". The first page uses the full progress bar and later pages use the grid
 * footer.
 */
package com.gartavio.carkhabri.mydiary;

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
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarBlogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogListFragment extends Fragment {
    GridView gvBlogListView = null;
    RelativeLayout rlGridFooter =null;
    TextView tvNoItems = null;
    Activity context = null;
    View rootView = null;
    CarBlogAdapter blogListAdapter = null;
    /**
     * Backing list handed to CarBlogAdapter; pages are appended to it through the adapter.
     */
    ArrayList<CarBlogs> blogDataList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_latest_news_list, container, false);
        context = getActivity();
        ((TextView)context.findViewById(R.id.header_title)).setText("Car Blogs");
        GlobalUtils.setCurrentFragment(context,"carFragment");
        rlGridFooter = (RelativeLayout) rootView.findViewById(R.id.grid_footer);
        gvBlogListView = (GridView) rootView.findViewById(R.id.latest_news_grid);

        blogListAdapter = new CarBlogAdapter(context, blogDataList);
        gvBlogListView.setAdapter(blogListAdapter);
        gvBlogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // The tapped CarBlogs goes as a Serializable extra under "data", the key
                // BlogDetailActivity reads.
                startActivity(new Intent(context, BlogDetailActivity.class).putExtra("data",blogListAdapter.getItem(position)));

            }
        });
        gvBlogListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(GlobalUtils.isInternetPresent(context)) {
                    // The scroll listener's page number is reduced by one before being sent as
                    // PageIndex, matching the first request, which uses 0.
                    GetBlogsService(page - 1);
                }
            }
        });
        tvNoItems = (TextView) rootView.findViewById(R.id.no_item);

        // With no connection nothing is requested and the grid stays empty under the message.
        if(GlobalUtils.isInternetPresent(context)) {
            GetBlogsService(0);
        } else {
            tvNoItems.setText("No Internet, Please check your internet connection.");
        }
        return rootView;
    }
    /**
     * PageIndex is final so the listeners can read it; 0 selects the full progress bar, and any
     * other value selects the footer spinner, shown here and hidden in both listeners.
     */
    void GetBlogsService(final int PageIndex) {
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL+"GetAllBlogs",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (result.length() > 0) {
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                String Status =jObjResult.get("Status").toString();
                                String Description =jObjResult.get("Description").toString();
                                String MethodName =jObjResult.get("MethodName").toString();
                                String CountRecord =jObjResult.get("CountRecord").toString();
                            if(Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetAllBlogs")) {
                                // A CountRecord of "0" means nothing more to show, so the message
                                // is set and paging stops.
                                if(Integer.parseInt(CountRecord) > 0) {
                                    String Data = jObjResult.get("Data").toString();
                                    JSONArray jArrData = new JSONArray(Data);
                                    CarBlogs lnp;
                                    if (jArrData.length() > 0) {
                                        for (int i = 0; i < jArrData.length(); i++) {
                                            JSONObject jObjData = jArrData.getJSONObject(i);
                                            lnp = new CarBlogs();
                                            lnp.setCarBlogId(jObjData.get("BlogId").toString());
                                            lnp.setBlogContent(jObjData.get("BlogContent").toString());
                                            // Both the raw HTML and a copy with the HTML stripped
                                            // are kept.
                                            lnp.setBlogContentWithoutHtml(GlobalUtils.removeHtmlFromString(jObjData.get("BlogContent").toString()));
                                            lnp.setBlogImages(jObjData.get("BlogImage").toString());
                                            lnp.setCarBlogTitle(jObjData.get("BlogTitle").toString());
                                            lnp.setPublishBy(jObjData.get("BloggerName").toString());
                                            lnp.setPublishDate(jObjData.get("AddDate").toString());
                                            lnp.setViewsCount(jObjData.get("Views").toString());
                                            lnp.setCommentCount(jObjData.get("Comments").toString());
                                            blogListAdapter.add(lnp);
                                        }
                                        // A page shorter than the 20 requested in getParams is
                                        // taken as the last one, and removing the scroll listener
                                        // stops further requests. Example: 13 items ends paging,
                                        // while exactly 20 lets the next scroll ask for another
                                        // page.
                                        if(jArrData.length()<20){
                                            gvBlogListView.setOnScrollListener(null);
                                        }
                                        tvNoItems.setText("");
                                    }
                                } else {
                                    tvNoItems.setText("Sorry, Not available this time");
                                    gvBlogListView.setOnScrollListener(null);
                                }
                            } else {
                                tvNoItems.setText("Sorry, Not available this time");
                                gvBlogListView.setOnScrollListener(null);
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                                tvNoItems.setText("Sorry, Not available this time");
                                gvBlogListView.setOnScrollListener(null);
                            }
                        }
                        // Outside the length check, so the indicator is cleared even for an empty
                        // body.
                        if(PageIndex==0) {
                            GlobalUtils.hideProgressBar(rootView, context);
                        } else {
                            rlGridFooter.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the failure paths above, a network error leaves the scroll
                        // listener attached.
                        tvNoItems.setText("Network error, Please try after some time");
                        if(PageIndex==0) {
                            GlobalUtils.hideProgressBar(rootView, context);
                        } else {
                            rlGridFooter.setVisibility(View.GONE);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                        params.put("PageIndex", ""+PageIndex);
                        // Page size; it must match the 20 used as the last-page threshold in
                        // onResponse.
                        params.put("CountRecord", "20");
                return params;
            }
        };
        // adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(myReq);
        // The indicator is shown after queueing and hidden by whichever listener fires.
        if(PageIndex==0) {
            GlobalUtils.showProgressBar(rootView, context);
        }else{
            rlGridFooter.setVisibility(View.VISIBLE);
        }
    }
}
