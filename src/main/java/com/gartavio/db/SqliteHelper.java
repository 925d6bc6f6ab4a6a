/*
 * Keeps a local SQLite copy of a user's cars and of their service, insurance and pollution
 * records, filled from JSON array text and read back as lists of MyDiaryBean. Two tables are used:
 * DiaryCar holds one row per car, and CarDetail holds every dated entry for every car, told apart
 * by its DetailType text and tied to a car through PersonalCarId. The CarDetail writers turn
 * incoming dd-MMM-yyyy next dates into yyyy-MM-dd before storing, and the readers turn them back,
 * so SQL can compare stored text with date('now') and sort it as dates. Each method gets its
 * database handle from the helper itself rather than sharing one across calls.
 */
package com.gartavio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartavio.carkhabri.mydiary.MyDiaryBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending SQLiteOpenHelper lets the framework create the database file on first open and call
 * onCreate for it; every read and write goes through the public methods below, which take plain
 * strings or JSON array text.
 */
public class SqliteHelper extends SQLiteOpenHelper

{

	/**
	 * File name in the app's database directory; a different name opens a different, empty file
	 * instead of renaming the existing one.
	 */
	public static final String DATABASE_NAME = "CarKhabri.db";

	/**
	 * Handed to SQLiteOpenHelper, which compares it with the version stored in the file: onCreate
	 * runs only for a new file, and a higher value here makes the framework call onUpgrade on
	 * existing installs.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * These table and column names are shared by the CREATE statements, the ContentValues keys and
	 * the cursor lookups, while several raw SQL strings below spell the same names literally, so
	 * renaming one means changing both places.
	 */
	public static String CarDetail = "CarDetail";

	/**
	 * Joins each CarDetail entry to its car row in DiaryCar; lookups, updates and deletes match on
	 * it as plain text.
	 */
	public static String PersonalCarId = "PersonalCarId";

	/**
	 * Each kind of CarDetail entry fills only its own id column (insurance, pollution or service)
	 * and leaves the other two null; the update and delete methods for a kind match rows by that
	 * single column.
	 */
	public static String PersonalCarInsuranceId = "PersonalCarInsuranceId";

	public static String AgentName = "AgentName";

	public static String CompanyName = "CompanyName";

	public static String AgentPhoneNo = "AgentPhoneNo";

	public static String InsuranceDate = "InsuranceDate";

	/**
	 * In CarDetail this column holds yyyy-MM-dd text written by the insurance writers, while in
	 * DiaryCar the same name holds whatever text the car JSON supplied, with no conversion.
	 */
	public static String RenewalDate = "RenewalDate";

	public static String IsActive = "IsActive";

	public static String IsDelete = "IsDelete";

	public static String AddDate = "AddDate";

	public static String ModifyDate = "ModifyDate";

	public static String PCPollutionId = "PCPollutionId";

	public static String Comments = "Comments";

	public static String PollutionDate = "PollutionDate";

	public static String PollutionNextDate = "PollutionNextDate";

	public static String PersonalCarServiceeId = "PersonalCarServiceeId";

	public static String ServiceCenter = "ServiceCenter";

	public static String ServiceDate = "ServiceDate";

	public static String ServiceNextDate = "ServiceNextDate";

	/**
	 * Single discriminator for the shared CarDetail table: the add and update methods store the
	 * caller's type text here, and the SQL in this class looks for exactly Service, Insurance or
	 * Pollution.
	 */
	public static String DetailType = "DetailType";

	/**
	 * Table name for the per-car rows; getFirstScreenData reads it with the alias C and the
	 * per-type subqueries point back at it through that alias.
	 */
	public static String DiaryCar = "DiaryCar";

	public static String RegistrationNo = "RegistrationNo";

	public static String CarMake = "CarMake";

	public static String CarModel = "CarModel";

	public static String EOP = "EOP";

	public static String UserId = "UserId";

	public static String CarImageSmall = "CarImageSmall";

	public static String CarImageMedium = "CarImageMedium";
	
	public static String MakeId= "MakeId";
	
	public static String ModelId= "ModelId";

	/**
	 * DiaryCar schema: every column is TEXT and there is no primary key or unique constraint, so
	 * inserting the same PersonalCarId twice keeps both rows, and any later update or delete by
	 * that id affects all of them.
	 */
	private static final String DATABASE_CREATE1 = "CREATE TABLE "

	+ SqliteHelper.DiaryCar + " (" + SqliteHelper.PersonalCarId + " TEXT, "

	+ SqliteHelper.RegistrationNo + " TEXT, " + SqliteHelper.CarMake + " TEXT, "

	+ SqliteHelper.CarModel + " TEXT, " + SqliteHelper.EOP + " TEXT, "

	+ SqliteHelper.IsActive + " TEXT, " + SqliteHelper.IsDelete + " TEXT, "

	+ SqliteHelper.AddDate + " TEXT, " + SqliteHelper.ModifyDate + " TEXT, "

	+ SqliteHelper.UserId + " TEXT, " + SqliteHelper.ServiceNextDate + " TEXT, "

	+ SqliteHelper.PollutionNextDate + " TEXT, " + SqliteHelper.CarImageSmall + " TEXT, "

	+ SqliteHelper.CarImageMedium + " TEXT, " + SqliteHelper.RenewalDate + " TEXT, "

	+ SqliteHelper.MakeId + " TEXT, " + SqliteHelper.ModelId + " TEXT);";
	
	// Database creation sql statement

	private static final String DATABASE_CREATE = "CREATE TABLE "

	+ SqliteHelper.CarDetail + " (" + SqliteHelper.PersonalCarId + " TEXT, "

	+ SqliteHelper.PersonalCarInsuranceId + " TEXT, " + SqliteHelper.CompanyName + " TEXT, "

	+ SqliteHelper.AgentName + " TEXT, " + SqliteHelper.AgentPhoneNo + " TEXT, "

	+ SqliteHelper.InsuranceDate + " DATETIME, " + SqliteHelper.RenewalDate + " DATETIME, "

	+ SqliteHelper.IsActive + " TEXT, " + SqliteHelper.IsDelete + " TEXT, "

	+ SqliteHelper.AddDate + " TEXT, " + SqliteHelper.ModifyDate + " TEXT, "

	+ SqliteHelper.PCPollutionId + " TEXT, " + SqliteHelper.Comments + " TEXT, "

	+ SqliteHelper.PollutionDate + " DATETIME, " + SqliteHelper.PollutionNextDate + " DATETIME, "

	+ SqliteHelper.PersonalCarServiceeId + " TEXT, " + SqliteHelper.ServiceCenter + " TEXT, "

	+ SqliteHelper.ServiceDate + " DATETIME, " + SqliteHelper.ServiceNextDate + " DATETIME, "

	+ SqliteHelper.DetailType + " TEXT);";

	/**
	 * Only records the file name and version; nothing is opened until the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public SqliteHelper(Context context)

	{

		// A null CursorFactory makes the framework use its default cursor class for every query.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase database)

	{

		// Both statements have to run here because the framework calls onCreate just once per new
		// database file; neither table refers to the other, so their order has no effect.
		database.execSQL(DATABASE_CREATE);

		database.execSQL(DATABASE_CREATE1);

	}

	/**
	 * Called only when DATABASE_VERSION is higher than the version stored in the file; its body is
	 * empty, so the tables made by onCreate stay exactly as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)

	{

	}

	/**
	 * Builds one bean per DiaryCar row for the home list, taking each of the three next dates from
	 * CarDetail entries rather than from DiaryCar's own date columns. Every date field ends up as
	 * dd-MMM-yyyy text, the literal back, or null, chosen per type.
	 */
	public ArrayList<MyDiaryBean> getFirstScreenData(String userid)

	{
		
		// date('now') yields today's UTC date as yyyy-MM-dd, the same text form the CarDetail
		// writers store, so each >= test plus ORDER BY ... LIMIT 1 picks the smallest matching
		// text, which is the nearest upcoming date of that type. A car with no such entry gets
		// NULL for that alias; SQLite treats an ORDER BY name that matches an output alias as that
		// alias, and it sorts NULL lowest, so the final DESC order puts cars with no upcoming
		// service at the end.
		String query2 = "select  c.CarMake ,C.CarModel , C.MakeId ,C.ModelId , C.EOP, C.UserID , C.PersonalCarId,C .RegistrationNo ,("+

" select  ServiceNextDate  from CarDetail AS DD "   

 + " where PersonalCarId =  C.PersonalCarId "

 + " and DetailType = 'Service' and ServiceNextDate >= date('now') "

 + "ORDER BY ServiceNextDate limit 1" 

+ "  ) AS     ServiceNextDate,"

+ " (" 

+ "  select  RenewalDate  from CarDetail AS DD "  

+ "  where PersonalCarId =  C.PersonalCarId"

+ " and DetailType = 'Insurance' and RenewalDate >= date('now') "

+ "ORDER BY RenewalDate limit 1"

+ ") AS   RenewalDate ," 

+ " ( "

+ "select 	PollutionNextDate  from CarDetail AS DD "  

+ " where PersonalCarId = C.PersonalCarId "  

+ " and DetailType = 'Pollution' and PollutionNextDate >= date('now') "

+ " ORDER BY PollutionNextDate limit 1 "

+ " ) AS   PollutionNextDate ," 

+ " C.CarImageSmall , C.CarImageMedium from DiaryCar  AS C "

+ " ORDER BY ServiceNextDate   DESC";



		SQLiteDatabase database = this.getReadableDatabase();

		ArrayList<MyDiaryBean> personalCarDetailList = new ArrayList<MyDiaryBean>();

		// The query has no placeholders and no WHERE on the outer table, so the result covers
		// every car row in DiaryCar.
		Cursor cr = database.rawQuery(query2, null);

		// On an empty result the loop is skipped and only the cursor is closed, so the caller gets
		// an empty list; the database itself is closed only on the branch that read rows.
		if (cr.getCount() != 0)
		{

			if (cr.moveToFirst())
			{
				do
				{

					MyDiaryBean ncp = new MyDiaryBean();

					// Values are looked up by column name, so the order of columns in the SELECT
					// does not matter, but each name used here must appear in it or the lookup
					// fails.
					ncp.setUserID(cr.getString(cr.getColumnIndex(UserId)));

					ncp.setPersonalCarId(cr.getString(cr.getColumnIndex(PersonalCarId)));

					ncp.setRegistrationNo(cr.getString(cr.getColumnIndex(RegistrationNo)));
					
					// This is the ServiceNextDate subquery result, not DiaryCar's own column of
					// that name, and it is null when the car has no service entry dated today or
					// later.
					String date = cr.getString(cr.getColumnIndex(ServiceNextDate));
					
					// "back" marks a car that only has past entries of this type
					if (date != null) {
						// The input pattern must match what addCarDetailService stores; the output
						// uses the default locale's short month name, so in an English locale
						// yyyy-MM-dd text for the fifth day of March prints as 05-Mar followed by
						// the four-digit year.
						SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); // You
																								// much
																								// know
																								// your
																								// input
																								// format
																								// in
																								// your
																								// record
																								// table
																								// for
																								// month
						SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
						String newDate = null;

						// If the stored text does not parse, newDate stays null, and the bean gets
						// null even though an upcoming entry was found.
						try {
							Date d1 = fromdateFormat.parse(date);
							newDate = todateFormat.format(d1);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						ncp.setServiceNextDate(newDate);
					} else if(getServiceData(cr.getString(cr.getColumnIndex(PersonalCarId)), "Service").size() > 0){
						// getServiceData is asked for this car's id with the same type text as the
						// subquery, and only the size of its list matters here; it runs a second
						// query on its own handle for each car that reaches this branch.
						ncp.setServiceNextDate("back");
					}
					else {
						// No entry of this type exists at all, so the field stays null and can be
						// told apart from back.
						ncp.setServiceNextDate(null);
					}
					// The same three-way choice for insurance, using the RenewalDate alias and the
					// Insurance type text.
					String date1 = cr.getString(cr.getColumnIndex(RenewalDate));
					if (date1 != null) {
						SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); // You
																								// much
																								// know
																								// your
																								// input
																								// format
																								// in
																								// your
																								// record
																								// table
																								// for
																								// month
						SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
						String newDate = null;

						try {
							Date d1 = fromdateFormat.parse(date1);
							newDate = todateFormat.format(d1);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						ncp.setRenewalDate(newDate);
					} else if(getServiceData(cr.getString(cr.getColumnIndex(PersonalCarId)), "Insurance").size() > 0){
						ncp.setRenewalDate("back");
					}
					else {
						ncp.setRenewalDate(null);
					}
					
					
					// And once more for pollution, with the PollutionNextDate alias and the
					// Pollution type text.
					String date2 = cr.getString(cr.getColumnIndex(PollutionNextDate));
					if (date2 != null) {
						SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); // You
																								// much
																								// know
																								// your
																								// input
																								// format
																								// in
																								// your
																								// record
																								// table
																								// for
																								// month
						SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
						String newDate = null;

						try {
							Date d1 = fromdateFormat.parse(date2);
							newDate = todateFormat.format(d1);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						ncp.setPollutionNextDate(newDate);
					} else if(getServiceData(cr.getString(cr.getColumnIndex(PersonalCarId)), "Pollution").size() > 0){
						ncp.setPollutionNextDate("back");
					}
					else {
						ncp.setPollutionNextDate(null);
					}
					
					// Image, make, model and id values come straight from the DiaryCar row as
					// addMyDiary or UpdateMyDiary last stored them.
					ncp.setCarImageSmall(cr.getString(cr.getColumnIndex(CarImageSmall)));

					ncp.setCarImageMedium(cr.getString(cr.getColumnIndex(CarImageMedium)));

					ncp.setCarMake(cr.getString(cr.getColumnIndex(CarMake)));

					ncp.setCarModel(cr.getString(cr.getColumnIndex(CarModel)));
					
					ncp.setMakeId(cr.getString(cr.getColumnIndex(MakeId)));

					ncp.setModelId(cr.getString(cr.getColumnIndex(ModelId)));

					ncp.setEOP(cr.getString(cr.getColumnIndex(EOP)));

					personalCarDetailList.add(ncp);

				} while (cr.moveToNext());

			}

		cr.close();
			database.close();

		}
		else
			cr.close();

		return personalCarDetailList;

	}

	
	/*//*********************************** Add Car Details Data ***********************************************//*******/
	
	
	public  void  addMyDiary(String data)
	{
		// Parses data as a JSON array of car objects and inserts one DiaryCar row per object. A
		// missing key makes getString throw JSONException, which is printed and ends the method;
		// rows already inserted by that call stay, because nothing wraps the loop in a
		// transaction.
		JSONArray jArrData;

			try 
			{
				jArrData = new JSONArray(data);
				
				// An empty array returns without opening the database.
				if (jArrData.length() > 0)
				{
					SQLiteDatabase db;
					
					db = this.getWritableDatabase(); 
					
					for (int i = 0; i < jArrData.length(); i++) 
					{

								
								JSONObject jObjData = jArrData.getJSONObject(i);
								
								ContentValues values = new ContentValues();

								// JSONObject.getString also turns numbers into text, so every
								// value lands in the TEXT columns as a string.
								values.put(SqliteHelper.PersonalCarId, jObjData.getString("PersonalCarId"));
								
								values.put(SqliteHelper.RegistrationNo, jObjData.getString("RegistrationNo"));

								values.put(SqliteHelper.CarMake, jObjData.getString("CarMake"));

								values.put(SqliteHelper.CarModel, jObjData.getString("CarModel"));

								values.put(SqliteHelper.EOP, jObjData.getString("EOP"));

								values.put(SqliteHelper.UserId, jObjData.getString("UserId"));

								values.put(SqliteHelper.MakeId, jObjData.getString("MakeId"));

								values.put(SqliteHelper.ModelId, jObjData.getString("ModelId"));

								
								// The three next dates are copied exactly as received, with no
								// format conversion, and getMyDiaryDetailForUpdate later returns
								// them in that same form.
								if (jObjData.getString("ServiceNextDate") != null) 
								{
									values.put(SqliteHelper.ServiceNextDate, jObjData.getString("ServiceNextDate"));
								} 
								else 
								{
									values.put(SqliteHelper.ServiceNextDate, "");
								} 

								if (jObjData.getString("PollutionNextDate") != null) {
									values.put(SqliteHelper.PollutionNextDate, jObjData.getString("PollutionNextDate"));
								} else {
									values.put(SqliteHelper.PollutionNextDate, "");
								}

								if (jObjData.getString("RenewalDate") != null) {
									values.put(SqliteHelper.RenewalDate, jObjData.getString("RenewalDate"));
								} else {
									values.put(SqliteHelper.RenewalDate, "");
								}
								
								values.put(SqliteHelper.CarImageSmall, jObjData.getString("CarImageSmall"));

								values.put(SqliteHelper.CarImageMedium, jObjData.getString("CarImageMedium"));

								// insert signals a failed row by returning -1 rather than
								// throwing, so the loop carries on with the next object.
								db.insert(SqliteHelper.DiaryCar, null, values);
					}
							
							db.close();
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
}
	
	/**
	 * Inserts one CarDetail row per object in the data array and tags each with the caller's type,
	 * which is what getServiceData and the first-screen subquery filter on. Only ServiceNextDate
	 * is converted; ServiceDate is stored exactly as received.
	 */
	public void addCarDetailService(String data, String type) {
		JSONArray jArrData;

		try {
			jArrData = new JSONArray(data);
			SQLiteDatabase db;
			// The database is opened before the length check, so an empty array still opens it and
			// then closes it without inserting anything.
			db = this.getWritableDatabase();
			if (jArrData.length() > 0) {
				for (int i = 0; i < jArrData.length(); i++) {

					ContentValues values = new ContentValues();

					JSONObject jobject = jArrData.getJSONObject(i);

					values.put(SqliteHelper.PersonalCarId, jobject.getString("PersonalCarId"));

					values.put(SqliteHelper.PersonalCarServiceeId, jobject.getString("PersonalCarServiceeId"));

					values.put(SqliteHelper.AgentName, jobject.getString("AgentName"));

					values.put(SqliteHelper.AgentPhoneNo, jobject.getString("AgentPhoneNo"));

					values.put(SqliteHelper.ServiceCenter, jobject.getString("ServiceCenter"));

					values.put(SqliteHelper.ServiceDate, jobject.getString("ServiceDate"));

					String date = jobject.getString("ServiceNextDate");
					// The reverse of the read side: dd-MMM-yyyy text from the JSON becomes
					// yyyy-MM-dd, the form date('now') produces, so stored values compare and sort
					// as dates. Month names are parsed using the default locale.
					SimpleDateFormat fromdateFormat = new SimpleDateFormat("dd-MMM-yyyy"); // You
																							// much
																							// know
																							// your
																							// input
																							// format
																							// in
																							// your
																							// record
																							// table
																							// for
																							// month
					SimpleDateFormat todateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String newDate = null;

					try {
						Date d1 = fromdateFormat.parse(date);
						newDate = todateFormat.format(d1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					System.out.println(newDate);

					// When parsing fails this puts null, and the row is still inserted; a null
					// ServiceNextDate never passes the >= date('now') tests, so that entry can
					// never count as upcoming.
					values.put(SqliteHelper.ServiceNextDate, newDate);

					values.put(SqliteHelper.Comments, jobject.getString("Comments"));
					// The caller's text is stored as given, so a type other than Service,
					// Insurance or Pollution produces rows that none of this class's type filters
					// will match.
					values.put(SqliteHelper.DetailType, type);
					db.insert(SqliteHelper.CarDetail, null, values);
				}

			}
			db.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pollution counterpart of addCarDetailService: it stores the pollution id, PollutionDate as
	 * received, PollutionNextDate converted to yyyy-MM-dd, the comments and the caller's type.
	 */
	public void addCarDetailPolllution(String data, String type) {
		JSONArray jArrData;

		try {
			jArrData = new JSONArray(data);
			SQLiteDatabase db;

			db = this.getWritableDatabase();

			if (jArrData.length() > 0) {
				for (int i = 0; i < jArrData.length(); i++) {

					JSONObject jobject = jArrData.getJSONObject(i);

					ContentValues values = new ContentValues();

					values.put(SqliteHelper.PersonalCarId, jobject.getString("PersonalCarId"));

					values.put(SqliteHelper.PCPollutionId, jobject.getString("PCPollutionId"));

					values.put(SqliteHelper.PollutionDate, jobject.getString("PollutionDate"));

					// Expected in dd-MMM-yyyy form; anything else leaves newDate null through the
					// caught ParseException, and the row is stored anyway.
					String date = jobject.getString("PollutionNextDate");
					SimpleDateFormat fromdateFormat = new SimpleDateFormat("dd-MMM-yyyy"); // You
																							// much
																							// know
																							// your
																							// input
																							// format
																							// in
																							// your
																							// record
																							// table
																							// for
																							// month
					SimpleDateFormat todateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String newDate = null;

					try {
						Date d1 = fromdateFormat.parse(date);
						newDate = todateFormat.format(d1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					System.out.println(newDate);

					values.put(SqliteHelper.PollutionNextDate, newDate);

					values.put(SqliteHelper.Comments, jobject.getString("Comments"));

					values.put(SqliteHelper.DetailType, type);

					db.insert(SqliteHelper.CarDetail, null, values);
				}

			}
			db.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Insurance counterpart of the insert loop; it writes no Comments, converts only RenewalDate,
	 * and keeps InsuranceDate as the received text.
	 */
	public void addCarDetailInsurance(String data, String type) {
		JSONArray jArrData;

		try {
			jArrData = new JSONArray(data);
			SQLiteDatabase db;

			db = this.getWritableDatabase();
			if (jArrData.length() > 0) {
				for (int i = 0; i < jArrData.length(); i++) {

					JSONObject jobject = jArrData.getJSONObject(i);

					ContentValues values = new ContentValues();

					values.put(SqliteHelper.PersonalCarId, jobject.getString("PersonalCarId"));

					values.put(SqliteHelper.PersonalCarInsuranceId, jobject.getString("PersonalCarInsuranceId"));

					values.put(SqliteHelper.AgentName, jobject.getString("AgentName"));

					values.put(SqliteHelper.AgentPhoneNo, jobject.getString("AgentPhoneNo"));

					values.put(SqliteHelper.CompanyName, jobject.getString("CompanyName"));

					values.put(SqliteHelper.InsuranceDate, jobject.getString("InsuranceDate"));

					String date = jobject.getString("RenewalDate");
					SimpleDateFormat fromdateFormat = new SimpleDateFormat("dd-MMM-yyyy"); // You
																							// much
																							// know
																							// your
																							// input
																							// format
																							// in
																							// your
																							// record
																							// table
																							// for
																							// month
					SimpleDateFormat todateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String newDate = null;

					try {
						Date d1 = fromdateFormat.parse(date);
						newDate = todateFormat.format(d1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					System.out.println(newDate);

					// RenewalDate has to be yyyy-MM-dd here for the Insurance subquery in
					// getFirstScreenData and for the range test in getCarInsuranceDate.
					values.put(SqliteHelper.RenewalDate, newDate);

					values.put(SqliteHelper.DetailType, type);

					db.insert(SqliteHelper.CarDetail, null, values);
				}
			}
			db.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/*****************************************************Delete Car Details Data *************************************************************/
	
	public void deleteMyDiary(String personalCarId) {

		SQLiteDatabase db;
		db = this.getWritableDatabase();
		// Removes every DiaryCar row with this id, duplicates included; the car's CarDetail
		// entries stay until deleteCarDetail is called for the same id.
		db.delete(SqliteHelper.DiaryCar, SqliteHelper.PersonalCarId + "=?", new String[] { personalCarId });
		db.close();

	}

	public void deleteCarDetail(String personalCarId) {

		SQLiteDatabase db;
		db = this.getWritableDatabase();
		// Removes all CarDetail entries of every type for the car in a single statement.
		db.delete(SqliteHelper.CarDetail, SqliteHelper.PersonalCarId + "=?", new String[] { personalCarId });
		db.close();

	}

	/**
	 * Returns true when at least one DiaryCar row holds exactly this registration text. SQLite's
	 * default = compares text case-sensitively, so a number that differs only in letter case
	 * counts as not present.
	 */
	public Boolean checkRegistrationNumberExist(String registrationNumber) 
	{
	 SQLiteDatabase db;
	 db = this.getWritableDatabase();
	 Cursor mCursor = db.rawQuery("SELECT * FROM "+ DiaryCar + " WHERE    RegistrationNo=? ",new String[] { registrationNumber });
		 boolean z = mCursor.getCount() > 0;
		
		 mCursor.close();
		 return z;
	}
	
	
	/******************** Get All My Diary Data***********************/
	
	public ArrayList<MyDiaryBean> checkRegistrationNumberUpdate(String registrationNumber) 
	{

		// Returns the id and registration text of every DiaryCar row, one bean per row; the SQL
		// applies no filter, so any matching against a registration number is left to the caller.
		ArrayList<MyDiaryBean> myDiaryDetail = new ArrayList<MyDiaryBean>();

		SQLiteDatabase db;

		db = this.getWritableDatabase();
		Cursor cr = db.rawQuery("SELECT * FROM DiaryCar ", null);
		if (cr.getCount() != 0) 
		{
			if (cr.moveToFirst()) 
			{

				do 
				{

					
					MyDiaryBean ncp = new MyDiaryBean();

					
					ncp.setPersonalCarId(cr.getString(cr.getColumnIndex(PersonalCarId)));

					ncp.setRegistrationNo(cr.getString(cr.getColumnIndex(RegistrationNo)));

					myDiaryDetail.add(ncp);

				} while (cr.moveToNext());

			}
			cr.close();
			db.close();
		}
		else
			cr.close();
		return myDiaryDetail;
		
	}
	
	
	
	/**
	 * Loads the full DiaryCar row or rows for one car id. The three next dates come back exactly
	 * as addMyDiary or UpdateMyDiary stored them, without the dd-MMM-yyyy reformatting that
	 * getFirstScreenData applies.
	 */
	public ArrayList<MyDiaryBean> getMyDiaryDetailForUpdate(String personalCarId) 
	{

		ArrayList<MyDiaryBean> myDiaryDetail = new ArrayList<MyDiaryBean>();
		SQLiteDatabase db;
		SQLiteDatabase database;
		db = this.getWritableDatabase();
		// SQLiteOpenHelper hands back the already open writable database for this call too, so db
		// and database refer to the same instance, and closing database further down closes the
		// one the query ran on.
		database = this.getReadableDatabase();
		Cursor cr = db.rawQuery("SELECT * FROM " + DiaryCar + " WHERE    PersonalCarId=? ",new String[] { personalCarId });
		if (cr.getCount() != 0)
		{
			if (cr.moveToFirst())
			{
				do 
				{

					
					MyDiaryBean ncp = new MyDiaryBean();

					
					ncp.setUserID(cr.getString(cr.getColumnIndex(UserId)));
					
					ncp.setPersonalCarId(cr.getString(cr.getColumnIndex(PersonalCarId)));

					ncp.setRegistrationNo(cr.getString(cr.getColumnIndex(RegistrationNo)));

					ncp.setServiceNextDate(cr.getString(cr.getColumnIndex(ServiceNextDate)));

					ncp.setRenewalDate(cr.getString(cr.getColumnIndex(RenewalDate)));

					ncp.setPollutionNextDate(cr.getString(cr.getColumnIndex(PollutionNextDate)));

					ncp.setCarImageSmall(cr.getString(cr.getColumnIndex(CarImageSmall)));

					ncp.setCarImageMedium(cr.getString(cr.getColumnIndex(CarImageMedium)));
					
					ncp.setCarMake(cr.getString(cr.getColumnIndex(CarMake)));

					ncp.setCarModel(cr.getString(cr.getColumnIndex(CarModel)));

					ncp.setMakeId(cr.getString(cr.getColumnIndex(MakeId)));

					ncp.setModelId(cr.getString(cr.getColumnIndex(ModelId)));

					ncp.setEOP(cr.getString(cr.getColumnIndex(EOP)));
					

					myDiaryDetail.add(ncp);

				} while (cr.moveToNext());

			}
			cr.close();
			
			database.close();
		}
		else
			cr.close();
		return myDiaryDetail;
		
	}
	
	
	/******************** Get All My Diary Data***********************/
	
	
	/******************** Get All Service Data***********************/
	
	public ArrayList<MyDiaryBean> getServiceData(String personalCarId, String type) 
	{

		// Lists every CarDetail entry of the given type for one car, with ServiceNextDate turned
		// into dd-MMM-yyyy. getFirstScreenData also calls it with the Insurance and Pollution
		// types, but only to count the rows.
		ArrayList<MyDiaryBean> carDetail = new ArrayList<MyDiaryBean>();

		SQLiteDatabase db;

		db = this.getWritableDatabase();

		// DESC on yyyy-MM-dd text puts later dates first; for types other than Service every row
		// has a null ServiceNextDate, so the order among those rows is left to SQLite.
		Cursor cr = db.rawQuery("SELECT * FROM " + CarDetail
										+ " WHERE    PersonalCarId=? AND DetailType=? ORDER BY ServiceNextDate DESC", 
										  new String[] { personalCarId, type });
		if (cr.getCount() != 0) 
		{
			if (cr.moveToFirst()) 
			{

				do
				{

					MyDiaryBean ncp = new MyDiaryBean();

					 
					
					// Agent fields are read for service rows too, because addCarDetailService
					// fills AgentName and AgentPhoneNo.
					ncp.setServiceCenter(cr.getString(cr.getColumnIndex(ServiceCenter)));

					ncp.setAgentName(cr.getString(cr.getColumnIndex(AgentName)));

					ncp.setAgentPhoneNo(cr.getString(cr.getColumnIndex(AgentPhoneNo)));

					ncp.setServiceDate(cr.getString(cr.getColumnIndex(ServiceDate)));

					
					String date = cr.getString(cr.getColumnIndex(ServiceNextDate));
					// A null date stays null; any other text that is not yyyy-MM-dd also ends up
					// null through the caught ParseException.
					if (date != null) {
						SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
						SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
						String newDate = null;

						try {
							Date d1 = fromdateFormat.parse(date);
							newDate = todateFormat.format(d1);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						System.out.println(newDate);
						ncp.setServiceNextDate(newDate);
					} else {
						ncp.setServiceNextDate(null);
					}

					
					
					ncp.setComments(cr.getString(cr.getColumnIndex(Comments)));

					ncp.setPersonalCarServiceeId(cr.getString(cr.getColumnIndex(PersonalCarServiceeId)));
					
					
					carDetail.add(ncp);

				} while (cr.moveToNext());

			}
			cr.close();
			db.close();
		}
		else
			cr.close();
		return carDetail;
	}

	
	/******************** Get All Service Data***********************/
	
	
	public ArrayList<MyDiaryBean> getPollutionData(String personalCarId,String type)
	{
		// Pollution counterpart of getServiceData. It returns the pollution id, which is the value
		// updateCarDetailPollution and deleteCarPollutionDetail match rows on.
		ArrayList<MyDiaryBean> carDetail = new ArrayList<MyDiaryBean>();
		SQLiteDatabase db;
		db = this.getWritableDatabase();
		// Sorting by PollutionNextDate descending puts the latest next check first; rows whose
		// next date is null sort after all dated ones.
		Cursor cr = db.rawQuery("SELECT * FROM " + CarDetail
										+ " WHERE    PersonalCarId=? AND DetailType=? ORDER BY PollutionNextDate  DESC ",  
										 new String[] { personalCarId, type });
	
		if (cr.getCount() != 0) 
		{
			if (cr.moveToFirst()) 
			{

				do 
				{

					
					MyDiaryBean ncp = new MyDiaryBean();

				
					ncp.setPollutionDate(cr.getString(cr.getColumnIndex(PollutionDate)));

					String date = cr.getString(cr.getColumnIndex(PollutionNextDate));
					if (date != null) {
						SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
						SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
						String newDate = null;

						try 
						{
							Date d1 = fromdateFormat.parse(date);
							newDate = todateFormat.format(d1);
						} 
						
						catch (ParseException e)
						{
							e.printStackTrace();
						}
						
						System.out.println(newDate);
						ncp.setPollutionNextDate(newDate);
					
					}
					
					else
					{
						ncp.setPollutionNextDate(null);
					}
					
					ncp.setComments(cr.getString(cr.getColumnIndex(Comments)));

					ncp.setPCPollutionId(cr.getString(cr.getColumnIndex(PCPollutionId)));
					
					carDetail.add(ncp);

				} while (cr.moveToNext());

			}
			
			cr.close();
			
			db.close();
		
		}
		else
			cr.close();
		
		return carDetail;
		
	}
	
/************************** Get Insurance Data*****************************/
	
	public ArrayList<MyDiaryBean> getInsuranceData(String personalCarId, String type)
	{
		
		// Insurance counterpart of getServiceData: company, agent details, InsuranceDate as stored
		// and RenewalDate reformatted, newest renewal first, plus the insurance id used by the
		// insurance update and delete methods.
		ArrayList<MyDiaryBean> carDetail = new ArrayList<MyDiaryBean>();
		
		SQLiteDatabase db;
		
		db = this.getWritableDatabase();
		
		Cursor cr = db.rawQuery("SELECT * FROM " + CarDetail
										+ " WHERE    PersonalCarId=? AND DetailType=? ORDER BY RenewalDate DESC ", 
										 new String[] { personalCarId, type });
		if (cr.getCount() != 0)
		{
			if (cr.moveToFirst())
			{

				do 
				{

					MyDiaryBean ncp = new MyDiaryBean();

					
					ncp.setCompanyName(cr.getString(cr.getColumnIndex(CompanyName)));

					ncp.setAgentName(cr.getString(cr.getColumnIndex(AgentName)));

					ncp.setAgentPhoneNo(cr.getString(cr.getColumnIndex(AgentPhoneNo)));

					ncp.setInsuranceDate(cr.getString(cr.getColumnIndex(InsuranceDate)));

					
					String date = cr.getString(cr.getColumnIndex(RenewalDate));
					if (date != null) {
						SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); // You
																								// much
																								// know
																								// your
																								// input
																								// format
																								// in
																								// your
																								// record
																								// table
																								// for
																								// month
						SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
						String newDate = null;

						try {
							Date d1 = fromdateFormat.parse(date);
							newDate = todateFormat.format(d1);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						System.out.println(newDate);
						ncp.setRenewalDate(newDate);
					} else {
						ncp.setRenewalDate(null);
					}

					
					ncp.setPersonalCarInsuranceId(cr.getString(cr.getColumnIndex(PersonalCarInsuranceId)));

					carDetail.add(ncp);

				} while (cr.moveToNext());

			}
			cr.close();
			db.close();
		}
		else
			cr.close();
		return carDetail;
	}

	/**
	 * Deletes by service id alone, so every CarDetail row that holds this id goes, whatever its
	 * DetailType.
	 */
	public void deleteCarServiceDetail(String serviceId, String type) {

		SQLiteDatabase db;

		db = this.getWritableDatabase();

		db.delete(SqliteHelper.CarDetail, SqliteHelper.PersonalCarServiceeId + "=?", new String[] { serviceId });

		db.close();
	}

	/**
	 * Deletes every CarDetail row whose pollution id equals pollutionId.
	 */
	public void deleteCarPollutionDetail(String pollutionId, String type) {

		SQLiteDatabase db;

		db = this.getWritableDatabase();

		db.delete(SqliteHelper.CarDetail, SqliteHelper.PCPollutionId + "=?", new String[] { pollutionId });

		db.close();
	}

	/**
	 * Deletes every CarDetail row whose insurance id equals insuranceId.
	 */
	public void deleteCarInsuranceDetail(String insuranceId, String type) {

		SQLiteDatabase db;

		db = this.getWritableDatabase();

		db.delete(SqliteHelper.CarDetail, SqliteHelper.PersonalCarInsuranceId + "=?", new String[] { insuranceId });

		db.close();
	}

	/**
	 * Empties both tables but keeps their schema, so later inserts work without onCreate having to
	 * run again.
	 */
	public void deleteTable() {

		SQLiteDatabase db;
		db = this.getWritableDatabase();
		db.execSQL("delete from CarDetail");
		db.execSQL("delete from DiaryCar");
		db.close();
	}

	/**
	 * Builds one set of column values from the JSON array and writes it to every CarDetail row
	 * whose PCPollutionId equals PollutionId.
	 */
	public void updateCarDetailPollution(String Data, String PollutionId, String Type) {

		JSONArray jArrData;

		try {
			jArrData = new JSONArray(Data);
			SQLiteDatabase db;
			db = this.getWritableDatabase();
			// A single values object is shared by every pass of the loop, so with several array
			// objects each later one overwrites the earlier keys and only the last object's data
			// is written.
			ContentValues values = new ContentValues();
			// An empty array leaves values empty, and SQLiteDatabase.update rejects empty values
			// with an IllegalArgumentException, which the JSONException handler below does not
			// catch.
			if (jArrData.length() > 0) {
				for (int i = 0; i < jArrData.length(); i++) {

					JSONObject jobject = jArrData.getJSONObject(i);

				
					values.put(SqliteHelper.PersonalCarId, jobject.getString("PersonalCarId"));

					values.put(SqliteHelper.PCPollutionId, jobject.getString("PCPollutionId"));

					values.put(SqliteHelper.PollutionDate, jobject.getString("PollutionDate"));

					String date = jobject.getString("PollutionNextDate");
					SimpleDateFormat fromdateFormat = new SimpleDateFormat("dd-MMM-yyyy"); // You
																							// much
																							// know
																							// your
																							// input
																							// format
																							// in
																							// your
																							// record
																							// table
																							// for
																							// month
					SimpleDateFormat todateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String newDate = null;

					try {
						Date d1 = fromdateFormat.parse(date);
						newDate = todateFormat.format(d1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					System.out.println(newDate);

					// Stored as yyyy-MM-dd, like the insert path, so the range queries and the
					// first screen still see the edited entry correctly.
					values.put(SqliteHelper.PollutionNextDate, newDate);

					values.put(SqliteHelper.Comments, jobject.getString("Comments"));
					values.put(SqliteHelper.DetailType, Type);

				}

			}

			String where = SqliteHelper.PCPollutionId + " = ?";

			// The row is chosen by the PollutionId argument, not by the PCPollutionId inside the
			// JSON, so the JSON can also change the id that is stored.
			db.update(SqliteHelper.CarDetail, values, where, new String[] { PollutionId });

			db.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Insurance counterpart of updateCarDetailPollution: values from the array, with the last
	 * object winning, are written to the rows whose PersonalCarInsuranceId equals insuranceId.
	 */
	public void updateCarDetailInsurance(String Data, String insuranceId, String Type) {

		JSONArray jArrData;

		try {
			jArrData = new JSONArray(Data);
			SQLiteDatabase db;
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			if (jArrData.length() > 0) {
				for (int i = 0; i < jArrData.length(); i++) {

					JSONObject jobject = jArrData.getJSONObject(i);

				
					values.put(SqliteHelper.PersonalCarId, jobject.getString("PersonalCarId"));

					values.put(SqliteHelper.PersonalCarInsuranceId, jobject.getString("PersonalCarInsuranceId"));

					values.put(SqliteHelper.AgentName, jobject.getString("AgentName"));

					values.put(SqliteHelper.AgentPhoneNo, jobject.getString("AgentPhoneNo"));

					values.put(SqliteHelper.CompanyName, jobject.getString("CompanyName"));

					values.put(SqliteHelper.InsuranceDate, jobject.getString("InsuranceDate"));

					String date = jobject.getString("RenewalDate");
					SimpleDateFormat fromdateFormat = new SimpleDateFormat("dd-MMM-yyyy"); // You
																							// much
																							// know
																							// your
																							// input
																							// format
																							// in
																							// your
																							// record
																							// table
																							// for
																							// month
					SimpleDateFormat todateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String newDate = null;

					try {
						Date d1 = fromdateFormat.parse(date);
						newDate = todateFormat.format(d1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					System.out.println(newDate);

					// RenewalDate is converted to yyyy-MM-dd exactly as in addCarDetailInsurance,
					// while InsuranceDate is kept as received.
					values.put(SqliteHelper.RenewalDate, newDate);

					values.put(SqliteHelper.DetailType, Type);

				}

			}

			String where = SqliteHelper.PersonalCarInsuranceId + " = ?";

			db.update(SqliteHelper.CarDetail, values, where, new String[] { insuranceId });

			db.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Service counterpart: values from the array, with the last object winning, are written to the
	 * rows whose PersonalCarServiceeId equals serviceId, and ServiceNextDate is stored as
	 * yyyy-MM-dd.
	 */
	public void updateCarDetailService(String Data, String serviceId, String Type) {

		JSONArray jArrData;

		try {
			jArrData = new JSONArray(Data);
			SQLiteDatabase db;
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			if (jArrData.length() > 0) {
				for (int i = 0; i < jArrData.length(); i++) {

					JSONObject jobject = jArrData.getJSONObject(i);

					values.put(SqliteHelper.PersonalCarId, jobject.getString("PersonalCarId"));

					values.put(SqliteHelper.PersonalCarServiceeId, jobject.getString("PersonalCarServiceeId"));

					values.put(SqliteHelper.AgentName, jobject.getString("AgentName"));

					values.put(SqliteHelper.AgentPhoneNo, jobject.getString("AgentPhoneNo"));

					values.put(SqliteHelper.ServiceCenter, jobject.getString("ServiceCenter"));

					values.put(SqliteHelper.ServiceDate, jobject.getString("ServiceDate"));

					String date = jobject.getString("ServiceNextDate");
					SimpleDateFormat fromdateFormat = new SimpleDateFormat("dd-MMM-yyyy"); 
					SimpleDateFormat todateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String newDate = null;

					try {
						Date d1 = fromdateFormat.parse(date);
						newDate = todateFormat.format(d1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					System.out.println(newDate);
					values.put(SqliteHelper.ServiceNextDate, newDate);

					values.put(SqliteHelper.Comments, jobject.getString("Comments"));

					values.put(SqliteHelper.DetailType, Type);

				}

			}

			String where = SqliteHelper.PersonalCarServiceeId + " = ?";

			db.update(SqliteHelper.CarDetail, values, where, new String[] { serviceId });

			db.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rewrites the DiaryCar row or rows for personalCarId once for each object in the array, each
	 * object getting its own fresh values.
	 */
	public void UpdateMyDiary(String Data, String personalCarId) {

		JSONArray jArrData;

		try {
			jArrData = new JSONArray(Data);
			if (jArrData.length() > 0) {
				SQLiteDatabase db;

				db = this.getWritableDatabase();

				for (int i = 0; i < jArrData.length(); i++) {

					JSONObject jObjData = jArrData.getJSONObject(i);

					ContentValues values = new ContentValues();

					
					// PersonalCarId is rewritten from the JSON as well; if it differs from
					// personalCarId, the row no longer matches that id once the first update runs,
					// so any later object in the same array updates nothing.
					values.put(SqliteHelper.PersonalCarId, jObjData.getString("PersonalCarId"));

					values.put(SqliteHelper.RegistrationNo, jObjData.getString("RegistrationNo"));

					values.put(SqliteHelper.CarMake, jObjData.getString("CarMake"));

					values.put(SqliteHelper.CarModel, jObjData.getString("CarModel"));

					values.put(SqliteHelper.EOP, jObjData.getString("EOP"));

					values.put(SqliteHelper.UserId, jObjData.getString("UserId"));

					values.put(SqliteHelper.MakeId, jObjData.getString("MakeId"));

					values.put(SqliteHelper.ModelId, jObjData.getString("ModelId"));

					// As in addMyDiary, the car's next dates are copied without format conversion.
					if (jObjData.getString("ServiceNextDate") != null) {
						values.put(SqliteHelper.ServiceNextDate, jObjData.getString("ServiceNextDate"));
					} else {
						values.put(SqliteHelper.ServiceNextDate, "");
					}

					if (jObjData.getString("PollutionNextDate") != null) {
						values.put(SqliteHelper.PollutionNextDate, jObjData.getString("PollutionNextDate"));
					} else {
						values.put(SqliteHelper.PollutionNextDate, "");
					}

					if (jObjData.getString("RenewalDate") != null) {
						values.put(SqliteHelper.RenewalDate, jObjData.getString("RenewalDate"));
					} else {
						values.put(SqliteHelper.RenewalDate, "");
					}
					
					values.put(SqliteHelper.CarImageSmall, jObjData.getString("CarImageSmall"));

					values.put(SqliteHelper.CarImageMedium, jObjData.getString("CarImageMedium"));

					
					String where = SqliteHelper.PersonalCarId + " = ?";

					// Matches on the personalCarId argument, and every row holding that id,
					// duplicates included, receives the same values.
					db.update(SqliteHelper.DiaryCar, values, where, new String[] { personalCarId });

				}
				db.close();
			}
		} 
		
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns one bean per CarDetail row across all cars and types, each carrying only the three
	 * next dates turned into dd-MMM-yyyy. On any row the date columns of the other two types are
	 * null, and they stay null in the bean.
	 */
	public ArrayList<MyDiaryBean> GetCarDetail() {

		ArrayList<MyDiaryBean> carDetail = new ArrayList<MyDiaryBean>();

		SQLiteDatabase db;

		SQLiteDatabase database;

		db = this.getWritableDatabase();

		// Both calls hand back the same open database, so the query runs on db while database is
		// the handle closed at the end.
		database = this.getReadableDatabase();

		Cursor cr = db.rawQuery("Select * from " + CarDetail, null);
		if (cr.getCount() != 0) 
		{
			if (cr.moveToFirst()) 
			{

				do 
				{

					
					MyDiaryBean ncp = new MyDiaryBean();

					
					// Insurance rows carry this date; for service and pollution rows it is null
					// and the else branch stores null.
					String date = cr.getString(cr.getColumnIndex(RenewalDate));
					SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
					SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
					if (date != null) {
						String newDate = null;

						try {
							Date d1 = fromdateFormat.parse(date);
							newDate = todateFormat.format(d1);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						System.out.println(newDate);
						ncp.setRenewalDate(newDate);
					} else {
						ncp.setRenewalDate(null);
					}

					
					// Set only on service rows; on the other types the value is null.
					String dateservice = cr.getString(cr.getColumnIndex(ServiceNextDate));
					
					SimpleDateFormat servicefromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
					
					SimpleDateFormat servicetodateFormat = new SimpleDateFormat("dd-MMM-yyyy");
					String newserviceDate = null;
					if (dateservice != null) 
					{
						

						try {
							Date d1 = servicefromdateFormat.parse(dateservice);
							newserviceDate = servicetodateFormat.format(d1);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						System.out.println(newserviceDate);
						ncp.setServiceNextDate(newserviceDate);
						
					} 
					
					else 
					{
						ncp.setServiceNextDate(null);
					}

					
					String date1 = cr.getString(cr.getColumnIndex(PollutionNextDate));
					SimpleDateFormat fromdateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); 
					SimpleDateFormat todateFormat1 = new SimpleDateFormat("dd-MMM-yyyy");
					String newDate1 = null;
					if (date1 != null)
					{

						try {
							Date d1 = fromdateFormat1.parse(date1);
							newDate1 = todateFormat1.format(d1);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						System.out.println(newDate1);
						ncp.setPollutionNextDate(newDate1);
					} else {
						ncp.setPollutionNextDate(null);
					}

					carDetail.add(ncp);

				} while (cr.moveToNext());

			}
			cr.close();
			database.close();

		}
		else
			cr.close();
		return carDetail;
	}

	/**
	 * Like GetCarDetail for every CarDetail row, but it hands back the three next dates exactly as
	 * stored, in yyyy-MM-dd form, without reformatting.
	 */
	public ArrayList<MyDiaryBean> selectdates(String currentTime, String personalCarId) {

		ArrayList<MyDiaryBean> carDetail = new ArrayList<MyDiaryBean>();

		SQLiteDatabase db;

		SQLiteDatabase database;

		db = this.getWritableDatabase();

		database = this.getReadableDatabase();

		Cursor cr = db.rawQuery("Select * from " + CarDetail, null);
		if (cr.getCount() != 0) 
		{
			if (cr.moveToFirst()) 
			{

				do 
				{

					
					MyDiaryBean ncp = new MyDiaryBean();

					ncp.setRenewalDate(cr.getString(cr.getColumnIndex(RenewalDate)));

					ncp.setServiceNextDate(cr.getString(cr.getColumnIndex(ServiceNextDate)));

					ncp.setPollutionNextDate(cr.getString(cr.getColumnIndex(PollutionNextDate)));

					carDetail.add(ncp);

				} while (cr.moveToNext());

			}
			cr.close();
			database.close();

		}
		else
			cr.close();
		return carDetail;
	}
	
	
/**
 * Finds the single nearest ServiceNextDate on or after today for one car and type, so the list
 * holds either zero beans or one. The > or = pair is the same as >= on yyyy-MM-dd text, and SQLite
 * matches the lowercase table and column names case-insensitively.
 */
public ArrayList<MyDiaryBean> getCarServiceDate(String serviceType, String personalCarId) {

	ArrayList<MyDiaryBean> carDetail = new ArrayList<MyDiaryBean>();

	SQLiteDatabase db;
	db = this.getWritableDatabase();
	String sql = "select * from cardetail  where (servicenextdate > date('now') or  servicenextdate = date('now')) And PersonalCarId= ?"
	+ " And DetailType= ?  order by servicenextdate limit 1";

	// Arguments bind in the order the placeholders appear in the SQL: personalCarId fills the
	// first ? and serviceType the second, even though the method lists serviceType first.
	Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(personalCarId), String.valueOf(serviceType) });
	if (cr.getCount() != 0) 
	{
		if (cr.moveToFirst()) 
		{

			do 
			{
				MyDiaryBean ncp = new MyDiaryBean();
				String date = cr.getString(cr.getColumnIndex(ServiceNextDate));
				SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); // You
																						// much
																						// know
																						// your
																						// input
																						// format
																						// in
																						// your
																						// record
																						// table
																						// for
																						// month
				SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
				String newDate = null;

				try {
					// The WHERE clause already drops null dates, so parse always gets stored text;
					// anything that is not yyyy-MM-dd still ends as null through the catch.
					Date d1 = fromdateFormat.parse(date);
					newDate = todateFormat.format(d1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				System.out.println(newDate);

				ncp.setServiceNextDate(newDate);
				carDetail.add(ncp);

			} while (cr.moveToNext());

		}
		// Only the cursor is closed here; the database handle stays open, and the helper returns
		// that same instance on the next call.
		cr.close();
	}
	else
		cr.close();
	return carDetail;
}

/**
 * Pollution version of getCarServiceDate: it returns the nearest PollutionNextDate on or after
 * today for one car and type, reformatted, as a list of zero beans or one.
 */
public ArrayList<MyDiaryBean> getCarPollutionDate(String serviceType, String personalCarId) {

	ArrayList<MyDiaryBean> carDetail = new ArrayList<MyDiaryBean>();

	SQLiteDatabase db;
	db = this.getWritableDatabase();

	// The OR of > and = keeps today's date in range, and ORDER BY with LIMIT 1 picks the smallest
	// qualifying yyyy-MM-dd text.
	String sql = "select * from cardetail  where (PollutionNextDate > date('now') or  PollutionNextDate = date('now')) And PersonalCarId= ?"
	+ " And DetailType= ?  order by PollutionNextDate limit 1";

	Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(personalCarId), String.valueOf(serviceType) });
	if (cr.getCount() != 0) {
		if (cr.moveToFirst()) {

			do {

				MyDiaryBean ncp = new MyDiaryBean();

				String date = cr.getString(cr.getColumnIndex(PollutionNextDate));
				SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); // You
																						// much
																						// know
																						// your
																						// input
																						// format
																						// in
																						// your
																						// record
																						// table
																						// for
																						// month
				SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
				String newDate = null;

				try {
					Date d1 = fromdateFormat.parse(date);
					newDate = todateFormat.format(d1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				System.out.println(newDate);

				ncp.setPollutionNextDate(newDate);

				carDetail.add(ncp);

			} while (cr.moveToNext());

		}
		cr.close();
	}
	else
		cr.close();
	return carDetail;
}

/**
 * Insurance version of getCarServiceDate: it returns the nearest RenewalDate on or after today for
 * one car and type, reformatted, as a list of zero beans or one.
 */
public ArrayList<MyDiaryBean> getCarInsuranceDate(String serviceType, String personalCarId) {

	ArrayList<MyDiaryBean> carDetail = new ArrayList<MyDiaryBean>();

	SQLiteDatabase db;
	db = this.getWritableDatabase();

	// Bound as in the other two date lookups, with personalCarId in the first placeholder and
	// serviceType in the second.
	String sql = "select * from cardetail  where (RenewalDate > date('now') or  RenewalDate = date('now')) And PersonalCarId= ?"
	+ " And DetailType= ?  order by RenewalDate limit 1";

	Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(personalCarId), String.valueOf(serviceType) });
	if (cr.getCount() != 0) {
		if (cr.moveToFirst()) {

			do {

				MyDiaryBean ncp = new MyDiaryBean();

				String date = cr.getString(cr.getColumnIndex(RenewalDate));
				SimpleDateFormat fromdateFormat = new SimpleDateFormat("yyyy-MM-dd"); // You
																						// much
																						// know
																						// your
																						// input
																						// format
																						// in
																						// your
																						// record
																						// table
																						// for
																						// month
				SimpleDateFormat todateFormat = new SimpleDateFormat("dd-MMM-yyyy");
				String newDate = null;

				try {
					Date d1 = fromdateFormat.parse(date);
					newDate = todateFormat.format(d1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				System.out.println(newDate);

				ncp.setRenewalDate(newDate);
				carDetail.add(ncp);

			} while (cr.moveToNext());

		}
		cr.close();
	}
	else
		cr.close();
	return carDetail;
}


}
