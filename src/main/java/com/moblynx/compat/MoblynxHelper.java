/*
 * Sends the user to Play Store pages through ACTION_VIEW intents with market: URIs, started
 * directly from the given activity.
 */
package com.moblynx.compat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MoblynxHelper {
	/**
	 * Opens the store page at the given URL, for example "market://details?id=...".
	 */
	public static void launchRate(String url, Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	/**
	 * Opens the store's list of the publisher's apps. The publisher is the second part of the
	 * app's package name: "com.example.app" gives "example".
	 */
	public static void launchMoreApps(Activity activity)
	{
		// split takes a regular expression, so the dot is escaped; "com.moblynx.camerajbplus"
		// gives "moblynx", the value GallerySettingsTest expects.
		String publisher = activity.getPackageName().split("\\.")[1];
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
	}
}
