/*
 * Checks GalleryUtils' shared-preference helpers: the hidden-folder set stored as ids each
 * followed by a comma, and the reload flags that clear themselves when read.
 */
package com.android.gallery3d.settings;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void hiddenFoldersRoundTripAsCommaTerminatedIds() {
		assertTrue(GalleryUtils.getHiddenFolders(context).isEmpty());
		GalleryUtils.addHiddenFolders(context, 12);
		GalleryUtils.addHiddenFolders(context, -5);
		// Adding 12 a second time keeps two entries, since ids are map keys and a repeat adds
		// nothing.
		GalleryUtils.addHiddenFolders(context, 12);

		HashMap<Integer, Boolean> hidden = GalleryUtils.getHiddenFolders(context);
		assertEquals(2, hidden.size());
		assertTrue(hidden.containsKey(12) && hidden.containsKey(-5));
		String stored = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(GalleryUtils.KEY_HIDDEN_FOLDERS, null);
		// Either order is accepted, as only the contents are checked; each id is followed by a
		// comma, the last one included.
		assertTrue(stored, stored.equals("12,-5,") || stored.equals("-5,12,"));

		GalleryUtils.resetHiddenFolders(context);
		assertTrue(GalleryUtils.getHiddenFolders(context).isEmpty());
		// One entry after reset and a new add shows the stored string was emptied.
		GalleryUtils.addHiddenFolders(context, 3);
		assertEquals(1, GalleryUtils.getHiddenFolders(context).size());
	}

	@Test
	public void eachFlagIsReadOnceAndOnlyItsOwn() {
		GalleryUtils.setReloadFlag(context);
		GalleryUtils.setPictureReloadLayoutFlag(context);
		// Setting the reload and picture flags must leave the album flag false, and each getter
		// gives true once and false after, so a read consumes the flag.
		assertFalse(GalleryUtils.getAlbumReloadLayoutFlag(context));
		assertTrue(GalleryUtils.getReloadFlag(context));
		assertFalse(GalleryUtils.getReloadFlag(context));
		assertTrue(GalleryUtils.getPictureReloadLayoutFlag(context));
		assertFalse(GalleryUtils.getPictureReloadLayoutFlag(context));

		GalleryUtils.setAlbumReloadLayoutFlag(context);
		assertTrue(GalleryUtils.getAlbumReloadLayoutFlag(context));
		assertFalse(GalleryUtils.getAlbumReloadLayoutFlag(context));
	}
}
