/*
 * Exercises the My Diary screens against the test web service and the app's local SQLite store.
 * Users, cars and most records are created directly with post calls, and the test then logs in
 * through the UI. openCar taps the first car and builds its UpdateCarActivity1 through a
 * controller, so back can pause and resume it and the list picks up each form's changes. In that
 * screen's expandable list the tests use group 0 for services, group 1 for insurance and group 2
 * for pollution: record reads their rows and addButton finds their add buttons. Dates go through
 * the real DatePickerDialog, and every deletion accepts the app's confirmation alert.
 */
package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.mydiary.AddCarActivity;
import com.gartavio.carkhabri.mydiary.AddInsuranceActivity;
import com.gartavio.carkhabri.mydiary.AddPollutionActivity;
import com.gartavio.carkhabri.mydiary.AddServiceActivity;
import com.gartavio.carkhabri.mydiary.MyDiaryBean;
import com.gartavio.carkhabri.mydiary.SelectYearActivity;
import com.gartavio.carkhabri.mydiary.UpdateCarActivity1;
import com.gartavio.db.SqliteHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

/** My Diary: adding/updating/deleting a car, its service, pollution and insurance records. */
@Config(qualifiers = "w360dp-h800dp")
public class DiaryTest extends WebServiceTestBase {

	/**
	 * Every user that newUser registers gets this password, so logIn needs only the e-mail.
	 */
	private static final String PASSWORD = "diary1234";

	/** Whole-day spans: the app counts days in the default zone, SQLite's date('now') is UTC. */
	@Rule
	public final TestRule zone = utc();

	/** Registers a new user on the server; returns its e-mail address and user id. */
	private static String[] newUser() throws Exception {
		// newEmail gives each call its own address, so each test registers a separate user whose
		// car list starts empty, as the "No Car Added Yet." check relies on.
		String email = newEmail("diary");
		// Index 0 is the e-mail used by logIn; index 1 is the user id that the post calls need.
		return new String[] { email, register("FirstName", "Diary", "Email", email, "Password", PASSWORD) };
	}

	private static String newCar(String userId, String registration) throws Exception {
		// The car is created straight through the service with PersonalCarId sent empty, skipping
		// the add screen. The first object of the returned Data array carries the new car's
		// PersonalCarId.
		return post("AddEditPersonalCar", "UserId", userId, "RegistrationNo", registration, "CarMake", "Avanta", "CarModel", "Zippa",
				"EOP", "2020", "CarMakeId", "1", "CarModelId", "11", "PersonalCarId", "").getJSONArray("Data").getJSONObject(0)
				.getString("PersonalCarId");
	}

	/** The renewal date of a record starting offset days from today: months later, less a day. */
	private static String renewal(int offset, int months) {
		Calendar c = Calendar.getInstance();
		// The day offset is applied before the months, so the months count from the record's own
		// start date; swapping the two can change the result near month ends.
		c.add(Calendar.DATE, offset);
		c.add(Calendar.MONTH, months);
		// Taking away a day makes the term end the day before the same date: a start on the 10th
		// with 6 months gives the 9th, six months on.
		c.add(Calendar.DATE, -1);
		// Uses the dd-MMM-yyyy pattern the forms and rows show; without a locale argument,
		// SimpleDateFormat takes the default locale for the month text.
		return new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
	}

	/** Taps the item at position (negative: from the end) in the picker the activity opened. */
	private static void pick(Activity from, Class<? extends Activity> type, int position) {
		// This overload waits only for the adapter to have entries and resolves a negative
		// position against the count. With 12 items, -1 taps position 11, the last one. The click
		// passes no view.
		pick(from, type, picker -> {
			AdapterView<?> list = picker.findViewById(R.id.list_content);
			waitUntil(() -> list.getAdapter() != null && list.getCount() > 0);
			list.performItemClick(null, position < 0 ? list.getCount() + position : position, 0);
		});
	}

	/** Opens the date picker of the view and sets the date offset days from today, as a user does. */
	private static void setDate(Activity a, int id, int offset) {
		// Clicking the field is what shows the dialog, and getLatestDialog then returns it.
		a.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		// Calendar.MONTH is zero-based like DatePicker's month, so no adjustment is needed.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button, rather than setting the field, runs the app's own date
		// handler.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work the handler posted finish, such as filling the renewal
		// field, before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in and taps the user's first car in My Diary; returns its update screen. */
	private static ActivityController<UpdateCarActivity1> openCar(String email) {
		CarListsBoardActivity board = logIn(email, PASSWORD);
		GridView grid = board.findViewById(R.id.my_car_list);
		// The grid fills asynchronously, so the first row must exist before it is clicked.
		waitUntil(() -> grid.getChildCount() > 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Under Robolectric the click only records the intent. The test checks the intent's target
		// and builds the activity from it, keeping the controller so back can drive its lifecycle.
		Intent intent = shadowOf(board).getNextStartedActivity();
		assertEquals(UpdateCarActivity1.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UpdateCarActivity1.class, intent).setup();
	}

	/** The row of a record in the car's update screen, its group expanded. */
	private static View record(UpdateCarActivity1 car, int group, int child) {
		ExpandableListView list = car.findViewById(R.id.expandableList);
		list.expandGroup(group);
		shadowOf(Looper.getMainLooper()).idle();
		// The packed child position becomes a flat list position. Subtracting the first visible
		// position turns it into a child index, because getChildAt counts only the views laid out;
		// a row off screen gives null.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	/** The add button of a group of the car's update screen. */
	private static View addButton(UpdateCarActivity1 car, int group) {
		ExpandableListView list = car.findViewById(R.id.expandableList);
		// Same flat-position arithmetic for a group header, whose add_new view is inside the
		// header row.
		return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)) - list.getFirstVisiblePosition())
				.findViewById(R.id.add_new);
	}

	private static void back(ActivityController<UpdateCarActivity1> car) {
		// Pausing and resuming stands in for coming back from a form. The assertions after each
		// back expect the list to show the form's changes once this resume has run.
		car.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirmDelete() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the message first means only the delete confirmation is accepted; its positive
		// button carries out the delete.
		assertEquals("Are you sure to want delete?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static int background(View row, int id) {
		// Reads which drawable resource the background was created from, so tests can compare
		// against R.drawable ids rather than colours.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Records are posted with dates relative to today. The first car gets services due in 30 and
	 * 90 days, a pollution check due in 5, and an insurance renewal 36 days past. The second car
	 * gets only a service that fell due 3 days ago.
	 */
	@Test
	public void myDiaryShowsEachCarsNextDatesInColour() throws Exception {
		String[] user = newUser();
		String first = newCar(user[1], "DT-01-A"), second = newCar(user[1], "DT-02-B");
		post("AddEditPersonalCarService", "PersonalCarId", first, "ServiceCenter", "Avanta Care", "AgentName", "Mohan", "AgentPhoneNo", "98200",
				"ServiceDate", day(-10), "ServiceNextDate", day(30), "Comments", "", "PersonalCarServiceId", "");
		post("AddEditPersonalCarService", "PersonalCarId", first, "ServiceCenter", "Avanta Care", "AgentName", "Mohan", "AgentPhoneNo", "98200",
				"ServiceDate", day(-10), "ServiceNextDate", day(90), "Comments", "", "PersonalCarServiceId", "");
		post("AddEditPersonalCarPollution", "PersonalCarId", first, "PollutionDate", day(-175), "PollutionNextDate", day(5), "Comments", "ok",
				"PCPollutionId", "");
		post("AddEditPersonalCarInsurance", "PersonalCarId", first, "InsuranceDate", day(-400), "RenewalDate", day(-36), "CompanyName", "Kavach",
				"AgentName", "Imran", "AgentPhoneNo", "", "PersonalCarInsuranceId", "");
		post("AddEditPersonalCarService", "PersonalCarId", second, "ServiceCenter", "Borella Hub", "AgentName", "Ravi", "AgentPhoneNo", "",
				"ServiceDate", day(-100), "ServiceNextDate", day(-3), "Comments", "", "PersonalCarServiceId", "");

		// Of the first car's future dates only the pollution one, 5 days ahead, lies within the
		// drawer's window; 30 and 90 do not, and past dates are excluded, so the count is 1.
		CarListsBoardActivity board = logIn(user[0], PASSWORD);
		GridView grid = board.findViewById(R.id.my_car_list);
		// Waiting for two children means both rows are laid out before they are read by index. The
		// assertions expect the cars in the order they were created.
		waitUntil(() -> grid.getChildCount() == 2);
		View a = grid.getChildAt(0), b = grid.getChildAt(1);
		assertEquals("DT-01-A", text(a, R.id.news_item_heading));
		assertEquals("Zippa", text(a, R.id.car_make));
		// Of the two services the nearer next date, 30 days, is shown. The trailing space is part
		// of the app's text.
		assertEquals("Next Service is in: 30 Days ", text(a, R.id.service_expire_text));
		assertEquals(R.drawable.item_back_shape_green, background(a, R.id.service_expire_text));
		assertEquals("Pollution Expires in: 5 Days ", text(a, R.id.pollution_expire_text));
		// 5 days ahead is yellow, against green for 30 days and red once a date has passed.
		assertEquals(R.drawable.item_back_shape_yellow, background(a, R.id.pollution_expire_text));
		assertEquals("Insurance Expired", text(a, R.id.insurance_expire_text));
		assertEquals(R.drawable.item_back_shape_red, background(a, R.id.insurance_expire_text));
		assertEquals("DT-02-B", text(b, R.id.news_item_heading));
		assertEquals("Service Expired", text(b, R.id.service_expire_text));
		// A car with no record of a kind shows a Not Available text rather than an expiry.
		assertEquals("Pollution Details Are Not Available", text(b, R.id.pollution_expire_text));
		assertEquals("Insurance Details Are Not Available", text(b, R.id.insurance_expire_text));
		// the drawer's count: dates 0 to 15 days ahead
		assertEquals("1", text(board, R.id.countMyDiary));
		assertEquals(View.VISIBLE, board.findViewById(R.id.countMyDiary).getVisibility());
	}

	/**
	 * This 280dp-tall qualifier overrides the class's, so the second car is reachable only by
	 * scrolling.
	 */
	@Test
	@Config(qualifiers = "w360dp-h280dp")
	public void addUpdateAndDeleteCars() throws Exception {
		String[] user = newUser();
		CarListsBoardActivity board = logIn(user[0], PASSWORD);
		assertEquals("No Car Added Yet.", text(board, R.id.no_item));

		// The search view on this board opens the add-car form.
		board.findViewById(R.id.search).performClick();
		AddCarActivity add = next(board, AddCarActivity.class);
		// An empty form fails first on the registration number. Later saves report the next
		// missing field in turn: year of purchase once the make and model are set.
		add.findViewById(R.id.SaveButtonLayout).performClick();
		toastSays("Please enter car registration number");
		type(add, R.id.car_registration_number, "DT-10-A");
		add.findViewById(R.id.select_make_view).performClick();
		pick(add, CarMakeSelectActivity.class, 0);
		add.findViewById(R.id.select_model_view).performClick();
		pick(add, CarModelSelectActivity.class, 0);
		add.findViewById(R.id.SaveButtonLayout).performClick();
		toastSays("Please enter year of purchase");
		add.findViewById(R.id.select_year).performClick();
		pick(add, SelectYearActivity.class, 0);
		add.findViewById(R.id.SaveButtonLayout).performClick();
		// Saving is asynchronous, so the test waits for the form to finish. By then the form has
		// started the update screen for the new car.
		waitUntil(add::isFinishing);

		UpdateCarActivity1 update = next(add, UpdateCarActivity1.class);
		assertEquals("DT-10-A", text(update, R.id.car_registration_number));
		assertEquals("Avanta", text(update, R.id.select_make));
		// The Update label marks the same car form opened in edit mode.
		assertEquals("Update", text(update, R.id.SaveButton));
		type(update, R.id.car_registration_number, "DT-10-B");
		update.findViewById(R.id.SaveButtonLayout).performClick();
		waitUntil(update::isFinishing);
		assertEquals("Car Detail Updated Successfully", ShadowToast.getTextOfLatestToast());

		// a second car, of make "Other" with the model typed in
		board.findViewById(R.id.search).performClick();
		AddCarActivity other = next(board, AddCarActivity.class);
		type(other, R.id.car_registration_number, "DT-10-B");
		other.findViewById(R.id.select_make_view).performClick();
		// Position -1 resolves to the last make. No model picker is opened, and saving then asks
		// for the typed model instead.
		pick(other, CarMakeSelectActivity.class, -1);
		other.findViewById(R.id.select_year).performClick();
		pick(other, SelectYearActivity.class, 2);
		other.findViewById(R.id.SaveButtonLayout).performClick();
		toastSays("Please enter car model");
		type(other, R.id.select_model_other, "Roadster Kit");
		other.findViewById(R.id.SaveButtonLayout).performClick();
		// DT-10-B is the first car's registration after its update, so the save is refused as a
		// duplicate.
		toastSays("Car exist for this regisration number ");
		type(other, R.id.car_registration_number, "DT-11-C");
		other.findViewById(R.id.SaveButtonLayout).performClick();
		waitUntil(other::isFinishing);
		UpdateCarActivity1 kit = next(other, UpdateCarActivity1.class);
		// The lower-case form of the other car's registration is refused too, so the duplicate
		// check ignores case.
		type(kit, R.id.car_registration_number, "dt-10-b");
		// Resetting first makes sure the toast checked below comes from this save and not from the
		// earlier identical one.
		ShadowToast.reset();
		kit.findViewById(R.id.SaveButtonLayout).performClick();
		toastSays("Car exist for this regisration number ");
		// Finishing without saving leaves DT-11-C stored as it was.
		kit.finish();

		// on a short screen one car shows at a time: scroll to the second and delete it by its row
		CarListsBoardActivity again = myDiary();
		GridView grid = again.findViewById(R.id.my_car_list);
		waitUntil(() -> grid.getCount() == 2);
		// The grid's order of the two cars is not assumed; the typed model is matched to its car
		// by registration.
		MyDiaryBean first = (MyDiaryBean) grid.getItemAtPosition(0), second = (MyDiaryBean) grid.getItemAtPosition(1);
		assertEquals("Roadster Kit", (first.getRegistrationNo().equals("DT-11-C") ? first : second).getCarModel());
		// setSelection scrolls asynchronously. Once position 1 is the first visible, getChildAt(0)
		// is the second car's row.
		grid.setSelection(1);
		waitUntil(() -> grid.getFirstVisiblePosition() == 1);
		View row = grid.getChildAt(0);
		assertEquals(second.getRegistrationNo(), text(row, R.id.news_item_heading));
		// The long-click listener is called directly with that row, position 1 and id 1. The 300
		// ms idle lets delayed work posted by the long click run before the delete layout is
		// checked.
		grid.getOnItemLongClickListener().onItemLongClick(grid, row, 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, row.findViewById(R.id.deleteLayout).getVisibility());
		row.findViewById(R.id.deleteLayout).performClick();
		confirmDelete();
		toastSays("Car details deleted successfully");
		waitUntil(() -> grid.getCount() == 1);
		assertEquals(first.getRegistrationNo(), ((MyDiaryBean) grid.getItemAtPosition(0)).getRegistrationNo());
		// The delete is checked in both stores: the service's car list and the local first-screen
		// data each hold one car.
		assertEquals(1, post("GetPersonalCarDetails", "UserId", user[1]).getJSONArray("Data").length());
		assertEquals(1, new SqliteHelper(again).getFirstScreenData(user[1]).size());
	}

	@Test
	public void anotherMakeDropsThePickedModel() {
		AddCarActivity add = start(AddCarActivity.class, new Intent());
		type(add, R.id.car_registration_number, "DT-12-M");
		add.findViewById(R.id.select_make_view).performClick();
		pick(add, CarMakeSelectActivity.class, 0);
		add.findViewById(R.id.select_model_view).performClick();
		pick(add, CarModelSelectActivity.class, 0);
		// Changing the make after a model was chosen must drop that model, so the save below
		// reports the model as missing.
		add.findViewById(R.id.select_make_view).performClick();
		pick(add, CarMakeSelectActivity.class, 1);
		add.findViewById(R.id.select_year).performClick();
		pick(add, SelectYearActivity.class, 0);
		add.findViewById(R.id.SaveButtonLayout).performClick();
		toastSays("Please enter car model");
	}

	@Test
	public void serviceRecords() throws Exception {
		String[] user = newUser();
		newCar(user[1], "DT-20-S");
		ActivityController<UpdateCarActivity1> car = openCar(user[0]);
		addButton(car.get(), 0).performClick();
		AddServiceActivity form = next(car.get(), AddServiceActivity.class);
		// Validation runs in order: centre name, phone, service date, then whether the next date
		// is later.
		form.findViewById(R.id.done_button).performClick();
		toastSays("Please Enter Service Center Name");
		type(form, R.id.service_center_name, "Avanta Care");
		type(form, R.id.agent_name, "Mohan");
		// A 13-digit number is refused, while the 10-digit one below is accepted.
		type(form, R.id.agent_phone_number, "9820098200111");
		form.findViewById(R.id.done_button).performClick();
		toastSays("Please enter valid phone number");
		type(form, R.id.agent_phone_number, "9820098200");
		form.findViewById(R.id.done_button).performClick();
		toastSays("Please enter service date");
		setDate(form, R.id.service_date, -20);
		// A next date 25 days ago is before the service date 20 days ago, so the save is refused.
		setDate(form, R.id.service_next_date, -25);
		form.findViewById(R.id.done_button).performClick();
		toastSays("Next date should be greater");
		setDate(form, R.id.service_next_date, 10);
		form.findViewById(R.id.done_button).performClick();
		waitUntil(form::isFinishing);
		assertEquals("Service added successfully", ShadowToast.getTextOfLatestToast());

		back(car);
		View row = record(car.get(), 0, 0);
		assertEquals("Avanta Care", text(row, R.id.service_center_name));
		assertEquals(day(-20), text(row, R.id.service_date_value));
		assertEquals(day(10), text(row, R.id.service_next_date_value));
		// A next date 10 days ahead is drawn in the yellow service-date colour.
		assertEquals(car.get().getResources().getColor(R.color.text_color_yellow_service_date),
				((TextView) row.findViewById(R.id.service_next_date_value)).getCurrentTextColor());
		ExpandableListView list = car.get().findViewById(R.id.expandableList);
		// Clicking the row through the list reopens the record in the same form, now in edit mode.
		list.performItemClick(row, list.getPositionForView(row), 0);
		AddServiceActivity edit = next(car.get(), AddServiceActivity.class);
		assertEquals("Update", text(edit, R.id.done_button));
		setDate(edit, R.id.service_next_date, 60);
		// the service-date picker still opens on the stored service date
		edit.findViewById(R.id.service_date).performClick();
		DatePickerDialog opened = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker p = opened.getDatePicker();
		// Rebuilds the picker's date as day-month-year, with GlobalUtils.MONTHS indexed by the
		// zero-based month, to match the row text that day produces.
		assertEquals(day(-20), String.format("%02d-%s-%d", p.getDayOfMonth(), GlobalUtils.MONTHS[p.getMonth()], p.getYear()));
		// Dismissing without confirming leaves the stored service date unchanged.
		opened.dismiss();
		type(edit, R.id.agent_name, "Suresh");
		edit.findViewById(R.id.done_button).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("Service updated successfully", ShadowToast.getTextOfLatestToast());
		back(car);
		// The row is looked up again after back rather than reusing the earlier view.
		row = record(car.get(), 0, 0);
		assertEquals("Suresh", text(row, R.id.agent_name_value));
		assertEquals(day(60), text(row, R.id.service_next_date_value));

		// My Diary shows the car's next service
		GridView grid = myDiary().findViewById(R.id.my_car_list);
		waitUntil(() -> grid.getChildCount() == 1);
		assertEquals("Next Service is in: 60 Days ", text(grid.getChildAt(0), R.id.service_expire_text));

		// The update screen stays alive under its controller while My Diary is shown, so its row
		// can still be deleted.
		row.findViewById(R.id.deleteLayout).performClick();
		confirmDelete();
		toastSays("Service deleted successfully");
		// Both the adapter's service group and the server's list for the user must be empty
		// afterwards.
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(0, post("GetPersonalCarServiceByUserId", "UserId", user[1]).getJSONArray("Data").length());
	}

	@Test
	public void pollutionRecords() throws Exception {
		String[] user = newUser();
		newCar(user[1], "DT-40-P");
		ActivityController<UpdateCarActivity1> car = openCar(user[0]);
		// Group 2 holds the pollution records.
		addButton(car.get(), 2).performClick();
		AddPollutionActivity form = next(car.get(), AddPollutionActivity.class);
		form.findViewById(R.id.done_button).performClick();
		toastSays("Please enter pollution date");
		setDate(form, R.id.polluation_date, -30);
		// Setting the pollution date fills the renewal date six months on, less a day, which
		// renewal(-30, 6) also computes.
		assertEquals(renewal(-30, 6), text(form, R.id.renewal_date));
		form.findViewById(R.id.done_button).performClick();
		toastSays("Please enter comment");
		type(form, R.id.comment_box, "Passed");
		form.findViewById(R.id.done_button).performClick();
		waitUntil(form::isFinishing);
		assertEquals("Pollution added successfully", ShadowToast.getTextOfLatestToast());

		back(car);
		addButton(car.get(), 2).performClick();
		AddPollutionActivity overlap = next(car.get(), AddPollutionActivity.class);
		// A check starting 10 days ago falls inside the period of the first check, which started
		// 30 days ago, so it is refused.
		setDate(overlap, R.id.polluation_date, -10);
		type(overlap, R.id.comment_box, "Again");
		overlap.findViewById(R.id.done_button).performClick();
		toastSays("Pollution exist for this period");

		View row = record(car.get(), 2, 0);
		// Pollution rows reuse the service row's ids: service_center_name shows the pollution
		// date, agent_name_value the renewal date, and phone_number_value the comment.
		assertEquals(day(-30), text(row, R.id.service_center_name));
		assertEquals(renewal(-30, 6), text(row, R.id.agent_name_value));
		ExpandableListView list = car.get().findViewById(R.id.expandableList);
		list.performItemClick(row, list.getPositionForView(row), 0);
		AddPollutionActivity edit = next(car.get(), AddPollutionActivity.class);
		type(edit, R.id.comment_box, "Passed, CO 0.2%");
		edit.findViewById(R.id.done_button).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("Pollution updated successfully", ShadowToast.getTextOfLatestToast());
		back(car);
		row = record(car.get(), 2, 0);
		assertEquals("Passed, CO 0.2%", text(row, R.id.phone_number_value));

		row.findViewById(R.id.deleteLayout).performClick();
		confirmDelete();
		// This toast text is lower case, unlike the others.
		toastSays("pollution deleted successfully");
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(2));
		assertEquals(0, post("GetPersonalCarPollutionByUserId", "UserId", user[1]).getJSONArray("Data").length());
	}

	@Test
	public void insuranceRecords() throws Exception {
		String[] user = newUser();
		String id = newCar(user[1], "DT-30-I");
		// Two services, due 30 and 60 days ahead, fill group 0. Expanding and collapsing that
		// group then shifts the flat positions of the insurance rows.
		for (int i = 1; i <= 2; i++)
			post("AddEditPersonalCarService", "PersonalCarId", id, "ServiceCenter", "Centre " + i, "AgentName", "Mohan", "AgentPhoneNo", "",
					"ServiceDate", day(-30 * i), "ServiceNextDate", day(30 * i), "Comments", "", "PersonalCarServiceId", "");
		ActivityController<UpdateCarActivity1> car = openCar(user[0]);
		addButton(car.get(), 1).performClick();
		AddInsuranceActivity form = next(car.get(), AddInsuranceActivity.class);
		form.findViewById(R.id.done_button).performClick();
		toastSays("Please enter insurance provider company name");
		type(form, R.id.insurance_provider_company_name, "Kavach");
		type(form, R.id.agent_name, "Imran");
		form.findViewById(R.id.done_button).performClick();
		toastSays("Please enter insurance date");
		setDate(form, R.id.insurance_date, -100);
		// The insurance term is a year less a day, computed from the date set 100 days ago.
		assertEquals(renewal(-100, 12), text(form, R.id.service_next_date));
		form.findViewById(R.id.done_button).performClick();
		waitUntil(form::isFinishing);
		assertEquals("Insurance added successfully", ShadowToast.getTextOfLatestToast());

		back(car);
		addButton(car.get(), 1).performClick();
		AddInsuranceActivity overlap = next(car.get(), AddInsuranceActivity.class);
		type(overlap, R.id.insurance_provider_company_name, "Suraksha");
		type(overlap, R.id.agent_name, "Deepa");
		// A start 50 days ago lies within the year that began 100 days ago, so the second
		// insurance is refused.
		setDate(overlap, R.id.insurance_date, -50);
		overlap.findViewById(R.id.done_button).performClick();
		toastSays("Insurance exist for this period");

		View row = record(car.get(), 1, 0);
		ExpandableListView list = car.get().findViewById(R.id.expandableList);
		list.performItemClick(row, list.getPositionForView(row), 0);
		AddInsuranceActivity edit = next(car.get(), AddInsuranceActivity.class);
		type(edit, R.id.insurance_provider_company_name, "Kavach General");
		edit.findViewById(R.id.done_button).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("Insurance updated successfully", ShadowToast.getTextOfLatestToast());
		back(car);

		// with the services shown and hidden again, the insurance row's delete removes the insurance
		record(car.get(), 0, 1);
		// The list's flat layout changes while group 0 is expanded to its second child and then
		// collapsed. record recomputes the flat position, and the text check confirms the row is
		// the insurance one.
		list.collapseGroup(0);
		row = record(car.get(), 1, 0);
		assertEquals("Kavach General", text(row, R.id.service_center_name));
		row.findViewById(R.id.deleteLayout).performClick();
		confirmDelete();
		toastSays("Insurance deleted successfully");
		// Only the insurance is gone; both services are still on the server.
		assertEquals(0, post("GetPersonalCarInsuranceByUserId", "UserId", user[1]).getJSONArray("Data").length());
		assertEquals(2, post("GetPersonalCarServiceByUserId", "UserId", user[1]).getJSONArray("Data").length());
	}
}
