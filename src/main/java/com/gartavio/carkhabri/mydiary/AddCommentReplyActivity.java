/*
 * A fragment that posts a reply to one blog comment for the logged-in user. onCreateView inflates
 * the layout and reads the target CommentOnBlogs from the "data" argument. It also fills in and
 * locks the stored email and user name. Submit runs validateValues, which checks login, blank
 * fields, email format and connectivity, in that order, before calling addCommentService. That
 * method posts the reply to AddCommentForBlog with the target comment as parent. On a successful
 * reply it clears the text box and hands the returned rows to CommentDetailActivity.updateComment.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.carkhabri.model.CommentOnBlogs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCommentReplyActivity extends Fragment {
	
	Activity context = null;
	EditText txt_email;
	EditText txt_username;
	EditText feedback_text;
	Button btn_submit;
	String userName;
	String email;
	String comment;
	CommentOnBlogs lnp;
	RelativeLayout rlBack;
	RelativeLayout mainLayout;
	View rootView = null;
	RelativeLayout menu;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_comment_reply, container, false);
		super.onCreate(savedInstanceState);
		context = getActivity();
		txt_username =(EditText)rootView.findViewById(R.id.txt_username);
		txt_email =(EditText)rootView.findViewById(R.id.txt_email);
		feedback_text =(EditText)rootView.findViewById(R.id.feedback_text);
		btn_submit =(Button)rootView.findViewById(R.id.btn_submit);
		mainLayout =(RelativeLayout)rootView.findViewById(R.id.mainLayout);
		mainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				GlobalUtils.hideSoftKeyboard(context);
			}
		});
		
		// The caller must pass a CommentOnBlogs under "data". Its comment id later becomes
		// ParentId and its blog id becomes BlogId when the request body is built.
		lnp = (CommentOnBlogs) getArguments().get("data");
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				validateValues();
			}
		});
		// A stored email is shown and the field is disabled, so the reply can't go out under a
		// typed address. The user name is handled the same way below.
		if (GlobalUtils.getEmail(context) != null) {

			txt_email.setText(GlobalUtils.getEmail(context));
			txt_email.setEnabled(false);
			txt_email.setFocusable(true);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(txt_email, InputMethodManager.SHOW_IMPLICIT);
		}
		if (GlobalUtils.getUserName(context) != null) {

			txt_username.setText(GlobalUtils.getUserName(context));
			txt_username.setEnabled(false);
		}
		return rootView;
			
	}

	void validateValues() {

		userName = txt_username.getText().toString();
		email = txt_email.getText().toString();
		comment = feedback_text.getText().toString();

		// Login is checked before any field, so a logged-out user gets the dialog rather than a
		// blank-field message. A null user id and an empty one both count as logged out.
		if((GlobalUtils.getUSER_ID(context)==null)||(GlobalUtils.getUSER_ID(context).equals(""))){
			
			final AlertDialog alertDialog = new AlertDialog.Builder(context)
	        .create();
			 alertDialog.setTitle("CarKhabri");
			 alertDialog.setMessage("Please login to post comment ");
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							dialog.dismiss();
						}
					});
			alertDialog.show();
			
		}
		else if (userName.equals("")) {

			GlobalUtils.showToast(context, "Please enter username");

		} else if (email.equals("")) {

			GlobalUtils.showToast(context, "Please enter email");

		} else if (comment.equals("")) {

			GlobalUtils.showToast(context, "Please enter comment");

		} else if (!GlobalUtils.isValidEmail(email)) {

			GlobalUtils.showToast(context, "Please enter valid email address");

		}
		
		else if(GlobalUtils.getUSER_ID(context)==null){
			GlobalUtils.showToast(context, "User not logged in ");
		} 
		
		else {

			// The network is checked only after every field has passed, so an offline user still
			// sees field errors first.
			if (GlobalUtils.isInternetPresent(context)) {

				addCommentService(userName, email, comment);
			} else {

				GlobalUtils.showToast(context, "Please Check InternetConnection");
			}
		}
	}
	
	/**
	 * Of the three arguments, only comment reaches the request. The user id is read again from
	 * GlobalUtils when Volley asks for the body.
	 */
	void addCommentService(final String username, final String email,
			final String comment) {

		StringRequest myReq = new StringRequest(Method.POST, GlobalUtils.WEBSERVICEURL
				+ "AddCommentForBlog",
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String result) {

						// An empty body skips parsing but still reaches the hideProgressBar call
						// at the end.
						if (result.length() > 0) {
							try {

								JSONObject jObjResult = new JSONObject(
										result);

								// Status and CountRecord are read only for their presence.
								// JSONObject.get throws when a key is missing, so a reply without
								// them lands in the catch.
								jObjResult.get("Status").toString();
								String Description = jObjResult.get(
										"Description").toString();
								String MethodName = jObjResult.get(
										"MethodName").toString();
								jObjResult.get("CountRecord").toString();

								// Both the Description and the MethodName must match, ignoring
								// case. If the Description is "success" but the method name
								// differs, the else branch toasts "success".
								if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("AddCommentForBlog")) {
									
									String Data = jObjResult.get("Data").toString();
									System.out.print("this is data of adding::::"+Data);
									
									JSONArray jArrData = new JSONArray(
											Data);

									// Only a non-empty Data array clears the comment and refreshes
									// the listing. An empty one leaves everything as typed, with
									// no message.
									if (jArrData.length() > 0) {
										
										GlobalUtils.showToast(context, "Comment added successfully");
										feedback_text.setText("");
										// Refresh the comment listing
										CommentDetailActivity.updateComment(jArrData);

									}
								} else {
									GlobalUtils.showToast(context, Description);
								}

							} catch (Exception e) {

								e.printStackTrace();
							}
						}

						// This runs after the success, failure and exception paths alike, so the
						// spinner shown after queueing is always cleared on a response.
						GlobalUtils.hideProgressBar(rootView,context);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Log.e("Gartavio", error.toString());
						Log.e("Gartavio",String.valueOf(error.getLocalizedMessage()));
						GlobalUtils.showToast(context, error.toString());
						GlobalUtils.hideProgressBar(rootView,context);

					}
				}) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("UserId",  GlobalUtils.getUSER_ID(context));
				params.put("Comment", comment);
				params.put("ParentId", lnp.getCommentId());
				params.put("BlogId", lnp.getCarBlogId());
				return params;
			}
		};

		// The spinner is shown after the request is queued. Each of the two listeners hides it
		// again.
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(rootView,context);
	}
}
