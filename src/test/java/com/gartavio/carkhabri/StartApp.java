package com.gartavio.carkhabri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of starting the app: starts the launcher activity the manifest names, lets its
 * looper run, prints each activity's name and saves the screen as target/start-N-Name.png.
 * Not a test of the app (its name does not end in Test); see the README's "Start the app".
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp extends WebServiceTestBase {
	@Test
	public void startApp() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = start(launch);
		save(1, splash);
		waitUntil(splash::isFinishing);
		Activity dashboard = start(shadowOf(splash).getNextStartedActivity());
		shadowOf(dashboard.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(2, dashboard);
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		Activity activity = start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		System.out.println("Started " + activity.getClass().getName());
		return activity;
	}

	private static void save(int n, Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("user.dir") + "/target/start-" + n + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
