/*
 * Tests the new-car pages of CarListsBoardActivity against the test web service. On the New page
 * these are the Popular, Latest and Upcoming tabs, with their paging. On the Detail page these are
 * the variant spinner and the features, specifications, gallery, on-road price and reviews tabs,
 * plus the error paths. Several tests choose the detail page's car by writing a model id and tile
 * price into shared preferences before opening it. Others edit a served row from rows in place and
 * restore it in finally, so later tests see the original data.
 */
package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.gartavio.FancyCoverFlow;
import com.gartavio.GlobalUtils;
import com.gartavio.PreferenceConnector;
import com.gartavio.carkhabri.model.CarSpecification;
import com.gartavio.carkhabri.model.CarVarient;
import com.gartavio.carkhabri.model.NewCar;
import com.gartavio.carkhabri.view.GalleryView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** New-car lists (Popular, Latest, Upcoming), a new car's details, an upcoming car's details. */
public class NewCarsTest extends WebServiceTestBase {

	private static List<String> names(GridView g) {
		// Collects model names in adapter order, covering items that are not on screen.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < g.getCount(); i++)
			names.add(((NewCar) g.getItemAtPosition(i)).getModelName());
		return names;
	}

	/** Touches the middle of the cover flow's item, as a finger would. */
	private static void tap(FancyCoverFlow flow, int position) {
		View item = flow.getChildAt(position);
		// The item's centre is taken from its layout bounds and shifted by the flow's horizontal
		// scroll into touch coordinates.
		float x = (item.getLeft() + item.getRight()) / 2f - flow.getScrollX(), y = (item.getTop() + item.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point make a tap rather than a drag, so the
		// flow's own touch handling decides the click.
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Each group of the specifications list as "Header: name=value ...". */
	private static List<String> groups(Activity a, String containing) {
		// Maps each CarSpecification of the specilist list to name=value before the shared
		// grouping.
		return groups(a, R.id.specilist, (CarSpecification spec) -> spec.getAttributeName() + "=" + spec.getAttributeValue(), containing);
	}

	private static GalleryView openGallery(Activity a, int position) {
		// Waits for the flow to hold five children, which the gallery tests need for their "n / 5"
		// indicators and child positions.
		waitUntil(() -> a.findViewById(R.id.fancyCoverFlow) != null && ((FancyCoverFlow) a.findViewById(R.id.fancyCoverFlow)).getChildCount() == 5);
		tap((FancyCoverFlow) a.findViewById(R.id.fancyCoverFlow), position);
		return next(a, GalleryView.class);
	}

	@Test
	public void newPageListsPopularLatestAndUpcomingCarsAndPagesOnScroll() {
		CarListsBoardActivity board = board("New");
		GridView popular = grid(board, R.id.car_view_grid, 1);
		// Popular shows eight cars on one page; prices use lakh grouping, as in 4,20,000.
		assertEquals("[Zippa, Metrino, Nimbo, Lumo, Quill, Ostra, Pezzo, Ravina]", names(popular).toString());
		assertEquals("4,20,000", ((NewCar) popular.getItemAtPosition(0)).getModelPrice());

		board.findViewById(R.id.new_car_latest).performClick();
		GridView latest = grid(board, R.id.car_view_grid, 20);
		assertEquals(20, latest.getCount());
		assertEquals("Zippa", names(latest).get(0));
		// Selecting item 19 reaches the end of the first 20-item page. The next page adds 4 items,
		// giving 24, with the last one at index 23.
		latest.setSelection(19);
		waitUntil(() -> latest.getCount() == 24);
		assertEquals("Grandeza", names(latest).get(23));
		// The short second page ends the paging.
		assertNull(ReflectionHelpers.getField(latest, "mOnScrollListener"));

		board.findViewById(R.id.new_car_upcoming).performClick();
		GridView upcoming = grid(board, R.id.car_view_grid, 5);
		assertEquals("[Avanta Brisa, Borella Caldo, Corvane Vellu, Delmora Arcadi, Avanta Kairo]", names(upcoming).toString());
		// Upcoming has 5 cars, fewer than a page, so no scroll listener is left on its grid
		// either.
		assertNull(ReflectionHelpers.getField(upcoming, "mOnScrollListener"));
	}

	@Test
	public void upcomingPricesGroupInLakhsAndARebuiltViewListsEachCarOnce() {
		CarListsBoardActivity board = board("New");
		board.findViewById(R.id.new_car_upcoming).performClick();
		GridView grid = grid(board, R.id.car_view_grid, 5);
		assertEquals("6,50,000", ((NewCar) grid.getItemAtPosition(0)).getModelPrice());
		// The same fragment gets a new view, as on coming back to it, and loads its first page again.
		Fragment upcoming = board.getSupportFragmentManager().findFragmentById(R.id.page);
		// commitNow runs each transaction at once, so the attach follows a finished detach and the
		// fragment builds a new view.
		board.getSupportFragmentManager().beginTransaction().detach(upcoming).commitNow();
		board.getSupportFragmentManager().beginTransaction().attach(upcoming).commitNow();
		// A hidden progress container marks the reload as done. The names must list each car once,
		// not the first page appended twice.
		waitUntil(() -> upcoming.getView().findViewById(R.id.pb_container).getVisibility() == View.GONE);
		assertEquals("[Avanta Brisa, Borella Caldo, Corvane Vellu, Delmora Arcadi, Avanta Kairo]",
				names((GridView) upcoming.getView().findViewById(R.id.car_view_grid)).toString());
	}

	@Test
	public void carTileOpensDetailWhoseVariantFillsTheTabs() {
		CarListsBoardActivity board = board("New");
		tap(grid(board, R.id.car_view_grid, 1), 0);
		CarListsBoardActivity detail = next(board, CarListsBoardActivity.class);
		assertEquals("Zippa", text(detail, R.id.car_detail_model));
		// The variant priced as the tile is preselected and its features shown.
		assertEquals("4,20,000", text(detail, R.id.car_detail_price));
		// Waiting for a features entry confirms the preselected variant's features have loaded
		// before the spinner is used.
		groups(detail, "Air Conditioner=Manual");

		Spinner variants = (Spinner) detail.findViewById(R.id.select_varient);
		assertEquals(2, variants.getCount());
		variants.setSelection(1);
		// Waiting for the second variant's automatic climate entry keeps the assertion from
		// reading the first variant's groups.
		List<String> features = groups(detail, "Automatic climate control");
		assertEquals("5,54,000", text(detail, R.id.car_detail_price));
		assertEquals("[Comfort: Air Conditioner=Automatic climate control Power Windows=Front and rear,"
				+ " Safety: Airbags=6 Anti-lock Brakes=Yes Rear Camera=Yes, Entertainment: Bluetooth=Yes Touchscreen=7 inch]", features.toString());

		detail.findViewById(R.id.car_detail_specifications).performClick();
		assertEquals("Engine and Transmission: Engine=1197 cc Fuel Type=Petrol Max Power=82 bhp Mileage=20.1 kmpl Transmission=Automatic",
				groups(detail, "Transmission=Automatic").get(0));

		detail.findViewById(R.id.car_detail_gallery).performClick();
		GalleryView gallery = openGallery(detail, 2);
		assertEquals("3 / 5", text(gallery, R.id.gallery_indicator));

		detail.findViewById(R.id.car_detail_onroadprice).performClick();
		// The on-road total for the first city is 6,29,940 and becomes 6,21,400 after the second
		// city is chosen. The labels carry four leading spaces.
		waitUntil(() -> "    6,29,940".equals(text(detail, R.id.exshowroomprice)));
		assertEquals("1.2 Petrol Top", text(detail, R.id.modelname));
		assertEquals("    5,54,000", text(detail, R.id.showroomprice));
		((Spinner) detail.findViewById(R.id.city_selector)).setSelection(1);
		waitUntil(() -> "    6,21,400".equals(text(detail, R.id.exshowroomprice)));

		detail.findViewById(R.id.car_detail_reviews).performClick();
		GridView reviews = grid(detail, R.id.list_content, 2);
		assertEquals(2, reviews.getCount());
		tap(reviews, 1);
		// Tapping the second review shows it in place on the detail page, with its heading, model
		// and a rating of 3.
		waitUntil(() -> "Good but pricey".equals(text(detail, R.id.review_item_heading)));
		assertEquals("Zippa", text(detail, R.id.review_item_name));
		assertEquals(3f, ((RatingBar) detail.findViewById(R.id.review_rating)).getRating(), 0);
	}

	@Test
	public void detailReviewsShowThoseWithoutAPicture() throws Exception {
		JSONObject zippa = rows("models").get(0);
		try {
			// Blanks the first model's image in the served data; the finally block restores the
			// path the other tests expect.
			zippa.put("ModelImage", "");
			chooseModel("11", "5,54,000");
			CarListsBoardActivity detail = board("Detail");
			groups(detail, "Comfort");
			detail.findViewById(R.id.car_detail_reviews).performClick();
			assertEquals(2, grid(detail, R.id.list_content, 2).getCount());
		} finally {
			zippa.put("ModelImage", "/img/zippa.png");
		}
	}

	@Test
	public void detailSaysSoWhenItsVariantsDoNotParse() throws Exception {
		JSONObject base = rows("variants").get(0);
		// Removing Price from the first variant row makes the variants response fail to parse. The
		// page then shows the network-error toast and leaves the spinner without an adapter.
		Object price = base.remove("Price");
		try {
			chooseModel("11", "5,54,000");
			CarListsBoardActivity detail = board("Detail");
			toastSays("Network error, Please try after some time");
			assertNull(((Spinner) detail.findViewById(R.id.select_varient)).getAdapter());
		} finally {
			base.put("Price", price);
		}
	}

	@Test
	public void detailSurvivesTheBoardBeingRecreated() {
		chooseModel("11", "5,54,000");
		ActivityController<CarListsBoardActivity> board = Robolectric.buildActivity(CarListsBoardActivity.class,
				new Intent().putExtra("Page", "Detail")).setup();
		groups(board.get(), "Comfort");
		// recreate destroys and rebuilds the activity, and the features must load again on the new
		// instance.
		board.recreate();
		groups(board.get(), "Comfort");
	}

	@Test
	public void upcomingTileOpensItsInformationAndGallery() {
		CarListsBoardActivity board = board("New");
		board.findViewById(R.id.new_car_upcoming).performClick();
		tap(grid(board, R.id.car_view_grid, 5), 1);
		CarListsBoardActivity detail = next(board, CarListsBoardActivity.class);
		assertEquals("Borella Caldo", text(detail, R.id.car_detail_model));
		// The description arrives asynchronously, so the test waits for its text.
		waitUntil(() -> "A seven seat SUV with a diesel automatic.".equals(text(detail, R.id.cardetail_description)));

		View galleryTab = detail.findViewById(R.id.car_detail_gallery);
		assertEquals(View.VISIBLE, galleryTab.getVisibility());
		galleryTab.performClick();
		GalleryView gallery = openGallery(detail, 1);
		assertEquals("2 / 5", text(gallery, R.id.gallery_indicator));
	}

	@Test
	public void detailPreselectsTheVariantPricedAsTheTileAndOffersOnlyItsCities() {
		// Model 13 with tile price 10,30,000, plus the stored model name; the variant with that
		// price must be the one preselected.
		chooseModel("13", "10,30,000");
		RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceConnector.PREF_NAME, 0).edit()
				.putString(PreferenceConnector.CARMODEL, "Crestu").commit();
		CarListsBoardActivity detail = board("Detail");
		groups(detail, "Comfort");
		Spinner variants = (Spinner) detail.findViewById(R.id.select_varient);
		assertEquals("1.5 Diesel Top", ((CarVarient) variants.getSelectedItem()).getName());

		detail.findViewById(R.id.car_detail_onroadprice).performClick();
		waitUntil(() -> "    11,58,300".equals(text(detail, R.id.exshowroomprice)));
		Spinner cities = (Spinner) detail.findViewById(R.id.city_selector);
		// Only the cities listed for the preselected variant are offered: two entries, the second
		// of which is Pune.
		assertEquals(2, cities.getCount());
		assertEquals("Pune", cities.getItemAtPosition(1));
	}

	@Test
	public void onRoadPriceOfAVariantSoldInNoListedCitySaysSo() throws Exception {
		JSONObject base = rows("variants").get(0);
		// City 9 matches none of the listed cities, so the on-road tab shows the not-available
		// text. The finally block puts back the usual list.
		base.put("City", "9");
		try {
			chooseModel("11", "4,20,000");
			CarListsBoardActivity detail = board("Detail");
			groups(detail, "Comfort");
			detail.findViewById(R.id.car_detail_onroadprice).performClick();
			waitUntil(() -> "Sorry, Not available this time".equals(text(detail, R.id.no_item)));
		} finally {
			base.put("City", "1,2,3,4,5");
		}
	}

	/** The model and tile price that the detail page opens on, as a tap on a car tile sets them. */
	private static void chooseModel(String modelId, String price) {
		RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceConnector.PREF_NAME, 0).edit()
				.putString(PreferenceConnector.CARMODELID, modelId).putString(PreferenceConnector.CARPRICE, price).commit();
	}

	@Test
	public void listsShowNetworkErrorWhenTheServiceFails() {
		// Pointing the service URL at an endpoint that does not exist makes the list request fail.
		// The grid stays empty and no_item shows the network error.
		GlobalUtils.WEBSERVICEURL = server.url().replace("WebService.asmx", "Missing.asmx");
		CarListsBoardActivity board = board("New");
		waitUntil(() -> "Network error, Please try after some time".equals(text(board, R.id.no_item)));
		assertEquals(0, ((GridView) board.findViewById(R.id.car_view_grid)).getCount());
	}
}
