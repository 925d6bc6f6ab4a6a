package com.gartavio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.WebServiceTestBase;
import com.gartavio.carkhabri.mydiary.MyDiaryBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Rules the diary rests on: the local store of the server's diary JSON, its due dates, day counts. */
public class SqliteHelperTest extends WebServiceTestBase {

	/** Whole-day spans: the app counts days in the default zone, SQLite's date('now') is UTC. */
	@Rule
	public final TestRule zone = utc();
	private SqliteHelper db;

	@Before
	public void setUp() {
		db = new SqliteHelper(RuntimeEnvironment.getApplication());
	}

	/** A server Data array of one record with the given keys and values. */
	private static String data(String... keysAndValues) throws Exception {
		JSONObject r = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			r.put(keysAndValues[i], keysAndValues[i + 1]);
		return new JSONArray().put(r).toString();
	}

	private void car(String id, String registration) throws Exception {
		db.addMyDiary(data("PersonalCarId", id, "RegistrationNo", registration, "CarMake", "Avanta", "CarModel", "Zippa", "EOP", "2019",
				"UserId", "5", "MakeId", "1", "ModelId", "11", "ServiceNextDate", "", "PollutionNextDate", "", "RenewalDate", "",
				"CarImageSmall", "/img/s.png", "CarImageMedium", "/img/m.png"));
	}

	private String service(String car, String id, int next) throws Exception {
		return data("PersonalCarId", car, "PersonalCarServiceeId", id, "AgentName", "Mohan", "AgentPhoneNo", "98200", "ServiceCenter",
				"Avanta Care", "ServiceDate", day(next - 90), "ServiceNextDate", day(next), "Comments", "Oil changed");
	}

	private void insurance(String car, String id, int renewal) throws Exception {
		db.addCarDetailInsurance(data("PersonalCarId", car, "PersonalCarInsuranceId", id, "AgentName", "Imran", "AgentPhoneNo", "",
				"CompanyName", "Kavach", "InsuranceDate", day(renewal - 364), "RenewalDate", day(renewal)), "Insurance");
	}

	@Test
	public void storesTheServersDiaryAndReadsItBack() throws Exception {
		car("7", "MH-01-AA-1111");
		MyDiaryBean car = db.getMyDiaryDetailForUpdate("7").get(0);
		assertEquals("MH-01-AA-1111", car.getRegistrationNo());
		assertEquals("Zippa", car.getCarModel());
		assertEquals("11", car.getModelId());
		assertEquals("/img/m.png", car.getCarImageMedium());
		assertTrue(db.checkRegistrationNumberExist("MH-01-AA-1111"));
		assertFalse(db.checkRegistrationNumberExist("MH-01-AA-2222"));

		db.addCarDetailService(service("7", "21", 20), "Service");
		MyDiaryBean s = db.getServiceData("7", "Service").get(0);
		assertEquals("21", s.getPersonalCarServiceeId());
		assertEquals(day(-70), s.getServiceDate());
		assertEquals(day(20), s.getServiceNextDate());
		db.updateCarDetailService(service("7", "21", 25), "21", "Service");
		assertEquals(day(25), db.getServiceData("7", "Service").get(0).getServiceNextDate());
		db.addCarDetailPolllution(data("PersonalCarId", "7", "PCPollutionId", "31", "PollutionDate", day(-30), "PollutionNextDate", day(150),
				"Comments", "Passed"), "Pollution");
		assertEquals(day(150), db.getPollutionData("7", "Pollution").get(0).getPollutionNextDate());
		insurance("7", "41", 200);
		assertEquals(day(200), db.getInsuranceData("7", "Insurance").get(0).getRenewalDate());
		assertEquals(1, db.getServiceData("7", "Service").size());

		db.deleteCarServiceDetail("21", "Service");
		assertEquals(0, db.getServiceData("7", "Service").size());
		assertEquals(1, db.getInsuranceData("7", "Insurance").size());
		db.deleteMyDiary("7");
		db.deleteCarDetail("7");
		assertEquals(0, db.getFirstScreenData("5").size());
		assertEquals(0, db.getPollutionData("7", "Pollution").size());
	}

	@Test
	public void firstScreenShowsTheNearestDateFromToday() throws Exception {
		car("7", "MH-01-AA-1111");
		car("8", "MH-01-BB-2222");
		for (int next : new int[] { 40, 10, -5 })
			db.addCarDetailService(service("7", "2" + next, next), "Service");
		insurance("7", "41", -20);
		db.addCarDetailService(service("8", "28", 60), "Service");

		List<MyDiaryBean> cars = db.getFirstScreenData("5");
		// the car whose next service is furthest comes first
		assertEquals("8", cars.get(0).getPersonalCarId());
		assertNull(cars.get(0).getRenewalDate());
		MyDiaryBean car = cars.get(1);
		assertEquals(day(10), car.getServiceNextDate());
		assertEquals("back", car.getRenewalDate());
		assertNull(car.getPollutionNextDate());
	}

	@Test
	public void dayCountsTheColoursUse() {
		String today = day(0);
		assertEquals(16, GlobalUtils.differenceInDays2(today, day(16)));
		assertEquals(0, GlobalUtils.differenceInDays2(today, today));
		assertEquals(-1, GlobalUtils.differenceInDays2(today, day(-1)));
		// a next service date must be a day or more after the service date
		assertEquals(1, GlobalUtils.differenceInDaysOther(GlobalUtils.converDate(day(1)), GlobalUtils.converDate(today)));
		assertEquals(0, GlobalUtils.differenceInDaysOther(GlobalUtils.converDate(today), GlobalUtils.converDate(today)));
	}

	@Test
	public void datesInDayMonthYearNumbers() {
		assertEquals("05-01-2020", GlobalUtils.convertDateNew("05-Jan-2020"));
		assertEquals(10, GlobalUtils.differenceInDays("01-01-2020", "11-01-2020"));
	}
}
