/*
 * Lets the user add a new car service record, or edit one passed in through the intent, then posts
 * it to the web service and copies the reply into the local SQLite store. onCreate wires the form
 * and seeds one date picker per date field. Tapping Done runs ValidateValues, which copies the
 * form into string fields and checks them in order. Only when every check and the connectivity
 * test pass does AddEditPersonalCarService post a Volley request whose getParams reads those same
 * fields, so validation must run first. A successful reply is written through SqliteHelper as an
 * add or an update, depending on whether pcServiceid is empty, and the screen closes.
 */
package com.gartavio.carkhabri.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddServiceActivity extends Activity {

	EditText service_center_name, agent_name, comment_text;
	EditText agent_phone_number;
	TextView service_date, service_next_date;
	Activity context = null;
	RelativeLayout left_nav_menu;
	ImageView left_nav_icon;
	RelativeLayout search;
	GTextView header_title;
	String personalId;
	GTextView cancel_button, done_button;
	String serviceCenterName, agentName, agentPhoneNumber, serviceDate, serviceNextDate, commentText;
	ArrayList<MyDiaryBean> myDiaryData;
	/**
	 * Made in onCreate and closed in onDestroy, so each activity instance has its own helper.
	 */
	public SqliteHelper	sqliteHelper	= null;
	ArrayList<String> serviceDateList,serviceNextDateList;

	// Date picker
	static final int DATE_PICKER_ID = 1111;
	static final int DATE_PICKER_ID_NEW = 1112;
	/**
	 * year, month and day seed the service-date picker, and year1, month1 and day1 seed the
	 * next-date picker; months are zero-based as Calendar returns them, and each picker's listener
	 * writes the chosen values back.
	 */
	private int year,month,day,year1,month1,day1;
	Calendar c;
	MyDiaryBean carServicedata;
	/**
	 * pcServiceid stays empty for a new record and is filled from the intent in edit mode; after
	 * the server replies, its emptiness chooses add or update, and it is posted as
	 * PersonalCarServiceId.
	 */
	String pcServiceid="", pollutionNextDate, imageUrl, carImageSmall ,RegistrationNo ,make ,model , makeId, modelId,serviceNextDate1,EOP ,renewalDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_service_detail);
		context = this;
		left_nav_menu=(RelativeLayout)findViewById(R.id.left_nav_menu);
		header_title = (GTextView) findViewById(R.id.header_title);
		header_title.setText("ADD SERVICE DETAILS");
		((ImageView) findViewById(R.id.left_nav_icon)).setImageResource(R.drawable.ic_action_back);
		findViewById(R.id.search).setVisibility(View.GONE);
		
		service_center_name = (EditText) findViewById(R.id.service_center_name);
		agent_name = (EditText) findViewById(R.id.agent_name);
		agent_phone_number = (EditText) findViewById(R.id.agent_phone_number);
		service_date = (TextView) findViewById(R.id.service_date);
		service_next_date = (TextView) findViewById(R.id.service_next_date);
		comment_text = (EditText) findViewById(R.id.comment_text);
		cancel_button = (GTextView) findViewById(R.id.cancel_button);
		done_button = (GTextView) findViewById(R.id.done_button);

		cancel_button.setOnClickListener(cancelButtonClickListener);
		done_button.setOnClickListener(doneButtonClickListener);
		// Both pickers start on today until an edit record overrides them.
		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		year1 = c.get(Calendar.YEAR);
		month1 = c.get(Calendar.MONTH);
		day1 = c.get(Calendar.DAY_OF_MONTH);
		personalId = getIntent().getStringExtra("personalId");
		// Edit mode: the serialized MyDiaryBean under serviceList prefills every field and the
		// Done label becomes Update.
		if(getIntent().hasExtra("serviceList")){
			carServicedata = (MyDiaryBean) getIntent().getSerializableExtra("serviceList");
			service_center_name.setText(carServicedata.getServiceCenter());
			agent_name.setText(carServicedata.getAgentName());
			agent_phone_number.setText(carServicedata.getAgentPhoneNo());
			service_date.setText(carServicedata.getServiceDate());
			service_next_date.setText(carServicedata.getServiceNextDate());
			comment_text.setText(carServicedata.getComments());
			done_button.setText("Update");
			pcServiceid = carServicedata.getPersonalCarServiceeId();
			// Both strings are parsed before any picker field is assigned. If either fails the
			// non-lenient dd-MMM-yyyy pattern, the exception is swallowed and both pickers keep
			// today while the text fields still show the stored strings.
			try {		
				DateFormat fromFormat = new SimpleDateFormat("dd-MMM-yyyy");
				fromFormat.setLenient(false);
				SimpleDateFormat toFormat = new SimpleDateFormat("dd-MMM-yyyy");
				toFormat.setLenient(false);
				Date convertDate = fromFormat.parse(carServicedata.getServiceDate());
				Date convertDate1 = fromFormat.parse(carServicedata.getServiceNextDate());
				Calendar calsetDate=Calendar.getInstance();
				Calendar calsetDate1=Calendar.getInstance();
				calsetDate.setTime(convertDate);
				calsetDate1.setTime(convertDate1);
				year=calsetDate.get(Calendar.YEAR);
				month=calsetDate.get(Calendar.MONTH);
				day=calsetDate.get(Calendar.DAY_OF_MONTH);

				year1=calsetDate1.get(Calendar.YEAR);
				month1=calsetDate1.get(Calendar.MONTH);
				day1=calsetDate1.get(Calendar.DAY_OF_MONTH);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		sqliteHelper = new SqliteHelper(context);
		serviceDateList=new ArrayList<String>();
		serviceNextDateList=new ArrayList<String>();
		
		left_nav_menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		// The managed dialog for each id is built by onCreateDialog on first use and reused
		// afterwards, so the seeded fields only set its opening date.
		service_date.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				showDialog(DATE_PICKER_ID);
			}
		});
		service_next_date.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				showDialog(DATE_PICKER_ID_NEW);
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			DatePickerDialog dialog=new DatePickerDialog(this, pickerListener, year, month, day);
			// Only the service date is capped at the current moment; the next date has no bound
			// here, and the order of the two dates is checked later in ValidateValues.
			dialog.getDatePicker().setMaxDate(new Date().getTime());// for ban future date
			return dialog;
		case DATE_PICKER_ID_NEW:
			DatePickerDialog dialogNew=new DatePickerDialog(this, pickerListenerForNextDate, year1, month1, day1);
			return dialogNew;
		}
		return null;

	}
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		@SuppressLint("NewApi")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// The 00 pattern pads the day to two digits, so day 5 becomes 05, while month is a
			// zero-based index into GlobalUtils.MONTHS; ValidateValues later reads the resulting
			// text back.
			DecimalFormat mFormat = new DecimalFormat("00");
			mFormat.setRoundingMode(RoundingMode.DOWN);
			String Dates=mFormat.format(Double.valueOf(day))+"-"+GlobalUtils.MONTHS[month]+"-"+mFormat.format(Double.valueOf(year));
			service_date.setText(Dates);
		}
	};
	private DatePickerDialog.OnDateSetListener pickerListenerForNextDate = new DatePickerDialog.OnDateSetListener() {

		@SuppressLint("NewApi")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Same formatting as the service-date listener, but it updates the second set of
			// picker fields and the next-date text.
			year1 = selectedYear;
			month1 = selectedMonth;
			day1 = selectedDay;
			DecimalFormat mFormat = new DecimalFormat("00");
			mFormat.setRoundingMode(RoundingMode.DOWN);
			String Dates=mFormat.format(Double.valueOf(day1))+"-"+GlobalUtils.MONTHS[month1]+"-"+mFormat.format(Double.valueOf(year1));
			service_next_date.setText(Dates);
		}
	};
	TextWatcher watch=new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			agent_phone_number.setText(s);
			if(start==12)
				Toast.makeText(getApplicationContext(), "Maximum phone number size reached", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	/****** Click cancelButtonClickListener Event ******/
	OnClickListener cancelButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/****** Click doneButtonClickListener Event ******/
	OnClickListener doneButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ValidateValues();
		}
	};

	/**
	 * Copies each view's text into the fields getParams later sends, then checks them in a fixed
	 * order and stops at the first failure with a toast. The phone is only checked for length, so
	 * an empty phone passes and 13 characters fail; the comment is never checked.
	 */
	void ValidateValues() {
		serviceCenterName = service_center_name.getText().toString();
		agentName = agent_name.getText().toString();
		agentPhoneNumber = agent_phone_number.getText().toString();
		serviceDate = service_date.getText().toString();
		serviceNextDate = service_next_date.getText().toString();
		commentText = comment_text.getText().toString();

		if (serviceCenterName.equals("")) {
			GlobalUtils.showToast(context, "Please Enter Service Center Name");
		} else if (agentName.equals("")) {
			GlobalUtils.showToast(context, "Please enter agent Name");
		} else if (agentPhoneNumber.length()>12) {
			GlobalUtils.showToast(context, "Please enter valid phone number");
		} else if (serviceDate.equals("")) {
			GlobalUtils.showToast(context, "Please enter service date");
		} else if (serviceNextDate.equals("")) {
			GlobalUtils.showToast(context, "Please enter service next date");
		} else {
					// The day count that GlobalUtils returns for (next date, service date) must be
					// positive; zero or below is refused.
					Date date1=GlobalUtils.converDate(serviceDate);
					Date date2=GlobalUtils.converDate(serviceNextDate);

					long diff = GlobalUtils.differenceInDaysOther(date2, date1);
					if(diff<=0){
						GlobalUtils.showToast(context, "Next date should be greater");
					}
					else
					{
						// Without connectivity nothing is posted and the form stays filled.
						if(GlobalUtils.isInternetPresent(context)){
							AddEditPersonalCarService();
						}
						else{
							GlobalUtils.showToast(context, "Please check internet connection");
						}
					}
		}
	}
	
	/**
	 * Queues the POST, then shows the progress bar; both listeners hide it again, including when
	 * the reply is empty or fails to parse.
	 */
	void AddEditPersonalCarService() {
		StringRequest myReq = new StringRequest(Request.Method.POST, GlobalUtils.WEBSERVICEURL + "AddEditPersonalCarService", new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				if (result.length() > 0) {
					try {
						JSONObject jObjResult = new JSONObject(result);
						String Description, MethodName;
						// Status and CountRecord are read only for their presence: JSONObject.get
						// throws JSONException for a missing key, which sends the reply to the
						// catch without saving anything.
						jObjResult.get("Status").toString();
						Description = jObjResult.get("Description").toString();
						MethodName = jObjResult.get("MethodName").toString();
						jObjResult.get("CountRecord").toString();
						// Both the description and the echoed method name must match, ignoring
						// case; any other reply shows its Description to the user.
						if (Description.equalsIgnoreCase("success") && MethodName.equalsIgnoreCase("AddEditPersonalCarService")) {
							
							sqliteHelper.getWritableDatabase();
							String Data = jObjResult.get("Data").toString();
							JSONArray jArrData = new JSONArray(Data);
							
							// An empty Data array saves nothing and leaves the screen open.
							// Otherwise the whole Data string, not just its first element, goes to
							// SqliteHelper: as an insert when pcServiceid is empty, or as an
							// update keyed by it.
							if (jArrData.length() > 0) {
								JSONObject jObject = jArrData.getJSONObject(0);
								GlobalUtils.convertDate(jObject.getString("ServiceNextDate"));
								if(pcServiceid.equalsIgnoreCase("")){
										sqliteHelper.addCarDetailService(Data,"Service");
										GlobalUtils.showToast(context, "Service added successfully");
								}
								else{
									sqliteHelper.updateCarDetailService(Data,pcServiceid,"Service");
									GlobalUtils.showToast(context, "Service updated successfully");

								}
								finish();

							}
						}
						else {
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
				// String.valueOf turns a missing message into the text null.
				Log.e("CarDiary", error.toString());
				Log.e("CarDiary", String.valueOf(error.getLocalizedMessage()));
				GlobalUtils.showToast(context, error.toString());
				GlobalUtils.hideProgressBar(context);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this while building the request body, so it sends the values
				// captured by the last ValidateValues; for a new record PersonalCarServiceId is an
				// empty string.
				Map<String, String> params = new HashMap<String, String>();
				params.put("PersonalCarId", personalId);
				params.put("ServiceCenter", serviceCenterName);
				params.put("AgentName", agentName);
				params.put("AgentPhoneNo", agentPhoneNumber);
				params.put("ServiceDate", serviceDate);
				params.put("ServiceNextDate", serviceNextDate);
				params.put("Comments", commentText);
				params.put("PersonalCarServiceId",pcServiceid);
				return params;
			}
		};
		ApplicationController.getInstance().addToRequestQueue(myReq);
		GlobalUtils.showProgressBar(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sqliteHelper.close();
	}

}
