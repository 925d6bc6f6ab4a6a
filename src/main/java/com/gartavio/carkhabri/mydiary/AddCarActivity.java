/*
 * Screen for entering a car's registration number, make, model and purchase year, then posting
 * them to the web service's AddEditPersonalCar method. Make, model and year come from picker
 * activities started with request codes 99, 88 and 77. onActivityResult puts each choice into its
 * label and stores the make and model IDs through GlobalUtils setters, and validateValues later
 * reads those IDs back. Picking the make "Other" sets both IDs to "0" and swaps the model label
 * for a free-text field. On a successful reply the returned records go into the local SQLite
 * helper, and this screen is replaced by UpdateCarActivity1 for the new car.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.CarMakeSelectActivity;
import com.gartavio.carkhabri.CarModelSelectActivity;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CarMake;
import com.gartavio.carkhabri.model.CarModel;
import com.gartavio.db.SqliteHelper;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCarActivity extends Activity {

    EditText car_registration_number, select_model_other;
    NetworkImageView car_item_image;
    TextView select_make, select_model, select_year, SaveButton;
    RelativeLayout select_make_view, select_model_view, select_year_view, SaveButtonLayout;
    Activity context = null;
    String carImageSmall, makeId, modelId;
    String registrationNo, imageUrl, model, make;
    String EOP, renewalDate, serviceNextDate, pollutionNextDate, carYear, carModel, carMake, RegistrationNo;
    /**
     * Fetched from the application singleton when the activity object is built; each image branch
     * in onActivityResult fetches it again if it is null.
     */
    ImageLoader imageLoader = ApplicationController.getInstance().getImageLoader();
    ExpandableListView expandableList;
    /**
     * Made in onCreate and closed in onDestroy; each instance of this screen has its own.
     */
    public SqliteHelper sqliteHelper = null;
    RelativeLayout back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_add_car);

        SaveButtonLayout = (RelativeLayout) findViewById(R.id.SaveButtonLayout);
        SaveButton = (TextView) findViewById(R.id.SaveButton);
        expandableList = (ExpandableListView) findViewById(R.id.expandableList);
        // The expandable list in the layout is hidden on this screen.
        expandableList.setVisibility(View.GONE);

        sqliteHelper = new SqliteHelper(context);

        back = (RelativeLayout) findViewById(R.id.left_nav_menu);

        ImageView nav_Icon = (ImageView) findViewById(R.id.left_nav_icon);
        nav_Icon.setImageResource(R.drawable.ic_action_back);
        back.setOnClickListener(backClickListener);

        // Clearing both IDs means an ID stored before this screen opened can't pass the make and
        // model checks in validateValues.
        GlobalUtils.setCAR_MAKE_ID(context, "");
        GlobalUtils.setCAR_MODEL_ID(context, "");

        SaveButtonLayout.setOnClickListener(saveButtonClickListener);

        car_registration_number = (EditText) findViewById(R.id.car_registration_number);
        car_item_image = (NetworkImageView) findViewById(R.id.car_item_image);
        car_item_image.setDefaultImageResId(R.drawable.logo_for_login);

        select_make = (TextView) findViewById(R.id.select_make);
        select_model = (TextView) findViewById(R.id.select_model);
        select_year = (TextView) findViewById(R.id.select_year);
        select_make_view = (RelativeLayout) findViewById(R.id.select_make_view);
        select_model_view = (RelativeLayout) findViewById(R.id.select_model_view);
        select_year_view = (RelativeLayout) findViewById(R.id.select_year_view);
        select_model_other = (EditText) findViewById(R.id.select_model_other);

        select_make_view.setOnClickListener(selectMakeClickListener);
        select_model_view.setOnClickListener(selectModelClickListener);
        // The year click listener is set on the select_year label itself, while make and model use
        // their surrounding layouts.
        select_year.setOnClickListener(selectYearClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing here. Every picker must return its choice under the
        // "data" extra.
        if (resultCode == RESULT_OK) {
            Bundle res = data.getExtras();

            switch (requestCode) {
                // Make picker result, from the request started in selectMakeClickListener.
                case 99: {
                    CarMake cmap = (CarMake) res.get("data");
                    // "Other" is matched regardless of case and takes the free-text model path.
                    if (cmap.getCarName().equalsIgnoreCase("Other")) {
                        select_make.setText("Other");
                        // With make and model IDs both "0", validateValues requires text in
                        // select_model_other, and getParams sends that text as CarModel.
                        GlobalUtils.setCAR_MAKE_ID(context, "0");
                        select_model_other.setVisibility(View.VISIBLE);
                        select_model.setVisibility(View.GONE);
                        GlobalUtils.setCAR_MODEL_ID(context, "0");
                        // A fixed placeholder picture is shown for the "Other" make.
                        String image_url = "http://www.autodiary.example/Content/images/no_image_500x350.gif";
                        try {

                            URL url = new URL(image_url);
                            // The multi-argument URI constructor quotes characters that are
                            // illegal in a URL, so a path with a space comes out with %20 before
                            // the URL goes to the loader. A malformed address throws, and the
                            // catch below only prints it, so the previous image stays.
                            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                            url = uri.toURL();

                            if (imageLoader == null)
                                imageLoader = ApplicationController.getInstance().getImageLoader();
                            car_item_image.setImageUrl(url.toString(), imageLoader);
                            // Scales the image horizontally from zero to full width around its
                            // centre over 500 ms, as a reveal of the new picture.
                            Animation anim = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(500);
                            car_item_image.startAnimation(anim);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        select_make.setText(cmap.getCarName());
                        select_model_other.setVisibility(View.GONE);
                        select_model.setVisibility(View.VISIBLE);
                        // A real make clears the model ID, so Save refuses with "Please enter car
                        // model" until a model of this make is picked.
                        GlobalUtils.setCAR_MODEL_ID(context, "");

                        try {
                            String image_url = cmap.getCarImage();

                            URL url = new URL(image_url);
                            url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();

                            if (imageLoader == null)
                                imageLoader = ApplicationController.getInstance().getImageLoader();
                            car_item_image.setImageUrl(url.toString(), imageLoader);
                            Animation anim = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(500);
                            car_item_image.startAnimation(anim);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The make ID is stored after the image block, so it is set even when the
                        // image URL fails to parse.
                        GlobalUtils.setCAR_MAKE_ID(context, cmap.getCarId());

                    }
                    break;
                }
                // Model picker result; it is reachable only after a real make was chosen, because
                // selectModelClickListener does not open the picker otherwise.
                case 88: {
                    CarModel cmop = (CarModel) res.get("data");

                    select_model.setText(cmop.getModelName());
                    GlobalUtils.setCAR_MODEL_ID(context, cmop.getModelId());
                    try {
                        String image_url = cmop.getModelImg();

                        URL url = new URL(image_url);
                        url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();

                        if (imageLoader == null)
                            imageLoader = ApplicationController.getInstance().getImageLoader();
                        car_item_image.setImageUrl(url.toString(), imageLoader);
                        Animation anim = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setDuration(500);
                        car_item_image.startAnimation(anim);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // The year arrives as a String; validateValues treats the label text "Year" as
                // nothing chosen.
                case 77: {
                    String year = (String) res.get("data");

                    select_year.setText(year);
                    break;
                }
            }
        }
    }

    View.OnClickListener selectMakeClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (GlobalUtils.isInternetPresent(context)) {
                // Request code 99 routes the picker's result to the make branch of
                // onActivityResult.
                startActivityForResult(new Intent(context, CarMakeSelectActivity.class).putExtra("fromAddCarActivity", "Other"), 99);
                context.overridePendingTransition(R.anim.activity_open_enter, 0);
            } else
                GlobalUtils.showToast(context, "Please check internet connection");
        }
    };

    View.OnClickListener selectModelClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (GlobalUtils.isInternetPresent(context)) {
                // An empty make ID means no make has been picked since onCreate cleared it.
                if (GlobalUtils.getCAR_MAKE_ID(context).length() < 1) {

                    GlobalUtils.showToast(context, "Select car make first.");

                } else if (GlobalUtils.getCAR_MAKE_ID(context).equals("0")) {
                    // For an "Other" make no picker opens; the model ID becomes "0" and the model
                    // is typed into select_model_other.
                    GlobalUtils.setCAR_MODEL_ID(context, "0");

                } else {
                    startActivityForResult(new Intent(context, CarModelSelectActivity.class), 88);
                    context.overridePendingTransition(R.anim.activity_open_enter, 0);
                }
            } else
                GlobalUtils.showToast(context, "Please check internet connection");
        }
    };

    View.OnClickListener selectYearClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            startActivityForResult(new Intent(context, SelectYearActivity.class), 77);
            context.overridePendingTransition(R.anim.activity_open_enter, 0);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener saveButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            validateValues();

        }
    };

    /**
     * Runs the checks in order and stops at the first failure with a toast, so only one message
     * shows at a time. For example, make "Other" with an empty free-text field fails at the
     * model-"0" check with "Please enter car model". The registration number is compared as typed,
     * without trimming, and is then checked against the local database before any network call is
     * made.
     */
    private void validateValues() {

        registrationNo = car_registration_number.getText().toString();
        carMake = GlobalUtils.getCAR_MAKE_ID(context);
        carModel = GlobalUtils.getCAR_MODEL_ID(context);

        if (registrationNo.equals(""))
            GlobalUtils.showToast(context, "Please enter car registration number");
        else if (carMake.equals("")) {
            GlobalUtils.showToast(context, "Please enter car make");
        } else if (carModel.equals("")) {
            GlobalUtils.showToast(context, "Please enter car model");
        } else if (carModel.equals("0") && select_model_other.getEditableText().toString().equals("")) {
            GlobalUtils.showToast(context, "Please enter car model");
        } else if (select_year.getText().toString().equals("Year")) {
            GlobalUtils.showToast(context, "Please enter year of purchase");
        } else if (sqliteHelper.checkRegistrationNumberExist(registrationNo))
            GlobalUtils.showToast(context, "Car exist for this regisration number ");

        else if (GlobalUtils.isInternetPresent(context)) {
            AddEditPersonalCarService();
        } else {
            GlobalUtils.showToast(context, "Please check internet connection");
        }
    }

    /**
     * Sends a form-encoded POST through the shared Volley queue. getParams runs when Volley builds
     * the body, so it reads the field values current at that moment. The progress bar is shown
     * after enqueueing and hidden by both the success and error listeners.
     */
    void AddEditPersonalCarService() {

        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "AddEditPersonalCar", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                // An empty body skips parsing but still reaches the hideProgressBar call below.
                if (result.length() > 0) {
                    try {

                        JSONObject jObjResult = new JSONObject(result);
                        System.out.println("this is result of add personal car:::" + jObjResult);

                        // JSONObject.get throws when a key is missing; the catch below swallows
                        // that, and the progress bar is still hidden.
                        String Status = jObjResult.get("Status").toString();
                        String Description = jObjResult.get("Description").toString();
                        String MethodName = jObjResult.get("MethodName").toString();
                        String CountRecord = jObjResult.get("CountRecord").toString();

                        // Success needs both the description "success" and the matching method
                        // name; any other reply shows its Description as a toast.
                        if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("AddEditPersonalCar")) {
                            String Data = jObjResult.get("Data").toString();
                            JSONArray jArrData = new JSONArray(Data);
                            if (jArrData.length() > 0) {
                                // The whole Data array string is stored locally, and only the
                                // first element's PersonalCarId is passed to the update screen. If
                                // the array is empty, nothing happens besides hiding the progress
                                // bar.
                                sqliteHelper.addMyDiary(Data);
                                JSONObject jObjData = jArrData.getJSONObject(0);
                                Intent i = new Intent(AddCarActivity.this, UpdateCarActivity1.class).putExtra("CarPersonalId", jObjData.get("PersonalCarId").toString());
                                startActivity(i);
                                finish();
                            }
                        } else
                            GlobalUtils.showToast(context, Description);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                GlobalUtils.hideProgressBar(context);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("DiaryApp", error.toString());
                Log.e("DiaryApp", String.valueOf(error.getLocalizedMessage()));
                GlobalUtils.showToast(context, error.toString());
                GlobalUtils.hideProgressBar(context);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                params.put("RegistrationNo", registrationNo);
                // The model name sent is the typed text for an "Other" make and the picker's label
                // otherwise.
                if (GlobalUtils.getCAR_MODEL_ID(context).equals("0"))
                    params.put("CarModel", select_model_other.getText().toString());
                else
                    params.put("CarModel", select_model.getText().toString());
                params.put("CarMake", select_make.getText().toString());
                params.put("EOP", select_year.getText().toString());
                params.put("CarModelId", GlobalUtils.getCAR_MODEL_ID(context));
                params.put("CarMakeId", GlobalUtils.getCAR_MAKE_ID(context));
                params.put("PersonalCarId", "");

                return params;
            }
        };

        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(context);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the helper made in onCreate.
        sqliteHelper.close();
    }
}
