/*
 * Android screen for adding or editing one pollution-check record for a car: a date picked by the
 * user, a renewal date derived from it, and a comment. onCreate wires the views, reads the car id
 * and an optional existing record from the intent, and loads that car's stored pollution records
 * from SQLite. Pressing the done button runs validateValues, which rejects empty fields and
 * periods that clash with stored records, then addPollutionActivity posts the form with Volley. On
 * a successful reply the returned data is written to the local database and the screen closes.
 * Whether the record is added or updated depends on PersonalCarPollutionId being empty.
 */
package com.gartavio.carkhabri.mydiary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.ApplicationController;
import com.gartavio.carkhabri.R;
import com.gartavio.db.SqliteHelper;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPollutionActivity extends Activity {
	TextView polluation_date, renewal_date;
	/**
	 * Dialog id passed to showDialog from the pollution date field; onCreateDialog builds the date
	 * picker for this id.
	 */
	static final int DATE_PICKER_ID = 1111;
	static final int DATE_PICKER_ID_NEW = 1112;
	Activity context = null;
	GTextView header_title, cancel_button, done_button;
	ImageView left_nav_icon;
	RelativeLayout left_nav_menu, search;
	EditText comment_box;
	SignUpService signupservice = null;
	/**
	 * Seed for the date picker, with a zero-based month as Calendar gives it; starts at today, is
	 * replaced by the stored pollution date when editing, and is overwritten by each pick.
	 */
	private int year, month, day;
	Calendar c;
	/**
	 * Empty means a new record; set from the passed record when editing. It is sent as
	 * PCPollutionId and decides both the clash check and whether the reply is stored as an add or
	 * an update.
	 */
	String PersonalCarPollutionId = "";

	String pollutionDate, RenewalDate;
	String pollutionNextDate;
	String serviceNextDate1;
	String personalId;
	String renewalDate, RegistrationNo, EOP;
	String make, model;
	String makeId, modelId, imageUrl;
	String carImageSmall;
	MyDiaryBean pollutionList;
	SQLiteDatabase db;
	SqliteHelper sqliteHelper = null;
	/**
	 * Records of this car read from the local database once in onCreate; validateValues compares
	 * the entered period against each of them.
	 */
	ArrayList<MyDiaryBean> myDiaryData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_pollution);
		left_nav_menu = (RelativeLayout) findViewById(R.id.left_nav_menu);
		header_title = (GTextView) findViewById(R.id.header_title);
		header_title.setText("ADD POLLUTION DETAILS");
		polluation_date = (TextView) findViewById(R.id.polluation_date);
		renewal_date = (TextView) findViewById(R.id.renewal_date);
		comment_box = (EditText) findViewById(R.id.comment_box);
		cancel_button = (GTextView) findViewById(R.id.cancel_button);
		done_button = (GTextView) findViewById(R.id.done_button);

		cancel_button.setOnClickListener(cancelButtonClickListener);
		done_button.setOnClickListener(doneButtonClickListener);
		context = this;
		// Car id from the intent, used as the key for the local lookup and sent as PersonalCarId.
		personalId = getIntent().getStringExtra("personalId");

		ImageView left_nav_icon = (ImageView) findViewById(R.id.left_nav_icon);
		left_nav_icon.setImageResource(R.drawable.ic_action_back);

		View search = findViewById(R.id.search);
		search.setVisibility(View.GONE);

		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Edit mode: fill the form from the passed record and relabel the done button so the user
		// sees an update.
		if (getIntent().hasExtra("pollutionList")) {
			pollutionList = (MyDiaryBean) getIntent().getSerializableExtra(
					"pollutionList");

			polluation_date.setText(pollutionList.getPollutionDate());
			renewal_date.setText(pollutionList.getPollutionNextDate());
			comment_box.setText(pollutionList.getComments());
			done_button.setText("Update");
			
			PersonalCarPollutionId = pollutionList.getPCPollutionId();
			
			// Parses the stored date so the picker opens on it; non-lenient parsing rejects
			// impossible dates, and on any failure the picker keeps today's date and the exception
			// is only printed.
			try {
				DateFormat fromFormat = new SimpleDateFormat("dd-MMM-yyyy");
				fromFormat.setLenient(false);
				DateFormat toFormat = new SimpleDateFormat("dd-MMM-yyyy");
				toFormat.setLenient(false);
				Date date = fromFormat.parse(pollutionList.getPollutionDate());
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
		sqliteHelper = new SqliteHelper(context);
		// Loaded only here, so records saved after this screen opened are not seen by the clash
		// check.
		myDiaryData = sqliteHelper.getPollutionData(personalId, "Pollution");
		

		left_nav_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Only the pollution date opens a picker; the renewal date is always computed from it.
		polluation_date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_PICKER_ID);
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Managed dialogs are built once per id, so the initial date is whatever year, month and
		// day held on the first call. The max date of today blocks future pollution dates.
		case DATE_PICKER_ID:

			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker

			DatePickerDialog dial = new DatePickerDialog(this, pickerListener, year,
			month, day);
			dial.getDatePicker().setMaxDate(new Date().getTime());
			return dial;
		
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// The "00" pattern pads whole numbers to at least two digits, e.g. day 5 becomes "05"
			// and year 2024 stays "2024"; rounding never matters for these integer values.
			DecimalFormat mFormat = new DecimalFormat("00");
			mFormat.setRoundingMode(RoundingMode.DOWN);

			// The zero-based month indexes GlobalUtils.MONTHS directly, giving text such as
			// day-month-year with hyphens.
			String Dates = mFormat.format(Double.valueOf(day)) + "-"
					+ GlobalUtils.MONTHS[month] + "-"
					+ mFormat.format(Double.valueOf(year));

			polluation_date.setText(Dates);

			// renewal is six months after the pollution date, minus one day
			Calendar c = Calendar.getInstance();
			// Example: 15 Jan 2024 plus six months is 15 Jul 2024, minus one day 14 Jul 2024. For
			// 31 Aug 2023, Calendar clamps the month addition to 29 Feb 2024, so the renewal
			// becomes 28 Feb 2024.
			c.set(year, month, day);
			c.add(Calendar.MONTH, 6);
			c.add(Calendar.DAY_OF_YEAR, -1);

			int day1 = c.get(Calendar.DATE);
			int month1 = c.get(Calendar.MONTH);
			int year1 = c.get(Calendar.YEAR);
			String Dates1 = mFormat.format(Double.valueOf(day1)) + "-"
					+ GlobalUtils.MONTHS[month1] + "-"
					+ mFormat.format(Double.valueOf(year1));

			renewal_date.setText(Dates1);

		}
	};

	OnClickListener cancelButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	OnClickListener doneButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			validateValues();

		}
	};

	/**
	 * Copies both date texts into fields that getParams reads later, so it must run before the
	 * request is sent. Checks stop at the first problem, showing a toast and sending nothing.
	 */
	void validateValues() {
		pollutionDate = polluation_date.getText().toString();
		RenewalDate = renewal_date.getText().toString();

		if (pollutionDate.equals(""))
			GlobalUtils.showToast(context, "Please enter pollution date");
		else if (RenewalDate.equals(""))
			GlobalUtils.showToast(context, "Please enter renewal date");
		else if (comment_box.getText().toString().equals(""))
			GlobalUtils.showToast(context, "Please enter comment");
		else {
			Date date1 = GlobalUtils.converDate(pollutionDate);
			Date date2 = GlobalUtils.converDate(RenewalDate);

			if (PersonalCarPollutionId.equals("")) {

				// New record: checked against every stored record of the car.
				if (myDiaryData.size() > 0) {

					for (int i = 0; i < myDiaryData.size(); i++) {

						Date startDate = GlobalUtils.converDate(myDiaryData.get(i)
								.getPollutionDate());// pollution day check
						Date endDate = GlobalUtils.converDate(myDiaryData.get(i)
								.getPollutionNextDate());//pollution next day check

						
						// The new period clashes when it overlaps an existing one: it starts before
						// that one ends and ends after that one starts. It also clashes when both
						// start and end equal an existing record.
						if(date1.before(endDate) && date2.after(startDate))
						{
							GlobalUtils.showToast(context,"Pollution exist for this period");
							return;
						}
						else if(date1.equals(startDate)&& date2.equals(endDate))
						{
							GlobalUtils.showToast(context,"Pollution exist for this period");
							return;
						}

					}

				} 

			}else{
				// Update: the same checks, but the record being edited is skipped by id so it
				// never clashes with its own stored dates.
				if (myDiaryData.size() > 0)//when update
				{

					for (int i = 0; i < myDiaryData.size(); i++)
					{
						
						Date startDate = GlobalUtils.converDate(myDiaryData.get(i).getPollutionDate());// pollution day check
						Date endDate = GlobalUtils.converDate(myDiaryData.get(i).getPollutionNextDate());// pollution next day check

						if(!myDiaryData.get(i).getPCPollutionId().equals(PersonalCarPollutionId))
						{
						if(date1.before(endDate) && date2.after(startDate))
						{
							GlobalUtils.showToast(context,"Pollution exist for this period");
							return;
						}
						else if(date1.equals(startDate)&& date2.equals(endDate))
						{
							GlobalUtils.showToast(context,"Pollution exist for this period");
							return;
						}}

					}

				} 
			}

			// Reached only when every check passed; the request is sent only if a connection is
			// present.
			if (! GlobalUtils.isInternetPresent(context)) {
				GlobalUtils.showToast(context, "Please check internet connection");

			} else {
				addPollutionActivity();
			}
		}

		
	}

	/**
	 * Queues a Volley POST and then shows the progress bar. Both the success and the error
	 * listener hide it again. getParams runs when Volley builds the body, so it reads the form as
	 * it is at send time.
	 */
	void addPollutionActivity() {
		StringRequest myReq = new StringRequest(Request.Method.POST,
				GlobalUtils.WEBSERVICEURL + "AddEditPersonalCarPollution",
				new Response.Listener<String>() {


					@Override
					public void onResponse(String result) {
						String Status, Description, Data, MethodName, CountRecord;
						// An empty body skips parsing; the progress bar is still hidden below.
						if (result.length() > 0) {
							try {
								JSONObject jObjResult = new JSONObject(result);
								// get throws JSONException for any missing key, which the catch
								// below swallows. Status and CountRecord are read but do not
								// affect the outcome.
								Status = jObjResult.get("Status").toString();
								Description = jObjResult
										.get("Description").toString();
								MethodName = jObjResult.get("MethodName")
										.toString();
								CountRecord = jObjResult.get("CountRecord")
										.toString();

								// Success is judged from Description and MethodName only; any
								// other reply shows Description to the user.
								if (Description
										.equalsIgnoreCase("success")
										&& MethodName
												.equalsIgnoreCase("AddEditPersonalCarPollution")) {
									Data = jObjResult.get("Data").toString();
									
									SQLiteDatabase sqliteDatabase=sqliteHelper.getWritableDatabase();
									JSONArray jArrData = new JSONArray(Data);
									
									// An empty Data array shows no message and leaves the screen
									// open.
									if (jArrData.length() > 0) {
										
										String dateToShow=GlobalUtils.convertDate(jArrData.getJSONObject(0).getString("PollutionNextDate"));
										
									
										// The id is still empty for a new record, so the returned
										// Data is added; otherwise the stored row with that id is
										// updated.
										if (PersonalCarPollutionId.equalsIgnoreCase(""))
										{
											
											GlobalUtils.showToast(context, "Pollution added successfully");
											sqliteHelper.addCarDetailPolllution(Data,"Pollution");
										}
										else
										{
											
											GlobalUtils.showToast(context, "Pollution updated successfully");
											sqliteHelper.updateCarDetailPollution(Data, PersonalCarPollutionId,"Pollution");
										}
									finish();
													
								
									}
								} else
									GlobalUtils.showToast(context, Description);

							} catch (Exception e) {
								// Parse or database failures are only printed; the screen stays
								// open.
								e.printStackTrace();
							}
						}

						GlobalUtils.hideProgressBar(context);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or server errors are logged and shown as the raw error text.
						Log.e("Gartavio", error.toString());
						Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));
						GlobalUtils.showToast(context, error.toString());

						GlobalUtils.hideProgressBar(context);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("PersonalCarId", personalId);
				params.put("PollutionDate", pollutionDate);
				params.put("PollutionNextDate", RenewalDate);
				params.put("Comments", comment_box.getText().toString());
				params.put("PCPollutionId", PersonalCarPollutionId);
				return params;
			}
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(context);
	}
	
	
	/**
	 * Posts the same form to the same endpoint with Apache HttpClient off the main thread. It
	 * reads the activity's pollutionDate, RenewalDate and comment_box, so those must already be
	 * filled by validateValues.
	 */
	public class SignUpService extends AsyncTask<String, String, String> {
		String responseString;
		JSONObject jObject1;

		boolean remember;
		Activity context;

		public SignUpService(Activity ctx) {
			context = ctx;
		}

		@Override
		protected void onPreExecute() {
			GlobalUtils.showProgressBar(context);

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String url = GlobalUtils.WEBSERVICEURL + "AddEditPersonalCarPollution";

				HttpPost request = new HttpPost(url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						5);

				nameValuePairs.add(new BasicNameValuePair("PersonalCarId",
						GlobalUtils.getPersonalId(context)));
				nameValuePairs.add(new BasicNameValuePair("PollutionDate",
						pollutionDate));
				nameValuePairs.add(new BasicNameValuePair("PollutionNextDate",
						RenewalDate));

				nameValuePairs.add(new BasicNameValuePair("Comments",
						comment_box.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("PCPollutionId", ""));
				request.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				DefaultHttpClient httpClient = new DefaultHttpClient();

				// Blocking call, allowed because doInBackground runs on a worker thread.
				HttpResponse response = httpClient.execute(request);

				HttpEntity getResponseEntity = response.getEntity();

				responseString = EntityUtils.toString(getResponseEntity);

				Log.e("Responce Register", responseString);

			} catch (Exception ee) {
				// On any failure responseString stays unset and that is what onPostExecute
				// receives.
				ee.printStackTrace();
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String responseStr) {
			try {

				jObject1 = new JSONObject(responseStr);

				String status = jObject1.getString("Status").trim();
				// Here a Status of "0" counts as success, unlike the Volley path, which checks
				// Description.
				if (status.equalsIgnoreCase("0")) {
					GlobalUtils.showToast(context, "Successfully registered");
					finish();

				} else {
					String msg = jObject1.getString("Description").trim();
					GlobalUtils.showToast(context, msg);
				}

			} catch (JSONException e) {
				// Any reply that is not valid JSON is reported to the user as the server not
				// responding.
				GlobalUtils
						.showToast(context, "Server is not responding");
				e.printStackTrace();

			}
			// Runs after both branches, so the progress bar shown in onPreExecute is hidden
			// whether the post succeeded or failed.
			GlobalUtils.hideProgressBar(context);

		}
	}

}
