/*
 * Shows the current user's saved cars in a swipeable grid and lets the user open or delete a car.
 * Each row is coloured by how many days remain until its insurance, pollution and service dates.
 * Rows are reloaded from SqliteHelper on every resume, and the same list object backs the adapter,
 * so removing an entry and notifying the adapter updates the grid. Deleting asks for confirmation
 * and posts the car id to the web service through Volley. Only after a success reply does it
 * remove the car through deleteMyDiary and deleteCarDetail, drop it from the list and recount due
 * items into the countMyDiary view.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.db.SqliteHelper;

import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be attached to an Activity that holds a header_title GTextView and a countMyDiary TextView,
 * because both are looked up on the Activity rather than in this fragment's layout.
 */
public class MyDiaryFragment extends Fragment {
    View rootView = null;
    Activity context = null;
    GridView my_car_list;
    RelativeLayout rlGridFooter = null;
    MyPersonalCarListAdapter myPersonalCarAdapter = null;
    /**
     * Static, so it outlives this instance; each onCreateView replaces it with a helper bound to
     * the new Activity.
     */
    public static SqliteHelper sqliteHelper = null;
    /**
     * Same list object the adapter holds, so grid positions index it directly, and a removal here
     * shows once the adapter is notified.
     */
    ArrayList<MyDiaryBean> personalCarDetailList;
    SimpleDateFormat df;
    /**
     * Shows a message when there are no cars and is blanked otherwise.
     */
    TextView no_item;
    ArrayList<Date> ServiceNextDate, pollutionNextDate, insuranceNextDate;
    /**
     * Today's date, fixed when the view is created; every row compares against it, so a view left
     * open past midnight keeps counting from the earlier day until it is recreated.
     */
    String formattedCurrentDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_my_diary, container,
                false);

        context = getActivity();
        rlGridFooter = (RelativeLayout) rootView
                .findViewById(R.id.grid_footer);
        my_car_list = (GridView) rootView.findViewById(R.id.my_car_list);
        no_item = (TextView) rootView.findViewById(R.id.no_item);
        sqliteHelper = new SqliteHelper(context);
        GlobalUtils.setCurrentFragment(context, "myDiaryFragment");
        ((GTextView) context.findViewById(R.id.header_title)).setText("My Diary");
        Calendar c = Calendar.getInstance();
        // No locale is given, so the month abbreviation follows the device's default locale.
        df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedCurrentDate = df.format(c.getTime());

        // A tap opens the car; a long press slides the row open to reveal its delete layer.
        my_car_list.setOnItemClickListener(itemClickListener);
        my_car_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Grid children exist only for visible rows, so the adapter position is shifted by
                // the first visible one: position 7 with row 5 first on screen is child 2. The
                // cast requires that child to be a SwipeLayout.
                SwipeLayout l = (SwipeLayout) my_car_list.getChildAt(pos - my_car_list.getFirstVisiblePosition());
                l.open(true);
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });

        // The list is not loaded here; onResume fills it once this view exists.
        return rootView;
    }

    /**
     * Counts due dates across all cars GetCarDetail returns. Each service, pollution or renewal
     * date that falls 0 to 15 days ahead adds one, so a single car can add up to three. Example:
     * service in 10 days, pollution today and renewal in 30 days gives 2. A total of zero hides
     * the counter.
     */
    void UpdateCount() {
        TextView tv = ((TextView) getActivity().findViewById(R.id.countMyDiary));
        java.util.Calendar c = java.util.Calendar.getInstance();
        int count = 0;
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("dd-MMM-yyyy");
        // Reads straight from SQLite rather than personalCarDetailList, so the count does not
        // depend on what the grid currently holds.
        ArrayList<MyDiaryBean> carDetail = sqliteHelper.GetCarDetail();
        // Today is formatted fresh here, unlike the field set in onCreateView.
        String formattedCurrentDate = df.format(c.getTime());
        for (int i = 0; i < carDetail.size(); i++) {
            // A null date adds nothing. Both bounds are inclusive, so a date due today or in
            // exactly 15 days counts, and a negative difference does not.
            if (carDetail.get(i).getServiceNextDate() != null) {
                if (GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getServiceNextDate()) >= 0) {
                    if (GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getServiceNextDate()) <= 15) {
                        count++;
                    }
                }
            }
            if (carDetail.get(i).getPollutionNextDate() != null) {
                if (GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getPollutionNextDate()) >= 0) {
                    if (GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getPollutionNextDate()) <= 15) {
                        count++;
                    }
                }
            }
            if (carDetail.get(i).getRenewalDate() != null) {
                if (GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getRenewalDate()) >= 0) {
                    if (GlobalUtils.differenceInDays2(formattedCurrentDate, carDetail.get(i).getRenewalDate()) <= 15) {
                        count++;
                    }
                }
            }
        }
        if (count > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.valueOf(count));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a grid position to its car id; local data is removed only later, in the server reply
     * handler.
     */
    void DeleteItem(int position) {
        String personalCarId = personalCarDetailList.get(position).getPersonalCarId();
        deletePersonalcarDetail(personalCarId,position);
    }

    /**
     * Posts the car id as the form field PersonalCarId. The progress bar is shown after the
     * request is queued and is hidden by either listener.
     */
    void deletePersonalcarDetail(final String personalCarId, final int position1) {
        StringRequest myReq = new StringRequest(Request.Method.POST,
                GlobalUtils.WEBSERVICEURL + "DeletePersonalCarDetails",

                new Response.Listener<String>() {
                    public void onResponse(String result) {
                        // An empty body skips parsing but still reaches hideProgressBar below.
                        if (result.length() > 0) {
                            try {
                                // A missing key makes get throw, and the catch swallows it, so the
                                // list stays unchanged and only the progress bar is hidden.
                                JSONObject jObjResult = new JSONObject(result);
                                String Status = jObjResult.get("Status").toString();
                                String Description = jObjResult.get("Description").toString();
                                String MethodName = jObjResult.get("MethodName").toString();
                                String CountRecord = jObjResult.get("CountRecord").toString();
                                // Success needs Description "success" and a MethodName matching
                                // this call, both ignoring case; Status is read but plays no part
                                // in the test.
                                if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("DeletePersonalCarDetails")) {
                                    // Local rows are removed only after the server confirms, so a
                                    // failed call leaves the car on screen and in SQLite.
                                    sqliteHelper.deleteMyDiary(personalCarId);
                                    sqliteHelper.deleteCarDetail(personalCarId);
                                    // Removing from the shared list before notifyDataSetChanged
                                    // keeps the adapter's count and the list in step.
                                    personalCarDetailList.remove(position1);
                                    UpdateCount();
                                    myPersonalCarAdapter.notifyDataSetChanged();
                                    GlobalUtils.showToast(context, "Car details deleted successfully");
                                } else {
                                    // Otherwise the server's Description text becomes the toast.
                                    GlobalUtils.showToast(context, Description);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Sits outside the try, so it runs whatever the parse outcome.
                        GlobalUtils.hideProgressBar(context);
                    }
                },

                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Gartavio", error.toString());
                        // Appending an empty string makes a null localized message print as the
                        // text null.
                        Log.e("Gartavio", error.getLocalizedMessage() + "");
                        GlobalUtils.showToast(context, error.toString());
                        GlobalUtils.hideProgressBar(context);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("PersonalCarId", personalCarId);
                return params;
            }
        };
        // Queued on the app-wide Volley queue, whose listeners run on the main thread, so they may
        // touch views directly.
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(context);
    }

    /**
     * Loads the current user's cars from SQLite and builds a new adapter on every call. An empty
     * result shows the no_item text and still gives the grid an adapter with zero rows.
     */
    public void getPersonalCarDetail() {
        personalCarDetailList = sqliteHelper.getFirstScreenData(GlobalUtils.getUSER_ID(context));
        if (personalCarDetailList.size() > 0)
            no_item.setText("");
        else
            no_item.setText("No Car Added Yet.");

        myPersonalCarAdapter = new MyPersonalCarListAdapter(
                context, personalCarDetailList);
        my_car_list.setAdapter(myPersonalCarAdapter);
    }
    void getPollutionList() {

    }

    void getInsuranceList() {

    }

    void getServiceList() {

    }
    /**
     * Fetches the user's cars from the web service by UserId and reports only through toasts. A
     * CountRecord of zero, a non-success reply or a network error all show "Network errror", and
     * an empty Data array shows "No Data found". The parsed array is used only for that emptiness
     * check.
     */
    void getPersonalCarDetail1() {

        StringRequest myReq = new StringRequest(Request.Method.POST,
                GlobalUtils.WEBSERVICEURL + "GetPersonalCarDetails",

                new Response.Listener<String>() {
                    public void onResponse(String result) {
                        if (result.length() > 0) {
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                String Status = jObjResult.get("Status").toString();
                                String Description = jObjResult.get("Description").toString();
                                String MethodName = jObjResult.get("MethodName").toString();
                                String CountRecord = jObjResult.get("CountRecord").toString();
                                if (Description.equalsIgnoreCase("Success") && MethodName.equalsIgnoreCase("GetPersonalCarDetails")) {
                                    // Integer.parseInt throws on a non-numeric CountRecord; that
                                    // lands in the catch below with no toast.
                                    if (Integer.parseInt(CountRecord) > 0) {
                                        String Data = jObjResult.get("Data").toString();
                                        JSONArray jArrData = new JSONArray(Data);
                                        if (jArrData.length() <= 0) {
                                            GlobalUtils.showToast(context, "No Data found");
                                        }

                                    } else {
                                        GlobalUtils.showToast(context, "Network errror");
                                    }


                                } else {
                                    GlobalUtils.showToast(context, "Network errror");
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }


                        // Uses the overloads that take rootView, unlike the delete call.
                        GlobalUtils.hideProgressBar(rootView, context);
                    }
                },

                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {

                        GlobalUtils.showToast(context, "Network errror");
                        GlobalUtils.hideProgressBar(rootView, context);
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("UserId", GlobalUtils.getUSER_ID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(rootView, context);
    }

    /**
     * Opens the update screen of the clicked car.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes personalCarDetailList, which is the adapter's own list, so it
            // matches the tapped row; the id goes under the extra key CarPersonalId.
            startActivity(new Intent(context, UpdateCarActivity1.class).putExtra("CarPersonalId", personalCarDetailList.get(position).getPersonalCarId()));

        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on every return from another screen, such as the update screen
        // opened by a tap, so stored changes appear in the grid.
        getPersonalCarDetail();
    }

    /**
     * Binds MyDiaryBean entries to swipe rows. The base adapter calls generateView to build a row
     * with its delete action, and fillValues to put a car's text, colours and image on it.
     */
    class MyPersonalCarListAdapter extends BaseSwipeAdapter {

        private Activity context;
        ImageLoader imageLoader;
        LayoutInflater inflater;
        /**
         * The fragment's personalCarDetailList itself, held by reference.
         */
        ArrayList<MyDiaryBean> dataList;
        private final int INVALID = -1;
        protected int DELETE_POS = INVALID;

        public MyPersonalCarListAdapter(Activity context, ArrayList<MyDiaryBean> dataList) {
            imageLoader = ApplicationController.getInstance().getImageLoader();
            this.context = context;
            this.dataList = dataList;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getSwipeLayoutResourceId(int i) {
            return R.id.swipe;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public MyDiaryBean getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Ids are plain positions, so they shift when an earlier row is removed.
            return i;
        }

        /**
         * Appends to the shared list without notifying; notifyDataSetChanged must follow before
         * the grid shows the new row.
         */
        public void add(MyDiaryBean ncp) {
            dataList.add(ncp);
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            // Inflated with a null parent, so the item layout's root layout params are not
            // resolved against the grid.
            View v = LayoutInflater.from(context).inflate(R.layout.list_item_personal_car_detail, null);
            final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));

            // PullOut slides the hidden delete layer in beside the top view as it moves.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            v.findViewById(R.id.deleteLayout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Are you sure to want delete?");
                    // Back presses and touches outside do not dismiss the dialog; only the two
                    // buttons close it.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The position is looked up from the clicked view at confirmation
                            // time, so it reflects the row that view shows then, not the position
                            // it was first built for.
                            DeleteItem(my_car_list.getPositionForView(view));
                            // This count runs before the server replies and still includes the
                            // car; the reply handler counts again after removal.
                            UpdateCount();

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            return v;
        }

        @Override
        public void fillValues(final int position, View convertView) {
            // A new holder is built on each bind and stored as the view's tag, alongside keyed
            // tags for the individual views.
            ViewHolder holder = new ViewHolder();
            holder.CarName = (GTextView) convertView.findViewById(R.id.news_item_heading);
            holder.car_make = (TextView) convertView.findViewById(R.id.car_make);
            holder.tvInsurance = (TextView) convertView.findViewById(R.id.insurance_expire_text);
            holder.tvPollution = (TextView) convertView.findViewById(R.id.pollution_expire_text);
            holder.tvService = (TextView) convertView.findViewById(R.id.service_expire_text);
            holder.ivNewsImage = (NetworkImageView) convertView.findViewById(R.id.car_item_image);
            convertView.setTag(holder);

            convertView.setTag(R.id.news_item_heading, holder.CarName);
            convertView.setTag(R.id.news_item_postedby, holder.tvInsurance);
            convertView.setTag(R.id.news_item_date, holder.tvPollution);
            convertView.setTag(R.id.news_item_description, holder.tvService);
            convertView.setTag(R.id.news_item_image, holder.ivNewsImage);
            holder.CarName.setText(dataList.get(position).getRegistrationNo());
            holder.car_make.setText(dataList.get(position).getCarModel());

            // All three dates follow one rule. The value "back" shows expired in red. Otherwise
            // the day count picks green above 15 (20 gives "Expires in: 20 Days"), yellow from 1
            // to 15, a yellow "today" text at 0 and red expired below 0. A null date clears the
            // background and shows the not-available text.
            if (dataList.get(position).getRenewalDate() != null) {
                if (dataList.get(position).getRenewalDate().equalsIgnoreCase("back")) {
                    holder.tvInsurance.setBackgroundResource(R.drawable.item_back_shape_red);
                    holder.tvInsurance.setText("Insurance Expired");
                } else {
                    long days = GlobalUtils.differenceInDays2(formattedCurrentDate, dataList.get(position).getRenewalDate());
                    Math.abs(days);
                    if (days > 15) {
                        holder.tvInsurance.setBackgroundResource(R.drawable.item_back_shape_green);
                        holder.tvInsurance.setText("Insurance Expires in: " + String.valueOf(days) + " Days ");
                    } else if (days <= 15 && days > 0) {
                        holder.tvInsurance.setBackgroundResource(R.drawable.item_back_shape_yellow);
                        holder.tvInsurance.setText("Insurance Expires in: " + String.valueOf(days) + " Days ");
                    } else if (days == 0) {
                        holder.tvInsurance.setBackgroundResource(R.drawable.item_back_shape_yellow);
                        holder.tvInsurance.setText("Insurance expiry is today");
                    } else if (days < 0) {
                        holder.tvInsurance.setBackgroundResource(R.drawable.item_back_shape_red);
                        holder.tvInsurance.setText("Insurance Expired");
                    } else {
                        holder.tvInsurance.setBackgroundResource(0);
                    }
                }
            } else {
                holder.tvInsurance.setBackgroundResource(0);
                holder.tvInsurance.setText("Insurance Details Are Not Available");
            }
            // Separate ifs are used here, but their ranges do not overlap, so at most one runs, as
            // in the insurance chain.
            if (dataList.get(position).getPollutionNextDate() != null) {
                if (dataList.get(position).getPollutionNextDate().equalsIgnoreCase("back")) {
                    holder.tvPollution.setBackgroundResource(R.drawable.item_back_shape_red);
                    holder.tvPollution.setText("Pollution Expired");
                } else {
                    long days = GlobalUtils.differenceInDays2(formattedCurrentDate, dataList.get(position).getPollutionNextDate());

                    Math.abs(days);

                    if (days > 15) {
                        holder.tvPollution.setBackgroundResource(R.drawable.item_back_shape_green);
                        holder.tvPollution.setText("Pollution Expires in: " + String.valueOf(days) + " Days ");
                    }
                    if (days <= 15 && days > 0) {
                        holder.tvPollution.setBackgroundResource(R.drawable.item_back_shape_yellow);
                        holder.tvPollution.setText("Pollution Expires in: " + String.valueOf(days) + " Days ");
                    }
                    if (days == 0) {
                        holder.tvPollution.setBackgroundResource(R.drawable.item_back_shape_yellow);
                        holder.tvPollution.setText("Pollution expiry is today");
                    }
                    if (days < 0) {
                        holder.tvPollution.setBackgroundResource(R.drawable.item_back_shape_red);
                        holder.tvPollution.setText("Pollution Expired");
                    }


                }
            } else {
                holder.tvPollution.setBackgroundResource(0);
                holder.tvPollution.setText("Pollution Details Are Not Available");
            }
            if (dataList.get(position).getServiceNextDate() != null) {
                // "back" is matched case-sensitively here, while insurance and pollution ignore
                // case.
                if (dataList.get(position).getServiceNextDate().equals("back")) {
                    holder.tvService.setBackgroundResource(R.drawable.item_back_shape_red);
                    holder.tvService.setText("Service Expired");

                } else {
                    long days = GlobalUtils.differenceInDays2(formattedCurrentDate, dataList.get(position).getServiceNextDate());
                    Math.abs(days);

                    if (days > 15) {
                        holder.tvService.setBackgroundResource(R.drawable.item_back_shape_green);
                        holder.tvService.setText("Next Service is in: " + String.valueOf(days) + " Days ");
                    }
                    if (days <= 15 && days > 0) {
                        holder.tvService.setBackgroundResource(R.drawable.item_back_shape_yellow);
                        holder.tvService.setText("Next Service is in: " + String.valueOf(days) + " Days ");
                    }

                    if (days == 0) {

                        holder.tvService.setBackgroundResource(R.drawable.item_back_shape_yellow);
                        holder.tvService.setText("Service expiry is today");
                    }

                    if (days < 0) {
                        holder.tvService.setBackgroundResource(R.drawable.item_back_shape_red);
                        holder.tvService.setText("Service Expired");
                    }

                }
            } else {
                holder.tvService.setBackgroundResource(0);
                holder.tvService.setText("Next Service Details Are Not Available");
            }

            try {
                // Any failure while building the URL, including a null or malformed address, is
                // caught here. The image is then cleared and the animation skipped for this row
                // without affecting the text fields.
                String urlStr = dataList.get(position).getCarImageMedium();

                URL url = new URL(urlStr);

                // Rebuild through URI so that unsafe characters in the path get escaped
                URI uri = new URI(url.getProtocol(), url.getUserInfo(),
                        url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());

                url = uri.toURL();
                // The loader is fetched again if null, in the same way as the constructor.
                if (imageLoader == null)
                    imageLoader = ApplicationController.getInstance().getImageLoader();
                holder.ivNewsImage.setImageUrl(url.toString(), imageLoader);
                // Scales width from 0 to full while height stays full, pivoting on the centre, so
                // the picture widens out from the middle over 500 ms.
                Animation scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(500);

                holder.ivNewsImage.startAnimation(scale);
            } catch (Exception ee) {
                ee.printStackTrace();
                // A reused row must not keep the previous car's picture.
                holder.ivNewsImage.setImageUrl(null, imageLoader);
            }
        }

        /**
         * Holds one row's views; it is kept only as a tag, since fillValues looks the views up
         * again on every call.
         */
        class ViewHolder {
            GTextView CarName;
            TextView car_make, tvInsurance, tvPollution, tvService;
            NetworkImageView ivNewsImage;
        }
    }

}
