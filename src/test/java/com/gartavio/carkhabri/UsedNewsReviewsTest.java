/*
 * Tests the used cars, news and review screens against the server field of the base class. The
 * used page lists cars for a city; chooseCity opens the city box, types a prefix and taps the
 * single match. The list pages 20 at a time when scrolled to the end and opens details and a
 * gallery. News and review details are fragments added under the "Add" tag. Several tests change
 * shared state (a system property, the request queue, the seeded review rows and
 * GlobalUtils.WEBSERVICEURL) and restore it afterwards.
 */
package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.gartavio.FancyCoverFlow;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.model.UsedCar;
import com.gartavio.carkhabri.view.CarReviewDetailFragment;
import com.gartavio.carkhabri.view.CarReviewFragment;
import com.gartavio.carkhabri.view.GalleryView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UsedNewsReviewsTest extends WebServiceTestBase {
	/** Robolectric otherwise reports a spinner selection twice: at once and again on layout. */
	@Before
	public void spinnerSelectsOnce() {
		// Set before each test so the spinners created in it pick it up.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void spinnerDefault() {
		// Cleared after each test so other test classes run with the default behaviour.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void usedCarsOfAChosenCityOpenTheirDetails() {
		CarListsBoardActivity board = board("Used");
		GridView grid = board.findViewById(R.id.car_view_grid);
		Spinner cities = board.findViewById(R.id.city_selector);
		// The first page holds 20 cars. The city spinner offers three cities and starts on Mumbai.
		waitUntil(() -> grid.getCount() == 20);
		assertEquals(3, cities.getCount());
		assertEquals("Mumbai", cities.getSelectedItem());
		scrollToEnd(grid);
		// Scrolling to the end fetches the second page, which adds 4 cars.
		waitUntil(() -> grid.getCount() == 24);

		chooseCity(board, "pu");
		// Pune has only 4 cars, a single short page.
		waitUntil(() -> grid.getCount() == 4);
		assertEquals("Pune", cities.getSelectedItem());
		// Back to a city with a second page: paging works again after Pune's short page.
		chooseCity(board, "MUM");
		waitUntil(() -> grid.getCount() == 20);
		scrollToEnd(grid);
		waitUntil(() -> grid.getCount() == 24);

		View first = itemView(grid, 0);
		assertEquals("Avanta Zippa", text(first, R.id.car_item_car_name));
		assertEquals("1,47,000", text(first, R.id.car_item_price));
		grid.performItemClick(first, 0, 0);
		CarListsBoardActivity detail = next(board, CarListsBoardActivity.class);
		waitUntil(() -> detail.findViewById(R.id.cardetail_color) != null);
		assertEquals("Avanta Zippa", text(detail, R.id.car_detail_model));
		assertEquals("1,47,000", text(detail, R.id.car_detail_price));
		// trim drops the padding around the kilometres figure.
		assertEquals("89000", text(detail, R.id.review_item_kilometers).trim());
		assertEquals("2015", text(detail, R.id.review_item_modelyear));
		assertEquals("White", text(detail, R.id.cardetail_color));
		assertEquals("Mumbai", text(detail, R.id.cardetail_registrationplace));
		assertEquals("First", text(detail, R.id.cardetail_noofowners));
		assertEquals("Dealer", text(detail, R.id.cardetail_ownertype));
		assertEquals("Power steering", text(detail, R.id.cardetail_features));
		assertEquals("Music system", text(detail, R.id.cardetail_accessories));

		detail.findViewById(R.id.car_detail_gallery).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FancyCoverFlow pictures = detail.findViewById(R.id.fancyCoverFlow);
		assertEquals(5, pictures.getChildCount());
		// Tapping the third picture starts GalleryView with all 5 pictures and the tapped index 2.
		pictures.performItemClick(pictures.getChildAt(2), 2, 2);
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(GalleryView.class.getName(), gallery.getComponent().getClassName());
		assertEquals(5, gallery.getStringArrayListExtra("dataList").size());
		assertEquals(2, gallery.getIntExtra("position", -1));
	}

	@Test
	public void changingCityWhileAPageLoadsShowsOnlyTheNewCitysCars() {
		CarListsBoardActivity board = board("Used");
		GridView grid = board.findViewById(R.id.car_view_grid);
		waitUntil(() -> grid.getCount() == 20);
		// Mumbai's second page is still on its way when Pune is chosen.
		RequestQueue queue = ApplicationController.getInstance().getRequestQueue();
		int[] answered = new int[1];
		// A one-element array is used because the lambda can only capture effectively final
		// locals. Only requests whose URL ends in GetUsedCars are counted.
		queue.addRequestFinishedListener(r -> answered[0] += r.getUrl().endsWith("GetUsedCars") ? 1 : 0);
		queue.stop();
		scrollToEnd(grid);
		chooseCity(board, "pu");
		shadowOf(Looper.getMainLooper()).idle();
		queue.start();
		waitUntil(() -> answered[0] == 2);
		// Once both answers have arrived, the grid holds just Pune's 4 cars, so the late Mumbai
		// page was not appended.
		assertEquals(4, grid.getCount());
		assertEquals("Pune", ((UsedCar) grid.getItemAtPosition(3)).getCity());
	}

	@Test
	public void cityBoxTakesTypingWithoutAConnection() {
		// Marking the default network inactive makes the board report no connection, and the toast
		// checks it.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		CarListsBoardActivity board = board("Used");
		toastSays("Please check internet connection");
		long now = SystemClock.uptimeMillis();
		// Even offline, the touch opens the city box and typing is accepted, but the match list
		// stays empty.
		board.findViewById(R.id.city_selector).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		type(board, R.id.input_city_name, "pu");
		assertEquals(0, ((ListView) board.findViewById(R.id.select_city_list)).getCount());
	}

	@Test
	public void latestNewsPageAndOpenWithTextAndPicture() {
		CarListsBoardActivity board = board("News");
		GridView grid = board.findViewById(R.id.latest_news_grid);
		waitUntil(() -> grid.getCount() == 20);
		scrollToEnd(grid);
		waitUntil(() -> grid.getCount() == 24);
		// The short second page was the last: scrolling to the end again asks for nothing more.
		scrollToEnd(grid);
		assertEquals(24, grid.getCount());
		// no_item stays empty while the grid has items.
		assertEquals("", text(board, R.id.no_item));

		View first = itemView(grid, 0);
		assertEquals("Avanta Zippa gets a new CNG option", text(first, R.id.news_item_heading));
		grid.performItemClick(first, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View news = board.getSupportFragmentManager().findFragmentByTag("Add").getView();
		assertEquals("Avanta Zippa gets a new CNG option", text(news, R.id.news_item_heading));
		assertEquals("Neha Kulkarni", text(news, R.id.news_item_postedby));
		assertEquals("15-Dec-2026", text(news, R.id.news_item_date));
		WebView body = news.findViewById(R.id.news_item_description);
		// The body is loaded through loadDataWithBaseURL. Only its end is compared, so whatever
		// precedes the article's paragraph is left unchecked.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.endsWith(
				"<p>The Avanta Zippa gets a new CNG option. Dealers in Mumbai, Delhi and Pune confirm the update.</p>"));
		waitForPicture(news.findViewById(R.id.news_item_image));
	}

	@Test
	public void carReviewsOpenTheirDetails() {
		CarListsBoardActivity board = board("News");
		board.findViewById(R.id.list_car_reviews).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the drawer click, shown(board) is the reviews list fragment, and its grid is read
		// from that fragment's view.
		GridView grid = shown(board).getView().findViewById(R.id.latest_news_grid);
		waitUntil(() -> grid.getCount() == 10);
		View first = itemView(grid, 0);
		assertEquals("Zippa 1.2 CNG Base", text(first, R.id.news_item_heading));
		assertEquals("Easy to drive in town", text(first, R.id.news_item_description));
		grid.performItemClick(first, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View review = board.getSupportFragmentManager().findFragmentByTag("Add").getView();
		// The detail fills in after its own request, so the heading is polled until it is
		// non-empty.
		waitUntil(() -> text(review, R.id.review_item_heading).length() > 0);
		assertEquals("Easy to drive in town", text(review, R.id.review_item_heading));
		assertEquals("Zippa", text(review, R.id.review_item_name));
		assertEquals("Sameer", text(review, R.id.review_item_postedby));
		assertEquals("01-Dec-2026", text(review, R.id.review_item_date));
		assertEquals("Easy to drive in town. Pros: light steering, good mileage. Cons: small boot.", text(review, R.id.review_item_description));
		assertEquals("Light steering, good mileage", text(review, R.id.review_item_pros));
		assertEquals("Small boot", text(review, R.id.review_item_cons));
		// A delta of 0 requires the rating to be exactly 4.
		assertEquals(4f, ((RatingBar) review.findViewById(R.id.review_rating)).getRating(), 0f);
	}

	@Test
	public void variantReviewsPageOnScrollAndTakeARatingWithoutDigits() throws Exception {
		// New rows are appended to the list returned by rows, and the finally block removes
		// everything past the seeded count so other tests see only the original reviews.
		List<JSONObject> reviews = rows("reviews");
		int seeded = reviews.size();
		try {
			// 22 reviews of the Zippa 1.2 Petrol Top, the 20 added ones rated with no digits.
			for (int i = 0; i < 20; i++)
				reviews.add(new JSONObject(reviews.get(1).toString()).put("ReviewId", "79" + i).put("Rating", ""));
			CarListsBoardActivity board = board("Used");
			GlobalUtils.setCAR_VARIANT_ID(board, "112");
			board.getSupportFragmentManager().beginTransaction().add(R.id.main_content, new CarReviewFragment(), "Add").commitNow();
			// Variant 112 picks these reviews. The first page shows 20 of the 22.
			GridView grid = grid(board, R.id.list_content, 20);
			scrollToEnd(grid);
			// Scrolling to the end loads the remaining 2.
			waitUntil(() -> grid.getCount() == 22);
		} finally {
			reviews.subList(seeded, reviews.size()).clear();
		}
	}

	@Test
	public void failuresShowTheScreensMessages() throws Exception {
		int closed;
		// Binding port 0 with a backlog of 1 takes a free loopback port. Closing the socket leaves
		// nothing listening there, so requests to it fail.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = socket.getLocalPort();
		}
		GlobalUtils.WEBSERVICEURL = "http://127.0.0.1:" + closed + "/WebService.asmx/";
		try {
			CarListsBoardActivity board = board("News");
			waitUntil(() -> text(board, R.id.no_item).equals("Network error, Please try after some time"));
		} finally {
			// Restored in finally so a failure above does not leave later requests pointed at the
			// closed port.
			GlobalUtils.WEBSERVICEURL = server.url();
		}
		// The service answers that the review does not exist.
		CarListsBoardActivity board = board("Used");
		GlobalUtils.setREVIEW_ID(board, "999999");
		// commitNow attaches the fragment at once, so its view can be looked up on the next line.
		board.getSupportFragmentManager().beginTransaction().add(R.id.main_content, new CarReviewDetailFragment(), "Add").commitNow();
		View review = board.getSupportFragmentManager().findFragmentByTag("Add").getView();
		waitUntil(() -> text(review, R.id.no_item).equals("No Reviews Available"));
	}

	private static void chooseCity(CarListsBoardActivity board, String typed) {
		long now = SystemClock.uptimeMillis();
		board.findViewById(R.id.city_selector).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		// An ACTION_UP on the selector opens the city box instead of the spinner's own list.
		assertEquals(View.VISIBLE, board.findViewById(R.id.select_city_container).getVisibility());
		type(board, R.id.input_city_name, typed);
		ListView list = board.findViewById(R.id.select_city_list);
		shadowOf(Looper.getMainLooper()).idle();
		// The prefix must match exactly one city regardless of case, e.g. "pu" gives Pune and
		// "MUM" gives Mumbai.
		assertEquals(1, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Choosing a city closes the box again.
		assertEquals(View.GONE, board.findViewById(R.id.select_city_container).getVisibility());
	}
}
