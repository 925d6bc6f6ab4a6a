// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics: nothing is sent.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public void reportActivityStart(Activity activity) {
	}

	public void reportActivityStop(Activity activity) {
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
