package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavio.GlobalUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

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

	/** CarListsBoardActivity opened on the given page, as the dashboard opens it. */
	protected static CarListsBoardActivity board(String page) {
		return start(CarListsBoardActivity.class, new Intent().putExtra("Page", page));
	}

	/** The board on My Diary, once its device token (GCM stand-in) is stored. */
	protected static CarListsBoardActivity myDiary() {
		CarListsBoardActivity board = board("MyDiary");
		waitUntil(() -> GlobalUtils.getDevice_Token_ID(board) != null);
		return board;
	}

	/** The fragment the board shows in its content area. */
	protected static Fragment shown(CarListsBoardActivity board) {
		return board.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/** Fills and submits the log-in screen the board shows; returns the board it opens on My Diary. */
	protected static CarListsBoardActivity logIn(CarListsBoardActivity board, String email, String password) {
		type(board, R.id.txt_email, email);
		type(board, R.id.txt_password, password);
		board.findViewById(R.id.btn_submit).performClick();
		waitUntil(board::isFinishing);
		return next(board, CarListsBoardActivity.class);
	}

	/** Logs in through the log-in screen that My Diary shows; returns the board opened on My Diary. */
	protected static CarListsBoardActivity logIn(String email, String password) {
		return logIn(myDiary(), email, password);
	}

	/** The text of the view with this id in the activity, or null if it has none. */
	protected static String text(Activity a, int id) {
		TextView v = a.findViewById(id);
		return v == null ? null : v.getText().toString();
	}

	/** The text of the view with this id below the given view, or null if it has none. */
	protected static String text(View in, int id) {
		TextView v = in.findViewById(id);
		return v == null ? null : v.getText().toString();
	}

	/** Types the text into the field with this id in the activity. */
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types the text into the field with this id below the given view. */
	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Waits until the latest toast shows this text. */
	protected static void toastSays(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The grid with this id in the activity, once it holds at least atLeast items. */
	protected static GridView grid(Activity a, int id, int atLeast) {
		waitUntil(() -> a.findViewById(id) != null && ((GridView) a.findViewById(id)).getCount() >= atLeast);
		return (GridView) a.findViewById(id);
	}

	/** Clicks the grid's item at this position, which must be on screen. */
	protected static void tap(GridView g, int position) {
		g.performItemClick(g.getChildAt(position - g.getFirstVisiblePosition()), position, position);
	}

	/** Scrolls the grid to its last item, as a user's fling does. */
	protected static void scrollToEnd(GridView grid) {
		grid.setSelection(grid.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the grid to the item at this position and returns its view. */
	protected static View itemView(GridView grid, int position) {
		grid.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/** Starts the picker the caller opened, lets choose() work in it, and hands its result back to the caller. */
	protected static <T extends Activity> void pick(Activity caller, Class<T> type, Consumer<T> choose) {
		Intent request = shadowOf(caller).getNextStartedActivity();
		assertEquals(type.getName(), request.getComponent().getClassName());
		T picker = start(type, request);
		choose.accept(picker);
		waitUntil(picker::isFinishing);
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Waits until the image loader has set the view's picture. */
	protected static void waitForPicture(ImageView picture) {
		waitUntil(() -> {
			// The image loader hands over its answers after a short delay on the main looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return picture.getDrawable() != null;
		});
	}

	/** Each group of the expandable list with this id as "Group: child child ...", once they contain the given text. */
	@SuppressWarnings("unchecked")
	protected static <T> List<String> groups(Activity a, int id, Function<T, String> child, String containing) {
		List<String> groups = new ArrayList<String>();
		waitUntil(() -> {
			groups.clear();
			ExpandableListView list = (ExpandableListView) a.findViewById(id);
			ExpandableListAdapter ad = list == null ? null : list.getExpandableListAdapter();
			for (int g = 0; ad != null && g < ad.getGroupCount(); g++) {
				StringBuilder s = new StringBuilder(ad.getGroup(g) + ":");
				for (int c = 0; c < ad.getChildrenCount(g); c++)
					s.append(" ").append(child.apply(((List<T>) ad.getChild(g, c)).get(c)));
				groups.add(s.toString());
			}
			return groups.toString().contains(containing);
		});
		return groups;
	}

	/** A form POST to the web-service replacement, for setting up a user's server-side data. */
	protected static JSONObject post(String method, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + method).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** Registers a user on the server with these fields (name, value, ...); returns its user id. */
	protected static String register(String... fields) throws Exception {
		return post("RegisterUser", fields).getJSONObject("Data").getString("UserId");
	}

	/** The web-service replacement's rows of this table, for a case whose server data the seed does not hold. */
	@SuppressWarnings("unchecked")
	protected static List<JSONObject> rows(String table) {
		return ((Map<String, List<JSONObject>>) ReflectionHelpers.getField(server, "db")).get(table);
	}

	/** An e-mail address no other test uses, starting with the prefix. */
	protected static String newEmail(String prefix) {
		return prefix + "-" + System.nanoTime() + "@example.com";
	}

	/** Today plus the given number of days, as the server and the forms write dates. */
	protected static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
	}

	/** A rule running each test in UTC: the app counts days in the default zone, SQLite's date('now') is UTC. */
	protected static TestRule utc() {
		return new ExternalResource() {
			private TimeZone zone;

			@Override
			protected void before() {
				zone = TimeZone.getDefault();
				TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			}

			@Override
			protected void after() {
				TimeZone.setDefault(zone);
			}
		};
	}
}
