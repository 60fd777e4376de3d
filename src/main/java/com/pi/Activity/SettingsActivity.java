package com.pi.Activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.pi.CricketBuddy.R;

/**
 * The notification switches that GCMIntentService reads from the default SharedPreferences.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_notification);
	}
}
