/*
 * Preference screen for gallery options, built from the settings resource in onCreate, which also
 * fills list summaries, wires click actions and applies the stored brightness choice. While the
 * activity is resumed it listens for preference changes and routes each known key to a summary
 * refresh, a brightness update, or one of the GalleryUtils flags that a later get call reports
 * once. A custom action bar view supplies a back button that finishes the activity. The click
 * actions reset hidden albums, hand off to MoblynxHelper, or compose a feedback email whose
 * subject carries build details.
 */
package com.android.gallery3d.settings;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.android.camera.Util;
import com.moblynx.camerajbplus.R;
import com.moblynx.compat.MoblynxHelper;

public class GallerySettings extends PreferenceActivity
	implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private static final String TAG = "GallerySettings";
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any findPreference call below, because the summary updaters and every
		// listener lookup rely on keys this resource defines.
		addPreferencesFromResource(R.layout.settings);
		
		// Summaries are filled here because the change listener is only registered in onResume and
		// only covers later edits.
		updateBackgroundColor();
		updateShowStatusBar();
		updateFullBrightness();
		updateSortFoldersSummary();
		updateNumberRowsSummary();
		
		// The resource must define each looked-up key; findPreference returns null for an unknown
		// key and the listener call on the next line would then throw.
		Preference restoreHiddenfolders = getPreferenceScreen().getPreferenceManager().findPreference("restore_hidden_albums");
		restoreHiddenfolders.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Clears the stored hidden-bucket list first, then raises the reload flag so the
				// next GalleryUtils.getReloadFlag call returns true.
				GalleryUtils.resetHiddenFolders(getApplicationContext());
				GalleryUtils.setReloadFlag(getApplicationContext());
				Toast.makeText(getApplicationContext(), R.string.settings_toast_hidden_albums, Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		
		Preference moreApps = getPreferenceScreen().getPreferenceManager().findPreference("more_apps");
		moreApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				MoblynxHelper.launchMoreApps(GallerySettings.this);
				return true;
			}
		});
		
		Preference rateThisapp = getPreferenceScreen().getPreferenceManager().findPreference("rate_app");
		rateThisapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				MoblynxHelper.launchRate("market://details?id=com.moblynx.camerajbplus", GallerySettings.this);
				return true;
			}
		});
		
		Preference email = getPreferenceScreen().getPreferenceManager().findPreference("feedback");
		email.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				PackageManager pm = getPackageManager();
				// Both start empty so a failed package lookup still produces a subject, just with
				// an empty version bracket and no marker.
				String appVersionName = "";
				String installedFromMarket = "";
				try
				{
			       PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			       appVersionName = pi.versionName;
			       // When no installer is recorded this returns null and the "[M]" marker is left
			       // out of the subject.
			       String pName = pm.getInstallerPackageName(getPackageName());
			       if (pName != null)
			    	   installedFromMarket = "[M]";
				} 
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				
				Intent it=new Intent(Intent.ACTION_SEND);
				String [] tos = {getString(R.string.settings_feedback_email)};
				it.putExtra(Intent.EXTRA_EMAIL, tos);
				// Example: with an installer recorded, version name v and SDK level 17, the
				// subject reads "[Camera JB+][M][v][17][maker model]".
				it.putExtra(Intent.EXTRA_SUBJECT, "[Camera JB+]" + installedFromMarket + "[" + appVersionName + "]" + "[" + Build.VERSION.SDK_INT + "]" + "[" + Build.MANUFACTURER + " " + Build.MODEL +"]");
				// The message/rfc822 type limits the chooser to apps that handle email messages.
				it.setType("message/rfc822");
				startActivity(Intent.createChooser(it, getString(R.string.settings_feedback_choose_email)));
				return true;
			}
		});
		
		// initial update screen brightness
		SharedPreferences settingsPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Only the text "yes", in any letter case, turns full brightness on; "YES" gives true,
		// while "no" or any other value gives false.
		String fullBrightnessString = settingsPreferences.getString("general_full_brightness", getString(R.string.general_full_brightness_default));
		boolean fullBrightness = false;
		if (fullBrightnessString.equalsIgnoreCase("yes"))
			fullBrightness = true;
		// Applied at creation so the screen already matches the stored choice before any change
		// event arrives.
		Util.setScreenBrightness(this, fullBrightness);
		
		// Set up the ActionBar with a custom view
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		View actionBarView = getLayoutInflater().inflate(R.layout.settings_actionbar, null);
		actionBar.setCustomView(actionBarView);
		
		// setDisplayOptions replaces the whole option set, so only the custom view is shown and
		// home and title stay hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		// The inflated view must contain action_bar_back, or findViewById returns null and the
		// listener cannot be attached.
		setListenerForActionBarCustomView(actionBarView);
    }
	
	/**
	 * Finishes the activity for the back button id; clicks on any other view id are ignored.
	 */
	private class ActionBarCustomViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.action_bar_back:
				GallerySettings.this.finish();
				break;
			default:
				break;
			}
		}
	}
	
	private void setListenerForActionBarCustomView(View actionBarView) {
		// Attach the click listener to the back button
		ActionBarCustomViewOnClickListener actionBarCustomViewOnClickListener = new ActionBarCustomViewOnClickListener();
		actionBarView.findViewById(R.id.action_bar_back).setOnClickListener(actionBarCustomViewOnClickListener);
	}
	
	@Override
    protected void onResume() {
        // Registration here is paired with removal in onPause, so edits are only handled while
        // this screen is in the foreground.
        super.onResume();

        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Keys not listed in this chain are ignored; changing sort order refreshes its summary and
		// also raises the general reload flag.
		if (key.equals("sort_folders"))
		{
			updateSortFoldersSummary();
			GalleryUtils.setReloadFlag(getApplicationContext());
		}
		else if (key.equals("general_background"))
		{
			updateBackgroundColor();
		}
		else if (key.equals("general_show_bar"))
		{
			updateShowStatusBar();
		}
		else if (key.equals("general_full_brightness"))
		{
			updateFullBrightness();
			// update screen brightness
			String fullBrightnessString = sharedPreferences.getString("general_full_brightness", getString(R.string.general_full_brightness_default));
			boolean fullBrightness = false;
			if (fullBrightnessString.equalsIgnoreCase("yes"))
				fullBrightness = true;
			Util.setScreenBrightness(this, fullBrightness);
		}
		else if (key.equals("camera_download_first"))
		{
			// No summary to refresh for this key; only the reload flag is raised.
			GalleryUtils.setReloadFlag(getApplicationContext());
		}
		else if (key.equals("album_rows_portrait") || key.equals("album_rows_landscape"))
		{
			// Either album key refreshes all four row summaries, but only the album layout flag is
			// raised.
			updateNumberRowsSummary();
			GalleryUtils.setAlbumReloadLayoutFlag(getApplicationContext());
		}
		else if (key.equals("picture_rows_portrait") || key.equals("picture_rows_landscape"))
		{
			// Picture row changes raise the picture layout flag instead, leaving the album flag
			// untouched.
			updateNumberRowsSummary();
			GalleryUtils.setPictureReloadLayoutFlag(getApplicationContext());
		}
	}
	
	@SuppressWarnings("deprecation")
	private void updateSortFoldersSummary() {
        ListPreference sortFolders = (ListPreference) getPreferenceScreen().getPreferenceManager().findPreference("sort_folders");
        // getEntry gives the display label matching the stored value, so the summary shows that
        // label rather than the raw value; if no entry matches, it returns null and the summary is
        // empty.
        sortFolders.setSummary(sortFolders.getEntry());
    }
	
	@SuppressWarnings("deprecation")
	private void updateNumberRowsSummary () {
		// Each of the four row lists is refreshed on every call, regardless of which key changed.
		ListPreference rowsPortrait = (ListPreference) getPreferenceScreen().getPreferenceManager().findPreference("album_rows_portrait");
		rowsPortrait.setSummary(rowsPortrait.getEntry());
		
		ListPreference rowsLandscape = (ListPreference) getPreferenceScreen().getPreferenceManager().findPreference("album_rows_landscape");
		rowsLandscape.setSummary(rowsLandscape.getEntry());
		
		ListPreference pictureRowsPortrait = (ListPreference) getPreferenceScreen().getPreferenceManager().findPreference("picture_rows_portrait");
		pictureRowsPortrait.setSummary(pictureRowsPortrait.getEntry());
		
		ListPreference pictureRowsLandscape = (ListPreference) getPreferenceScreen().getPreferenceManager().findPreference("picture_rows_landscape");
		pictureRowsLandscape.setSummary(pictureRowsLandscape.getEntry());
	}
	
	@SuppressWarnings("deprecation")
	private void updateBackgroundColor() {
        ListPreference backgroundColor = (ListPreference) getPreferenceScreen().getPreferenceManager().findPreference("general_background");
        backgroundColor.setSummary(backgroundColor.getEntry());
    }
	
	@SuppressWarnings("deprecation")
	private void updateShowStatusBar() {
        ListPreference showStatusBar = (ListPreference) getPreferenceScreen().getPreferenceManager().findPreference("general_show_bar");
        showStatusBar.setSummary(showStatusBar.getEntry());
    }
	
	@SuppressWarnings("deprecation")
	private void updateFullBrightness() {
        ListPreference fullBrightness = (ListPreference) getPreferenceScreen().getPreferenceManager().findPreference("general_full_brightness");
        fullBrightness.setSummary(fullBrightness.getEntry());
    }
}
