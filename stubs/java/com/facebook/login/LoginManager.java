// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager: a log-in succeeds at
// once (on the main thread) through the callback registered last, with a made-up access token.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> target = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString())));
				}
			}
		});
	}

	public void logOut() {
	}
}
