/*
 * Receives push messages through the GCM client library and turns each one that carries a message
 * extra into a status-bar notification. Tapping the notification opens CarListsBoardActivity on
 * its MyDiary page. Registration, unregistration and errors are only logged. The count field
 * numbers successive notifications for as long as this service object lives.
 */
package com.gartavio.carkhabri;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCM Tutorial::Service";
	/**
	 * Starts at 1 and grows with each notification shown; it lives in the instance, so it starts
	 * over whenever the service object is recreated.
	 */
	int count = 1;

	/**
	 * @see com.google.android.gcm.GCMBaseIntentService#onRegistered(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "onRegistered: registrationId=" + registrationId);
	}

	/**
	 * @see com.google.android.gcm.GCMBaseIntentService#onUnregistered(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
	}

	/**
	 * @see com.google.android.gcm.GCMBaseIntentService#onMessage(android.content.Context, android.content.Intent)
	 */
	@Override
	protected void onMessage(Context context, Intent data) {
		Bundle extras = data.getExtras();
		String message = extras.getString("message");// gets the message text
		String title = extras.getString("title");// gets the title
		// A push without message text produces no notification.
		if (message != null) {
			try {
				long when = System.currentTimeMillis();
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
				Notification notification = new Notification(R.drawable.logo_for_login, message, when);
				String appname = context.getString(R.string.app_name);
				Intent notificationIntent = new Intent(context, CarListsBoardActivity.class);// open CarListsBoardActivity
				notificationIntent.putExtra("Page", "MyDiary");
				// Request code 0 with no flags, and the intent and its extras are identical for
				// every message, so each notification opens the same screen.
				PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
				notification.setLatestEventInfo(context, title, message, intent);// Notification
				// Shown as the notification's number, e.g. the third message handled by this
				// service object shows 3.
				notification.number = count++;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				// Every message uses id 0, so each new push replaces the previous notification
				// instead of stacking.
				notificationManager.notify(0, notification);//notify user
			} catch (Exception e) {
			}
		}
	}

	/**
	 * @see com.google.android.gcm.GCMBaseIntentService#onError(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onError(Context arg0, String errorId) {
		Log.e(TAG, "onError: errorId=" + errorId);
	}
	 protected void Reply(Context con,String deviceid,String responseStr)
	    {
	    	
	      Log.e("Acme Login", "responseStr : "+responseStr);
	      try {
	    	  JSONObject jObj = new JSONObject(responseStr);
	    	  String status= jObj.getString("Status").trim();
	    	  if(status.equalsIgnoreCase("0"))
	    	  {
	    		  
	    		
	    	  }
	     
	      }
	      catch(Exception e){}

	     
	    }
	
}
