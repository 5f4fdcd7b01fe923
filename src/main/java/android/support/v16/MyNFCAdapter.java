/*
 * Forwards NfcAdapter.setBeamPushUris through a Method looked up once at class load. Where the
 * method is missing, the wrapper does nothing, and errors during the call are only logged.
 */
package android.support.v16;

import android.app.Activity;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.util.Log;

import java.lang.reflect.Method;

public class MyNFCAdapter 
{
	private static final String TAG = "compatibility";
	private static Method SetBeamPushUris;	
	
	private static void initCompatibility() 
	{
		try {
			SetBeamPushUris = NfcAdapter.class.getMethod("setBeamPushUris", Uri[].class, Activity.class);
		} catch (NoSuchMethodException nsme) {
			// not available on this platform
		}
		
		Log.v(TAG, "SetBeamPushUris " + SetBeamPushUris);
	}
	
	/**
	 * Arguments are passed through unchanged. There is no fallback when the method is absent.
	 */
	public static void setBeamPushUris(NfcAdapter nfcAdapter, Uri[] uris, Activity activity)
	{
		if (SetBeamPushUris != null)
		{
			try
			{ 
				SetBeamPushUris.invoke(nfcAdapter, uris, activity); 
			}
			catch(Exception ex) 
			{
				Log.v(TAG, "Exception SetBeamPushUris" + ex);
			}
		}
	}
	
	static 
	{
		initCompatibility();
	}
}
