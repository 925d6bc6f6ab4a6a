/*
 * Keeps the single Application instance in a static field from onCreate on. It creates the Volley
 * queue, the image loader and each tracker lazily on first request and reuses them afterwards. The
 * image loader shares the queue and caches bitmaps in an LRU map sized from the heap.
 */
package com.gartavio.carkhabri;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.gartavio.GlobalUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Process-wide holder of the Volley request queue, the image loader and the analytics trackers.
 * The system property carkhabri.webservice.url, when set, replaces GlobalUtils.WEBSERVICEURL.
 */
public class ApplicationController extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private static ApplicationController instance;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		String url = System.getProperty("carkhabri.webservice.url");
		// A missing or empty property leaves the built-in URL in place. The check runs once, at
		// process start.
		if (url != null && url.length() > 0) {
			GlobalUtils.WEBSERVICEURL = url;
		}
	}

	public static synchronized ApplicationController getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			// Created after the queue, through which it sends its image requests.
			imageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
		}
		return imageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// The tag lets cancelPendingRequests drop this request later.
		req.setTag(tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// Nothing can be pending before the queue exists, so the queue is not created just to
		// cancel.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		// One tracker per TrackerName, built on first request and reused after that.
		if (!trackers.containsKey(trackerId)) {
			// Placeholder property id: the analytics stand-in sends nothing.
			trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0"));
		}
		return trackers.get(trackerId);
	}

	/** Keeps decoded images up to an eighth of the heap, measured in bytes. */
	private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		BitmapCache() {
			// A 256 MB heap limit gives a 32 MB cache.
			super((int) (Runtime.getRuntime().maxMemory() / 8));
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counted in bytes, so the limit above is a byte total.
			return value.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
