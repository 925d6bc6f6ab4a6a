/*
 * Shows used cars for a chosen city in a paged grid, loaded with Volley POST requests. When the
 * view is created, getCityList fills two parallel lists, listname and listid. These back both the
 * spinner and a searchable city panel, whose text box filters the panel list; picking a panel row
 * moves the spinner. Each spinner selection empties the grid and calls GetUsedCarService for page
 * 0 with the matching city id, and the scroll listener asks for later pages of 20. Replies for a
 * city that is no longer selected are dropped, and a short or empty page detaches the scroll
 * listener so paging stops.
 */
package com.gartavio.carkhabri.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.gartavio.carkhabri.controller.UsedCarListAdapter;
import com.gartavio.carkhabri.model.CityListBean;
import com.gartavio.carkhabri.model.UsedCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedCarFragment extends Fragment {
    GridView gvUsedCarListView = null;
    RelativeLayout rlGridFooter = null;
    TextView tvNoItems = null;

    // City search box and its list
    RelativeLayout main_container, select_city_container;
    GTextView cancel;
    EditText input_city_name;
    ListView select_city_list;
    /**
     * Filters cityArrayList in place. It stays null until the city reply arrives, which is why the
     * text watcher checks it.
     */
    SelectCityListAdapter selectListAdapter;
    /**
     * Wraps listname itself, so spinner position i names the city whose id sits at index i of
     * listid.
     */
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<String> dataAdapter1;

    Activity context = null;
    View rootView = null;
    UsedCarListAdapter usedcarviewadapter = null;
    Boolean layoutVisible = false;

    /**
     * Backs the grid adapter and is cleared on every city change, so cars from two cities are
     * never mixed.
     */
    ArrayList<UsedCar> usedCarDataList = new ArrayList<>();
    /**
     * Shared with selectListAdapter as its visible list, so filtering shrinks or refills this same
     * list. The adapter keeps its own full copy to refill from.
     */
    ArrayList<CityListBean> cityArrayList = new ArrayList<>();
    Spinner spnCitySelector = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_used_cars, container,
                false);
        context = this.getActivity();
        // The header is looked up on the host activity, not on rootView, because it belongs to the
        // activity's layout.
        GTextView headerTitle = (GTextView) context
                .findViewById(R.id.header_title);
        headerTitle.setText("CAR KHABRI");
        GlobalUtils.setCurrentFragment(context, "carFragment");
        spnCitySelector = (Spinner) rootView.findViewById(R.id.city_selector);
        rlGridFooter = (RelativeLayout) rootView.findViewById(R.id.grid_footer);

        main_container = (RelativeLayout) rootView
                .findViewById(R.id.main_container);
        select_city_container = (RelativeLayout) rootView
                .findViewById(R.id.select_city_container);
        input_city_name = (EditText) rootView.findViewById(R.id.input_city_name);
        select_city_list = (ListView) rootView
                .findViewById(R.id.select_city_list);

        // position indexes the filtered panel list, not the spinner. The chosen name is therefore
        // mapped to a spinner position through dataAdapter.
        select_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {


                // Restores the views that the spinner touch hid, before the name is checked.
                tvNoItems.setVisibility(View.VISIBLE);
                rlGridFooter.setVisibility(View.VISIBLE);
                layoutVisible = false;

                if (listname.contains(selectListAdapter.getItem(position).cityName)) {
                    GlobalUtils.hideSoftKeyboard(context);
                    select_city_container.setVisibility(View.GONE);

                    String selectedCity = spnCitySelector.getSelectedItem().toString();
                    String chosenCity = selectListAdapter.getItem(position).cityName;
                    if (listname.contains(chosenCity)) {
                        int spinnerPosition = dataAdapter.getPosition(chosenCity);
                        // If this city is already selected, Spinner fires no selection callback
                        // and the grid is not reloaded.
                        spnCitySelector.setSelection(spinnerPosition);

                    } else {
                        int spinnerPosition = dataAdapter.getPosition(selectedCity);
                        spnCitySelector.setSelection(spinnerPosition);
                    }
                    // Clearing the box fires the text watcher, which filters with an empty string
                    // and restores the full city list.
                    input_city_name.setText("");
                }
            }

        });
        input_city_name.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String text = ((EditText) rootView.findViewById(R.id.input_city_name))
                        .getText().toString().trim();
                // The adapter exists only once the city list has arrived.
                if (selectListAdapter != null)
                    selectListAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Asks for the keyboard on the search box. SHOW_IMPLICIT lets the system decline the
        // request.
        input_city_name.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input_city_name, InputMethodManager.SHOW_IMPLICIT);

        cancel = (GTextView) rootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(cancelClickListener);

        gvUsedCarListView = (GridView) rootView.findViewById(R.id.car_view_grid);
        spnCitySelector.setOnTouchListener(Spinner_OnTouch);
        main_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GlobalUtils.hideSoftKeyboard(context);
            }

        });
        // A bound adapter exists before any city loads; onItemSelected replaces it for each city.
        usedcarviewadapter = new UsedCarListAdapter(context, usedCarDataList);
        gvUsedCarListView.setAdapter(usedcarviewadapter);
        gvUsedCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped car's model id, name, price and image are stored through GlobalUtils.
                // The detail screen gets only Page=UsedDetail as an extra.
                GlobalUtils.setCARMODELID(context, usedcarviewadapter.getItem(position).getModelId());
                GlobalUtils.setCARMODEL(context, usedcarviewadapter.getItem(position).getModelName());
                GlobalUtils.setCARPRICE(context, usedcarviewadapter.getItem(position).getModelPrice());
                GlobalUtils.setCARIMAGE(context, usedcarviewadapter.getItem(position).getModelImage());
                startActivity(new Intent(context, CarListsBoardActivity.class).putExtra("Page", "UsedDetail"));
            }
        });

        tvNoItems = (TextView) rootView.findViewById(R.id.no_item);
        // These lists must exist before getCityList's response appends to them. They are rebuilt
        // or emptied each time the view is created.
        listname = new ArrayList<>();
        listid = new ArrayList<>();
        cityArrayList.clear();

        // Without a connection no cities load, so the spinner stays empty and no car request is
        // made.
        if (GlobalUtils.isInternetPresent(context)) {
            getCityList();
        } else {
            GlobalUtils.showToast(context, "Please check internet connection");
        }
        // Setting the spinner adapter in getCityList selects the first city and calls this
        // listener, so the first car page loads with no user action.
        spnCitySelector
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long arg3) {
                        // Clears the previous city's cars and binds a fresh adapter, so rows from
                        // two cities never mix. Loading then restarts at page 0, and paging is
                        // attached again in case the last city's short page removed it.
                        gvUsedCarListView.setAdapter(null);
                        usedCarDataList.clear();
                        usedcarviewadapter = new UsedCarListAdapter(context, usedCarDataList);
                        gvUsedCarListView.setAdapter(usedcarviewadapter);
                        gvUsedCarListView.setOnScrollListener(pagingListener);
                        if (GlobalUtils.isInternetPresent(context)) {
                            // The spinner position can index listid because both lists were filled
                            // in the same order.
                            GetUsedCarService(0, listid.get(spnCitySelector
                                    .getSelectedItemPosition()));
                        } else {
                            // The grid was already emptied above, so only this message remains.
                            tvNoItems
                                    .setText("No Internet, Please check your internet connection.");
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });
        // Kept in pagingListener so onItemSelected can reattach this same instance after
        // GetUsedCarService has detached it.
        gvUsedCarListView.setOnScrollListener(pagingListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (GlobalUtils.isInternetPresent(context)) {
                    // The listener's page number less one is sent as PageIndex. The first page is
                    // requested directly by onItemSelected.
                    GetUsedCarService(page - 1, listid.get(spnCitySelector
                            .getSelectedItemPosition()));
                }
            }
        });
        return rootView;
    }

    EndlessScrollListener pagingListener;
    final List<String> listnameOther = null;
    List<String> listname, listid;
    /**
     * Closes the search panel without changing the selected city. Clearing the text also resets
     * the panel filter through the watcher.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            GlobalUtils.hideSoftKeyboard(context);
            layoutVisible = false;
            input_city_name.setText("");
            select_city_container.setVisibility(View.GONE);
            tvNoItems.setVisibility(View.VISIBLE);
            rlGridFooter.setVisibility(View.VISIBLE);

        }

    };

    /**
     * Returning true consumes every touch, so the spinner's own drop-down never opens. When the
     * finger lifts, the search panel is shown instead and the message and footer are hidden behind
     * it.
     */
    private View.OnTouchListener Spinner_OnTouch = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {

                tvNoItems.setVisibility(View.INVISIBLE);
                layoutVisible = true;
                rlGridFooter.setVisibility(View.INVISIBLE);
                select_city_container.setVisibility(View.VISIBLE);
            }
            return true;
        }
    };

    /**
     * mainDataList is the caller's list and is what the rows show. arrList is a private full copy
     * taken at construction, from which filter rebuilds the visible list.
     */
    public class SelectCityListAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        private List<CityListBean> mainDataList = null;
        private List<CityListBean> arrList;

        public SelectCityListAdapter(Context context,
                                     List<CityListBean> mainDataList) {
            mContext = context;
            this.mainDataList = mainDataList;

            arrList = new ArrayList<>();
            this.arrList.addAll(mainDataList);
            inflater = LayoutInflater.from(mContext);
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public int getCount() {
            return mainDataList.size();
        }

        @Override
        public CityListBean getItem(int position) {
            return mainDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row's holder from its tag, so the city TextView is looked up only when
         * a row is first inflated.
         */
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_city_list, null);
                // Locate the TextView in the city row layout
                holder.tvCityName = (TextView) view.findViewById(R.id.city_name);
                view.setTag(holder);
                view.setTag(R.id.city_name, holder.tvCityName);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Set the city name for this position
            holder.tvCityName.setText(mainDataList.get(position).getCityName());

            return view;

        }

        /**
         * Matches on a lowercase substring, so typing "pur" keeps every city whose lowercased name
         * contains "pur". An empty string restores every city from arrList.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            mainDataList.clear();
            if (charText.length() == 0) {
                mainDataList.addAll(arrList);
            } else {
                for (CityListBean wp : arrList) {

                    if (wp.getCityName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        mainDataList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            protected TextView tvCityName;
        }

    }

    /**
     * Requests the cities once, sending PageIndex 0 with a record count of 500; no further page is
     * ever requested.
     */
    void getCityList() {
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "GetUsedCarCities",
                new Response.Listener<String>() {
                    public void onResponse(String result) {
                        // An empty body skips parsing but still reaches the progress-bar hide
                        // below.
                        if (result.length() > 0) {
                            try {
                                System.out.println("this is result of get city::::" + result);
                                JSONObject jObjResult = new JSONObject(result);
                                // The unused reads of Status and CountRecord still throw
                                // JSONException when either key is missing. The outer catch
                                // swallows that, so nothing is added.
                                jObjResult.get("Status").toString();
                                String Description = jObjResult.get("Description").toString();
                                String MethodName = jObjResult.get("MethodName").toString();
                                jObjResult.get("CountRecord").toString();
                                if (Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetUsedCarCities")) {
                                    String Data = jObjResult.get("Data").toString();

                                    try {
                                        JSONArray jArrData = new JSONArray(Data);
                                        for (int i = 0; i < jArrData.length(); i++) {
                                            JSONObject jObjData = jArrData.getJSONObject(i);
                                            CityListBean city = new CityListBean();

                                            // Name and id are added in the same iteration, keeping
                                            // listname and listid aligned index by index.
                                            listname.add(jObjData.get("CityName").toString().trim());
                                            listid.add(jObjData.get("CityId").toString().trim());
                                            city.setCityId(jObjData.get("CityId").toString().trim());
                                            city.setCityName(jObjData.get("CityName").toString().trim());
                                            cityArrayList.add(city);
                                        }

                                        // The panel adapter takes its full copy of cityArrayList
                                        // here, after every row has been added.
                                        selectListAdapter = new SelectCityListAdapter(context, cityArrayList);
                                        dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listname);
                                        dataAdapter1 = new ArrayAdapter<>(context, R.layout.spinner_drop_down_item, listname);
                                        dataAdapter
                                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        // Setting this adapter selects position 0, which starts
                                        // the first car load through onItemSelected.
                                        spnCitySelector.setAdapter(dataAdapter);
                                        select_city_list.setAdapter(selectListAdapter);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    GlobalUtils.showToast(context, Description);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Runs on every reply, parsed or not, so the progress bar shown by the
                        // request is cleared.
                        GlobalUtils.hideProgressBar(rootView, context);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Gartavio", error.toString());
                Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                GlobalUtils.showToast(context, error.toString());
                GlobalUtils.hideProgressBar(rootView, context);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("PageIndex", "0");
                params.put("CountRecord", "500");
                return params;
            }
        };
        // The progress bar is shown after queueing; the reply and error handlers both hide it.
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(rootView, context);
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listname.clear();
        if (charText.length() == 0) {
            listname.addAll(listnameOther);
        } else {
            for (String wp : listnameOther) {
                if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                    listname.add(wp);
                }
            }
        }
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Loads one page of 20 cars for a city id and appends them to the grid. Page 0 uses the
     * full-screen progress bar, and later pages use the grid footer.
     */
    void GetUsedCarService(final int PageIndex, final String City) {
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "GetUsedCars",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // A reply for a city that is no longer selected is dropped, so its cars
                        // never join the new city's list.
                        if (result.length() > 0 && listid.indexOf(City) == spnCitySelector.getSelectedItemPosition()) {
                            // Example: the user switches from the city at index 0 to index 1 while
                            // page 0 of the first is in flight. When it arrives, indexOf gives 0,
                            // not 1, so it is ignored. With duplicate ids, only the first index
                            // can match.
                            try {

                                JSONObject jObjResult = new JSONObject(result);
                                jObjResult.get("Status").toString();
                                String Description = jObjResult.get("Description").toString();
                                String MethodName = jObjResult.get("MethodName").toString();
                                String CountRecord = jObjResult.get("CountRecord").toString();
                                if (Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetUsedCars")) {
                                    // CountRecord must parse as an integer; a non-numeric value
                                    // throws and is caught below, leaving the grid as it was.
                                    if (Integer.parseInt(CountRecord) > 0) {
                                        String Data = jObjResult.get("Data").toString();
                                        JSONArray jArrData = new JSONArray(Data);
                                        if (jArrData.length() > 0) {
                                            // Clears any earlier no-cars message once rows arrive.
                                            tvNoItems.setText("");
                                            for (int i = 0; i < jArrData.length(); i++) {
                                                JSONObject jObjData = jArrData.getJSONObject(i);
                                                UsedCar ucp = new UsedCar();
                                                ucp.setModelId(jObjData.get("ModelId").toString());
                                                ucp.setModelName(jObjData.get("ModelName").toString());
                                                ucp.setModelImage(jObjData.get("ModelImage").toString());

                                                // Insert commas; the bound is re-evaluated as the string grows,
                                                // giving Indian-style digit grouping
                                                long lo1 = (long) Double.parseDouble(jObjData.get("Price").toString());
                                                // The price may carry a fraction; the cast to long
                                                // drops it, so 450000.75 becomes 450000 before
                                                // grouping.
                                                String res1 = lo1 + "";
                                                int commaPos1 = 0;
                                                // Example: 1234567 has length 7, so the bound starts
                                                // at 2. Pass one inserts at 4, giving 1234,567; at
                                                // length 8 the bound is still 2. Pass two inserts at
                                                // 8 - 3 - 3 = 2, giving 12,34,567. At length 9 the
                                                // bound stays 2, so the loop ends.
                                                for (int k1 = 0; k1 < (res1.length() - 1) / 3; k1++) {
                                                    commaPos1 = res1.length() - 3 - (k1 * 3);
                                                    res1 = res1.substring(0, commaPos1) + "," + res1.substring(commaPos1);
                                                }
                                                ucp.setModelPrice(res1);

                                                ucp.setAdddate(jObjData.get("Adddate").toString());
                                                ucp.setCity(jObjData.get("City").toString());

                                                // Kilometers get the same grouping: 85000 has bound
                                                // 1, one comma goes in at position 2, giving 85,000.
                                                long lo = (long) Double.parseDouble(jObjData.get("Kilometers").toString());
                                                String res = lo + "";
                                                int commaPos = 0;
                                                for (int k = 0; k < (res.length() - 1) / 3; k++) {
                                                    commaPos = res.length() - 3 - (k * 3);
                                                    res = res.substring(0, commaPos) + "," + res.substring(commaPos);
                                                }
                                                ucp.setKilometers(res);

                                                ucp.setModelSelected(false);
                                                // Rows are added through the adapter, which holds
                                                // the list the grid shows.
                                                usedcarviewadapter.add(ucp);
                                            }
                                            // The first page rebinds the adapter to the grid.
                                            // Later pages append to the adapter that is already
                                            // bound and tell the grid.
                                            if (PageIndex == 0) {
                                                gvUsedCarListView.setAdapter(usedcarviewadapter);
                                            } else {
                                                usedcarviewadapter.notifyDataSetChanged();
                                            }
                                            // Fewer rows than the 20 requested marks the last
                                            // page, so paging stops. For example, 13 rows ends it,
                                            // while exactly 20 keeps it until a later request
                                            // returns fewer or none.
                                            if (jArrData.length() < 20) {
                                                gvUsedCarListView.setOnScrollListener(null);
                                            }
                                        }
                                    } else {
                                        // A later page with no rows keeps the cars already shown.
                                        if (PageIndex == 0)
                                            tvNoItems.setText("Used car not available for selected city");
                                        // A zero count detaches paging until the next city
                                        // selection reattaches it.
                                        gvUsedCarListView.setOnScrollListener(null);
                                    }
                                } else {
                                    // A reply that is not a GetUsedCars success sets this message
                                    // on any page and stops paging; rows already shown stay.
                                    tvNoItems.setText("Used car not available for selected city");
                                    gvUsedCarListView.setOnScrollListener(null);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // This runs even for a dropped stale reply, so the indicator this request
                        // turned on is cleared.
                        if (PageIndex == 0) {
                            GlobalUtils.hideProgressBar(rootView, context);
                        } else {
                            rlGridFooter.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failed request sets this message, including a later page whose
                        // earlier rows are still shown.
                        tvNoItems.setText("Record not found");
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
                // The page size of 20 sent here is the threshold the reply handler compares
                // against to detect the last page.
                params.put("PageIndex", PageIndex + "");
                params.put("CountRecord", "20");
                params.put("CityId", City);
                return params;
            }
        };
        // The indicator is shown after queueing; the reply and error handlers each hide the one
        // that matches PageIndex.
        ApplicationController.getInstance().addToRequestQueue(myReq);
        if (PageIndex == 0) {
            GlobalUtils.showProgressBar(rootView, context);
        } else {
            rlGridFooter.setVisibility(View.VISIBLE);
        }
    }

}
