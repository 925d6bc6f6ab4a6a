/*
 * Drives the compare board through Robolectric against the test web service. Each test opens the
 * board's Compare page and fills slots by clicking a slot's plus image, then tapping positions in
 * the make, model and variant pickers in turn. It then clicks the compare button and reads the
 * detail screen back through its price, model and variant labels and through the overview list's
 * grouped rows, which the overview, dimension and features tabs refill. choose must finish for a
 * slot before that slot's labels are read, and compareIsRefused checks that a compare with no
 * filled slot, or with one, starts nothing.
 */
package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.gartavio.SlidingUpPanelLayout;
import com.gartavio.carkhabri.model.CarOverviewBean;
import com.gartavio.carkhabri.model.CarVarient;
import com.gartavio.carkhabri.model.Compare;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Comparing two to four cars, each chosen by make, model and variant, side by side. */
public class CompareTest extends WebServiceTestBase {

	/** Fills a slot through its "+" and the make, model and variant pickers (positions in each list). */
	private static void choose(Activity board, int plus, int make, int model, int variant) {
		// The plus click starts the make picker, and each pick call handles the activity that the
		// step before it started, so the three picks must stay in this order. Positions are
		// zero-based adapter positions, so make position 3 in the four-car test taps the fourth
		// listed make.
		board.findViewById(plus).performClick();
		pick(board, CarMakeSelectActivity.class, p -> tap(grid(p, R.id.list_content, 4), make));
		pick(board, CarModelSelectActivity.class, p -> tap(grid(p, R.id.list_content, 1), model));
		pick(board, CarVariantSelectActivity.class, p -> tap(grid(p, R.id.list_content, 1), variant));
	}

	private static CarListsBoardActivity openCompare() {
		// Waiting for the compare button keeps choose from clicking plus images before the Compare
		// page has been laid out.
		CarListsBoardActivity board = board("Compare");
		waitUntil(() -> board.findViewById(R.id.comparecarmodel) != null);
		return board;
	}

	/** The comparison's rows as "Attribute: variant=value ...". */
	private static List<String> rows(Activity a, String containing) {
		// Each CarOverviewBean becomes attribute=value and is passed to the shared groups helper
		// with the containing text. The tests pass a value that only the tab just opened holds,
		// such as Mileage or Length.
		return groups(a, R.id.overviewList, (CarOverviewBean b) -> b.getAttributeName() + "=" + b.getAttributevalue(), containing);
	}

	/**
	 * Variant 1 is picked for the first two slots and variant 0 for the last two. Slots 1 and 2
	 * therefore hold Petrol Top at 5,54,000 and 5,02,000, and slots 3 and 4 hold CNG Base at
	 * 4,70,000 and 3,50,000. The price row and the overview rows expect them in that slot order.
	 */
	@Test
	public void fourChosenCarsAreComparedSideBySideByCategory() {
		CarListsBoardActivity board = openCompare();
		choose(board, R.id.plus_image1, 0, 0, 1);
		choose(board, R.id.plus_image2, 1, 0, 1);
		choose(board, R.id.plus_image3, 2, 0, 0);
		choose(board, R.id.plus_image4, 3, 0, 0);
		assertEquals("Avanta Zippa 1.2 Petrol Top Rs. 5,54,000", text(board, R.id.car_item_car_name1) + " " + text(board, R.id.car_item_car_model1)
				+ " " + text(board, R.id.car_item_car_varient1) + " " + text(board, R.id.car_item_car_price1));
		assertEquals("Delmora Pezzo 1.2 CNG Base Rs. 3,50,000", text(board, R.id.car_item_car_name4) + " " + text(board, R.id.car_item_car_model4)
				+ " " + text(board, R.id.car_item_car_varient4) + " " + text(board, R.id.car_item_car_price4));

		// The detail screen keeps slot order: price labels 1 to 4 match slots 1 to 4.
		board.findViewById(R.id.comparecarmodel).performClick();
		CompareCarDetailView compare = next(board, CompareCarDetailView.class);
		assertEquals("Rs. 5,54,000|Rs. 5,02,000|Rs. 4,70,000|Rs. 3,50,000", text(compare, R.id.car_item_car_price1) + "|"
				+ text(compare, R.id.car_item_car_price2) + "|" + text(compare, R.id.car_item_car_price3) + "|" + text(compare, R.id.car_item_car_price4));
		assertEquals("Nimbo 1.2 Petrol Top", text(compare, R.id.car_item_car_model2) + " " + text(compare, R.id.car_item_car_varient2));

		// Opening the overview tab anchors the sliding panel, and the two back presses at the end
		// depend on that anchored state.
		compare.findViewById(R.id.overview).performClick();
		SlidingUpPanelLayout panel = (SlidingUpPanelLayout) compare.findViewById(R.id.sliding_layout);
		assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, panel.getPanelState());
		assertEquals("[Ex-showroom Price: 1.2 Petrol Top=554000 1.2 Petrol Top=502000 1.2 CNG Base=470000 1.2 CNG Base=350000,"
				+ " Body Type: 1.2 Petrol Top=Hatchback 1.2 Petrol Top=Hatchback 1.2 CNG Base=Hatchback 1.2 CNG Base=Hatchback,"
				+ " Fuel Type: 1.2 Petrol Top=Petrol 1.2 Petrol Top=Petrol 1.2 CNG Base=CNG 1.2 CNG Base=CNG,"
				+ " Mileage: 1.2 Petrol Top=20.1 kmpl 1.2 Petrol Top=20.1 kmpl 1.2 CNG Base=20.1 kmpl 1.2 CNG Base=20.1 kmpl]",
				rows(compare, "Mileage").toString());
		// The dimension tab refills the same overview list. Only the first group is checked, and
		// every car has the same length.
		compare.findViewById(R.id.dimension).performClick();
		assertEquals("Length: 1.2 Petrol Top=3765 mm 1.2 Petrol Top=3765 mm 1.2 CNG Base=3765 mm 1.2 CNG Base=3765 mm",
				rows(compare, "Length").get(0));

		// Back first folds the panel, then leaves.
		compare.onBackPressed();
		assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
		compare.onBackPressed();
		assertTrue(compare.isFinishing());
	}

	/**
	 * Both the toast and the absence of a started activity are asserted, so a compare that showed
	 * the toast but still launched the screen would fail.
	 */
	private static void compareIsRefused(Activity board) {
		board.findViewById(R.id.comparecarmodel).performClick();
		assertEquals("Select atleast 2 cars to compare.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(board).getNextStartedActivity());
	}

	@Test
	public void slotsEmptyOnCancelOrRemoveAndFewerThanTwoCarsAreNotCompared() {
		CarListsBoardActivity board = openCompare();
		compareIsRefused(board);
		// Slot 2 alone is one car, so the refusal must hold with one filled slot as well as with
		// none.
		choose(board, R.id.plus_image2, 0, 0, 0);
		// Slot 1 on the same model: the variant already chosen is left out; backing out empties the slot.
		board.findViewById(R.id.plus_image1).performClick();
		pick(board, CarMakeSelectActivity.class, p -> tap(grid(p, R.id.list_content, 4), 0));
		pick(board, CarModelSelectActivity.class, p -> tap(grid(p, R.id.list_content, 1), 0));
		pick(board, CarVariantSelectActivity.class, p -> {
			GridView variants = grid(p, R.id.list_content, 1);
			// A count of 1 together with the name shows which variant is still offered.
			assertEquals(1, variants.getCount());
			assertEquals("1.2 Petrol Top", ((CarVarient) variants.getItemAtPosition(0)).getName());
			p.onBackPressed();
		});
		// The backed-out slot shows its plus image again with no remove button, and the refusal
		// that follows shows it is not counted as filled.
		assertEquals(View.VISIBLE, board.findViewById(R.id.plus_image1).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.removecar1).getVisibility());
		compareIsRefused(board);

		choose(board, R.id.plus_image1, 0, 0, 0);
		// Removing slot 2 resets its labels to the placeholder texts, which leaves only slot 1
		// filled.
		board.findViewById(R.id.removecar2).performClick();
		assertEquals("Select Make Select Varient", text(board, R.id.car_item_car_name2) + " " + text(board, R.id.car_item_car_varient2));
		compareIsRefused(board);

		// Filled slots 1 and 3 reach the comparison as its first and second car.
		choose(board, R.id.plus_image3, 2, 1, 0);
		board.findViewById(R.id.comparecarmodel).performClick();
		CompareCarDetailView compare = next(board, CompareCarDetailView.class);
		assertEquals("Zippa Ostra", text(compare, R.id.car_item_car_model1) + " " + text(compare, R.id.car_item_car_model2));
		// Only two cars reach the detail screen, so its third column is hidden.
		assertEquals(View.GONE, compare.findViewById(R.id.comaprecar3).getVisibility());
		compare.findViewById(R.id.features).performClick();
		// get(2) takes the third features group, where the airbag counts 6 and 2 appear in the
		// order of slots 1 and 3.
		assertEquals("Airbags: 1.2 Petrol Top=6 2.0 Petrol Base=2", rows(compare, "Airbags").get(2));
	}

	@Test
	public void comparisonScreenWithOneCarCloses() {
		// A Compare with only an id under the car1 extra is a single car, and the screen finishes
		// during start.
		Compare car = new Compare();
		car.setId("111");
		CompareCarDetailView compare = start(CompareCarDetailView.class, new Intent().putExtra("car1", car));
		assertTrue(compare.isFinishing());
	}
}
