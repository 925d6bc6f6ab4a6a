/*
 * Thin layer over one private SharedPreferences file, used by GlobalUtils for its stored settings.
 * The key constants name the entries. Write methods open a fresh editor per call and commit it
 * synchronously, and read methods return the caller's default when a key is absent. An Activity is
 * needed only for getSharedPreferences, so every activity sees the same data.
 */
package com.gartavio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceConnector {

	/**
	 * File name and mode for getPreferences. Changing PREF_NAME opens a different, empty file and
	 * leaves the old values unread.
	 */
	public static final String PREF_NAME = "CarKhabriPrefe";
	public static final int MODE = Context.MODE_PRIVATE;

	public static final String USER_ID = "USER_ID"; //hold USER_ID
	public static final String EMAIL = "EMAIL"; //hold EMAIL
	public static final String USERNAME = "USERNAME"; //hold USERNAME
	public static final String LOGIN_TYPE = "LOGIN_TYPE"; //hold loginType
	public static final String CITY_IDS = "CITY_IDS"; //hold CITY_IDS
	public static final String REVIEW_ID = "REVIEW_ID"; //hold REVIEW_ID
	public static final String CATEGORIES = "CATEGORIES"; //hold CATEGORIES
	public static final String CARMAKE = "CARMAKE"; //hold CARMAKE
	public static final String CARIMAGE = "CARIMAGE"; //hold CARIMAGE
	public static final String CARPRICE = "CARPRICE"; //hold CARPRICE
	public static final String CARMODEL = "CARMODEL"; //hold CARMODEL
	public static final String CARMODELID = "CARMODELID"; //hold CARMODELID
	public static final String VARIANT_ID = "VARIANT_ID"; //hold VARIANT_ID
	public static final String CAR_TYPE = "CAR_TYPE"; //hold CAR_TYPE
	public static final String CAR_FUEL = "CAR_FUEL"; //hold CAR_FUEL
	public static final String CAR_PRICE1 = "CAR_PRICE1"; //hold CAR_PRICE1
	public static final String CAR_PRICE2 = "CAR_PRICE2"; //hold CAR_PRICE2
	public static final String CAR_MODEL_ID = "CAR_MODEL_ID"; //hold CAR_MODEL_ID
	public static final String CAR_MAKE_ID = "CAR_MAKE_ID"; //hold CAR_MAKE_ID
	public static final String CAR_VARIANT_ID = "CAR_VARIANT_ID"; //hold CAR_VARIANT_ID
	public static final String DEVICE_TOKEN_ID = "DEVICE_TOKEN_ID"; //hold DEVICE_TOKEN_ID
	public static final String SOUND_ON_OFF = "SOUND_ON_OFF"; //hold SOUND_ON_OFF
	public static final String COUNT_VISITED = "COUNT_VISITED"; //hold COUNT_VISITED

	/**
	 * The SET_ constants hold key strings without the prefix; SET_CURRENT_FRAGMENT, for example,
	 * stores under "CURRENT_FRAGMENT".
	 */
	public static final String SET_CURRENT_FRAGMENT = "CURRENT_FRAGMENT";



	public static final String SET_PERSONAL_ID = "PERSONAL_ID";
	public static final String SET_PERSONAL_CAR_SERVICE_ID = "PERSONAL_CAR_SERVICE_ID";
	public static final String SET_PC_POLLUTION_ID = "PC_POLLUTION_ID";


	public static void writeString(Activity context, String key, String value) {
		// commit writes the change before returning, and its boolean success result is dropped
		// here.
		getEditor(context).putString(key, value).commit();
	}


	public static String readString(Activity context, String key,
	                                String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}


	public static void writeInt(Activity context, String key, int value) {
		getEditor(context).putInt(key, value).commit();

	}


	public static int readInt(Activity context, String key, int defaultValue) {
		// getInt throws ClassCastException if the key was last written with another type, such as
		// a string.
		return getPreferences(context).getInt(key, defaultValue);
	}


	public static SharedPreferences getPreferences(Activity context) {
		return context.getSharedPreferences(PREF_NAME, MODE);
	}

	public static SharedPreferences.Editor getEditor(Activity context) {
		// Each call returns a new editor, so changes made through separate calls are committed
		// separately.
		return getPreferences(context).edit();
	}


}
