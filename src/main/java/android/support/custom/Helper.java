/*
 * Builds a bit mask, once per process when the class loads, describing the running platform level,
 * the manufacturer and a few known device families, and answers capability queries against it. The
 * static block runs initCompatibility, which reads the Build strings, sets one platform bit, at
 * most one manufacturer bit and at most one model group. getFeatures then tests masks against that
 * shared field. isTablet is separate and works from the screen configuration of the given Context.
 */
package android.support.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class Helper 
{
	/**
	 * Mask filled only by initCompatibility. Bits are the public constants below: low bits for
	 * platform, 1024 to 8192 for manufacturer, higher bits for models.
	 */
	private static int features;
	
	private static void initCompatibility() 
	{
		String manufacturer = Build.MANUFACTURER;
		String device = Build.DEVICE;
		String model = Build.MODEL;
		
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		features = 0;
		
		// API levels above ICS_MR1 get RUNNING_JELLY_BEAN, and all others get RUNNING_ICS, so
		// exactly one of the two bits is always set.
		if (currentapiVersion > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			features |= RUNNING_JELLY_BEAN;
		else
			features |= RUNNING_ICS;

		// The else-if chain sets at most one manufacturer bit, taking the first match. Two of the
		// checks lower-case the string and the other two match case-sensitively.
		if (manufacturer.toLowerCase().contains("samsung"))
			features |= SAMSUNG_MANUFACTURER;
		else if (manufacturer.contains("HTC"))
			features |= HTC_MANUFACTURER;
		else if (manufacturer.contains("Sony"))
			features |= SONY_MANUFACTURER;
		else if (manufacturer.toLowerCase().contains("motorola"))
			features |= MOTOROLA_MANUFACTURER;
		
		// Device-family checks are substring tests, some on Build.DEVICE and some on Build.MODEL.
		// The chain sets at most one family, except that the last family can also add
		// NEXUS7_MODEL.
		if ((device.contains("I9100") || device.contains("I9108") || device.contains("I717"))
			|| (device.contains("N7000") || device.contains("N7003") || device.contains("N7005"))
			|| (device.contains("SGH-I777") || device.contains("SGH-I927") || device.contains("SGH-I727"))
			|| (device.contains("SGH-N033") || device.contains("SGH-N034"))
			|| (device.contains("SC-02C") || device.contains("SC-03D"))
			|| device.contains("SHW-M250")
			|| device.contains("SPH-D710")
			|| (device.contains("SGH-I989") || device.contains("SGH-T989"))
			|| device.contains("galaxys2"))
		{
			features |= SAMSUNG_S2_NOTE_MODEL;
		}
		else if (model.contains("GT-I9300") || model.contains("GT-I9305") || model.contains("SCH-I535")
			     || model.contains("SPH-L710") || model.contains("SGH-T999")
			     || model.contains("SGH-I747") || model.contains("SCH-R530")
			     || model.contains("SC-06D") || model.contains("SHV-E210") || model.contains("GT-I9308"))
		{
			features |= SAMSUNG_S3_MODEL;
		}
		else if (model.contains("HTC One X") || device.contains("endeavoru"))
		{
			features |= HTC_ONE_X_MODEL;
		}
		else if (model.toLowerCase().contains("nexus"))
		{
			features |= NEXUS_MODEL;
			
			if (model.contains("Nexus 7"))
				features |= NEXUS7_MODEL;
		}
	}
	
	/**
	 * True only when every bit in feat is set. For example, with features = 1|1024,
	 * getFeatures(1024) is true and getFeatures(1024|2048) is false. A mask of 0 always returns
	 * true.
	 */
	public static boolean getFeatures(int feat)
	{
		return (features & feat) == feat;
	}
	
	public static boolean isTablet(Context context) 
	{
		Configuration config = context.getResources().getConfiguration();
		// 600dp is the cut-off, so 600 counts as a tablet and 599 does not.
		return (config.smallestScreenWidthDp >= 600);
	}
	
	/**
	 * The constants below are compile-time constants, so their values are already usable here even
	 * though they appear later in the text.
	 */
	static 
	{
		initCompatibility();
	}
	
	// Features
	public static final int RUNNING_JELLY_BEAN = 1;
	public static final int RUNNING_ICS = 2;
	
	// Manufacturer
	public static final int SAMSUNG_MANUFACTURER = 1024;
	public static final int HTC_MANUFACTURER = 2048;
	public static final int MOTOROLA_MANUFACTURER = 4096;
	public static final int SONY_MANUFACTURER = 8192;
	
	// Device models - Samsung, HTC, Nexus
	public static final int SAMSUNG_S2_NOTE_MODEL = 1048576;
	public static final int SAMSUNG_S3_MODEL = 2097152;
	public static final int NEXUS_MODEL = 4194304;
	public static final int NEXUS7_MODEL = 8388608;
	public static final int HTC_ONE_X_MODEL = 67108864;
}
