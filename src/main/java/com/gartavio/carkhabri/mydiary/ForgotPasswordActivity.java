/*
 * Collects an email address on its own screen and asks the ForgotPassword service to send a new
 * password. validateUser checks that the field is non-empty, that the email is valid and that
 * there is a connection before calling ForgotPasswordService. That method queues a Volley POST and
 * shows a progress bar. The screen closes only when the server's Description matches the expected
 * sent-password message; any other reply is shown as a toast. The header's left menu button is
 * turned into a back arrow that finishes the activity.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity{
	
	View rootView = null;
	Activity context = null;
	
	RelativeLayout rlMenu = null;
	RelativeLayout rlSearch = null;
	RelativeLayout back;	
	TextView header_title;     
	Button btn_submit; 
	EditText txt_email;
	/**
	 * Set in validateUser and read later by getParams when Volley builds the body.
	 */
	String email;
	
	@Override
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );

		context = this;
		setContentView(R.layout.forgot_password_layout);
		txt_email = (EditText) findViewById(R.id.txt_email);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(btnSubmitClickListener);
		
		// The shared header's left menu slot is reused as a back button with a back-arrow icon.
		back = (RelativeLayout) findViewById(R.id.left_nav_menu);
		ImageView lefticon=(ImageView)findViewById(R.id.left_nav_icon);
		lefticon.setImageResource(R.drawable.ic_action_back);
		
		View searchOption = findViewById( R.id.search );
		searchOption.setVisibility( View.GONE );
		
		// The cast requires header_title to be a GTextView in this layout, or it throws
		// ClassCastException.
		header_title = (GTextView) findViewById(R.id.header_title);
        header_title.setText("Forgot Password");
        
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
			ForgotPasswordActivity.this.finish();
			}
		});
		
	}
	
View.OnClickListener btnSubmitClickListener=new View.OnClickListener() 
{
	
	@Override
	public void onClick(View v) 
	{
		validateUser();
		
	}
	
};

	/**
	 * A whitespace-only entry is not equal to "", so it passes the first check and is left to
	 * isValidEmail.
	 */
	void validateUser(){
		email = txt_email.getText().toString();
		
		if(email.equals("")){
			GlobalUtils.showToast(context, "Please enter email");
		}else if(!GlobalUtils.isValidEmail(email)){
			GlobalUtils.showToast(context, "Please enter valid email");
		}else{
			if(GlobalUtils.isInternetPresent(context)){
				ForgotPasswordService();
		 	}else{
		 		GlobalUtils.showToast(context, "Please check internet connection");
		 	}
		}
	}
	
	void ForgotPasswordService(){
    	  StringRequest myReq = new StringRequest(Request.Method.POST,GlobalUtils.WEBSERVICEURL+"ForgotPassword",
				new Response.Listener<String>(){
        			 	@Override
        			 	public void onResponse( String result ) {
				
		 					if(result.length()>0){
		 						try{
		 							JSONObject jObjResult = new JSONObject( result );
		 							
		 							
				 					String Status  = jObjResult.get("Status").toString();
				 					String Description  = jObjResult.get("Description").toString();
				 					String MethodName  = jObjResult.get("MethodName").toString();
				 					String CountRecord  = jObjResult.get("CountRecord").toString();
				 						
				 			
				 					// Success is detected by the exact wording of Description,
				 					// ignoring case, and not by Status; a differently worded reply
				 					// is shown as a toast and the screen stays open.
				 					if(Description.equalsIgnoreCase("New Password has been sent to your EmailId") && MethodName.equalsIgnoreCase("ForgotPassword")){
				 							GlobalUtils.showToast(context, "New Password has been sent to your EmailId please check");
				 							// finish() only schedules closing, so hideProgressBar
				 							// below still runs.
				 							finish();
				 					}else{
				 						GlobalUtils.showToast(context, Description);
				 							
				 					}
				 		
		 						}catch(Exception e){
		 							e.printStackTrace();
		 							// Parse failures show the exception text to the user.
		 							GlobalUtils.showToast(context, e.toString());
		 						}
		 					}
		 					// Uses the overload without a root view, because the bar belongs to
		 					// this activity rather than a fragment's view.
		 					GlobalUtils.hideProgressBar(context);
		 					
		 				}
				},
				
				new Response.ErrorListener(){
					@Override
					public void onErrorResponse( VolleyError error ) {
						Log.e("Gartavio" , error.toString());
						Log.e("Gartavio" , String.valueOf(error.getLocalizedMessage()));
						GlobalUtils.showToast( context , error.toString() );
						GlobalUtils.hideProgressBar( context);
					}
				}){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError{
				Map<String,String> params = new HashMap<String,String>();
				
				// The email is the only value sent; the server decides whether the account exists.
				params.put( "EmailId" ,  email);
					
				return params;
			}
    	  };
    	 
   		  ApplicationController.getInstance().addToRequestQueue( myReq );
   		  GlobalUtils.showProgressBar(context);
    	
	 }
	
}
