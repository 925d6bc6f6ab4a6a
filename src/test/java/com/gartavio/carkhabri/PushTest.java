/*
 * Drives the push path end to end under Robolectric. push broadcasts the intent with the receive
 * action and the app's package as its category, and idles the main looper so the manifest's
 * receiver runs and starts GCMIntentService. It then builds and starts that service, waits until
 * it stops itself, and returns the notification manager for the test to inspect.
 */
package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message (GCM stand-in) posts a notification that opens My Diary. */
public class PushTest extends WebServiceTestBase {

	/** Sends the message as GCM does, to the manifest's receiver, and runs the service it starts. */
	private static NotificationManager push(Intent message) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
		// Idling delivers the broadcast. Without it no service has been started yet, and
		// getNextStartedService returns null.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), start.getComponent().getClassName());
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, start).create().startCommand(0, 1).get();
		// Polling until stopSelf means every notification the service posts is already in place
		// when the caller counts them.
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
		return app.getSystemService(NotificationManager.class);
	}

	@Test
	public void messageNotifiesAndOpensMyDiary() {
		NotificationManager notifications = push(new Intent().putExtra("title", "Car Khabri").putExtra("message", "DT-01 service is due in 5 days"));
		assertEquals(1, shadowOf(notifications).size());
		Notification n = shadowOf(notifications).getNotification(0);
		assertEquals("Car Khabri", shadowOf(n).getContentTitle().toString());
		assertEquals("DT-01 service is due in 5 days", shadowOf(n).getContentText().toString());
		// FLAG_AUTO_CANCEL makes the notification go away once it is tapped.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(CarListsBoardActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("MyDiary", open.getStringExtra("Page"));
	}

	@Test
	public void messageWithoutTextPostsNothing() {
		// The intent has a title but no message extra, so the service stops without posting
		// anything and the count stays 0.
		assertEquals(0, shadowOf(push(new Intent().putExtra("title", "Car Khabri"))).size());
	}
}
