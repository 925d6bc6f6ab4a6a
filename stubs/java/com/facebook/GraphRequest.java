// Stand-in for the Facebook Android SDK's com.facebook.GraphRequest: the "me" request answers, on
// the main thread, with the user set by the system properties facebook.user.id,
// facebook.user.name and facebook.user.email.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final GraphJSONObjectCallback callback;

	private GraphRequest(GraphJSONObjectCallback callback) {
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(callback);
	}

	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me = new JSONObject();
				try {
					me.put("id", System.getProperty("facebook.user.id", "1000000001"));
					me.put("name", System.getProperty("facebook.user.name", "Test User"));
					me.put("email", System.getProperty("facebook.user.email", "test.user@example.com"));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				callback.onCompleted(me, new GraphResponse());
			}
		});
	}
}
