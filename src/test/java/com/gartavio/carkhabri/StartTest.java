/*
 * Covers the splash screen, the dashboard and the list board's drawer. recordSounds makes every
 * MediaPlayer the app creates report a 500 ms sound that adds its player to played once playback
 * starts; tests count played to know whether the start sound ran. dashboard starts the splash,
 * waits for it to finish, and takes the dashboard it opened. touch, slide and find supply the
 * input, frames and view lookup a device would provide. openFromDrawer combines them to open a
 * drawer item and waits until shows sees the expected fragment.
 */
package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.mydiary.BlogListFragment;
import com.gartavio.carkhabri.mydiary.CalculateEMIFragment;
import com.gartavio.carkhabri.mydiary.ChangePasswordFragment;
import com.gartavio.carkhabri.mydiary.FeedbackFragment;
import com.gartavio.carkhabri.mydiary.LoginFragment;
import com.gartavio.carkhabri.mydiary.MyProfileFragment;
import com.gartavio.carkhabri.mydiary.PrivacyAndPolicyFragment;
import com.gartavio.carkhabri.mydiary.ShareFragment;
import com.gartavio.carkhabri.view.CarReviewListFragment;
import com.gartavio.carkhabri.view.ComapreCarsFragment;
import com.gartavio.carkhabri.view.LatestNewsListFargment;
import com.gartavio.carkhabri.view.NewCarFragment;
import com.gartavio.carkhabri.view.NewCarLatestFragment;
import com.gartavio.carkhabri.view.NewCarPopularFragment;
import com.gartavio.carkhabri.view.NewCarUpcomingFragment;
import com.gartavio.carkhabri.view.SearchCarFragment;
import com.gartavio.carkhabri.view.UsedCarFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class StartTest extends WebServiceTestBase {
	/** Players the host played, each recorded as its sound starts. */
	private final List<MediaPlayer> played = new ArrayList<MediaPlayer>();

	/**
	 * Runs before each test, so every player created in it gets this media info.
	 */
	@Before
	public void recordSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// A duration of 500 ms and no preparation delay. The event at 1 ms fires only once
			// playback has started, so a player that is created but never started is not recorded.
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(500, 0);
			info.scheduleEventAtOffset(1, (player, shadow) -> played.add(player));
			return info;
		});
	}

	@Test
	public void splashPlaysStartSoundThenOpensDashboard() {
		CarStartActivity splash = start(CarStartActivity.class, new Intent());
		waitUntil(() -> splash.isFinishing());
		// Exactly one sound played: the car_start resource. The END state shows the player was
		// released after it played.
		assertEquals(1, played.size());
		assertEquals(R.raw.car_start, shadowOf(played.get(0)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played.get(0)).getState());
		next(splash, CarDashBoardActivity.class);
	}

	@Test
	public void soundButtonSwitchesSettingIconAndStartSound() {
		CarStartActivity splash = start(CarStartActivity.class, new Intent());
		View sound = splash.findViewById(R.id.soundOnOff);
		// The button's background resource is how the test reads the current setting: sound_on
		// before the click, sound_off after.
		assertEquals(R.drawable.icon_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
		sound.performClick();
		assertEquals("off", GlobalUtils.getMediaPlayerOnOff(splash));
		assertEquals(R.drawable.icon_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());

		// Clearing played lets the second splash's count start from zero.
		played.clear();
		CarStartActivity quiet = start(CarStartActivity.class, new Intent());
		waitUntil(() -> quiet.isFinishing());
		// With the setting "off", the splash plays nothing.
		assertEquals(0, played.size());
		sound = quiet.findViewById(R.id.soundOnOff);
		assertEquals(R.drawable.icon_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		sound.performClick();
		// Switching sound back on starts the shared GlobalUtils.mediaPlayer at once, not on the
		// next start.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(GlobalUtils.mediaPlayer).getState());
		assertEquals("on", GlobalUtils.getMediaPlayerOnOff(quiet));
		assertEquals(R.drawable.icon_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
	}

	@Test
	public void dashboardCirclesOpenTheirSections() {
		CarDashBoardActivity dashboard = dashboard();
		// The "GOT IT" hint appears after a delay. One second of looper time lets it show so it
		// can be dismissed before the circles are touched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		find(dashboard.getWindow().getDecorView(), "GOT IT").performClick();
		// These arrays and filled are read by the same index. For example, index 3 (car_reviews)
		// highlights car_review_selected, opens Page "MyDiary", and counts as loaded once its
		// submit button exists.
		int[] circles = { R.id.new_car, R.id.latest_news, R.id.used_car, R.id.car_reviews, R.id.car_compare };
		int[] wheels = { R.drawable.new_car_selected, R.drawable.car_lates_news_selected, R.drawable.used_car_selected,
				R.drawable.car_review_selected, R.drawable.car_compare_selected };
		String[] pages = { "New", "News", "Used", "MyDiary", "Compare" };
		// The grid counts are the sizes each page's first load is expected to reach.
		List<Predicate<CarListsBoardActivity>> filled = Arrays.asList(
				page -> count(page, R.id.car_view_grid) == 8,
				page -> count(page, R.id.latest_news_grid) == 20,
				page -> count(page, R.id.car_view_grid) == 20,
				page -> page.findViewById(R.id.btn_submit) != null,
				page -> GlobalUtils.getCATEGORIES(page) != null && page.findViewById(R.id.comparecarmodel) != null);
		ImageView wheel = dashboard.findViewById(R.id.wheel);
		for (int i = 0; i < circles.length; i++) {
			View circle = dashboard.findViewById(circles[i]);
			// Pressing swaps the wheel to that circle's highlighted image. Lifting restores
			// all_button and opens the page.
			touch(circle, MotionEvent.ACTION_DOWN);
			assertEquals(wheels[i], shadowOf(wheel.getDrawable()).getCreatedFromResId());
			touch(circle, MotionEvent.ACTION_UP);
			assertEquals(R.drawable.all_button, shadowOf(wheel.getDrawable()).getCreatedFromResId());
			CarListsBoardActivity page = next(dashboard, CarListsBoardActivity.class);
			assertEquals(pages[i], page.getIntent().getStringExtra("Page"));
			Predicate<CarListsBoardActivity> check = filled.get(i);
			// Pages fill in after their requests finish, so each check is polled until it holds.
			waitUntil(() -> check.test(page));
		}
	}

	@Test
	public void dashboardHintOnceStartCircleAndBackTwice() {
		CarDashBoardActivity dashboard = dashboard();
		View decor = dashboard.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		find(decor, "GOT IT").performClick();
		// After dismissal find returns null because it matches only shown views.
		assertNull(find(decor, "GOT IT"));
		View sound = dashboard.findViewById(R.id.soundOnOff);
		sound.performClick();
		assertEquals("off", GlobalUtils.getMediaPlayerOnOff(dashboard));
		assertEquals(R.drawable.icon_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());

		// The start circle finishes the dashboard and goes back to the splash, which then opens a
		// new dashboard.
		dashboard.findViewById(R.id.start_car).performClick();
		assertTrue(dashboard.isFinishing());
		CarStartActivity splash = next(dashboard, CarStartActivity.class);
		waitUntil(() -> splash.isFinishing());
		CarDashBoardActivity again = next(splash, CarDashBoardActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The hint is shown once only; the second dashboard does not show it.
		assertNull(find(again.getWindow().getDecorView(), "GOT IT"));

		// The first back press only warns with a toast. The second finishes the activity.
		again.onBackPressed();
		assertFalse(again.isFinishing());
		assertEquals("Press BACK again to exit.", ShadowToast.getTextOfLatestToast());
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	@Test
	public void drawerItemsHeaderSearchAndPushRegistration() {
		CarDashBoardActivity dashboard = dashboard();
		touch(dashboard.findViewById(R.id.new_car), MotionEvent.ACTION_DOWN);
		touch(dashboard.findViewById(R.id.new_car), MotionEvent.ACTION_UP);
		CarListsBoardActivity page = next(dashboard, CarListsBoardActivity.class);
		// The board registers for push in the background and stores a device token; it is polled
		// until set and must start with "gcm-".
		waitUntil(() -> GlobalUtils.getDevice_Token_ID(page) != null);
		assertTrue(GlobalUtils.getDevice_Token_ID(page).startsWith("gcm-"));

		page.findViewById(R.id.search).performClick();
		// Back from the search form returns to the New page's popular tab.
		waitUntil(() -> shows(page, SearchCarFragment.class));
		page.onBackPressed();
		waitUntil(() -> shows(page, NewCarPopularFragment.class));

		// items and screens are paired by index: each drawer entry must end on the fragment at the
		// same position.
		int[] items = { R.id.list_latest_cars, R.id.list_upcoming_cars, R.id.list_popular_cars, R.id.list_used_cars,
				R.id.list_compare_cars, R.id.list_car_reviews, R.id.list_car_news, R.id.list_car_blog, R.id.list_calculate_EMI,
				R.id.list_spread_the_love, R.id.list_privacy_policy, R.id.list_user_feed_back, R.id.list_personal_diary };
		Class<?>[] screens = { NewCarLatestFragment.class, NewCarUpcomingFragment.class, NewCarPopularFragment.class,
				UsedCarFragment.class, ComapreCarsFragment.class, CarReviewListFragment.class, LatestNewsListFargment.class,
				BlogListFragment.class, CalculateEMIFragment.class, ShareFragment.class, PrivacyAndPolicyFragment.class,
				FeedbackFragment.class, LoginFragment.class };
		for (int i = 0; i < items.length; i++)
			openFromDrawer(page, items[i], screens[i]);
		// Before login the profile entry is hidden. After logIn, profile, change password and
		// logout are reachable.
		assertEquals(View.GONE, page.findViewById(R.id.list_profile).getVisibility());

		CarListsBoardActivity diary = logIn(page, "ravi@example.com", "ravi1234");
		openFromDrawer(diary, R.id.list_profile, MyProfileFragment.class);
		openFromDrawer(diary, R.id.list_change_password, ChangePasswordFragment.class);
		assertEquals(View.VISIBLE, diary.findViewById(R.id.list_logout).getVisibility());
	}

	private static void openFromDrawer(CarListsBoardActivity page, int item, Class<?> screen) {
		DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
		// The menu button only starts the drawer's slide; slide runs the frames that move it fully
		// open.
		page.findViewById(R.id.left_nav_menu).performClick();
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(page.findViewById(R.id.left_drawer)));
		// isShown holds only if the item and all its parents are visible, i.e. the drawer really
		// shows it.
		assertTrue(page.findViewById(item).isShown());
		page.findViewById(item).performClick();
		slide(drawer);
		// isDrawerVisible is false only once the drawer is fully closed, not merely closing.
		assertFalse(drawer.isDrawerVisible(page.findViewById(R.id.left_drawer)));
		waitUntil(() -> shows(page, screen));
	}

	/** Runs the frames a screen would draw while the drawer slides (the host draws none by itself). */
	private static void slide(DrawerLayout drawer) {
		// 30 frames of 16 ms, about 480 ms in all. Each is followed by computeScroll so the drawer
		// advances its settle animation.
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

	/** Whether the page's content (or, for new cars, its tab) is a screen of that class. */
	private static boolean shows(CarListsBoardActivity page, Class<?> screen) {
		Fragment content = shown(page);
		// Since && binds tighter than ||, the second check applies only when the content is
		// NewCarFragment. In that case the tab fragment in R.id.page is tested instead.
		return screen.isInstance(content) || content instanceof NewCarFragment && screen.isInstance(page.getSupportFragmentManager().findFragmentById(R.id.page));
	}

	private static CarDashBoardActivity dashboard() {
		CarStartActivity splash = start(CarStartActivity.class, new Intent());
		waitUntil(() -> splash.isFinishing());
		return next(splash, CarDashBoardActivity.class);
	}

	/** A finger on the middle of the view, as the window receives it. */
	private static void touch(View view, int action) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Down and event times are 0 and the meta state is 0. The point is the view's centre in
		// window coordinates, and it is dispatched from the root so parents route it as a real
		// touch.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
	}

	private static int count(Activity activity, int grid) {
		GridView view = activity.findViewById(grid);
		// Returns -1 while the grid or its adapter is missing, so the predicates stay false until
		// the page has loaded.
		return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getCount();
	}

	/** The shown view with this text, or null. */
	private static TextView find(View view, String text) {
		// Depth-first search; contentEquals compares the text's characters whatever CharSequence
		// type holds them.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
			return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
