/*
 * Collects the old, new and confirmed passwords, checks them on the device, and posts the change
 * to the UserChangePassword web service through Volley. onCreateView wires the submit button and
 * hides the host activity's search bar, and onDestroyView shows it again. A click runs
 * validateUser, which calls changePasswordService only when every check passes; that queues the
 * request and shows the progress bar. The success or error listener later reports the outcome and
 * hides the bar. The passwords are kept in fields so the request's getParams can read them when
 * Volley builds the body.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {

	View rootView = null;
	Activity context = null;
	RelativeLayout rlSearch=null;
	TextView header_title;
	EditText txt_old_password;
	EditText txt_new_password;	
	EditText txt_confirm_new_password;
	Button btn_submit;
	String oldPassword;
	String newPassword;
	String confirmPassword;
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_change_password, container, false);
		txt_old_password=(EditText) rootView.findViewById(R.id.txt_old_password);
		txt_new_password=(EditText) rootView.findViewById(R.id.txt_new_password);
		txt_confirm_new_password=(EditText) rootView.findViewById(R.id.txt_confirm_new_password);
		btn_submit=(Button) rootView.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(btnSubmitClickListener);
		context = getActivity();
		// The search bar and header title belong to the host activity's layout, not this
		// fragment's, so they are looked up through the activity.
		rlSearch=(RelativeLayout) context.findViewById(R.id.search);
		rlSearch.setVisibility(View.GONE);
		header_title=(TextView) context.findViewById(R.id.header_title);
		header_title.setText("Change Password");
		return rootView;
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		rlSearch.setVisibility(View.VISIBLE);
	}
	
	View.OnClickListener btnSubmitClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			validateUser();
		}	
	};
	/**
	 * Checks run in order and only the first failing one shows a toast: with the old password
	 * filled and the new one empty, only "Please enter new password" appears and nothing is sent.
	 * Empty means an empty string, so a password made of spaces passes. The request goes out only
	 * when the device reports a connection.
	 */
	private void validateUser()
	{
		oldPassword=txt_old_password.getText().toString();
		newPassword=txt_new_password.getText().toString();
		confirmPassword=txt_confirm_new_password.getText().toString();
		if(oldPassword.equals(""))
		{
			GlobalUtils.showToast(context, "Please enter old password");
		}
		else if(newPassword.equals(""))
		{
			GlobalUtils.showToast(context, "Please enter new password");
		}
		else if(confirmPassword.equals(""))
		{
			GlobalUtils.showToast(context, "Please enter confirm new password");
		}
		else if(!(newPassword.equals(confirmPassword)))
		{
			GlobalUtils.showToast(context, "Confirm password and confirm new password are not same");
		}
		else
		{
			if(GlobalUtils.isInternetPresent(context))
			{
				changePasswordService();
			}
			else
			{
				GlobalUtils.showToast(context, "Please check internet connection");
			}
		}
	}
	/**
	 * Email comes from GlobalUtils.getEmail; OldPassword and NewPassword come from the fields set
	 * by the last validateUser call. The progress bar is shown after queuing and is hidden only by
	 * one of the two listeners.
	 */
	void changePasswordService()
	{
		StringRequest myReq = new StringRequest(Request.Method.POST,
				GlobalUtils.WEBSERVICEURL + "UserChangePassword",
				createMyReqSuccessListener(),
				createMyReqErrorListener()) {
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Email",GlobalUtils.getEmail(context));
				params.put("OldPassword", oldPassword);
				params.put("NewPassword", newPassword);
				return params;
			};
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(context);
	}
	private Response.Listener<String> createMyReqSuccessListener() {
		return new Response.Listener<String>(){
		@Override
		public void onResponse(String result) {
			
			// An empty body skips parsing and shows no toast, but the progress bar is still hidden
			// below.
			if(result.length()>0)	{					
				try{
				// JSONObject.get throws on a missing key. The catch below shows it, and the
				// progress bar is still hidden because that call sits outside the try.
				JSONObject jObjResult = new JSONObject(result);
				String Status = jObjResult.get("Status").toString();
				String Description = jObjResult.get("Description").toString();
				String MethodName = jObjResult.get("MethodName").toString();
				String CountRecord = jObjResult.get("CountRecord").toString();
				// Success needs Description to be "success" and MethodName to name the called
				// method, both compared ignoring case; any other reply shows the server's
				// Description as a toast.
				if(Description.equalsIgnoreCase(("success")) && MethodName.equalsIgnoreCase("UserChangePassword"))
				{																		
					GlobalUtils.showToast(context, "Password successfully changed");
					// After a change, CarListsBoardActivity is opened with Page set to "login".
					// Started from the activity, which can still start it once this fragment is gone.
					context.startActivity(new Intent(context,CarListsBoardActivity.class).putExtra("Page", "login"));
				}
				else{
					GlobalUtils.showToast(context, Description);
				}				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				GlobalUtils.showToast(context, e.toString());
			}		
		}
			GlobalUtils.hideProgressBar(context);			
		}	
	};
	}
	
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("Gartavio", error.toString());
				// String.valueOf turns a null localized message into the text "null" before it is
				// logged.
				Log.e("Gartavio",  String.valueOf(error.getLocalizedMessage()));				
				GlobalUtils.showToast(context, error.toString());
				GlobalUtils.hideProgressBar(context);
			}
		};
	}
	
}
