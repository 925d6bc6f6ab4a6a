/*
 * Fragment form that posts a comment on a blog post to the AddCommentForBlog service. The blog ID
 * comes from the fragment's argument bundle, which must hold a String under "blogId". A stored
 * email and user name are filled in and locked. Submit runs validateValues, which either shows a
 * message or calls addCommentService. On a successful reply with records, the comment box is
 * cleared and BlogDetailActivity.updateCount is called.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCommentFragment extends Fragment {
    EditText txt_username, txt_email, feedback_text;
    Button btn_submit;
    View rootView = null;
    Activity context = null;
    String userName, email, comment, blogId;
    RelativeLayout mainLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_comment, container, false);

        txt_username = (EditText) rootView.findViewById(R.id.txt_username);
        txt_email = (EditText) rootView.findViewById(R.id.txt_email);
        feedback_text = (EditText) rootView.findViewById(R.id.feedback_text);
        btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        context = getActivity();
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        // Tapping the background hides the soft keyboard.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalUtils.hideSoftKeyboard(context);
            }
        });

        // getArguments() must not be null and "blogId" must be a String, or this cast or lookup
        // throws while the view is created.
        blogId = (String) getArguments().get("blogId");

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateValues();
            }
        });

        // When an email is stored, the field shows it and is disabled, so the email cannot be
        // edited here.
        if (GlobalUtils.getEmail(context) != null) {
            txt_email.setText(GlobalUtils.getEmail(context));
            txt_email.setEnabled(false);
            txt_email.setFocusable(true);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(txt_email, InputMethodManager.SHOW_IMPLICIT);
        }
        // The user name is prefilled and locked the same way.
        if (GlobalUtils.getUserName(context) != null) {
            txt_username.setText(GlobalUtils.getUserName(context));
            txt_username.setEnabled(false);
        }
        return rootView;

    }

    /**
     * A missing or empty user ID shows a login dialog before any field is checked. After that, the
     * fields are checked in order: name, email, comment, then email format. Each failure shows one
     * toast, and the request is sent only if every check passes and the network is reachable.
     */
    void validateValues() {
        userName = txt_username.getText().toString();
        email = txt_email.getText().toString();
        comment = feedback_text.getText().toString();

        if (GlobalUtils.getUSER_ID(context) == null || GlobalUtils.getUSER_ID(context).equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("AutoDiary");
            alertDialog.setMessage("Please login to post comment ");
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } else if (userName.equals(""))
            GlobalUtils.showToast(context, "Please enter username");
        else if (email.equals(""))
            GlobalUtils.showToast(context, "Please enter email");
        else if (comment.equals("")) {
            GlobalUtils.showToast(context, "Please enter comment");
        } else if (!GlobalUtils.isValidEmail(email)) {
            GlobalUtils.showToast(context, "Please enter valid email address");
        } else if (GlobalUtils.getUSER_ID(context) == null) {
            GlobalUtils.showToast(context, "User not logged in ");
        } else if (GlobalUtils.isInternetPresent(context)) {
            addCommentService(userName, email, comment);
        } else
            GlobalUtils.showToast(context, "Please Check InternetConnection");

    }

    /**
     * The request body carries the user ID, the comment, an empty ParentId and blogId; the
     * username and email values are not sent. The progress bar is bound to rootView and is hidden
     * by both listeners.
     */
    void addCommentService(final String username, final String email, final String comment) {

        StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "AddCommentForBlog", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                // An empty body skips parsing but still hides the progress bar.
                if (result.length() > 0) {
                    try {

                        JSONObject jObjResult = new JSONObject(result);

                        String Status = jObjResult.get("Status").toString();
                        String Description = jObjResult.get("Description").toString();
                        String MethodName = jObjResult.get("MethodName").toString();
                        String CountRecord = jObjResult.get("CountRecord").toString();

                        if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("AddCommentForBlog")) {
                            String Data = jObjResult.get("Data").toString();
                            JSONArray jArrData = new JSONArray(Data);
                            // The comment is cleared and the count updated only when the service
                            // returns at least one record.
                            if (jArrData.length() > 0) {
                                GlobalUtils.showToast(context, "Comment added successfully");
                                feedback_text.setText("");

                                // Static call, so the fragment needs no reference to the hosting
                                // activity.
                                BlogDetailActivity.updateCount();

                            }
                        } else
                            GlobalUtils.showToast(context, Description);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                GlobalUtils.hideProgressBar(rootView, context);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("DiaryApp", error.toString());
                Log.e("DiaryApp", String.valueOf(error.getLocalizedMessage()));
                GlobalUtils.showToast(context, error.toString());
                GlobalUtils.hideProgressBar(rootView, context);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", GlobalUtils.getUSER_ID(context));
                params.put("Comment", comment);
                params.put("ParentId", "");
                params.put("BlogId", blogId);

                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
        GlobalUtils.showProgressBar(rootView, context);
    }
}
