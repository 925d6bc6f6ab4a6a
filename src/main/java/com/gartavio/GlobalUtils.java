/*
 * Static helpers shared across the app's screens. Most of the class is set and get pairs that each
 * keep one string in the private SharedPreferences file through PreferenceConnector, keyed by its
 * constants. removePrefrences later deletes four of those keys. The rest posts progress-bar and
 * toast updates to the UI thread and checks connectivity. It also validates email, parses and
 * reformats dd-MMM-yyyy and dd-MM-yyyy date strings and counts whole days between them, flattens
 * HTML to plain lines, derives a size from the display, and starts a one-item showcase sequence.
 */
package com.gartavio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gartavio.carkhabri.R;
import com.gartavio.db.MaterialShowcaseSequence;
import com.gartavio.db.ShowcaseConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GlobalUtils {
	/**
	 * Base addresses for web service calls; WEBSERVICEURLDEMO points at a local-network host. Both
	 * fields are public and not final, so any code can repoint them at runtime.
	 */
	public static String WEBSERVICEURL = "http://services.autonews.example/WebService.asmx/";
	public static String WEBSERVICEURLDEMO = "http://192.168.3.148:96/WebService.asmx/";

	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static String APP_ID = "YOUR_FACEBOOK_APP_ID";


	/**
	 * Each set method below writes its value under one PreferenceConnector key and commits at
	 * once. A null value is skipped, so it never clears what is stored; clearing a key takes an
	 * editor remove, as removePrefrences does for four of them.
	 */
	public static void setCATEGORIES(Activity context, String categories) {
		if (categories != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CATEGORIES, categories);
		}
	}

	/**
	 * Each get method returns the stored string, or null when the key was never written. The
	 * setters commit synchronously, so a value is readable here as soon as its setter returns.
	 */
	public static String getCATEGORIES(Activity context) {

		String categories = PreferenceConnector.readString(context,
				PreferenceConnector.CATEGORIES, null);
		return categories;
	}

	public static void setCITY_IDS(Activity context, String cityids) {
		if (cityids != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CITY_IDS, cityids);
		}
	}

	public static String getCITY_IDS(Activity context) {

		String cityids = PreferenceConnector.readString(context,
				PreferenceConnector.CITY_IDS, null);
		return cityids;
	}

	public static void setREVIEW_ID(Activity context, String reviewid) {
		if (reviewid != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.REVIEW_ID, reviewid);
		}
	}

	public static String getREVIEW_ID(Activity context) {

		String reviewid = PreferenceConnector.readString(context,
				PreferenceConnector.REVIEW_ID, null);
		return reviewid;
	}

	public static void setLoginType(Activity context, String loginType) {
		if (loginType != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.LOGIN_TYPE, loginType);
		}
	}

	public static String getLoginType(Activity context) {

		String loginType = PreferenceConnector.readString(context,
				PreferenceConnector.LOGIN_TYPE, null);
		return loginType;
	}

	public static void setCARIMAGE(Activity context, String carimage) {
		if (carimage != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CARIMAGE, carimage);
		}
	}

	public static String getCARIMAGE(Activity context) {

		String carimage = PreferenceConnector.readString(context,
				PreferenceConnector.CARIMAGE, null);
		return carimage;
	}

	/**
	 * CARPRICE is a separate key from CAR_PRICE1 and CAR_PRICE2, so these three pairs never share
	 * a value.
	 */
	public static void setCARPRICE(Activity context, String carprice) {
		if (carprice != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CARPRICE, carprice);
		}
	}

	public static String getCARPRICE(Activity context) {

		String carprice = PreferenceConnector.readString(context,
				PreferenceConnector.CARPRICE, null);
		return carprice;
	}

	public static void setCARMODEL(Activity context, String carmodel) {
		if (carmodel != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CARMODEL, carmodel);
		}
	}

	public static String getCARMODEL(Activity context) {

		String carmodel = PreferenceConnector.readString(context,
				PreferenceConnector.CARMODEL, null);
		return carmodel;
	}

	/**
	 * CARMODELID and CAR_MODEL_ID (setCAR_MODEL_ID) are distinct keys, so writing one leaves the
	 * other unchanged.
	 */
	public static void setCARMODELID(Activity context, String carmodelid) {
		if (carmodelid != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CARMODELID, carmodelid);
		}
	}

	public static String getCARMODELID(Activity context) {

		String carmodelid = PreferenceConnector.readString(context,
				PreferenceConnector.CARMODELID, null);
		return carmodelid;
	}

	public static void setCARMAKE(Activity context, String carmake) {
		if (carmake != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CARMAKE, carmake);
		}
	}

	public static String getCARMAKE(Activity context) {

		String carmake = PreferenceConnector.readString(context,
				PreferenceConnector.CARMAKE, null);
		return carmake;
	}

	public static void setVARIANT_ID(Activity context, String variantid) {
		if (variantid != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.VARIANT_ID, variantid);
		}
	}

	public static String getVARIANT_ID(Activity context) {

		String variantid = PreferenceConnector.readString(context,
				PreferenceConnector.VARIANT_ID, null);
		return variantid;
	}

	public static void setCAR_TYPE(Activity context, String cartype) {
		if (cartype != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CAR_TYPE, cartype);
		}
	}

	public static String getCAR_TYPE(Activity context) {

		String cartype = PreferenceConnector.readString(context,
				PreferenceConnector.CAR_TYPE, null);
		return cartype;
	}

	public static void setCAR_FUEL(Activity context, String carfuel) {
		if (carfuel != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CAR_FUEL, carfuel);
		}
	}

	public static String getCAR_FUEL(Activity context) {

		String carfuel = PreferenceConnector.readString(context,
				PreferenceConnector.CAR_FUEL, null);
		return carfuel;
	}

	public static void setCAR_PRICE1(Activity context, String carprice1) {
		if (carprice1 != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CAR_PRICE1, carprice1);
		}
	}

	public static String getCAR_PRICE1(Activity context) {

		String carprice1 = PreferenceConnector.readString(context,
				PreferenceConnector.CAR_PRICE1, null);
		return carprice1;
	}

	public static void setCAR_PRICE2(Activity context, String carprice2) {
		if (carprice2 != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CAR_PRICE2, carprice2);
		}
	}

	public static String getCAR_PRICE2(Activity context) {

		String carprice2 = PreferenceConnector.readString(context,
				PreferenceConnector.CAR_PRICE2, null);
		return carprice2;
	}

	/**
	 * Stored under CAR_MODEL_ID, not the CARMODELID key used by setCARMODELID.
	 */
	public static void setCAR_MODEL_ID(Activity context, String carmodelid) {
		if (carmodelid != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CAR_MODEL_ID, carmodelid);
		}
	}

	public static String getCAR_MODEL_ID(Activity context) {

		String carmodelid = PreferenceConnector.readString(context,
				PreferenceConnector.CAR_MODEL_ID, null);
		return carmodelid;
	}

	public static void setCAR_MAKE_ID(Activity context, String carmakeid) {
		if (carmakeid != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CAR_MAKE_ID, carmakeid);
		}
	}

	public static String getCAR_MAKE_ID(Activity context) {

		String carmakeid = PreferenceConnector.readString(context,
				PreferenceConnector.CAR_MAKE_ID, null);
		return carmakeid;
	}

	public static void setPersonalId(Activity context, String personalId) {
		if (personalId != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.SET_PERSONAL_ID, personalId);
		}
	}

	public static String getPersonalId(Activity context) {

		String personalId = PreferenceConnector.readString(context,
				PreferenceConnector.SET_PERSONAL_ID, null);
		return personalId;
	}


	public static void setPersonalCarServiceId(Activity context, String serviceId) {
		if (serviceId != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.SET_PERSONAL_CAR_SERVICE_ID, serviceId);
		}
	}

	public static String getPersonalCarServiceId(Activity context) {

		String serviceId = PreferenceConnector.readString(context,
				PreferenceConnector.SET_PERSONAL_CAR_SERVICE_ID, null);
		return serviceId;
	}


	public static void setPCPollutionId(Activity context, String pollutionId) {
		if (pollutionId != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.SET_PC_POLLUTION_ID, pollutionId);
		}
	}

	public static String getPCPollutionId(Activity context) {

		String pollutionId = PreferenceConnector.readString(context,
				PreferenceConnector.SET_PC_POLLUTION_ID, null);
		return pollutionId;
	}


	/**
	 * Kept in preferences rather than memory, so the value outlives the activity and the process.
	 */
	public static void setCurrentFragment(Activity context, String currentFragment) {
		if (currentFragment != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.SET_CURRENT_FRAGMENT, currentFragment);
		}
	}

	public static String getCurrentFragment(Activity context) {

		String currentFragment = PreferenceConnector.readString(context,
				PreferenceConnector.SET_CURRENT_FRAGMENT, null);
		return currentFragment;
	}

	/**
	 * CAR_VARIANT_ID is a different key from VARIANT_ID used by setVARIANT_ID.
	 */
	public static void setCAR_VARIANT_ID(Activity context, String carvariantid) {
		if (carvariantid != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.CAR_VARIANT_ID, carvariantid);
		}
	}

	public static String getCAR_VARIANT_ID(Activity context) {

		String carvariantid = PreferenceConnector.readString(context,
				PreferenceConnector.CAR_VARIANT_ID, null);
		return carvariantid;
	}

	public static void setUSER_ID(Activity context, String userID) {
		if (userID != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.USER_ID, userID);
		}
	}

	public static String getUSER_ID(Activity context) {

		String userID = PreferenceConnector.readString(context,
				PreferenceConnector.USER_ID, null);
		return userID;
	}


	/**
	 * removePrefrences does not remove this key, so the token stays stored after its four sign-in
	 * keys are cleared.
	 */
	public static void setDevice_Token_ID(Activity context, String deviceTokenId) {
		if (deviceTokenId != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.DEVICE_TOKEN_ID, deviceTokenId);
		}
	}

	public static String getDevice_Token_ID(Activity context) {

		String deviceTokenId = PreferenceConnector.readString(context,
				PreferenceConnector.DEVICE_TOKEN_ID, null);
		return deviceTokenId;
	}

	public static void setEmail(Activity context, String email) {
		if (email != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.EMAIL, email);
		}
	}

	public static String getEmail(Activity context) {

		String email = PreferenceConnector.readString(context,
				PreferenceConnector.EMAIL, null);
		return email;
	}


	public static void setUserName(Activity context, String userName) {
		if (userName != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.USERNAME, userName);
		}
	}

	public static String getUserName(Activity context) {

		String userName = PreferenceConnector.readString(context,
				PreferenceConnector.USERNAME, null);
		return userName;
	}

	/**
	 * A null task or one already cancelled is left alone. cancel(true) also interrupts the thread
	 * running doInBackground.
	 */
	public static void clearAsyncTask(AsyncTask<?, ?, ?> asyncTask) {
		if (asyncTask != null && !asyncTask.isCancelled()) {
			asyncTask.cancel(true);
		}
	}

	/**
	 * this methods used to check Internet connectivity while performing
	 * Operation
	 *
	 * @param context
	 * @return boolean true if their is internet connection else false
	 */
	public static boolean isInternetPresent(Activity context) {
		// With no connectivity service the method falls through to false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// getAllNetworkInfo lists every network the platform tracks. The loop returns true at
			// the first one in CONNECTED state, so a network that is only connecting counts as
			// offline.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		// Reached when the service is missing, the array is null or empty, or no entry is
		// connected.
		return false;
	}


	public static MediaPlayer mediaPlayer;

	/**
	 * Looks up pb_container under the given root view rather than the activity's content view.
	 * runOnUiThread runs the task at once when called on the UI thread and queues it otherwise.
	 * The try guards only the posting; a missing view or a view that is not a RelativeLayout
	 * throws later inside run, outside this catch.
	 */
	public static void showProgressBar(final View rootView, final Activity context) {
		try {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((RelativeLayout) rootView.findViewById(R.id.pb_container))
							.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as above, but searches the activity's own content view for pb_container.
	 */
	public static void showProgressBar(final Activity context) {
		try {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((RelativeLayout) context.findViewById(R.id.pb_container))
							.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * GONE also releases the container's layout space, unlike INVISIBLE.
	 */
	public static void hideProgressBar(final View rootView, final Activity context) {
		try {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((RelativeLayout) rootView.findViewById(R.id.pb_container))
							.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideProgressBar(final Activity context) {
		try {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((RelativeLayout) context.findViewById(R.id.pb_container))
							.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posted to the UI thread so background code can call it. The toast uses the activity as its
	 * context and shows msg for the short duration.
	 */
	public static void showToast(final Activity context, final String msg) {

		try {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used to validate email address.
	 *
	 * @param target Email address to validate.
	 * @return True if target is valid email address else false.
	 */

	public static boolean isValidEmail(CharSequence target) {
		// The null check comes first because Pattern.matcher throws on a null input.
		if (target == null) {
			return false;
		} else {
			// matches() requires the whole sequence to fit the platform email pattern, so a
			// trailing space makes an otherwise valid address fail.
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/**
	 * to remove the prefrences
	 *
	 * @param context
	 */
	public static void removePrefrences(Activity context) {
		// Each removal opens its own editor and commits synchronously. Only the user id, email,
		// login type and user name go; car selections, device token, sound setting and visit count
		// stay.
		PreferenceConnector.getEditor(context)
				.remove(PreferenceConnector.USER_ID).commit();

		PreferenceConnector.getEditor(context)
				.remove(PreferenceConnector.EMAIL).commit();

		PreferenceConnector.getEditor(context)
				.remove(PreferenceConnector.LOGIN_TYPE).commit();

		PreferenceConnector.getEditor(context)
				.remove(PreferenceConnector.USERNAME).commit();

	}

	/**
	 * The URL as a URI for loading an image: a URL that is already a valid URI keeps its escapes,
	 * so "%20" is not quoted again; any other is rebuilt through the multi-argument URI
	 * constructor, which quotes unsafe characters, so "/car 1.jpg" becomes "/car%201.jpg".
	 */
	public static URI escapedUri(URL url) throws URISyntaxException {
		try {
			return url.toURI();
		} catch (URISyntaxException notEscaped) {
			return new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
		}
	}

	public static Date converDate(String date) {
		// The MMM pattern parses month abbreviations in the default locale. SimpleDateFormat is
		// lenient by default, so a day such as 32 rolls into the next month instead of failing.
		DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		Date startDate;
		try {
			startDate = df.parse(date);
			// Formats the parsed date back and prints it to standard output; the value returned is
			// the parsed Date itself.
			String newDateString = df.format(startDate);
			System.out.println(newDateString);
			return startDate;
		} catch (ParseException e) {

			e.printStackTrace();
			// Any input the pattern rejects yields null.
			return null;
		}

	}


	//Convert the date format from dd-MMM-yyyy to dd-MM-yyyy
	public static String convertDate(String date2) {
		// The first formatter parses the abbreviated month and the second writes it as two digits,
		// so "Mar" becomes "03". A parse failure prints the stack trace and returns null.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd-MMM-yyyy");
		SimpleDateFormat dateFormat2 = new SimpleDateFormat(
				"dd-MM-yyyy");
		String date;
		try {
			Date date1 = dateFormat.parse(date2);
			date = dateFormat2.format(date1);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;

	}

	public static String convertDateNew(String date2) {

		// Gives the same output as convertDate for the same input, but parsing and failure
		// handling come from converDate.
		SimpleDateFormat dateFormat2 = new SimpleDateFormat(
				"dd-MM-yyyy");
		String date;

		// date2 is dd-MMM-yyyy, as convertDate takes it; converDate parses it to a Date first.
		date = dateFormat2.format(converDate(date2));
		return date;


	}


	/**
	 * Three-letter month names in calendar order, with index 0 for January.
	 */
	public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
			"Dec"};

	/**
	 * Get the difference of days from date2 to date1
	 *
	 * @param date2
	 * @param date1
	 * @return
	 */
	public static long differenceInDays(String date2, String date1) {
		// Both strings are dd-MM-yyyy. The result is date1 minus date2, so it is positive when
		// date1 is the later day.
		SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");
		Date date1Formatted = null;
		Date date2Formatted = null;

		try {
			date2Formatted = dateformat.parse(date2);
			date1Formatted = dateformat.parse(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Difference in milliseconds between the two parsed local midnights.
		long different = date1Formatted.getTime() - date2Formatted.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		// Integer division truncates toward zero: 36 hours (129,600,000 ms) over 86,400,000 gives
		// 1, and minus 36 hours gives -1.
		return different / daysInMilli;
	}

	public static long differenceInDays2(String date2, String date1) {
		// Same computation as differenceInDays, but both strings are dd-MMM-yyyy.
		SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
		Date date1Formatted = null;
		Date date2Formatted = null;

		try {
			date2Formatted = dateformat.parse(date2);
			date1Formatted = dateformat.parse(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long different = date1Formatted.getTime() - date2Formatted.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		return different / daysInMilli;
	}

	public static long differenceInDays3(String date2, String date1) {
		// The formats are mixed: date2 is dd-MMM-yyyy and date1 is yyyy-MM-dd. The result is still
		// date1 minus date2 in whole days.
		SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
		Date date1Formatted = null;
		Date date2Formatted = null;

		try {
			date2Formatted = dateformat.parse(date2);
			date1Formatted = dateformat1.parse(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long different = date1Formatted.getTime() - date2Formatted.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		return different / daysInMilli;
	}

	public static long differenceInDaysOther(Date dateFrom, Date dateTo) {
		// Subtracts dateTo from dateFrom, so the result is positive when dateFrom is the later
		// date, with the same truncation as above.
		long different = dateFrom.getTime() - dateTo.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;

		return elapsedDays;
	}


	/**
	 * Parses fromDate as dd-MMM-yyyy and adds DaystoAdd calendar days through Calendar, which
	 * carries across month and year ends; a negative count goes backwards. The result is formatted
	 * in the same pattern, and an empty string comes back if any step throws.
	 */
	public static String dateadding(int DaystoAdd, String fromDate) {
		String finaldate = "";
		try {

			SimpleDateFormat formatter;

			formatter = new SimpleDateFormat("dd-MMM-yyyy");

			Date date = formatter.parse(fromDate);

			Calendar c1 = Calendar.getInstance();
			c1.setTime(date);
			c1.add(Calendar.DATE, DaystoAdd);

			finaldate = formatter.format(c1.getTime());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return finaldate;
	}


	public static void setMediaPlayerOnOff(Activity context, String soundOnOff) {
		if (soundOnOff != null) {
			PreferenceConnector.writeString(context,
					PreferenceConnector.SOUND_ON_OFF, soundOnOff);
		}
	}

	/**
	 * Defaults to "on" when the key was never written, so sound counts as enabled until a setter
	 * stores another value.
	 */
	public static String getMediaPlayerOnOff(Activity context) {
		String soundOnOff = PreferenceConnector.readString(context,
				PreferenceConnector.SOUND_ON_OFF, "on");
		return soundOnOff;
	}


	/**
	 * Has no null guard because the value is an int, so every call overwrites. getCount returns 0
	 * while the key is unset.
	 */
	public static void setCount(Activity context, int count) {
		PreferenceConnector.writeInt(context, PreferenceConnector.COUNT_VISITED, count);
	}

	public static int getCount(Activity context) {

		int count = PreferenceConnector.readInt(context,
				PreferenceConnector.COUNT_VISITED, 0);
		return count;
	}


	public static void hideSoftKeyboard(Activity activity) {


		try {

			// getCurrentFocus returns null when no view has focus. The resulting exception is
			// caught and printed, and the keyboard state is left as it was.
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String removeHtmlFromString(String html) {
		// Null input becomes the empty string, which comes out as "" at the end.
		String htmlString = "";
		if (html != null) {
			htmlString = htmlString + html.toString();
		}
		// Line-breaking tags and CR/LF become [P] markers first; only then does the lazy <.*?>
		// regex strip the remaining tags, and the square-bracket markers survive it. The matches
		// are case-exact, so any other tag, such as an opening <p>, is removed without a break.
		htmlString = htmlString.replace("</p>", "[P]")
				.replace("</P>", "[P]").replace("<br>", "[P]")
				.replace("<BR>", "[P]").replace("<Br>", "[P]")
				.replace("<bR>", "[P]").replace("<br/>", "[P]")
				.replace("<BR/>", "[P]").replace("<Br/>", "[P]")
				.replace("<bR/>", "[P]").replace("<br />", "[P]")
				.replace("<BR />", "[P]").replace("<Br />", "[P]")
				.replace("<bR />", "[P]").replace("<div>", "[P]")
				.replace("<DIV>", "[P]").replace("\r", "[P]")
				.replace("\n", "[P]").replaceAll("\\<.*?>", "");
		String[] arr;
		// Splits on the literal [P]. split drops trailing empty pieces, and empty pieces in
		// between become nothing. For example, "a\r\nb" becomes "a[P][P]b", then ["a","","b"],
		// then "a \nb \n"; "<p>Hi</p><p>Yo</p>" gives "Hi \nYo \n".
		arr = htmlString.split("\\[P]");
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].length() < 1) {
				arr[i] = "";
			} else {
				// A kept piece is trimmed and ends in a space and a newline, so a whitespace-only
				// piece still adds a " \n" line.
				arr[i] = arr[i].trim() + " \n";
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String next : arr) {
			sb.append(next);
		}
		return sb.toString();
	}


	public static int calculateSize(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();

		// Averages two linear fits of the display height and width in pixels. For 1920 by 1080 the
		// steps give round(436.521)=437 and round(453.5765)=454, then (437+454)/2 = 445 after
		// integer division.
		long roundedHeightSize = Math.round(0.2132 * display.getHeight() + 27.177);
		long roundedWidthSize = Math.round(0.4264 * display.getWidth() - 6.9355);
		int param = (int) ((roundedHeightSize + roundedWidthSize) / 2);

		return param;
	}

	public final static String SHOWCASE_ID = "simple example";

	/**
	 * Builds a sequence with a single item pointing at view and starts it. message goes both to
	 * the sequence constructor and to the item, with "GOT IT" as the item's third argument, and a
	 * new config is applied before start.
	 */
	public static void presentShowcaseSequence(Activity context, View view, String message) {
		ShowcaseConfig config = new ShowcaseConfig();
		config.setDelay(500L); // half second between each showcase view

		MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(context, message);

		sequence.setConfig(config);

		sequence.addSequenceItem(view,
				message, "GOT IT");


		sequence.start();
	}
}
