/*
 * Gathers device-dependent helpers for audio muting, extra storage lookup, video bit-rate limits,
 * a permission check and camera ISO control. The class load looks up the two ISO methods on
 * Camera.Parameters by reflection and leaves each null when absent. The ISO wrappers then do
 * nothing or return null in that case. The storage lookup scans the fstab file once and caches the
 * outcome in a static field. The bit-rate choice reads Helper's manufacturer bits.
 */
package android.support.custom;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class NewFeatures 
{
    /**
     * The sentinel "void" means the lookup has not run yet. After the first call the field holds
     * the found mount point or null.
     */
    private static String storageSource = "void";
	private static Method Parameters_getSupportedIsoValues;
	private static Method Parameters_setISOValue;
	
	/**
	 * This field is not final, so it is only assigned when static initialisation reaches it. The
	 * static block at the end must stay below it, or the log calls there would see null.
	 */
	private static String TAG = "NewFeatures";
	
	private static void initCompatibility() 
	{
		try {
			Parameters_getSupportedIsoValues = Parameters.class.getMethod("getSupportedIsoValues");
		} catch (NoSuchMethodException nsme) {
			// not available on this platform
		}
		try {
			Parameters_setISOValue = Parameters.class.getMethod("setISOValue", String.class);
		} catch (NoSuchMethodException nsme) {
			// not available on this platform
		}
		
		Log.v(TAG, "Parameters_getSupportedIsoValues " + Parameters_getSupportedIsoValues);
		Log.v(TAG, "Parameters_setISOValue " + Parameters_setISOValue);
	}
	
	/**
	 * Mutes or unmutes four streams in order. Any exception skips the remaining streams and is
	 * silently dropped.
	 */
	public static void setMuteMode(Context context, boolean value)
	{
		try
		{
			final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, value);
			audioManager.setStreamMute(AudioManager.STREAM_RING, value);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, value);

			audioManager.setStreamMute(STREAM_SYSTEM_ENFORCED, value);
		}
		catch (Exception ex) { }
	}
	
	public static String getExtraStorageSource()
	{
 		// The scan runs only while the sentinel is present. A failed scan stores null, and later
 		// calls return that null without rescanning.
 		if (storageSource != null && storageSource.equalsIgnoreCase("void"))
 		{
 			// Only the keys are used, as the set of accepted mount points.
 			Map<String, String> sources = new HashMap<String, String>();		
          	sources.put("/mnt/sdcard-ext", "ok");
          	sources.put("/mnt/external_sd", "ok");
          	sources.put("/mnt/emmc", "ok");
          	sources.put("/mnt/sdcard/external_sd", "ok");
          	sources.put("/mnt/sdcard/_ExternalSD", "ok");
          	sources.put("/mnt/sdcard2", "ok");
          	sources.put("/Removable/MicroSD", "ok");
          	sources.put("/mnt/extSdCard", "ok");
          	sources.put("/storage/sdcard1", "ok");
			
			Scanner scanner = null;
			String currentSource = null;
	          
			try 
			{ 
				scanner = new Scanner(new File("/system/etc/vold.fstab"));	
	          
				while(scanner.hasNext()) 
				{
					String line = scanner.nextLine();	
					if(line.startsWith("dev_mount")) 
					{
						// Takes the third space-separated token and cuts it at the first ':'. For
						// example, "dev_mount x /storage/sdcard1:y" yields "/storage/sdcard1",
						// which matches a key.
						String mountPoint = line.split(" ")[2];						// mount point column
						
						if (mountPoint.contains(":"))
							mountPoint = mountPoint.substring(0, mountPoint.indexOf(":"));
						
						Log.i(TAG, "\n" + mountPoint);
						
						if (sources.containsKey(mountPoint))
						{
							currentSource = mountPoint;
							storageSource = currentSource;
							
							// The first matching line wins and is cached. The finally block still
							// closes the scanner on this early return.
							return currentSource;
						}
					}
				} 
	          	
				currentSource = null;
			} 
			catch (Exception ex) 
			{
				Log.i(TAG, "getExtraStorageSource error");
				currentSource = null;
	        }
			finally
			{
				if (scanner != null)
					scanner.close();
			}
			
			// The cache is reached only when no line matched or reading failed, so the stored
			// value here is null.
			storageSource = currentSource;
			return currentSource;
		}
    	else
    	{
    		return storageSource;
    	}
      }
	
	public static int getMaxVideoBitRate()
	{
		// The Helper class sets at most one manufacturer bit, so at most one branch can match.
		// Returns 25,000,000, 20,000,000 or the default 40,000,000.
		if (Helper.getFeatures(Helper.MOTOROLA_MANUFACTURER))
			return 25 * 1000 * 1000;
		else if (Helper.getFeatures(Helper.SONY_MANUFACTURER))
			return 20 * 1000 * 1000;
		else
			return 40 * 1000 * 1000;
	}
	
	public static boolean checkPowerShutterPermission(Context context)
	{
	    // This checks the permission for the calling process or for this process itself.
	    int res = context.checkCallingOrSelfPermission("android.permission.PREVENT_POWER_KEY");
	    
        return (res == PackageManager.PERMISSION_GRANTED);
	}
	
	public static void setISOValue(Parameters param, String iso)
	{
		if (Parameters_setISOValue != null)
		{
			try
			{ 
				Parameters_setISOValue.invoke(param, iso); 
			}
			catch(Exception ex) 
			{
				Log.v(TAG, "Exception " + ex);
			}
		}
	}
	
	public static List<String> getSupportedIsoValues(Parameters param)
	{
		if (Parameters_getSupportedIsoValues != null)
		{
			try
			{ 
				// The unchecked cast assumes the method returns a list of strings. A failed call
				// is logged and falls through to null.
				return (List<String>)Parameters_getSupportedIsoValues.invoke(param); 
			}
			catch(Exception ex) 
			{
				Log.v(TAG, "Exception " + ex);
			}
		}
		
		return null;
	}
	
	public static final int STREAM_SYSTEM_ENFORCED = 7;
	
	static 
	{
		initCompatibility();
	}
}
