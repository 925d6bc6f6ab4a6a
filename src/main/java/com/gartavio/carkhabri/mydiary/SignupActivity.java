/*
 * Runs the sign-up screen: it collects a user name, email, password and confirmation, checks them
 * in validateValues and, when every check passes and the device is online, posts them to the
 * RegisterUser web service through the app-wide Volley queue. The reply is parsed as JSON. On
 * success, the returned user id and email, the typed name and a "general" login type are stored
 * through GlobalUtils and the screen closes; otherwise a toast shows the server's description. The
 * input strings are shared fields: validateValues writes them and the request's getParams reads
 * them when Volley builds the body. The file also holds a background GCM registration that stores
 * the device token sent as DeviceTokenId, and an AsyncTask that posts the same form with Apache
 * HttpClient.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends Activity {

    View rootView = null;
    Activity context = null;
    RelativeLayout rlMenu = null;
    RelativeLayout rlSearch = null;
    GTextView header_title;
    RelativeLayout back;
    SignUpService signupservice = null;
    EditText txt_username, txt_email, txt_password, txt_confirm_password;
    Button btn_submit;
    /**
     * Snapshot of the four inputs, taken by validateValues at each submit. getParams reads
     * userName, email and pass later, when Volley builds the body, and the success handler stores
     * userName.
     */
    String userName, email, pass, conpass;

    /**
     * Created on first use inside registerBackground and kept for later calls.
     */
    GoogleCloudMessaging gcm;

    /**
     * Submit only validates; a request goes out only when every check in validateValues passes.
     */
    View.OnClickListener btnSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            validateValues();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so the listeners, the Volley callbacks and the GlobalUtils helpers can
        // reach the activity.
        context = this;
        setContentView(R.layout.activity_signup);

        txt_username = (EditText) findViewById(R.id.txt_username);
        txt_email = (EditText) findViewById(R.id.txt_email);
        txt_password = (EditText) findViewById(R.id.txt_password);
        txt_confirm_password = (EditText) findViewById(R.id.txt_confirm_password);

        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(btnSubmitClickListener);

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // A tap on the empty background hides the soft keyboard.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalUtils.hideSoftKeyboard(context);
            }
        });

        // switching to back button
        back = (RelativeLayout) findViewById(R.id.left_nav_menu);
        // The shared header is adapted for this screen: the left icon becomes a back arrow, search
        // is hidden and the title reads SignUp.
        ImageView left_nav_icon = (ImageView) findViewById(R.id.left_nav_icon);
        left_nav_icon.setImageResource(R.drawable.ic_action_back);
        findViewById(R.id.search).setVisibility(View.GONE);
        header_title = (GTextView) findViewById(R.id.header_title);
        header_title.setText("SignUp");

        // Back just finishes the activity; nothing entered is kept.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Registers with GCM on a background thread, because gcm.register blocks on network I/O. A
     * non-null registration id is stored with setDevice_Token_ID, which is where getParams later
     * reads DeviceTokenId. An IOException is only printed, so the stored token stays as it was.
     */
    private void registerBackground() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }

                    String regId = gcm.register(GlobalUtils.SENDER_ID);
                    if (regId != null) {
                        GlobalUtils.setDevice_Token_ID(context, regId);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * Reads all four fields, runs the checks in order and shows the toast of the first one that
     * fails. Empty-field checks come before format checks, so an empty email gets "Please enter
     * email" rather than the validity message. Example: name "a", an email that isValidEmail
     * accepts, password "abc" and confirmation "abc" pass every empty check and the email check,
     * then stop at length 3 < 4 with the minimum-length toast. A mismatch is reported only once
     * the password is long enough.
     */
    private void validateValues() {
        email = txt_email.getText().toString();
        pass = txt_password.getText().toString();
        conpass = txt_confirm_password.getText().toString();
        userName = txt_username.getText().toString();

        if (userName.equals("")) {
            GlobalUtils.showToast(context, "Please enter user name");
        } else if (email.equals("")) {
            GlobalUtils.showToast(context, "Please enter email");
        } else if (pass.equals("")) {
            GlobalUtils.showToast(context, "Please enter password");
        } else if (conpass.length() < 1) {
            GlobalUtils.showToast(context, "Please enter confirm password");
        } else if (!GlobalUtils.isValidEmail(email)) {
            GlobalUtils.showToast(context, "Please enter valid email");
        } else if (pass.length() < 4) {
            GlobalUtils.showToast(context, "Minimum password length should be 4 letters.");
        } else if (!pass.equals(conpass)) {
            GlobalUtils.showToast(context, "Confirmation password doesn\ufffdt match the password.");
        } else {
            // The request is built only when GlobalUtils reports a connection; otherwise the user
            // gets a toast and nothing is queued.
            if (GlobalUtils.isInternetPresent(context)) {
                SignUpService();
            } else {
                GlobalUtils.showToast(context, "Please check internet connection");
            }
        }
    }

    /**
     * Builds a form POST to WEBSERVICEURL + "RegisterUser", queues it on the ApplicationController
     * queue and shows the progress bar. The success listener and the error listener both hide the
     * bar again.
     */
    void SignUpService() {
        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "RegisterUser",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // An empty body skips parsing and shows no toast; only the progress bar is
                        // hidden below.
                        if (result.length() > 0) {
                            try {
                                JSONObject jObjResult = new JSONObject(result);
                                // All four keys must be present, because JSONObject.get throws
                                // when one is missing. The catch below then leaves the screen open
                                // and tells the user.
                                String Status = jObjResult.get("Status").toString();
                                String Description = jObjResult.get("Description").toString();
                                String MethodName = jObjResult.get("MethodName").toString();
                                String CountRecord = jObjResult.get("CountRecord").toString();
                                // The branch depends only on Description and MethodName, each
                                // compared ignoring case. A matching Description with another
                                // MethodName therefore takes the failure branch and shows its
                                // toast.
                                if (Description.equalsIgnoreCase("Registration Successful") && MethodName.equalsIgnoreCase("RegisterUser")) {
                                    // Data is read as a string and parsed again as an object. Only
                                    // a non-empty object stores the login (UserId, Email, type, name)
                                    // and closes the screen. An empty one leaves it open with no toast.
                                    String Data = jObjResult.get("Data").toString();
                                    JSONObject jObjData = new JSONObject(Data);
                                    if (jObjData.length() > 0) {
                                        GlobalUtils.setUSER_ID(context, jObjData.getString("UserId"));
                                        GlobalUtils.setEmail(context, jObjData.getString("Email"));
                                        GlobalUtils.setLoginType(context, "general");
                                        // The stored name is the one typed on this screen, not a
                                        // value from the response.
                                        GlobalUtils.setUserName(context, userName);

                                        GlobalUtils.showToast(context, Description);
                                        finish();
                                    }
                                } else {
                                    GlobalUtils.showToast(context, Description);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Reached by any parsing failure, including a Data value that is
                                // not an object's JSON text or that lacks UserId or Email.
                                GlobalUtils.showToast(context, "Server is not responding");
                            }
                        }
                        GlobalUtils.hideProgressBar(context);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Gartavio", error.toString());
                // String.valueOf turns a null message into the text "null" before it is logged.
                Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
                // The user sees the raw VolleyError text, and the screen stays open.
                GlobalUtils.showToast(context, error.toString());
                GlobalUtils.hideProgressBar(context);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("FirstName", userName);
                params.put("LastName", "");
                params.put("Email", email);
                params.put("Password", pass);
                params.put("Phone", "");
                params.put("DeviceTokenId", GlobalUtils.getDevice_Token_ID(context));
                params.put("DeviceType", "Android");
                params.put("FbUserId", "");
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        // With Volley's default main-thread delivery, no listener can run before this line
        // finishes, because the click that led here is still being handled on that thread.
        GlobalUtils.showProgressBar(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalUtils.clearAsyncTask(signupservice);
    }

    /**
     * Second sender that posts the same eight form fields with Apache HttpClient. onPreExecute
     * shows the progress bar, doInBackground makes the blocking request off the main thread, and
     * onPostExecute parses the reply and hides the bar. Unlike the Volley path, success here means
     * Status equals "0".
     */
    public class SignUpService extends AsyncTask<String, String, String> {
        /**
         * Shadows the activity's own context field inside this task.
         */
        Activity context;
        boolean remember;
        String responseString;
        JSONObject jObject1;

        public SignUpService(Activity ctx) {
            context = ctx;
        }

        @Override
        protected void onPreExecute() {
            GlobalUtils.showProgressBar(context);
        }

        @Override
        protected String doInBackground(String... params) {

            // Any failure, whether encoding, network or reading the body, is only printed. The
            // method then returns responseString as it stood, which is null if the request never
            // completed.
            try {
                String url = GlobalUtils.WEBSERVICEURL + "RegisterUser";
                HttpPost request = new HttpPost(url);

                // Capacity 8 matches the eight pairs added below.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
                nameValuePairs.add(new BasicNameValuePair("FirstName", userName));
                nameValuePairs.add(new BasicNameValuePair("LastName", ""));
                nameValuePairs.add(new BasicNameValuePair("Email", email));
                nameValuePairs.add(new BasicNameValuePair("Password", pass));
                nameValuePairs.add(new BasicNameValuePair("Phone", ""));
                nameValuePairs.add(new BasicNameValuePair("DeviceTokenId", GlobalUtils.getDevice_Token_ID(context)));
                nameValuePairs.add(new BasicNameValuePair("DeviceType", "Android"));
                nameValuePairs.add(new BasicNameValuePair("FbUserId", ""));
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(request);
                    /* Checking response */
                HttpEntity getResponseEntity = response.getEntity();
                // Reads the whole body into memory as one string.
                responseString = EntityUtils.toString(getResponseEntity);
                Log.e("Responce Register", responseString);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String responseStr) {
            try {
                JSONObject jObject = new JSONObject(responseStr);

                // Status is trimmed and compared ignoring case, so " 0 " counts as success; any
                // other value shows the server's Description.
                if (jObject.getString("Status").trim().equalsIgnoreCase("0")) {
                    GlobalUtils.showToast(context, "Successfully registered");
                    finish();
                } else {
                    GlobalUtils.showToast(context, jObject.getString("Description").trim());
                }

            } catch (JSONException e) {
                GlobalUtils.showToast(context, "Server is not responding");
                e.printStackTrace();
            }


            // Reached after both the success path and the JSONException path.
            GlobalUtils.hideProgressBar(context);
        }
    }
}
