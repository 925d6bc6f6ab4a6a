/*
 * Shows a feedback form and posts it to the AddFeedback service. Stored email and name are filled
 * in and locked on creation. The submit button runs validateValues, which checks login and each
 * field and then calls submitFeedback. The entered text is copied into fields there and read again
 * when Volley builds the request body. Tapping the background layout only hides the soft keyboard.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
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
import android.widget.TextView;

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

import org.json.JSONObject;

public class FeedbackFragment extends Fragment{

		View rootView=null;
		Activity context=null;
		RelativeLayout mainLayout;
		Button btn_submit;
		EditText editUserName,editEmail,editFeedBack;
		/**
		 * Snapshots taken in validateValues; getParams reads them later, so they carry the values
		 * at the moment of submit.
		 */
		String userName,email,feedBack;
		
		@Override
	    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ){
			
	    	 rootView = inflater.inflate( R.layout.fragment_feedback, container, false );
	    	 context = getActivity();
	    	 editUserName=(EditText)rootView.findViewById(R.id.txt_username);
	    	 editEmail=(EditText)rootView.findViewById(R.id.txt_email);
	    	 editFeedBack=(EditText)rootView.findViewById(R.id.feedback_text);
	    	 btn_submit=(Button)rootView.findViewById(R.id.btn_submit);
	    	 
	    	 mainLayout =(RelativeLayout)rootView.findViewById(R.id.mainLayout);
	    	 mainLayout.setOnClickListener(mainLayoutClickListener);
	    
	    	 // The search control belongs to the activity's layout and is hidden while this form
	    	 // is shown.
	    	 RelativeLayout searchOption = (RelativeLayout) context.findViewById( R.id.search );
	    	 searchOption.setVisibility( View.GONE );
	    	 TextView header_title =  (TextView) context.findViewById( R.id.header_title );
	    	 header_title.setText("User Feedback");
	    	
	    	 btn_submit.setOnClickListener(submitClickListener);
	    	 
	    	 // A stored email fills the field and disables editing, so the user cannot send
	    	 // feedback under another address.
	    	 if(GlobalUtils.getEmail(context)!=null){
		    	 editEmail.setText(GlobalUtils.getEmail(context));
		    	 editEmail.setEnabled(false);
		    	 editEmail.setFocusable(true);
	    		 final InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
	    		 imm.showSoftInput(editEmail, InputMethodManager.SHOW_IMPLICIT);
	    	 }
	    	
   		 
	    	 if(GlobalUtils.getUserName(context)!=null){
		    	 editUserName.setText(GlobalUtils.getUserName(context));
		    	 editUserName.setEnabled(false);
	    	 }else{
	    		 // Without a stored name, focus is steered to the feedback box; SHOW_IMPLICIT is a
	    		 // request the system may ignore.
	    		 editFeedBack.setFocusable(true);
	    		 final InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
	    		 imm.showSoftInput(editFeedBack, InputMethodManager.SHOW_IMPLICIT);
	    	 }
	    	
	    	 return rootView;
	    }
		
		/**
		 * Both listeners are created as field initializers, before context is set, but read
		 * context only when clicked, after onCreateView has run.
		 */
		View.OnClickListener submitClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateValues();
			}
		};
		
		View.OnClickListener mainLayoutClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalUtils.hideSoftKeyboard(context);
			}
		};
		
		/**
		 * The checks run in order and only the first failure is shown. For example, a logged-in
		 * user with an empty name and a malformed email sees only "Please enter name". Without a
		 * non-empty stored user id, nothing else is checked.
		 */
		void validateValues(){
			userName=editUserName.getText().toString();
			email=editEmail.getText().toString();
			feedBack=editFeedBack.getText().toString();
			
			if(GlobalUtils.getUSER_ID(context) != null &&  !GlobalUtils.getUSER_ID(context).equals("")){
				if(userName==null || userName.equals("")){
                	GlobalUtils.showToast(context, "Please enter name");
				}else if(email==null || email.equals("")){
                	GlobalUtils.showToast(context, "Please enter Email");
				}else if(feedBack==null || feedBack.equals("")){
                	GlobalUtils.showToast(context, "Please enter feedback");
                }else if(!GlobalUtils.isValidEmail(email)){
                	GlobalUtils.showToast(context, "Please enter valid email");
                }else if(GlobalUtils.isInternetPresent(context)){
                	submitFeedback();
      	 		}else{
      	 			GlobalUtils.showToast(context, "Please check internet connection");
      	 		}
			}else{
				GlobalUtils.showToast(context, "Please login to submit feedback");
			}
      	  
		}
		
		 void submitFeedback(){
	    	  StringRequest myReq = new StringRequest(Request.Method.POST,GlobalUtils.WEBSERVICEURL+"AddFeedback",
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
					 						
					 			
					 					// Success needs both values to match; otherwise the
					 					// server's Description is shown as the message.
					 					if(Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("AddFeedback")){
					 							GlobalUtils.showToast(context, "Feedback added successfully");
					 					}else{
					 						GlobalUtils.showToast(context, Description);
					 							
					 					}
					 		
			 						}catch(Exception e){
			 							e.printStackTrace();
			 						}
			 					}
			 					// Runs after any response, including an empty or unparseable body,
			 					// so the progress bar never stays up.
			 					GlobalUtils.hideProgressBar( rootView , context );
			 					
			 				}
	 				},
	 				
	 				new Response.ErrorListener(){
	 					@Override
	 					public void onErrorResponse( VolleyError error ) {
	 						Log.e("Gartavio" , error.toString());
	 						Log.e("Gartavio" , String.valueOf(error.getLocalizedMessage()));
	 						// The raw VolleyError text is what the user sees.
	 						GlobalUtils.showToast( context , error.toString() );
	 						GlobalUtils.hideProgressBar( rootView , context );
	 					}
	 				}){

				@Override
				protected Map<String, String> getParams() throws AuthFailureError{
					Map<String,String> params = new HashMap<String,String>();
					
					// UserId was checked non-empty in validateValues; the whole name goes in
					// FirstName and LastName is always empty.
					params.put( "UserId" , GlobalUtils.getUSER_ID(context));
					params.put("FirstName" ,  userName);
					params.put("LastName" ,  "");
					params.put( "Email" ,  email);
					params.put( "FeedbackText" ,   feedBack);
					params.put( "DeviceType" ,  "Android");

					return params;
				}
	    	  };
	    	 
	   		  ApplicationController.getInstance().addToRequestQueue( myReq );
	   		  // Shown right after queuing; both response paths hide it.
	   		  GlobalUtils.showProgressBar(rootView, context);
	    	
		 }
	

}
