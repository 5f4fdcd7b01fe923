/*
 * Fakes the device identity through ShadowBuild, recomputes Helper's feature bits and checks which
 * manufacturer, model and platform bits result, plus where isTablet draws its line.
 * NewFeaturesTest also calls device() to pick a manufacturer before checking its own results.
 */
package android.support.custom;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
	/** The bits are computed when the class loads: set the device, then run that again. */
	static void device(String manufacturer, String device, String model) {
		ShadowBuild.setManufacturer(manufacturer);
		ShadowBuild.setDevice(device);
		ShadowBuild.setModel(model);
		// initCompatibility is called by name through reflection, so renaming it in Helper breaks
		// these tests at run time rather than at compile time.
		ReflectionHelpers.callStaticMethod(Helper.class, "initCompatibility");
	}

	@Test
	public void featuresCarryThePlatformManufacturerAndModelBits() {
		device("samsung", "m0", "GT-I9300");
		assertTrue(Helper.getFeatures(Helper.RUNNING_JELLY_BEAN | Helper.SAMSUNG_MANUFACTURER | Helper.SAMSUNG_S3_MODEL));
		assertFalse(Helper.getFeatures(Helper.RUNNING_ICS));
		assertFalse(Helper.getFeatures(Helper.SAMSUNG_S2_NOTE_MODEL));

		device("asus", "grouper", "Nexus 7");
		assertTrue(Helper.getFeatures(Helper.NEXUS_MODEL | Helper.NEXUS7_MODEL));
		assertFalse(Helper.getFeatures(Helper.SAMSUNG_MANUFACTURER));

		// An unknown manufacturer must leave every manufacturer and model bit clear, while the
		// platform bit still follows the SDK level the runner emulates.
		device("Acme", "acme1", "Phone");
		for (int bit : new int[] {Helper.SAMSUNG_MANUFACTURER, Helper.HTC_MANUFACTURER, Helper.MOTOROLA_MANUFACTURER,
				Helper.SONY_MANUFACTURER, Helper.SAMSUNG_S2_NOTE_MODEL, Helper.SAMSUNG_S3_MODEL, Helper.NEXUS_MODEL,
				Helper.NEXUS7_MODEL, Helper.HTC_ONE_X_MODEL})
			assertFalse(Helper.getFeatures(bit));
		assertTrue(Helper.getFeatures(Helper.RUNNING_JELLY_BEAN));
	}

	@Test
	public void aTabletHasASmallestWidthOf600dp() {
		// sw599dp and sw600dp sit on either side of the boundary, so isTablet is expected true
		// from a smallest width of 600dp upward.
		RuntimeEnvironment.setQualifiers("sw599dp");
		assertFalse(Helper.isTablet(RuntimeEnvironment.getApplication()));
		RuntimeEnvironment.setQualifiers("sw600dp");
		assertTrue(Helper.isTablet(RuntimeEnvironment.getApplication()));
	}
}
