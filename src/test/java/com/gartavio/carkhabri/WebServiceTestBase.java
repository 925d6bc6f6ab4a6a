package com.gartavio.carkhabri;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import webservice.WebServiceReplacement;

/**
 * Runs the app under Robolectric against the web-service replacement, started once per JVM on a
 * free loopback port; ApplicationController points the app at it through the URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebServiceTestBase {
	protected static WebServiceReplacement server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = WebServiceReplacement.start(0);
		}
		System.setProperty("carkhabri.webservice.url", server.url());
		// Pictures the code names on hard-coded outside hosts go to a closed loopback port instead
		// (loopback addresses bypass the proxy), so no test leaves this machine.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
	}

	/** The host plays any sound the app asks for: half a second of audio. */
	@Before
	public void hostPlaysSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Runs the main looper until the condition holds, letting network threads answer meanwhile. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts an activity of the app, as the system would, and brings it to the resumed state. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity the given one started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return start(type, intent);
	}
}
