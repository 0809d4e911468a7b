/*
 * Settings screen for the wallpaper, stored in the shared preferences file named by
 * Preferences.Keys.Prefs. It loads the preference XML, mirrors the "prefs-wallpaper-shortcut"
 * checkbox to and from the Preferences helper, and fills the "recommendedApps" category through
 * DownloadAdsRx. Back presses finish the activity on the UI thread.
 */
package com.jalbeza.app.coloring.wallpaper;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;

import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsRx;
import com.jalbeza.app.coloring.Const;
import com.jalbeza.app.coloring.R;
import com.jalbeza.app.coloring.helpers.Preferences;

public class WallpaperPreferenceActivity extends PreferenceActivity implements Const {

	CheckBoxPreference checkBoxPreference;

	/**
	 * Finishes on the UI thread; onBackPressed calls this instead of the default back handling.
	 */
	protected void loadInterstitialEnd() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WallpaperPreferenceActivity.this.finish();

			}
		});

	}

	@Override
	public void onBackPressed() {
		loadInterstitialEnd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The file name and mode must be set before addPreferencesFromResource so that the XML
        // preferences read and write that file.
        getPreferenceManager().setSharedPreferencesName( Preferences.Keys.Prefs );
        getPreferenceManager().setSharedPreferencesMode( MODE_MULTI_PROCESS );
		addPreferencesFromResource(R.xml.wallpaper_settings);

		// PreferenceActivity needs this layout to contain a ListView with the id android:id/list.
		this.setContentView(R.layout.list_preferences);

		checkBoxPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("prefs-wallpaper-shortcut");
		// The helper's stored value, default false, overrides whatever the checkbox loaded from
		// XML.
		boolean preferenceValue = Preferences.getBoolean(this, "prefs-wallpaper-shortcut", false);
		Log.d("Coloring", "check box value: " + preferenceValue);
		checkBoxPreference.setChecked(preferenceValue);

		checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Preferences.putBoolean(WallpaperPreferenceActivity.this, "prefs-wallpaper-shortcut", (Boolean) newValue);
				// Returning false tells the framework not to apply or persist the new checked
				// state.
				return false;
			}
		});

		// This finds the same checkbox, and a preference keeps only one change listener, so this
		// one replaces the listener above; returning true lets the change apply.
		getPreferenceScreen().findPreference("prefs-wallpaper-shortcut").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Preferences.putBoolean(WallpaperPreferenceActivity.this, "prefs-wallpaper-shortcut", (Boolean) newValue);
				return true;
			}
		});



		PreferenceCategory recommendedAppsPrefCategory = (PreferenceCategory) getPreferenceScreen().findPreference("recommendedApps");
		// The instance is not kept; the constructor receives the category, activity, ad location
		// and light item layout.
		new DownloadAdsRx(recommendedAppsPrefCategory, WallpaperPreferenceActivity.this, AdLocations.wallapaper_settings, null, R.layout.item_ad_light);

	}

	/**
	 * These lifecycle overrides only call super and add no behavior.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
