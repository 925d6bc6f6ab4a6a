// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (GCM is shut
// down): register hands back a made-up registration id.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static final GoogleCloudMessaging instance = new GoogleCloudMessaging();

	public static GoogleCloudMessaging getInstance(Context context) {
		return instance;
	}

	public String register(String... senderIds) throws IOException {
		return "gcm-" + UUID.randomUUID();
	}
}
