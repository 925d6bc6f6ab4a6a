/*
 * Adds or edits one insurance record for a personal car. An "insuranceList" extra switches the
 * screen to edit mode: the fields are prefilled, the button reads Update, and
 * PersonalCarInsuranceId keeps the stored id. Picking a start date also fills the renewal date.
 * Done runs validateValues, which checks the fields, then tests the period against the car's
 * locally stored Insurance records for overlap, then checks connectivity. addInsuranceActivity
 * then posts to AddEditPersonalCarInsurance. On success it adds or updates the SQLite row from the
 * returned Data and closes the screen.
 */
package com.gartavio.carkhabri.mydiary;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddInsuranceActivity extends Activity {

	Activity context = null;

	EditText agent_phone_number, insurance_provider_company_name;
	EditText agent_name;
	TextView insurance_date, service_next_date;
	GTextView header_title;

	String imageUrl, carImageSmall;

	// Date
	private int year;
	/**
	 * year, month and day (zero-based month) hold the date the picker opens on. That is today, or
	 * the stored insurance date when editing. After a pick they hold the chosen start date.
	 */
	private int month;
	private int day;
	Calendar c;
	static final int DATE_PICKER_ID = 1111;
	static final int DATE_PICKER_ID_NEW = 1112;
	RelativeLayout left_nav_menu;
	RelativeLayout search;
	ImageView left_nav_icon;

	GTextView cancel_button, done_button;

	String personalId, insuranceDate, insuranceNextDate, agentName,
			insuranceProviderCompanyName, agentPhoneNUmber;

	String make, model, makeId, modelId, RegistrationNo, serviceNextDate1,
			pollutionNextDate, EOP, renewalDate;
	MyDiaryBean insuranceList;
	SqliteHelper sqliteHelper = null;
	/**
	 * Empty marks a new record. When editing, this id decides update over add, leaves the record
	 * itself out of the overlap check, and is sent as PersonalCarInsuranceId.
	 */
	String PersonalCarInsuranceId = "";
	ArrayList<MyDiaryBean> myDiaryData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_insurance);

		left_nav_menu = (RelativeLayout) findViewById(R.id.left_nav_menu);
		header_title = (GTextView) findViewById(R.id.header_title);
		header_title.setText("ADD INSURANCE DETAILS");
		((ImageView) findViewById(R.id.left_nav_icon)).setImageResource(R.drawable.ic_action_back);
		findViewById(R.id.search).setVisibility(View.GONE);

		insurance_date = (TextView) findViewById(R.id.insurance_date);
		service_next_date = (TextView) findViewById(R.id.service_next_date);
		agent_name = (EditText) findViewById(R.id.agent_name);
		insurance_provider_company_name = (EditText) findViewById(R.id.insurance_provider_company_name);
		agent_phone_number = (EditText) findViewById(R.id.agent_phone_number);

		cancel_button = (GTextView) findViewById(R.id.cancel_button);
		done_button = (GTextView) findViewById(R.id.done_button);
		agent_name = (EditText) findViewById(R.id.agent_name);

		// personalId both selects the local records to check for overlap and is sent as
		// PersonalCarId.
		personalId = getIntent().getStringExtra("personalId");

		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		if (getIntent().hasExtra("insuranceList")) {

			insuranceList = (MyDiaryBean) getIntent().getSerializableExtra(
					"insuranceList");

			insurance_provider_company_name.setText(insuranceList
					.getCompanyName());
			agent_name.setText(insuranceList.getAgentName());
			agent_phone_number.setText(insuranceList.getAgentPhoneNo());
			insurance_date.setText(insuranceList.getInsuranceDate());
			service_next_date.setText(insuranceList.getRenewalDate());
			done_button.setText("Update");
			PersonalCarInsuranceId = insuranceList.getPersonalCarInsuranceId();

			// The stored date is parsed non-leniently with the dd-MMM-yyyy pattern. If parsing
			// fails, the exception is only printed and the picker keeps today's date.
			try {

				DateFormat fromFormat = new SimpleDateFormat("dd-MMM-yyyy");
				fromFormat.setLenient(false);

				DateFormat toFormat = new SimpleDateFormat("dd-MMM-yyyy");
				toFormat.setLenient(false);

				Date date = fromFormat.parse(insuranceList.getInsuranceDate());

				Calendar c1 = Calendar.getInstance();
				c1.setTime(date);

				// set day, month, year according to that calendar
				year = c1.get(Calendar.YEAR);
				month = c1.get(Calendar.MONTH);
				day = c1.get(Calendar.DAY_OF_MONTH);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		cancel_button.setOnClickListener(cancelButtonClickListener);
		done_button.setOnClickListener(doneButtonClickListener);

		// context and sqliteHelper are set here, before any click can reach validateValues or the
		// request.
		context = this;
		sqliteHelper = new SqliteHelper(context);

		// The records are loaded once, when the screen is created. validateValues checks overlaps
		// only against this snapshot.
		myDiaryData = sqliteHelper.getInsuranceData(personalId, "Insurance");

		left_nav_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		insurance_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// showDialog creates the dialog through onCreateDialog on first use and reuses it
				// afterwards. Its starting date is therefore the year, month and day held at that
				// first call.
				showDialog(DATE_PICKER_ID);
			}
		});

	}

	View.OnClickListener cancelButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	View.OnClickListener doneButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			validateValues();
		}
	};

	TextWatcher watch = new TextWatcher() {

		@Override
		public void onTextChanged(final CharSequence s, final int start,
				final int before, final int count) {
			agent_phone_number.setText(s);
			if (start == 12)
				Toast.makeText(getApplicationContext(),
						"Maximum phone number size reached",
						Toast.LENGTH_SHORT).show();
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start,
				final int count, final int after) {

		}

		@Override
		public void afterTextChanged(final Editable s) {

		}
	};

	@Override
	@SuppressLint("NewApi")
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		switch (id) {
		case DATE_PICKER_ID:
			// The maximum date is now, so an insurance start date can't be picked in the future.
			d = new DatePickerDialog(this, pickerListener, year, month, day);
			((DatePickerDialog) d).getDatePicker().setMaxDate(
					new Date().getTime());
			return d;

		default:
			return null;

		}
	}

	/**
	 * Sets the insurance date and fills the renewal date with one year later,
	 * minus one day.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			// The fields take the chosen start date. The locals declared below shadow them and
			// hold the renewal date, which is why the start date is read through
			// AddInsuranceActivity.this.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			Calendar c = Calendar.getInstance();
			c.set(year, month, day);
			// The renewal date is one year on, minus a day. For example, picking January 1 of year
			// Y gives January 1 of Y+1, then December 31 of Y.
			c.add(Calendar.YEAR, 1);
			c.add(Calendar.DAY_OF_YEAR, -1);
			int day = c.get(Calendar.DAY_OF_MONTH);
			int month = c.get(Calendar.MONTH);
			int year = c.get(Calendar.YEAR);

			DecimalFormat mFormat;                     
		    // The "00" pattern pads the day to two digits, so 5 becomes "05". A four-digit year
		    // passes through unchanged. Whole numbers never round, so the rounding mode has no
		    // effect here.
		    mFormat= new DecimalFormat("00"); 
		    mFormat.setRoundingMode(RoundingMode.DOWN);
			
			String Dates = mFormat.format(Double.valueOf(AddInsuranceActivity.this.day))  + "-"
						+ GlobalUtils.MONTHS[AddInsuranceActivity.this.month]
						+ "-" + mFormat.format(Double.valueOf(AddInsuranceActivity.this.year));
				insurance_date.setText(Dates);
			String Dates1 = mFormat.format(Double.valueOf(day))  + "-"
						+ GlobalUtils.MONTHS[month]
						+ "-" + mFormat.format(Double.valueOf(year));
				
				service_next_date.setText(Dates1);

		}

	};

	/**
	 * Sets the renewal date to the selected date.
	 */
	private DatePickerDialog.OnDateSetListener pickerListenerForNextDate = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// Show selected date
			service_next_date.setText(new StringBuilder().append(day)
					.append("-").append(GlobalUtils.MONTHS[month]).append("-")
					.append(year));

		}
	};

	/**
	 * Each check stops at the first failure with a toast. Only a fully valid form reaches the
	 * overlap test and the request.
	 */
	void validateValues() {

		insuranceDate = insurance_date.getText().toString();
		insuranceNextDate = service_next_date.getText().toString();
		agentName = agent_name.getText().toString();
		insuranceProviderCompanyName = insurance_provider_company_name
				.getText().toString();
		agentPhoneNUmber = agent_phone_number.getText().toString();

		if (insuranceProviderCompanyName.equals("")) {

			GlobalUtils.showToast(context,
					"Please enter insurance provider company name");

		} else if (agentName.equals("")) {

			GlobalUtils.showToast(context, "Please enter agent name");

		} else if (agentPhoneNUmber.length() > 12) {

			GlobalUtils.showToast(context, "Please enter valid phone number");

		}

		else if (insuranceDate.equals("")) {

			GlobalUtils
					.showToast(context, "Please enter insurance date");

		} else if (insuranceNextDate.equals("")) {
			GlobalUtils.showToast(context, "Please enter renewal date");

		} else {

			Date date1 = GlobalUtils.converDate(insuranceDate);
			Date date2 = GlobalUtils.converDate(insuranceNextDate);

			// A new record conflicts if its period overlaps an existing one (it starts before that
			// one's renewal and is renewed after that one's start), or if both its start and
			// renewal match an existing one exactly. A start equal to an existing renewal date passes.
			if(PersonalCarInsuranceId.equals("")){

				if (myDiaryData.size() > 0) {
					for (int i = 0; i < myDiaryData.size(); i++) {
						// Stored records without an insurance date are skipped and never block a
						// save.
						if (myDiaryData.get(i).getInsuranceDate() != null) {
							Date startDate = GlobalUtils.converDate(myDiaryData
									.get(i).getInsuranceDate());
							Date endDate = GlobalUtils.converDate(myDiaryData
									.get(i).getRenewalDate());
							// Example: an existing record runs from January 1 of Y to December 31
							// of Y. A new record starting in June of Y and renewing in May of Y+1
							// starts before that end and renews after that start, so it is
							// rejected.
							if (date1.before(endDate) && date2.after(startDate)) {
								GlobalUtils.showToast(context,
										"Insurance exist for this period");
								return;
							} else if (date1.equals(startDate)
									&& date2.equals(endDate)) {
								GlobalUtils.showToast(context,
										"Insurance exist for this period");
								return;
							} 
						}
					}

				} 
				
			} else {
				
				if (myDiaryData.size() > 0) {
					for (int i = 0; i < myDiaryData.size(); i++) {
						
						if (myDiaryData.get(i).getInsuranceDate() != null) {
							Date startDate = GlobalUtils.converDate(myDiaryData
									.get(i).getInsuranceDate());
							Date endDate = GlobalUtils.converDate(myDiaryData
									.get(i).getRenewalDate());
							// When editing, the record's own stored row is skipped, so keeping the
							// same dates doesn't count as a conflict with itself.
							if(!myDiaryData.get(i).getPersonalCarInsuranceId().equals(PersonalCarInsuranceId)){
								if (date1.before(endDate) && date2.after(startDate)) {
									GlobalUtils.showToast(context,
											"Insurance exist for this period");
									return;
								} else if (date1.equals(startDate) && date2.equals(endDate)) {
									GlobalUtils.showToast(context,
											"Insurance exist for this period");
									return;
								} 
							}
						}
					}

				} 
			}
				// This is reached from either branch once no stored period conflicts.
				if (GlobalUtils.isInternetPresent(context)) {
					addInsuranceActivity();
				} else {
					GlobalUtils.showToast(context,
							"Please check internet connection");
				}
		}
	}

	/**
	 * Add insurance
	 */
	void addInsuranceActivity() {

		StringRequest myReq = new StringRequest(Method.POST,
				GlobalUtils.WEBSERVICEURL + "AddEditPersonalCarInsurance",
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String result) {

						// An empty body skips parsing but still reaches the hideProgressBar call
						// at the end.
						if (result.length() > 0) {
							try {

								JSONObject jObjResult = new JSONObject(result);

								// Status and CountRecord are read only for their presence. A
								// missing key throws inside the try, and nothing is saved.
								jObjResult.get("Status").toString();
								String Description = jObjResult.get(
										"Description").toString();
								String MethodName = jObjResult.get(
										"MethodName").toString();
								jObjResult.get("CountRecord").toString();

								// Both the Description and the MethodName must match, ignoring
								// case. Otherwise the Description text is shown and the screen
								// stays open.
								if (Description.equalsIgnoreCase("success")
										&& MethodName
												.equalsIgnoreCase("AddEditPersonalCarInsurance")) {
									String Data = jObjResult.get("Data")
											.toString();

									JSONArray jArrData = new JSONArray(Data);

									// Only a non-empty Data array writes to SQLite and closes the
									// screen. An empty one leaves the form as typed, with no
									// message.
									if (jArrData.length() > 0) {
										
										GlobalUtils.convertDate(jArrData.getJSONObject(0).getString("RenewalDate"));

										// An empty id means this save created a record, so the raw
										// Data string is added locally. Otherwise the stored row
										// with that id is updated from it.
										if(PersonalCarInsuranceId.equalsIgnoreCase("")){
											sqliteHelper.addCarDetailInsurance(Data,"Insurance");
											GlobalUtils.showToast(context,"Insurance added successfully");
										} else {
											sqliteHelper.updateCarDetailInsurance(Data,PersonalCarInsuranceId,"Insurance");
											GlobalUtils.showToast(context,"Insurance updated successfully");
										}
										
										finish();

									}
								} else {
									GlobalUtils.showToast(context, Description);
								}

							} catch (Exception e) {

								e.printStackTrace();
							}
						}
						GlobalUtils.hideProgressBar(context);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						Log.e("Gartavio", error.toString());
						Log.e("Gartavio", String.valueOf(error.getLocalizedMessage()));

						GlobalUtils.showToast(context, error.toString());
						GlobalUtils.hideProgressBar(context);
					}
				}) {

			// Volley calls this when it builds the body, so it sends the values validateValues
			// stored in the fields. A new record sends an empty PersonalCarInsuranceId.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("PersonalCarId", personalId);
				params.put("InsuranceDate", insuranceDate);
				params.put("RenewalDate", insuranceNextDate);
				params.put("CompanyName", insuranceProviderCompanyName);
				params.put("AgentName", agentName);
				params.put("AgentPhoneNo", agentPhoneNUmber);
				params.put("PersonalCarInsuranceId", PersonalCarInsuranceId);
				return params;
			}
		};

		// The spinner is shown after the request is queued. Both the success listener and the
		// error listener hide it.
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(context);
	}

}
