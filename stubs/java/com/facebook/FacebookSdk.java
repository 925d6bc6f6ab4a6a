// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk (sign-in services are not rebuilt here).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	public static void sdkInitialize(Context context) {
	}
}
