/*
 * Tests the search form reached from the New page's header. openSearch clicks the search button
 * and waits for the form. Each row click starts a picker activity, and pick is handed that
 * picker's class and an action to perform on it. The label the board shows and the values stored
 * through GlobalUtils are checked before the done button runs the search. Results land in
 * car_view_grid, and results turns them into "model price" strings so a page compares as one
 * string. The helpers board, pick, grid, tap, text, next and waitUntil are inherited from
 * WebServiceTestBase.
 */
package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.Spinner;

import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.model.SearchCarResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Searching cars by make, model, price, fuel and body type from the header's search. */
public class SearchTest extends WebServiceTestBase {

	/**
	 * Sets both spinners by position and idles the looper so their selection callbacks run before
	 * Done reads them. Positions 4 and 6, for example, give "5Lakh-10Lakh" in the first test.
	 */
	private static void choosePrices(CarPriceSelectActivity p, int min, int max) {
		((Spinner) p.findViewById(R.id.price1)).setSelection(min);
		((Spinner) p.findViewById(R.id.price2)).setSelection(max);
		shadowOf(p.getMainLooper()).idle();
		p.findViewById(R.id.price_done).performClick();
	}

	/**
	 * Each item is flattened to model name, a space and price, e.g. "Metrino 5,60,000".
	 */
	private static List<String> results(GridView g) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < g.getCount(); i++) {
			SearchCarResult r = (SearchCarResult) g.getItemAtPosition(i);
			names.add(r.getModelName() + " " + r.getPrice());
		}
		return names;
	}

	private static CarListsBoardActivity openSearch() {
		CarListsBoardActivity board = board("New");
		board.findViewById(R.id.search).performClick();
		// The form appears only after the click is handled. Waiting for its done button keeps the
		// later findViewById calls from returning null.
		waitUntil(() -> board.findViewById(R.id.search_car_done) != null);
		return board;
	}

	@Test
	public void searchWithEveryChoiceShowsTheMatchingCarAndOpensItsDetails() {
		CarListsBoardActivity board = openSearch();
		board.findViewById(R.id.llsearch_car_make).performClick();
		// The third argument of grid is the item count the list is expected to reach (here 4
		// makes); tap then picks position 0.
		pick(board, CarMakeSelectActivity.class, p -> tap(grid(p, R.id.list_content, 4), 0));
		assertEquals("Avanta", text(board, R.id.search_car_make));
		board.findViewById(R.id.llsearch_car_model).performClick();
		pick(board, CarModelSelectActivity.class, p -> tap(grid(p, R.id.list_content, 6), 1));
		assertEquals("Metrino", text(board, R.id.search_car_model));
		board.findViewById(R.id.llsearch_car_price).performClick();
		pick(board, CarPriceSelectActivity.class, p -> choosePrices(p, 4, 6));
		assertEquals("5Lakh-10Lakh", text(board, R.id.search_car_price));
		board.findViewById(R.id.llsearch_car_fuel).performClick();
		pick(board, CarFuelSelectActivity.class, p -> tap(grid(p, R.id.list_content, 5), 1));
		assertEquals("Petrol", text(board, R.id.search_car_fuel));
		board.findViewById(R.id.llsearch_car_type).performClick();
		pick(board, CarTypeSelectActivity.class, p -> tap(grid(p, R.id.list_content, 6), 3));
		assertEquals("Hatchback", text(board, R.id.search_car_type));
		// The stored keys joined with "|": make id 1, model id 12, 500000 and 1000000 for 5 to 10
		// Lakh, fuel code 1 for Petrol, and the body type as plain text.
		assertEquals("1|12|500000|1000000|1|Hatchback", GlobalUtils.getCAR_MAKE_ID(board) + "|" + GlobalUtils.getCAR_MODEL_ID(board) + "|"
				+ GlobalUtils.getCAR_PRICE1(board) + "|" + GlobalUtils.getCAR_PRICE2(board) + "|" + GlobalUtils.getCAR_FUEL(board) + "|"
				+ GlobalUtils.getCAR_TYPE(board));

		board.findViewById(R.id.search_car_done).performClick();
		// With every filter set, exactly one car matches.
		GridView found = grid(board, R.id.car_view_grid, 1);
		assertEquals("[Metrino 5,60,000]", results(found).toString());
		tap(found, 0);
		CarListsBoardActivity detail = next(board, CarListsBoardActivity.class);
		waitUntil(() -> detail.findViewById(R.id.car_detail_model) != null);
		assertEquals("Metrino", text(detail, R.id.car_detail_model));
		// The detail price fills in after the model, so it is polled rather than asserted once.
		waitUntil(() -> "5,60,000".equals(text(detail, R.id.car_detail_price)));
	}

	@Test
	public void searchWithNoChoiceListsEveryCarInPagesOfTwenty() {
		CarListsBoardActivity board = openSearch();
		// The "select car make" check never fires (its flag is always true), so an empty search goes ahead.
		board.findViewById(R.id.search_car_done).performClick();
		// An unfiltered search first shows a page of 20.
		GridView found = grid(board, R.id.car_view_grid, 20);
		assertEquals(20, found.getCount());
		// Selecting the last row scrolls the grid to its end, which asks for the next page; 4 more
		// cars arrive, 24 in all.
		found.setSelection(19);
		waitUntil(() -> found.getCount() == 24);
		assertEquals("Grandeza 78,00,000", results(found).get(23));
		// The short second page ends the paging.
		assertNull(ReflectionHelpers.getField(found, "mOnScrollListener"));
	}

	@Test
	public void searchThatMatchesNothingSaysRecordNotFound() {
		CarListsBoardActivity board = openSearch();
		board.findViewById(R.id.llsearch_car_fuel).performClick();
		pick(board, CarFuelSelectActivity.class, p -> tap(grid(p, R.id.list_content, 5), 4));
		board.findViewById(R.id.llsearch_car_type).performClick();
		pick(board, CarTypeSelectActivity.class, p -> tap(grid(p, R.id.list_content, 6), 5));
		assertEquals("Electric Sedan", text(board, R.id.search_car_fuel) + " " + text(board, R.id.search_car_type));
		board.findViewById(R.id.search_car_done).performClick();
		// no_item appears only after the answer comes back, so both its presence and its text are
		// polled.
		waitUntil(() -> board.findViewById(R.id.no_item) != null && "Record not found".equals(text(board, R.id.no_item)));
		assertEquals(0, ((GridView) board.findViewById(R.id.car_view_grid)).getCount());
	}

	@Test
	public void pickersCheckTheirChoicesAndAnyMeansNoLimit() {
		CarListsBoardActivity board = openSearch();
		board.findViewById(R.id.llsearch_car_model).performClick();
		// Without a make the model row only shows this toast and starts no picker.
		assertEquals("Select car make first.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(board).getNextStartedActivity());

		board.findViewById(R.id.llsearch_car_price).performClick();
		pick(board, CarPriceSelectActivity.class, p -> {
			// Minimum at position 8 with maximum at position 5 is rejected and the picker stays
			// open. Maximum at position 0 ("Any") is then accepted, giving "20Lakh-Any".
			choosePrices(p, 8, 5);
			assertEquals("Maximum price should not be less than Minimum price.", ShadowToast.getTextOfLatestToast());
			assertFalse(p.isFinishing());
			choosePrices(p, 8, 0);
		});
		assertEquals("20Lakh-Any", text(board, R.id.search_car_price));
		board.findViewById(R.id.llsearch_car_fuel).performClick();
		pick(board, CarFuelSelectActivity.class, p -> tap(grid(p, R.id.list_content, 5), 0));
		assertEquals("Any", text(board, R.id.search_car_fuel));
		// "Any" stores an empty fuel value, so no fuel filter is sent.
		assertEquals("", GlobalUtils.getCAR_FUEL(board));
		// Backing out of a picker keeps the choice shown.
		board.findViewById(R.id.llsearch_car_fuel).performClick();
		pick(board, CarFuelSelectActivity.class, Activity::onBackPressed);
		assertEquals("Any", text(board, R.id.search_car_fuel));

		board.findViewById(R.id.search_car_done).performClick();
		// Only the 20 Lakh floor applies here, leaving six cars.
		GridView found = grid(board, R.id.car_view_grid, 6);
		assertEquals("[Regalo 32,00,000, Solenne 45,00,000, Taviro 56,00,000, Solta 20,59,000, Umbra 24,95,000, Grandeza 78,00,000]",
				results(found).toString());
	}
}
