/*
 * Shows a login form, checks the entered email and password on the device, then posts them to the
 * UserLogin web service through the app's shared Volley request queue. After a successful login it
 * saves the user's identity through GlobalUtils and runs a fixed chain of four more requests:
 * personal car details, then service, then pollution, then insurance records. Each request is
 * started only from the previous one's success handler, and each non-empty JSON array it returns
 * is stored through the SQLite helper. The last step opens CarListsBoardActivity on its "MyDiary"
 * page and finishes the host activity. Every request carries the tag "Cancel", so destroying the
 * view cancels whatever part of the chain is still pending.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.CarListsBoardActivity;
import com.gartavio.carkhabri.R;
import com.gartavio.db.SqliteHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
    String Page;
    Button btn_submit,btn_signup_fb;
    View rootView = null;
    /**
     * Host activity, captured in onCreateView; the toasts, the progress bar, GlobalUtils storage
     * and navigation all go through it.
     */
    Activity context = null;
    EditText txt_email,txt_password;
    /**
     * Copied from the text fields in validateValues and read later by getParams when the login
     * request body is built, so both must be set before loginService runs.
     */
    String email;
    String password;
    TextView forgot_password,new_user_signup,header_title;
    String FILENAME = "AndroidSSO_data";
    private SharedPreferences mPrefs;
    GoogleCloudMessaging gcm;
    /**
     * Static and replaced on every onCreateView; the response handlers of the download chain write
     * the fetched records through it.
     */
    public static SqliteHelper sqliteHelper = null;
    /**
     * rlSearch is the host activity's search bar, hidden while the login form is shown and made
     * visible again in onDestroyView.
     */
    RelativeLayout rlSearch = null,mainLayout;
    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public LoginFragment(){}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // getActivity is non-null here because onCreateView only runs while the fragment is
        // attached.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        txt_email = (EditText) rootView.findViewById(R.id.txt_email);
        txt_password = (EditText) rootView.findViewById(R.id.txt_password);

        btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        btn_signup_fb = (Button) rootView.findViewById(R.id.btn_signup_fb);
        mainLayout = (RelativeLayout)rootView.findViewById(R.id.mainLayout);
        // Tapping the background closes the soft keyboard.
        mainLayout.setOnClickListener(mainLayoutClickListener);
        forgot_password = (TextView)rootView.findViewById(R.id.forgot_password);
        new_user_signup = (TextView)rootView.findViewById(R.id.new_user_signup);
        sqliteHelper = new SqliteHelper(context);
        // The search bar and header title belong to the activity layout, not the fragment's, so
        // they are found through context; if that layout has no view with either id, the next call
        // on it throws NullPointerException.
        rlSearch = (RelativeLayout)context.findViewById(R.id.search);
        rlSearch.setVisibility(View.GONE);
        header_title = (TextView)context.findViewById(R.id.header_title);
        header_title.setText("Login");

        forgot_password.setOnClickListener(forGotPasswordClickListener);
        new_user_signup.setOnClickListener(newUserSignUpClickListener);
        btn_submit.setOnClickListener(submitClickListener);
         return rootView;
    }
    View.OnClickListener forGotPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            startActivity(new Intent(context, ForgotPasswordActivity.class));
        }
    };
    View.OnClickListener mainLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            GlobalUtils.hideSoftKeyboard(context);
        }
    };
    View.OnClickListener newUserSignUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            startActivity(new Intent(context, SignupActivity.class));
        }
    };
    /**
     * Puts the search bar back and cancels every queued request tagged "Cancel", which drops any
     * login or download step still in flight, so its callbacks do not run against a destroyed
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rlSearch.setVisibility(View.VISIBLE);
        ApplicationController.getInstance().cancelPendingRequests("Cancel");
    }
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            validateValues();
        }
    };
    View.OnClickListener fbSignInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
        }
    };
    /**
     * Checks run in a fixed order and only the first failure shows a toast: empty email, empty
     * password, email format, then connectivity. For example, a malformed email with an empty
     * password reports the missing password first, because the format check comes later. The
     * network is only tested once all field checks pass.
     */
    private void validateValues() {
        email = txt_email.getText().toString();
        password = txt_password.getText().toString();
        if(email.equals("")){
            GlobalUtils.showToast(context,"Please enter email");
        }else if(password.equals("")){
            GlobalUtils.showToast(context,"Please enter password");
        }else if(email.equals("")||!GlobalUtils.isValidEmail(email)){
            GlobalUtils.showToast(context,"Please enter valid email");
        }else if(GlobalUtils.isInternetPresent(context)){
            loginService();
        }else{
            GlobalUtils.showToast(context,"Please check internet connection");
        }

    }
    //call webservice for login
    void loginService() {

        // Volley sends the map from getParams as a form-encoded POST body. The reply must be a
        // JSON object; a missing key makes get throw, which lands in the catch below.
        StringRequest myReq = new StringRequest(Request.Method.POST,GlobalUtils.WEBSERVICEURL + "UserLogin",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if(result.length()>0){
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                // All four keys must be present, but only Description and
                                // MethodName decide success.
                                String Status= jObjResult.get("Status").toString();
                                String Description= jObjResult.get("Description").toString();
                                String MethodName= jObjResult.get("MethodName").toString();
                                String CountRecord= jObjResult.get("CountRecord").toString();
                                // Both strings are compared ignoring case; on any other reply the
                                // server's Description text is shown as a toast.
                                if(Description.equalsIgnoreCase("Login Successful")&&MethodName.equalsIgnoreCase("UserLogin")){
                                    // Data is parsed again from its string form, so it has to be a
                                    // JSON object here, not an array.
                                    String Data= jObjResult.get("Data").toString();
                                    JSONObject jObjData = new JSONObject(Data);
                                    // The user id, email and first name are saved only when Data
                                    // has at least one key; getPersonalCarDetail then reads the id
                                    // back through GlobalUtils.getUSER_ID.
                                    if(jObjData.length()>0){
                                        GlobalUtils.setLoginType(context,"general");
                                        GlobalUtils.setUSER_ID(context,jObjData.getString("UserId"));
                                        GlobalUtils.setEmail(context,jObjData.getString("Email"));
                                        GlobalUtils.setUserName(context,jObjData.getString("FirstName"));
                                        // The progress bar is not hidden here because the next
                                        // request keeps it shown.
                                        getPersonalCarDetail(context);

                                    }
                                }else{
                                    GlobalUtils.hideProgressBar(context);
                                    GlobalUtils.showToast(context,Description);
                                }

                            } catch (Exception e) {
                                // Catches JSON parse errors and missing keys, hides the progress
                                // bar and ends the chain.
                                GlobalUtils.hideProgressBar(context);
                                e.printStackTrace();
                            }
                        }else{
                            GlobalUtils.hideProgressBar(context);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    // Logs the Volley error and shows its text as a toast before hiding the
                    // progress bar.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide progress widget
                        Log.e("Gartavio", error.toString());
                        // String.valueOf turns a null localized message into the text "null".
                        Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                        GlobalUtils.showToast(context,error.toString());
                        GlobalUtils.hideProgressBar(context);

                    }
                }) {
            // Volley calls this when it builds the request body, so it sends whatever email and
            // password hold at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Email", email);
                params.put("Password", password);
                // The device token comes from GlobalUtils, and the device type is always the
                // literal "Android".
                params.put("DeviceTokenId", GlobalUtils.getDevice_Token_ID(context));
                params.put("DeviceType", "Android");
                return params;
            }
        };
        // The "Cancel" tag must match the one onDestroyView cancels. Volley delivers responses on
        // the main thread after this method returns, so a response cannot hide the progress bar
        // before it is shown.
        ApplicationController.getInstance().addToRequestQueue(myReq, "Cancel");
        GlobalUtils.showProgressBar(context);
    }
    /**
     * First download step. The activity parameter shadows the context field. A reply counts as a
     * success when Description is "success" and MethodName matches, both ignoring case.
     * CountRecord must parse as an int; otherwise NumberFormatException goes to the catch block.
     */
    public void getPersonalCarDetail(final Activity context){
        StringRequest myReq = new StringRequest(Request.Method.POST,GlobalUtils.WEBSERVICEURL + "GetPersonalCarDetails",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if(result.length()>0){
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                String Status= jObjResult.get("Status").toString();
                                String Description= jObjResult.get("Description").toString();
                                String MethodName= jObjResult.get("MethodName").toString();
                                String CountRecord= jObjResult.get("CountRecord").toString();
                                if(Description.equalsIgnoreCase("success")&&MethodName.equalsIgnoreCase("GetPersonalCarDetails")){
                                    // For example, CountRecord "0" skips Data entirely and goes
                                    // straight to getServiceData, so a user with no saved cars
                                    // still continues down the chain.
                                    if(Integer.parseInt(CountRecord)>0){
                                        String Data= jObjResult.get("Data").toString();
                                        JSONArray jArrData = new JSONArray(Data);
                                        if(jArrData.length()>0){
                                            // addMyDiary receives the raw JSON array text, not
                                            // parsed objects.
                                            sqliteHelper.addMyDiary(Data);
                                            getServiceData(context);

                                        }else{
                                            getServiceData(context);
                                        }

                                    }else{
                                        getServiceData(context);
                                    }

                                }else{
                                    // A non-success reply here only hides the progress bar and
                                    // shows no message, unlike the later steps.
                                    GlobalUtils.hideProgressBar(context);
                                }

                            } catch (Exception e) {
                                GlobalUtils.hideProgressBar(context);
                                e.printStackTrace();
                            }
                        }else{
                            GlobalUtils.hideProgressBar(context);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    // Only hides the progress bar; this step neither logs nor toasts the error.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide progress widget
                        GlobalUtils.hideProgressBar(context);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The UserId is the value stored by the login response handler.
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq, "Cancel");
        GlobalUtils.showProgressBar(context);

    }
    /**
     * Second download step. Unlike getPersonalCarDetail, it does not check CountRecord, so Data
     * must always parse as a JSON array or the catch block ends the chain.
     */
    void getServiceData(final Activity context) {
        StringRequest myReq = new StringRequest(Request.Method.POST,GlobalUtils.WEBSERVICEURL + "GetPersonalCarServiceByUserId",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if(result.length()>0){
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                String Status= jObjResult.get("Status").toString();
                                String Description= jObjResult.get("Description").toString();
                                String MethodName= jObjResult.get("MethodName").toString();
                                String CountRecord= jObjResult.get("CountRecord").toString();
                                // A failed reply shows the server's Description and stops here, so
                                // pollution and insurance records are not fetched.
                                if(Description.equalsIgnoreCase("success")&&MethodName.equalsIgnoreCase("GetPersonalCarServiceByUserId")){

                                    String Data= jObjResult.get("Data").toString();
                                    JSONArray jArrData = new JSONArray(Data);
                                    if(jArrData.length()>0){
                                        // The records are stored with the type tag "Service", and
                                        // the chain continues whether or not any were returned.
                                        sqliteHelper.addCarDetailService(Data,"Service") ;
                                        getPollutionData(context);

                                    }else{
                                        getPollutionData(context);
                                    }

                                }else{
                                    GlobalUtils.hideProgressBar(context);
                                    GlobalUtils.showToast(context,Description);
                                }

                            } catch (Exception e) {
                                GlobalUtils.hideProgressBar(context);
                                e.printStackTrace();
                            }
                        }else{
                            GlobalUtils.hideProgressBar(context);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide progress widget
                        Log.e("Gartavio", error.toString());
                        Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                        GlobalUtils.showToast(context,error.toString());
                        GlobalUtils.hideProgressBar(context);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq, "Cancel");
        GlobalUtils.showProgressBar(context);
    }
    /**
     * Third download step, with the same handling as getServiceData; non-empty results are stored
     * with the tag "Pollution" before insurance data is requested.
     */
    void getPollutionData(final Activity context) {
        StringRequest myReq = new StringRequest(Request.Method.POST,GlobalUtils.WEBSERVICEURL + "GetPersonalCarPollutionByUserId",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if(result.length()>0){
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                String Status= jObjResult.get("Status").toString();
                                String Description= jObjResult.get("Description").toString();
                                String MethodName= jObjResult.get("MethodName").toString();
                                String CountRecord= jObjResult.get("CountRecord").toString();
                                if(Description.equalsIgnoreCase("success")&&MethodName.equalsIgnoreCase("GetPersonalCarPollutionByUserId")){

                                    String Data= jObjResult.get("Data").toString();
                                    JSONArray jArrData = new JSONArray(Data);
                                    if(jArrData.length()>0){
                                        sqliteHelper.addCarDetailPolllution(Data,"Pollution");
                                        getInsuranceData(context);
                                    }else{
                                        getInsuranceData(context);
                                    }

                                }else{
                                    GlobalUtils.hideProgressBar(context);
                                    GlobalUtils.showToast(context,Description);
                                }

                            } catch (Exception e) {
                                GlobalUtils.hideProgressBar(context);
                                e.printStackTrace();
                            }
                        }else{
                            GlobalUtils.hideProgressBar(context);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide progress widget
                        Log.e("Gartavio", error.toString());
                        Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                        GlobalUtils.showToast(context,error.toString());
                        GlobalUtils.hideProgressBar(context);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq, "Cancel");
        GlobalUtils.showProgressBar(context);
    }
    /**
     * Final download step; once the reply is handled, no further request follows.
     */
    void getInsuranceData(final Activity context) {
        StringRequest myReq = new StringRequest(Request.Method.POST,GlobalUtils.WEBSERVICEURL + "GetPersonalCarInsuranceByUserId",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if(result.length()>0){
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                String Status= jObjResult.get("Status").toString();
                                String Description= jObjResult.get("Description").toString();
                                String MethodName= jObjResult.get("MethodName").toString();
                                String CountRecord= jObjResult.get("CountRecord").toString();
                                if(Description.equalsIgnoreCase("success")&&MethodName.equalsIgnoreCase("GetPersonalCarInsuranceByUserId")){

                                    String Data= jObjResult.get("Data").toString();
                                    JSONArray jArrData = new JSONArray(Data);
                                    // Hidden before branching, because this is the last request
                                    // and nothing else will hide it.
                                    GlobalUtils.hideProgressBar(context);
                                    if(jArrData.length()>0){
                                        sqliteHelper.addCarDetailInsurance(Data,"Insurance");
                                        // Both branches open the "MyDiary" page and finish the
                                        // host activity, so Back does not return to the login
                                        // screen.
                                        context.startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page","MyDiary"));
                                        context.finish();
                                    }else{
                                        context.startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page","MyDiary"));
                                        context.finish();
                                    }

                                }else{
                                    GlobalUtils.hideProgressBar(context);
                                    GlobalUtils.showToast(context,Description);
                                }

                            } catch (Exception e) {
                                GlobalUtils.hideProgressBar(context);
                                e.printStackTrace();
                            }
                        }else{
                            GlobalUtils.hideProgressBar(context);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide progress widget
                        Log.e("Gartavio", error.toString());
                        Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                        GlobalUtils.showToast(context,error.toString());
                        GlobalUtils.hideProgressBar(context);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq, "Cancel");
        GlobalUtils.showProgressBar(context);
    }


    /**
     * Only forwards to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
