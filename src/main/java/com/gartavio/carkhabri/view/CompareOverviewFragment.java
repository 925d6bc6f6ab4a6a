/*
 * Shows a side-by-side comparison of two to four cars as an expandable list. Each group is an
 * attribute name, and each child row is one car's variant with its value for that attribute.
 * onCreateView looks up the category id for the subCategoryId argument in the cached CATEGORIES
 * JSON, then, when a connection is present, CompareCarDetail posts the car ids and that category
 * id with Volley. The response listener turns the Data array into one attribute list per car in
 * seperateList, merges the attribute names into listDataHeader, and builds listDataChild so that
 * group i holds one row per car for header i. ExpandableAdapter receives those two lists and reads
 * them on each call, so the list content is only valid after a response has been applied.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarOverviewBean;
import com.gartavio.carkhabri.model.CarSpecification;
import com.gartavio.carkhabri.model.Compare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment comparing the overview attributes of the selected cars.
 */
public class CompareOverviewFragment extends Fragment {
    ArrayList<CarSpecification> arrdata;
    /**
     * One inner list per element of the response's Data array, in response order, each holding
     * that car's attributes parsed from CarDetail; position k is read together with car k+1's
     * variant.
     */
    ArrayList<ArrayList<CarOverviewBean>> seperateList = null;
    /**
     * Host activity cached in onCreateView; used for the header view, the GlobalUtils calls and
     * the adapter's inflater.
     */
    Activity context;
    /**
     * Status line shown with the list: the no-connection or failure text, cleared when a response
     * is applied.
     */
    TextView tvNoItems = null;
    /**
     * Group labels: the distinct attribute names across all compared cars, in first-seen order.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild1;
    /**
     * Rows per group: entry i holds one bean per compared car for listDataHeader entry i, with the
     * variant as name and the joined values as value.
     */
    ArrayList<List<CarOverviewBean>> listDataChild;
    ExpandableAdapter specifiadapter;
    ExpandableListView overViewList;
    /**
     * Category name taken from the subCategoryId argument and matched against CatName to find id.
     */
    String subCategory;
    /**
     * Category id sent as the Category request parameter; stays null when no category name
     * matches.
     */
    private String id;
    View rootView = null;

    /**
     * Builds the view, resolves the category id and starts the comparison request; the list stays
     * empty until the asynchronous response arrives. The arguments bundle must be set, because it
     * is read without a null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_compare_overview, container, false);
        // The activity is needed from here on, and the header view is looked up in the activity's
        // own layout, not in rootView.
        context = getActivity();
        GTextView tvTitle = (GTextView) context.findViewById(R.id.header_title);
        tvTitle.setText("CAR KHABRI");
        GlobalUtils.setCurrentFragment(context, "carFragment");
        // Cached JSON array text of category objects, each read below for its CatName and CatId.
        String CATEGORIES = GlobalUtils.getCATEGORIES(context);

        overViewList = (ExpandableListView) rootView.findViewById(R.id.overviewList);
        // The list sits inside a scrolling parent; without this the parent would take vertical
        // drags and the list could not scroll on its own.
        overViewList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow ScrollView to intercept touch events.
                overViewList.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the list still handles
                // scrolling, expanding and collapsing itself.
                return false;
            }
        });

        tvNoItems = (TextView) rootView.findViewById(R.id.no_item);
        Bundle bdl = getArguments();
        // Each car comes from its own argument key, and an absent key yields null. car1 and car2
        // are dereferenced in CompareCarDetail, so those two must be present.
        Compare car1 = (Compare) bdl.get("car1");
        Compare car2 = (Compare) bdl.get("car2");
        Compare car3 = (Compare) bdl.get("car3");
        Compare car4 = (Compare) bdl.get("car4");
        subCategory = (String) bdl.get("subCategoryId");

        try {
            // Find the category id matching the sub category name
            JSONArray jArr = new JSONArray(CATEGORIES);
            // The loop does not break, so when several entries share the name, the last one's
            // CatId wins.
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jObj = jArr.getJSONObject(i);
                // Only CatName is trimmed and the comparison is case-sensitive, so "Sedan "
                // matches "Sedan" but "sedan" does not.
                if (jObj.get("CatName").toString().trim().equals(subCategory)) {
                    id = (jObj.get("CatId").toString());
                }

            }
        } catch (Exception e) {
            // Malformed CATEGORIES text or a missing key ends the search here and leaves id as it
            // was, null on a fresh fragment; the request is still sent.
            e.printStackTrace();
        }

        // Without a connection no request is made and the progress bar is never shown; only the
        // message explains the empty list.
        if (GlobalUtils.isInternetPresent(context)) {
            CompareCarDetail(car1, car2, car3, car4, id);

        } else {
            // The text stays until a later response clears or replaces it; nothing in this
            // fragment retries the request.
            tvNoItems.setText("No Internet, Please check your internet connection.");

        }

        // Returned before any response arrives, with the progress bar already showing when a
        // request was queued.
        return rootView;
    }

    /**
     * method to get pixels in integer for given density value.
     *
     * @param pixels density value.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Posts the selected car ids and the category to the CompareCarsWithoutCategory service and
     * fills the list from the reply. The progress bar is shown first, and both listeners hide it
     * again. car1 and car2 must be non-null because their ids are printed before the request is
     * built, while car3 and car4 may be null in the parameters.
     */
    void CompareCarDetail(final Compare car1, final Compare car2, final Compare car3, final Compare car4, final String categoryId) {
        GlobalUtils.showProgressBar(rootView, context);
        System.out.println("this is id1:::" + car1.getId());
        System.out.println("this is id2:::" + car2.getId());
        System.out.println("this is Category:::" + categoryId);
        // Volley sends the map from getParams as a form-encoded POST body, and the listener
        // callbacks run later on the main thread, after this method has returned.
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "CompareCarsWithoutCategory",
                new Response.Listener<String>() {

                    // Runs once per response. The progress bar is hidden after the try block, so
                    // it is hidden for an empty body and after a parse failure too.
                    @Override
                    public void onResponse(String result) {
                        Log.e("Result ", ">" + result + "<");
                        System.out.println("thisi s result::::" + result);

                        // An empty body skips parsing entirely, so the message and any earlier
                        // adapter stay as they were.
                        if (result.length() > 0) {
                            try {
                                // All four keys must be present. A missing one throws, the catch
                                // below skips the rest, and no adapter is set.
                                JSONObject jObjResult = new JSONObject(result);
                                // Status is read, but it takes no part in the decision below.
                                String Status = jObjResult.get("Status").toString();
                                String Description = jObjResult.get("Description").toString();
                                String MethodName = jObjResult.get("MethodName").toString();
                                String CountRecord = jObjResult.get("CountRecord").toString();

                                // All three conditions must hold, and Description and MethodName
                                // are compared ignoring case. A CountRecord of "0" skips parsing,
                                // and a non-numeric value throws NumberFormatException into the
                                // catch. When parsing is skipped, control still falls through to
                                // the list building below.
                                if (Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("CompareCarsWithoutCategory") && Integer.parseInt(CountRecord) > 0) {
                                    String Data = jObjResult.get("Data").toString();

                                    // Data is parsed again from its string form, so it must be
                                    // JSON array text or the parse throws.
                                    JSONArray jArrData = new JSONArray(Data);
                                    if (jArrData.length() > 0) {
                                        System.out.println("this is length of data:::" + jArrData.length());
                                        // seperateList is replaced only on a successful response.
                                        // Otherwise it keeps whatever it held before, null on a
                                        // fresh fragment, and the null check below relies on
                                        // that.
                                        seperateList = new ArrayList<>();
                                        listDataChild1 = new HashMap<>();
                                        // Each Data element is taken as one car, so element 0
                                        // pairs with car1, element 1 with car2, and so on.
                                        for (int i = 0; i < jArrData.length(); i++) {
                                            ArrayList<CarOverviewBean> overviewBean = new ArrayList<>();

                                            System.out.println("this is in side json data");
                                            JSONObject jObjData = jArrData.getJSONObject(i);
                                            // Every Data element must carry a CarDetail array;
                                            // getJSONArray throws otherwise, and the whole
                                            // response is dropped.
                                            JSONArray jsonArray = jObjData.getJSONArray("CarDetail");
                                            // An empty CarDetail still adds an empty inner list
                                            // below. This keeps the positions in seperateList
                                            // aligned with car1..car4.
                                            if (jsonArray.length() > 0) {
                                                System.out.println("this is length::::" + jsonArray.length());
                                                for (int k = 0; k < jsonArray.length(); k++) {

                                                    CarOverviewBean specifi = new CarOverviewBean();
                                                    JSONObject JobjectDetail = jsonArray.getJSONObject(k);
                                                    // getString throws if any of the three keys is
                                                    // missing, which abandons the whole response, not
                                                    // just this attribute.
                                                    specifi.setAttributeId(JobjectDetail.getString("AttributeId"));
                                                    specifi.setAttributeName(JobjectDetail.getString("AttributeName"));
                                                    specifi.setAttributevalue(JobjectDetail.getString("AttributeValue"));
                                                    // Attributes keep their response order, which later
                                                    // decides both the header order and the order of
                                                    // joined values.
                                                    overviewBean.add(specifi);

                                                }

                                            }
                                            seperateList.add(overviewBean);
                                        }

                                    }
                                    System.out.println("this is length of overview list:::" + seperateList.size());

                                }

                                //==============Set List data===================
                                listDataHeader = new ArrayList<>();
                                if (seperateList != null) {
                                    // Only two, three or four car lists are merged. Names are
                                    // added in first-seen order: car1 [Engine, Fuel] and car2
                                    // [Fuel, Seats] give [Engine, Fuel, Seats]. The duplicate
                                    // check with contains is case-sensitive, so "Fuel" and "fuel"
                                    // become two headers.
                                    switch (seperateList.size()) {
                                        case 2:
                                            // An empty car list adds no names, so a header appears
                                            // as long as any one car has that attribute.
                                            if (seperateList.get(0).size() > 0) {

                                                for (int i = 0; i < seperateList.get(0).size(); i++) {

                                                    if (!listDataHeader.contains(seperateList.get(0).get(i).getAttributeName()))
                                                        listDataHeader.add(seperateList.get(0).get(i).getAttributeName());
                                                }

                                            }
                                            if (seperateList.get(1).size() > 0) {
                                                for (int i = 0; i < seperateList.get(1).size(); i++) {

                                                    if (!listDataHeader.contains(seperateList.get(1).get(i).getAttributeName()))
                                                        listDataHeader.add(seperateList.get(1).get(i).getAttributeName());
                                                }
                                            }

                                            break;
                                        // Same merge as the two-car case, extended to the third
                                        // list.
                                        case 3:
                                            if (seperateList.get(0).size() > 0) {

                                                for (int i = 0; i < seperateList.get(0).size(); i++) {

                                                    if (!listDataHeader.contains(seperateList.get(0).get(i).getAttributeName()))
                                                        listDataHeader.add(seperateList.get(0).get(i).getAttributeName());
                                                }

                                            }
                                            if (seperateList.get(1).size() > 0) {
                                                for (int i = 0; i < seperateList.get(1).size(); i++) {

                                                    if (!listDataHeader.contains(seperateList.get(1).get(i).getAttributeName()))
                                                        listDataHeader.add(seperateList.get(1).get(i).getAttributeName());
                                                }
                                            }
                                            if (seperateList.get(2).size() > 0) {
                                                for (int i = 0; i < seperateList.get(2).size(); i++) {

                                                    if (!listDataHeader.contains(seperateList.get(2).get(i).getAttributeName()))
                                                        listDataHeader.add(seperateList.get(2).get(i).getAttributeName());
                                                }
                                            }

                                            break;
                                        // Same merge again, over all four lists.
                                        case 4:
                                            if (seperateList.get(0).size() > 0) {

                                                for (int i = 0; i < seperateList.get(0).size(); i++) {

                                                    if (!listDataHeader.contains(seperateList.get(0).get(i).getAttributeName()))
                                                        listDataHeader.add(seperateList.get(0).get(i).getAttributeName());
                                                }

                                            }
                                            if (seperateList.get(1).size() > 0) {
                                                for (int i = 0; i < seperateList.get(1).size(); i++) {

                                                    if (!listDataHeader.contains(seperateList.get(1).get(i).getAttributeName()))
                                                        listDataHeader.add(seperateList.get(1).get(i).getAttributeName());
                                                }
                                            }
                                            if (seperateList.get(2).size() > 0) {
                                                for (int i = 0; i < seperateList.get(2).size(); i++) {

                                                    if (!listDataHeader.contains(seperateList.get(2).get(i).getAttributeName()))
                                                        listDataHeader.add(seperateList.get(2).get(i).getAttributeName());
                                                }
                                            }
                                            if (seperateList.get(3).size() > 0) {
                                                for (int i = 0; i < seperateList.get(3).size(); i++) {

                                                    if (!listDataHeader.contains(seperateList.get(3).get(i).getAttributeName()))
                                                        listDataHeader.add(seperateList.get(3).get(i).getAttributeName());
                                                }
                                            }

                                            break;
                                        // Zero, one or more than four car lists leave
                                        // listDataHeader empty, so the list shows no groups.
                                        default:
                                            break;
                                    }

                                    //===================Set Child===================
                                    listDataChild = new ArrayList<>();
                                    // Switches on the same size as the header step, so the number
                                    // of rows in each group equals the number of cars.
                                    switch (seperateList.size()) {
                                        case 2:
                                            for (int i = 0; i < listDataHeader.size(); i++) {
                                                List<CarOverviewBean> overviewBean = new ArrayList<>();
                                                CarOverviewBean specifi1 = new CarOverviewBean();
                                                // The variant is stored in the attribute-name slot
                                                // so that the row's first column shows which car the
                                                // value belongs to.
                                                specifi1.setAttributeName(car1.getVarient());
                                                if (seperateList.get(0).size() > 0) {
                                                    boolean checknull = true;
                                                    StringBuilder sb = new StringBuilder();
                                                    String separter = "";
                                                    // Collects every value for this header, matched
                                                    // ignoring case, joined by ", " in response order.
                                                    // For example, car1 entries Colour=Red and
                                                    // Colour=Blue give "Red, Blue". Because the match
                                                    // ignores case, separate headers "Fuel" and "fuel"
                                                    // each collect both sets of values.
                                                    for (int j = 0; j < seperateList.get(0).size(); j++) {
                                                        if (seperateList.get(0).get(j).getAttributeName().equalsIgnoreCase(listDataHeader.get(i))) {
                                                            sb.append(separter);
                                                            sb.append(seperateList.get(0).get(j).getAttributevalue());
                                                            separter = ", ";
                                                            checknull = false;

                                                        }

                                                    }
                                                    // checknull stays true when no entry matched, so a
                                                    // car lacking the attribute shows " - " instead of
                                                    // an empty cell.
                                                    if (checknull)
                                                        specifi1.setAttributevalue(" - ");
                                                    else
                                                        specifi1.setAttributevalue(sb.toString());
                                                } else {
                                                    // A car whose CarDetail was empty gets " - " under
                                                    // every header.
                                                    specifi1.setAttributevalue(" - ");
                                                }
                                                overviewBean.add(specifi1);
                                                CarOverviewBean specifi2 = new CarOverviewBean();
                                                // Same lookup for car2, against the second list.
                                                specifi2.setAttributeName(car2.getVarient());
                                                if (seperateList.get(1).size() > 0) {
                                                    boolean checknull = true;
                                                    StringBuilder sb = new StringBuilder();
                                                    String separter = "";
                                                    for (int j = 0; j < seperateList.get(1).size(); j++) {
                                                        if (seperateList.get(1).get(j).getAttributeName().equalsIgnoreCase(listDataHeader.get(i))) {
                                                            sb.append(separter);
                                                            sb.append(seperateList.get(1).get(j).getAttributevalue());
                                                            separter = ", ";
                                                            checknull = false;
                                                        }

                                                    }
                                                    if (checknull)
                                                        specifi2.setAttributevalue(" - ");
                                                    else
                                                        specifi2.setAttributevalue(sb.toString());
                                                } else {
                                                    specifi2.setAttributevalue(" - ");
                                                }
                                                overviewBean.add(specifi2);

                                                // In the two-car case each group therefore has
                                                // exactly two rows, with car1's row first.
                                                listDataChild.add(overviewBean);

                                            }
                                            break;
                                        // Three-car case: the same per-car lookup repeated for
                                        // car1, car2 and car3, so car3 must be non-null when Data
                                        // has three elements.
                                        case 3:
                                            for (int i = 0; i < listDataHeader.size(); i++) {
                                                List<CarOverviewBean> overviewBean = new ArrayList<>();
                                                CarOverviewBean specifi1 = new CarOverviewBean();
                                                specifi1.setAttributeName(car1.getVarient());
                                                if (seperateList.get(0).size() > 0) {
                                                    boolean checknull = true;
                                                    StringBuilder sb = new StringBuilder();
                                                    String separter = "";
                                                    for (int j = 0; j < seperateList.get(0).size(); j++) {
                                                        if (seperateList.get(0).get(j).getAttributeName().equalsIgnoreCase(listDataHeader.get(i))) {
                                                            sb.append(separter);
                                                            sb.append(seperateList.get(0).get(j).getAttributevalue());
                                                            separter = ", ";
                                                            checknull = false;

                                                        }

                                                    }
                                                    if (checknull)
                                                        specifi1.setAttributevalue(" - ");
                                                    else
                                                        specifi1.setAttributevalue(sb.toString());
                                                } else {
                                                    specifi1.setAttributevalue(" - ");
                                                }
                                                overviewBean.add(specifi1);
                                                CarOverviewBean specifi2 = new CarOverviewBean();
                                                specifi2.setAttributeName(car2.getVarient());
                                                if (seperateList.get(1).size() > 0) {

                                                    boolean checknull = true;
                                                    StringBuilder sb = new StringBuilder();
                                                    String separter = "";
                                                    for (int j = 0; j < seperateList.get(1).size(); j++) {
                                                        if (seperateList.get(1).get(j).getAttributeName().equalsIgnoreCase(listDataHeader.get(i))) {
                                                            sb.append(separter);
                                                            sb.append(seperateList.get(1).get(j).getAttributevalue());
                                                            separter = ", ";
                                                            checknull = false;
                                                        }

                                                    }
                                                    if (checknull)
                                                        specifi2.setAttributevalue(" - ");
                                                    else
                                                        specifi2.setAttributevalue(sb.toString());
                                                } else {
                                                    specifi2.setAttributevalue(" - ");
                                                }
                                                overviewBean.add(specifi2);
                                                CarOverviewBean specifi3 = new CarOverviewBean();
                                                // The third list pairs with car3 by position.
                                                specifi3.setAttributeName(car3.getVarient());
                                                if (seperateList.get(2).size() > 0) {
                                                    boolean checknull = true;
                                                    StringBuilder sb = new StringBuilder();
                                                    String separter = "";
                                                    for (int j = 0; j < seperateList.get(2).size(); j++) {
                                                        if (seperateList.get(2).get(j).getAttributeName().equalsIgnoreCase(listDataHeader.get(i))) {
                                                            sb.append(separter);
                                                            sb.append(seperateList.get(2).get(j).getAttributevalue());
                                                            separter = ", ";
                                                            checknull = false;
                                                        }

                                                    }
                                                    if (checknull)
                                                        specifi3.setAttributevalue(" - ");
                                                    else
                                                        specifi3.setAttributevalue(sb.toString());
                                                } else {
                                                    specifi3.setAttributevalue(" - ");
                                                }
                                                overviewBean.add(specifi3);

                                                listDataChild.add(overviewBean);


                                            }
                                            break;
                                        // Four-car case: the same lookup for all four cars,
                                        // reading the car3 and car4 variants, so both must be
                                        // non-null when Data has four elements.
                                        case 4:
                                            for (int i = 0; i < listDataHeader.size(); i++) {
                                                List<CarOverviewBean> overviewBean = new ArrayList<>();

                                                CarOverviewBean specifi1 = new CarOverviewBean();
                                                specifi1.setAttributeName(car1.getVarient());
                                                if (seperateList.get(0).size() > 0) {
                                                    boolean checknull = true;
                                                    StringBuilder sb = new StringBuilder();
                                                    String separter = "";
                                                    for (int j = 0; j < seperateList.get(0).size(); j++) {
                                                        if (seperateList.get(0).get(j).getAttributeName().equalsIgnoreCase(listDataHeader.get(i))) {
                                                            sb.append(separter);
                                                            sb.append(seperateList.get(0).get(j).getAttributevalue());
                                                            separter = ", ";
                                                            checknull = false;

                                                        }

                                                    }
                                                    if (checknull)
                                                        specifi1.setAttributevalue(" - ");
                                                    else
                                                        specifi1.setAttributevalue(sb.toString());
                                                } else {
                                                    specifi1.setAttributevalue(" - ");
                                                }
                                                overviewBean.add(specifi1);
                                                CarOverviewBean specifi2 = new CarOverviewBean();
                                                specifi2.setAttributeName(car2.getVarient());
                                                if (seperateList.get(1).size() > 0) {
                                                    boolean checknull = true;

                                                    StringBuilder sb = new StringBuilder();
                                                    String separter = "";
                                                    for (int j = 0; j < seperateList.get(1).size(); j++) {
                                                        if (seperateList.get(1).get(j).getAttributeName().equalsIgnoreCase(listDataHeader.get(i))) {
                                                            sb.append(separter);
                                                            sb.append(seperateList.get(1).get(j).getAttributevalue());
                                                            separter = ", ";
                                                            checknull = false;
                                                        }

                                                    }
                                                    if (checknull)
                                                        specifi2.setAttributevalue(" - ");
                                                    else
                                                        specifi2.setAttributevalue(sb.toString());
                                                } else {
                                                    specifi2.setAttributevalue(" - ");
                                                }
                                                overviewBean.add(specifi2);

                                                CarOverviewBean specifi3 = new CarOverviewBean();
                                                specifi3.setAttributeName(car3.getVarient());
                                                if (seperateList.get(2).size() > 0) {
                                                    boolean checknull = true;
                                                    StringBuilder sb = new StringBuilder();
                                                    String separter = "";

                                                    for (int j = 0; j < seperateList.get(2).size(); j++) {
                                                        if (seperateList.get(2).get(j).getAttributeName().equalsIgnoreCase(listDataHeader.get(i))) {
                                                            sb.append(separter);
                                                            sb.append(seperateList.get(2).get(j).getAttributevalue());
                                                            separter = ", ";
                                                            checknull = false;
                                                        }

                                                    }
                                                    if (checknull)
                                                        specifi3.setAttributevalue(" - ");
                                                    else
                                                        specifi3.setAttributevalue(sb.toString());
                                                } else {
                                                    specifi3.setAttributevalue(" - ");
                                                }
                                                overviewBean.add(specifi3);
                                                CarOverviewBean specifi4 = new CarOverviewBean();
                                                // The fourth list pairs with car4, so each group
                                                // here ends with four rows.
                                                specifi4.setAttributeName(car4.getVarient());
                                                if (seperateList.get(3).size() > 0) {
                                                    boolean checknull = true;
                                                    StringBuilder sb = new StringBuilder();
                                                    String separter = "";

                                                    for (int j = 0; j < seperateList.get(3).size(); j++) {
                                                        if (seperateList.get(3).get(j).getAttributeName().equalsIgnoreCase(listDataHeader.get(i))) {
                                                            sb.append(separter);
                                                            sb.append(seperateList.get(3).get(j).getAttributevalue());
                                                            separter = ", ";
                                                            checknull = false;
                                                        }

                                                    }
                                                    if (checknull)
                                                        specifi4.setAttributevalue(" - ");
                                                    else
                                                        specifi4.setAttributevalue(sb.toString());
                                                } else {
                                                    specifi4.setAttributevalue(" - ");
                                                }
                                                overviewBean.add(specifi4);
                                                listDataChild.add(overviewBean);

                                            }
                                            break;
                                        // Unhandled sizes leave listDataChild empty, matching the
                                        // empty header list.
                                        default:
                                            break;
                                    }
                                }
                                // The message is cleared even when nothing was parsed, so a reply
                                // that failed the success checks leaves an empty list with no
                                // text.
                                tvNoItems.setText("");
                                // The adapter stores these list references and reads them on each
                                // call; a new adapter is created for every applied response
                                // instead of notifying the old one.
                                specifiadapter = new ExpandableAdapter(context, listDataHeader, listDataChild);
                                overViewList.setAdapter(specifiadapter);
                            } catch (Exception e) {
                                // A JSON error, missing key, bad number or null car lands here;
                                // the list keeps its previous adapter, and the failure text
                                // replaces the message.
                                e.printStackTrace();
                                tvNoItems.setText("Sorry, Not available this time");
                            }
                        }
                        GlobalUtils.hideProgressBar(rootView, context);
                    }

                }, new Response.ErrorListener() {

            // A network or server error only hides the progress bar; no message is set, and the
            // list keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalUtils.hideProgressBar(rootView, context);
            }
        }) {


            // Builds the form fields that Volley posts. Absent cars are sent as empty strings, so
            // all four CMVId keys are always present.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                if (car1 != null)
                    params.put("CMVId1", car1.getId());
                else
                    params.put("CMVId1", "");
                if (car2 != null)
                    params.put("CMVId2", car2.getId());
                else
                    params.put("CMVId2", "");
                if (car3 != null)
                    params.put("CMVId3", car3.getId());
                else
                    params.put("CMVId3", "");
                if (car4 != null)
                    params.put("CMVId4", car4.getId());
                else
                    params.put("CMVId4", "");
                // id comes from onCreateView and is null when no category name matched.
                params.put("Category", categoryId);

                return params;
            }
        };
        // Queues the request on the application-wide queue; nothing in this method waits for the
        // reply.
        ApplicationController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Adapter binding the compared attribute values to the expandable overview list.
     */
    class ExpandableAdapter extends BaseExpandableListAdapter {

        /**
         * Host activity reference used only to create the inflater.
         */
        Activity context;
        LayoutInflater inflater;

        /**
         * Group labels, one per attribute name; their count is the group count.
         */
        List<String> listDataHeader;
        /**
         * Rows per group, indexed in step with listDataHeader; each inner list holds one bean per
         * compared car.
         */
        List<List<CarOverviewBean>> listDataChild;
        /**
         * Position of the most recently expanded group; starts at 0 and is updated on each
         * expansion.
         */
        int lastExpandedGroupPosition;

        /**
         * Stores the list references as given, without copying; the fragment builds them fully
         * before constructing the adapter.
         */
        public ExpandableAdapter(Activity context, List<String> listDataHeader,
                                 List<List<CarOverviewBean>> listDataChild) {
            super();
            this.context = context;
            this.listDataHeader = listDataHeader;
            this.listDataChild = listDataChild;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * Returns the group's whole row list; childPosition is not used, so every child of a group
         * returns the same list.
         */
        @Override
        public List<CarOverviewBean> getChild(int groupPosition, int childPosition) {
            return listDataChild.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are plain positions within the group, in line with hasStableIds returning
            // false.
            return childPosition;
        }

        /**
         * Reuses a recycled row when one is passed in; otherwise it inflates a new row and caches
         * its two text views in a holder, so findViewById runs once per row view.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                // Inflated without a parent, so the row's root layout attributes are not resolved
                // against the list.
                convertView = inflater.inflate(R.layout.item_car_detail_specifications, null);

                holder.tvFirst = (TextView) convertView.findViewById(R.id.first);
                holder.tvSecond = (TextView) convertView.findViewById(R.id.second);
                convertView.setTag(holder);
                // The views are also stored under their ids as keyed tags, but the reuse path
                // reads only the holder set with setTag.
                convertView.setTag(R.id.first, holder.tvFirst);
                convertView.setTag(R.id.second, holder.tvSecond);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // First column shows the car variant and the second the joined value, both from the
            // bean built in CompareCarDetail.
            holder.tvFirst.setText(listDataChild.get(groupPosition).get(childPosition).getAttributeName());
            holder.tvSecond.setText(listDataChild.get(groupPosition).get(childPosition).getAttributevalue());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Equals the number of compared cars, for example 3 in a three-car comparison, since
            // every group gets one row per car.
            return listDataChild.get(groupPosition).size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Zero when no response was applied or the car count was unhandled; with no groups the
            // list shows nothing, even while listDataChild is still null.
            return listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Same holder reuse as getChildView, applied to the attribute header row.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.item_car_detail_list_header, null);
                holder.tvHeader = (TextView) convertView.findViewById(R.id.speciheader);

                convertView.setTag(holder);
                convertView.setTag(R.id.speciheader, holder.tvHeader);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // The header text is the attribute name at this position in listDataHeader.
            holder.tvHeader.setText(listDataHeader.get(groupPosition));

            return convertView;
        }

        /**
         * Forwards the event to the base class, then records the position in
         * lastExpandedGroupPosition.
         */
        @Override
        public void onGroupExpanded(int groupPosition) {

            if (groupPosition != lastExpandedGroupPosition) {
            }

            super.onGroupExpanded(groupPosition);
            lastExpandedGroupPosition = groupPosition;

        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which change whenever the lists are rebuilt, so they are not
            // declared stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are display-only, so they cannot be selected or clicked.
            return false;
        }

        /**
         * Caches the header text view of a group row.
         */
        class GroupViewHolder {
            TextView tvHeader;
        }

        /**
         * Caches the variant and value text views of a child row.
         */
        class ChildViewHolder {
            TextView tvFirst;
            TextView tvSecond;
        }

    }
}
