/*
 * Opens the GallerySettings preference screen with Robolectric and drives it: list summaries and
 * the custom action bar, the reload flags each change raises, window brightness, restoring hidden
 * albums, the store links, the feedback mail and the back button. Values persist in default
 * SharedPreferences within a test, and GalleryUtils flag getters clear the flag they read, so the
 * assertions depend on their order.
 */
package com.android.gallery3d.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.moblynx.camerajbplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GallerySettingsTest {
	/**
	 * Every ListPreference whose summary must show its chosen entry as soon as the screen opens.
	 */
	private static final String[] LISTS = {"general_background", "general_show_bar", "general_full_brightness",
			"sort_folders", "album_rows_portrait", "album_rows_landscape", "picture_rows_portrait", "picture_rows_landscape"};

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	private static GallerySettings open() {
		// setup() drives the activity through create, start and resume, so the preference list and
		// action bar exist before a test touches them.
		return Robolectric.buildActivity(GallerySettings.class).setup().get();
	}

	@SuppressWarnings("deprecation")
	private static void click(GallerySettings activity, String key) {
		Preference preference = activity.findPreference(key);
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				// Clicking the row position goes through the ListView's item-click path, which
				// dispatches the click to the preference the same way a tap would.
				list.performItemClick(null, i, adapter.getItemId(i));
				return;
			}
		}
		// Reached when the key has no row in the top-level list, for example a preference inside a
		// nested screen.
		fail("no row for " + key);
	}

	@SuppressWarnings("deprecation")
	private static ListPreference list(GallerySettings activity, String key) {
		return (ListPreference) activity.findPreference(key);
	}

	private static float brightness(GallerySettings activity) {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void openShowsEachChosenEntryAndTheCustomActionBar() {
		GallerySettings activity = open();
		for (String key : LISTS) {
			ListPreference preference = list(activity, key);
			assertNotNull(key, preference.getSummary());
			assertEquals(key, preference.getEntry(), preference.getSummary());
		}
		ActionBar actionBar = activity.getActionBar();
		// The options must equal DISPLAY_SHOW_CUSTOM exactly, so title, home and every other
		// display flag stay off.
		assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, actionBar.getDisplayOptions());
		assertNotNull(actionBar.getCustomView().findViewById(R.id.action_bar_back));
	}

	@Test
	public void changingAListUpdatesItsSummaryAndRaisesItsFlag() {
		GallerySettings activity = open();
		list(activity, "general_background").setValue("white");
		assertEquals("White", list(activity, "general_background").getSummary());
		// The background change raises no reload flag, while sorting folders does; each read
		// clears the flag, so the true after the checkbox below comes from the checkbox alone.
		assertFalse(GalleryUtils.getReloadFlag(context));

		list(activity, "sort_folders").setValue("date");
		assertEquals("By date", list(activity, "sort_folders").getSummary());
		assertTrue(GalleryUtils.getReloadFlag(context));

		((CheckBoxPreference) activity.findPreference("camera_download_first")).setChecked(true);
		assertTrue(GalleryUtils.getReloadFlag(context));

		list(activity, "album_rows_landscape").setValue("5");
		assertEquals("5", list(activity, "album_rows_landscape").getSummary());
		// Album rows raise only the album layout flag; the read here clears it, which is why the
		// album check after the picture change is false.
		assertTrue(GalleryUtils.getAlbumReloadLayoutFlag(context));
		assertFalse(GalleryUtils.getPictureReloadLayoutFlag(context));

		list(activity, "picture_rows_portrait").setValue("2");
		assertEquals("2", list(activity, "picture_rows_portrait").getSummary());
		assertTrue(GalleryUtils.getPictureReloadLayoutFlag(context));
		assertFalse(GalleryUtils.getAlbumReloadLayoutFlag(context));
	}

	@Test
	public void fullBrightnessFollowsYesInAnyCase() {
		prefs.edit().putString("general_full_brightness", "YES").commit();
		GallerySettings activity = open();
		// 1f is BRIGHTNESS_OVERRIDE_FULL: the stored "YES" is upper case, yet the screen applies
		// full brightness on opening, and "no" then "yes" switch it off and on again.
		assertEquals(1f, brightness(activity), 0f);

		list(activity, "general_full_brightness").setValue("no");
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(activity), 0f);
		list(activity, "general_full_brightness").setValue("yes");
		assertEquals(1f, brightness(activity), 0f);
	}

	@Test
	public void restoreHiddenAlbumsEmptiesTheListAndRaisesTheReloadFlag() {
		// One hidden folder is stored before the screen opens, so the click has something to
		// clear.
		GalleryUtils.addHiddenFolders(context, 42);
		GallerySettings activity = open();
		click(activity, "restore_hidden_albums");
		assertTrue(GalleryUtils.getHiddenFolders(context).isEmpty());
		assertTrue(GalleryUtils.getReloadFlag(context));
		assertEquals(context.getString(R.string.settings_toast_hidden_albums), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storeLinksOpenTheRatePageAndThePublishersApps() {
		GallerySettings activity = open();
		click(activity, "rate_app");
		// getNextStartedActivity takes the intent off the queue, so the next call returns the one
		// started by more_apps.
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.moblynx.camerajbplus", rate.getDataString());

		click(activity, "more_apps");
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:moblynx", more.getDataString());
	}

	@Test
	public void feedbackMailsVersionAndDeviceAndMarksStoreInstalls() {
		// The expected subject tail is the version "1.0", the SDK level and manufacturer plus
		// model, each in brackets.
		String device = "[1.0][" + Build.VERSION.SDK_INT + "][" + Build.MANUFACTURER + " " + Build.MODEL + "]";
		GallerySettings activity = open();
		click(activity, "feedback");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {context.getString(R.string.settings_feedback_email)},
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("[Camera JB+]" + device, mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// With the Play Store package recorded as installer, the subject gains "[M]" right after
		// "[Camera JB+]".
		context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
		click(activity, "feedback");
		mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("[Camera JB+][M]" + device, mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backButtonClosesTheScreen() {
		GallerySettings activity = open();
		activity.getActionBar().getCustomView().findViewById(R.id.action_bar_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
