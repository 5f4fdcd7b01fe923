/*
 * Checks NewFeatures under Robolectric: muting four audio streams together, a maximum video bit
 * rate picked by manufacturer, the power-shutter permission check, and that ISO and extra-storage
 * lookups yield nothing where the vendor hooks or files are absent.
 */
package android.support.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewFeaturesTest {
	/**
	 * STREAM_SYSTEM_ENFORCED comes from NewFeatures because AudioManager keeps that stream
	 * constant hidden from apps.
	 */
	private static final int[] STREAMS = {AudioManager.STREAM_SYSTEM, AudioManager.STREAM_RING,
			AudioManager.STREAM_MUSIC, NewFeatures.STREAM_SYSTEM_ENFORCED};

	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void muteModeMutesAndUnmutesAllFourStreams() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		NewFeatures.setMuteMode(context, true);
		for (int stream : STREAMS)
			assertTrue("stream " + stream, audio.isStreamMute(stream));
		NewFeatures.setMuteMode(context, false);
		for (int stream : STREAMS)
			assertFalse("stream " + stream, audio.isStreamMute(stream));
	}

	@Test
	public void maxVideoBitRateFollowsTheManufacturer() {
		// Only the manufacturer changes between calls, so motorola 25000000, Sony 20000000 and
		// samsung 40000000 show the rate is picked from the manufacturer alone.
		HelperTest.device("motorola", "d", "m");
		assertEquals(25000000, NewFeatures.getMaxVideoBitRate());
		HelperTest.device("Sony", "d", "m");
		assertEquals(20000000, NewFeatures.getMaxVideoBitRate());
		HelperTest.device("samsung", "d", "m");
		assertEquals(40000000, NewFeatures.getMaxVideoBitRate());
	}

	@Test
	public void powerShutterNeedsThePermission() {
		// Robolectric grants no permissions by default, so the check starts false and only the
		// grant below turns it true.
		assertFalse(NewFeatures.checkPowerShutterPermission(context));
		shadowOf(context).grantPermissions("android.permission.PREVENT_POWER_KEY");
		assertTrue(NewFeatures.checkPowerShutterPermission(context));
	}

	@Test
	public void isoCallsDoNothingWithoutTheVendorMethods() {
		Camera.Parameters parameters = Camera.open().getParameters();
		NewFeatures.setISOValue(parameters, "400");
		assertNull(parameters.get("iso"));
		assertNull(NewFeatures.getSupportedIsoValues(parameters));
	}

	@Test
	public void extraStorageIsNullWithoutVoldFstab() {
		// Called twice so that a second lookup, after any caching by the first, still gives null.
		assertNull(NewFeatures.getExtraStorageSource());
		assertNull(NewFeatures.getExtraStorageSource());
	}
}
