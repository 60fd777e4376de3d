/*
 * Sets up process-wide state once, in onCreate, and exposes it through static fields: the default
 * preferences, the data service, the local database and the analytics instance. The nickname and
 * the registration flag are kept in those preferences. The static helpers read or write them
 * through mPrefs, so the helpers work only after onCreate has run.
 */
package com.pi.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pi.Utils.DataServiceGame;
import com.pi.Utils.DialogNickName;
import com.pi.Utils.MyDB;
import com.pi.entity.Tournament;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Application state shared by every screen: the data service, the local database, analytics, the
 * GCM registration id, the chosen tournament and the nickname.
 */
public class App extends Application {

	/** Base address of the data server and the promo server; this machine unless set. */
	public static String SERVER = System.getProperty("cricketbuddy.server", "http://127.0.0.1:8080");
	public static final String SENDER_ID = "100000000001";
	public static final String MIXPANEL_TOKEN = "cricketbuddy";

	public static Tournament current_tournament;
	public static DataServiceGame dataServiceGame;
	public static MyDB mydb;
	public static MixpanelAPI mMixpanel;
	/**
	 * Starts empty; DataServiceGame sends it as device_id on every call, so a call made before it
	 * is set sends an empty device_id.
	 */
	public static String REG_ID = "";
	public static boolean ShowAdd = true;
	public static String nickname;

	/**
	 * Locale.ENGLISH keeps month names such as MMM in English whatever the device language.
	 */
	public static SimpleDateFormat DateMonthHourMinutSeconds = new SimpleDateFormat("dd MMM HH:mm:ss", Locale.ENGLISH);
	public static SimpleDateFormat HourMinut = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
	public static SimpleDateFormat DateOnlyWithMonthName = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
	public static SimpleDateFormat DateOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	public static SimpleDateFormat DateHourMinut = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);

	private static SharedPreferences mPrefs;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first: getNickName on the last line, and every static preference helper, reads
		// mPrefs.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		dataServiceGame = new DataServiceGame();
		mydb = new MyDB(this);
		mMixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
		getNickName();
	}

	public static void setNickName(String nick_name) {
		mPrefs.edit().putString("nickname", nick_name).commit();
	}

	public static String getNickName() {
		nickname = mPrefs.getString("nickname", null);
		return nickname;
	}

	/**
	 * The nickname, or null after asking for one with DialogNickName.
	 */
	public static String checkNicName(Context context, int request) {
		// getNickName also refreshes the nickname field; when nothing is stored the dialog is
		// shown without waiting for an answer, so this call returns null.
		if (getNickName() == null) {
			new DialogNickName(context, null).show();
		}
		return nickname;
	}

	public static boolean isAppRegistered(Context context) {
		return mPrefs.getBoolean("app_Register", false);
	}

	public static void setAppRegisterd(Context context) {
		mPrefs.edit().putBoolean("app_Register", true).commit();
	}
}
