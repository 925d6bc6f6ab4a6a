/*
 * Shows and edits the user's profile. When the view is created it hides the host activity's search
 * bar and sets the header. If a connection exists, it posts the user id to the ViewProfile service
 * and fills the form from the reply. The submit button validates the form and posts it to
 * EditProfile. Both requests go through the shared Volley queue, show a progress bar right after
 * being queued and hide it in their success and error listeners. onDestroyView shows the search
 * bar again.
 */
package com.gartavio.carkhabri.mydiary;

import android.app.Activity;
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
import com.gartavio.carkhabri.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileFragment extends Fragment{

	View rootView = null;
	EditText txt_username, phone, txt_email, note;
	Button btn_submit;
	Activity context = null;
	RelativeLayout rlSearch = null, mainLayout;
	TextView header_title;
	/**
	 * Copy of the form taken in validateUser. The EditProfile request's getParams reads these
	 * fields, not the EditText widgets, when Volley builds the request body.
	 */
	String noteValue, phoneValue, emailValue, userNameValue;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{	
		rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
		txt_username= (EditText)rootView.findViewById(R.id.txt_username);
		txt_email= (EditText)rootView.findViewById(R.id.txt_email);
		
		// Read-only because it is filled from the server's UserName and is never sent back in the
		// EditProfile parameters.
		txt_email.setEnabled(false);
		
		phone= (EditText)rootView.findViewById(R.id.phone);
		
		note= (EditText)rootView.findViewById(R.id.note);
		btn_submit= (Button)rootView.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(btnSubmitClickListener);
		
		mainLayout= (RelativeLayout)rootView.findViewById(R.id.mainLayout);
		mainLayout.setOnClickListener(mainLayoutClickListener);
		
			
		context = getActivity();
	
		// Looked up on the host activity rather than rootView because the bar belongs to the
		// activity's layout. It is hidden here and shown again in onDestroyView.
		rlSearch= (RelativeLayout)context.findViewById(R.id.search);
		rlSearch.setVisibility(View.GONE);
		
		header_title=(TextView)context.findViewById(R.id.header_title);
		header_title.setText("Profile");
		
		// Without a connection the form stays empty and only a toast is shown.
		if(GlobalUtils.isInternetPresent(context))
		{
			GetProfileData();
		}else
		{
			GlobalUtils.showToast(context,"Please check internet connection");
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Undoes the hiding done in onCreateView so other screens in the same activity show the
		// search bar again.
		rlSearch.setVisibility(View.VISIBLE);
	}
	
	View.OnClickListener btnSubmitClickListener= new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			validateUser();
		}
	};
	
	private void validateUser() 
	{
		userNameValue= txt_username.getText().toString();
		emailValue= txt_email.getText().toString();
		phoneValue= phone.getText().toString();
		noteValue= note.getText().toString();
		
		
		// Only an empty username is rejected, so whitespace passes. A phone longer than 12
		// characters is rejected: "9876543210123" has 13 and fails. An empty phone has length 0
		// and passes.
		if(userNameValue.equals(""))
		{
			GlobalUtils.showToast(context,"Please enter username");
		
		}
		else if(phoneValue.length()>12)
		{
			GlobalUtils.showToast(context,"Please enter valid phone");
		}
		else
		{	
			if(GlobalUtils.isInternetPresent(context))
			{
				UpdateProfileService();
				
			}else
			{
				GlobalUtils.showToast(context,"Please check internet connection");
			}	
		}
		
	}
	
	void UpdateProfileService()
	{
		// The endpoint is the shared base URL with the service method name appended.
		String URL_FOR_EditProfile = GlobalUtils.WEBSERVICEURL+"EditProfile";
		 
	    // Post params to be sent to the server
		StringRequest postReq = new StringRequest(Request.Method.POST, URL_FOR_EditProfile, 
	     	new Response.Listener<String>() 
	    	{
	    	    @Override
	    	    public void onResponse(String result) 
	    	    {
	    	       
	    	    	// An empty body skips parsing but still reaches hideProgressBar. Parse errors,
	    	    	// including a missing key, are caught and only printed, with no toast.
	    	    	if (result.length() > 0) 
					{
						try {
							JSONObject jObjResult = new JSONObject(result);
							String Status = jObjResult.get("Status").toString();
							String Description = jObjResult.get("Description").toString();
							String MethodName = jObjResult.get("MethodName").toString();
							String CountRecord = jObjResult.get("CountRecord").toString();
							
							// Success needs Description equal to "success" and the echoed
							// MethodName, both compared ignoring case. Any other reply shows the
							// server's Description as the message.
							if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("EditProfile")) 
							{
								GlobalUtils.showToast(context,"Profile updated successfully");
							} 
							else 
							{
								GlobalUtils.showToast(context,Description);
							}
								
						}catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
	    	    	
					GlobalUtils.hideProgressBar(context);
	    	        
	    	    }
	    	}, 
	    	new Response.ErrorListener() 
	    	{
	    	    @Override
	    	    public void onErrorResponse(VolleyError error) 
	    	    {
	    	        Log.e("DiaryApp", error.toString());
	    	        Log.e("DiaryApp", String.valueOf(error.getLocalizedMessage()));
	    	        GlobalUtils.showToast(context,error.toString());
	    	        GlobalUtils.hideProgressBar(context);
	    	    }
	    	}
	    )
	    {
	    	
	    @Override
	    protected Map<String, String> getParams()throws AuthFailureError 
	    {
	    		// The form maps onto server fields as username to FirstName, note to Address and
	    		// phone to Mobile. LastName, Phone and AlternateCityName are sent as empty
	    		// strings.
	    		Map<String, String> params = new HashMap<String, String>();
	    		params.put("UserId", GlobalUtils.getUSER_ID(context));
	    		params.put("FirstName", userNameValue);
	    		params.put("LastName", "");
	    		params.put("Address", noteValue);
	    		params.put("Phone", "");
	    		params.put("AlternateCityName", "");
	    		params.put("Mobile", phoneValue);
	    		
	    		return params;
	    }
	 	};
	 	
	 	ApplicationController.getInstance().addToRequestQueue(postReq);
	 	
	 	// Shown after queuing because Volley replies on the main thread later. This overload takes
	 	// only the activity, unlike GetProfileData, which also passes rootView.
	 	GlobalUtils.showProgressBar(context);
	    
	}	
	
	View.OnClickListener mainLayoutClickListener= new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			// Tapping the background area dismisses the soft keyboard.
			GlobalUtils.hideSoftKeyboard(context);
		}
	};

	@Override
	public void onResume() 
	{
		super.onResume();
	}
	void GetProfileData() 
	{
		 String URL_FOR_ViewProfile = GlobalUtils.WEBSERVICEURL+"ViewProfile";
		    
	
		    // Post params to be sent to the server
		    StringRequest postReq = new StringRequest(Request.Method.POST, URL_FOR_ViewProfile, 
		    	new Response.Listener<String>() 
		    	{
		    	    @Override
		    	    public void onResponse(String result) 
		    	    {

		    	    	if (result.length() > 0) 
		    	    	{

							try 
							{
	
								JSONObject jObjResult = new JSONObject(result);
								String Status = jObjResult.get("Status").toString();
								String Description = jObjResult.get("Description").toString();
								String MethodName = jObjResult.get("MethodName").toString();
								String CountRecord = jObjResult.get("CountRecord").toString();
								if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("ViewProfile")) 
								{
									// Data holds a JSON array in string form. Only its first
									// element is used, and an empty array leaves the form
									// unchanged.
									String Data = jObjResult.get("Data").toString();

									JSONArray jArrData = null;
									JSONObject jobject = null;

									jArrData = new JSONArray(Data);

									if (jArrData.length() > 0) 
									{								
											jobject = jArrData.getJSONObject(0);
											txt_username.setText(jobject.getString("FirstName"));
											// Optional fields are copied only when non-empty and
											// not the text "null", which getString returns for a
											// JSON null. FirstName is copied without this check. A
											// missing key makes getString throw, which the catch
											// below absorbs.
											if(jobject.getString("UserName")!=null &&!jobject.getString("UserName").equals("")&&!jobject.getString("UserName").equals("null"))
											{
												txt_email.setText(jobject.getString("UserName"));
											}
											if(jobject.getString("Mobile")!=null &&!jobject.getString("Mobile").equals("")&&!jobject.getString("Mobile").equals("null")){
												phone.setText(jobject.getString("Mobile"));
											}
											if(jobject.getString("Address")!=null &&!jobject.getString("Address").equals("")&&!jobject.getString("Address").equals("null"))
											{
												note.setText(jobject.getString("Address"));
											}
									
								    } 
									
								} 
								else 
								{
									// On a failed reply the bar is hidden here and again after the
									// try block.
									GlobalUtils.hideProgressBar(rootView,context);
									GlobalUtils.showToast(context,Description);
								}

							} catch (Exception e) 
							{
								e.printStackTrace();
							}
		    	    	}

			    	    	// Runs after every reply, including empty or unparsable ones, so the
			    	    	// bar shown at the end of GetProfileData is always cleared.
			    	    	GlobalUtils.hideProgressBar(rootView,context);

		    	       
		    	    }
		    	}, 
		    	new Response.ErrorListener() 
		    	{
		    	    @Override
		    	    public void onErrorResponse(VolleyError error) 
		    	    {
		    	        Log.e("DiaryApp", error.toString());
		    	        Log.e("DiaryApp", String.valueOf(error.getLocalizedMessage()));
		    	        GlobalUtils.showToast(context,error.toString());
		    	        GlobalUtils.hideProgressBar(rootView,context);
		    	    }
		    	}
		    )
		    {
	    	    @Override
	    	    protected Map<String, String> getParams()throws AuthFailureError {
		    	    	
		    	    		Map<String, String> params = new HashMap<String, String>();
		    	    		// Only the stored user id is sent. The server decides which profile to
		    	    		// return from it.
		    	    		params.put("UserId", GlobalUtils.getUSER_ID(context));
		    	    		return params;
	    	    	}   
	    	};
		    	
		    	ApplicationController.getInstance().addToRequestQueue(postReq);
		    	
		    	GlobalUtils.showProgressBar(rootView,context);
	}
}
