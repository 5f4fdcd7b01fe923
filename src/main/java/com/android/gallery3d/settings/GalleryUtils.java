/*
 * Keeps cross-screen signals in the default SharedPreferences: three one-shot boolean flags and a
 * comma-terminated list of hidden folder bucket ids. Each set method writes true; the matching get
 * returns the stored value and writes false, so one set is reported by exactly one later get. All
 * methods are static synchronized on the class, so a read-and-clear cannot interleave with another
 * call in this class within the same process, and every write uses commit, which persists
 * synchronously.
 */
package com.android.gallery3d.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

public class GalleryUtils {
	public static final String KEY_RELOAD_FLAG = "reload_flag";
    public static final String KEY_ALBUM_RELOAD_LAYOUT_FLAG = "reload_album_layout_flag";
    public static final String KEY_PICTURE_RELOAD_LAYOUT_FLAG = "reload_picture_layout_flag";
    /**
     * Stored value format: each bucket id followed by a comma, such as "12,34,"; a lone "," means
     * no hidden folders.
     */
    public static final String KEY_HIDDEN_FOLDERS = "hiden_folders";
	
	public static synchronized void setReloadFlag(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_RELOAD_FLAG, true);
		editor.commit();
	}
	
	public static synchronized boolean getReloadFlag(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Never having been set reads as false; the flag is cleared even when it was already
		// false.
		boolean result = prefs.getBoolean(KEY_RELOAD_FLAG, false);
		editor.putBoolean(KEY_RELOAD_FLAG, false);
		editor.commit();
		return result;
	}
	
	public static synchronized void setAlbumReloadLayoutFlag(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_ALBUM_RELOAD_LAYOUT_FLAG, true);
		editor.commit();
	}
	
	public static synchronized boolean getAlbumReloadLayoutFlag(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		boolean result = prefs.getBoolean(KEY_ALBUM_RELOAD_LAYOUT_FLAG, false);
		editor.putBoolean(KEY_ALBUM_RELOAD_LAYOUT_FLAG, false);
		editor.commit();
		return result;
	}
	
	public static synchronized void setPictureReloadLayoutFlag(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_PICTURE_RELOAD_LAYOUT_FLAG, true);
		editor.commit();
	}
	
	public static synchronized boolean getPictureReloadLayoutFlag(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		boolean result = prefs.getBoolean(KEY_PICTURE_RELOAD_LAYOUT_FLAG, false);
		editor.putBoolean(KEY_PICTURE_RELOAD_LAYOUT_FLAG, false);
		editor.commit();
		return result;
	}
	
	public static synchronized void resetHiddenFolders(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// A single comma splits to an empty array, so getHiddenFolders then returns an empty map.
		String emptyArray = ",";
		editor.putString(KEY_HIDDEN_FOLDERS, emptyArray);
		editor.commit();
	}
	
	public static synchronized void addHiddenFolders(Context context, int newFolderBucket)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		HashMap<Integer, Boolean> hiddenFolders = new HashMap<Integer, Boolean>();
		// split drops trailing empty strings, so "12,34," gives ["12","34"]; every entry must
		// parse as an int, or parseInt throws NumberFormatException.
		String[] values = prefs.getString(KEY_HIDDEN_FOLDERS, ",").split (",");
		
		for (int i = 0; i < values.length; i++)
			hiddenFolders.put(Integer.parseInt(values[i]), true);
	
		// add newFolderBucket
		hiddenFolders.put(newFolderBucket, true);
		
		// Write the map back to preferences
		String newString = "";
		// Output order follows the HashMap key order, not insertion order; adding 56 to "12,34,"
		// may give "34,12,56,", and the trailing comma keeps the stored format.
		Enumeration<Integer> bucketIds = Collections.enumeration(hiddenFolders.keySet());
        while (bucketIds.hasMoreElements()) {
        	newString = newString + bucketIds.nextElement() + ",";
        }
        
        editor.putString(KEY_HIDDEN_FOLDERS, newString);
		editor.commit();
	}
	
	public static synchronized HashMap<Integer, Boolean> getHiddenFolders(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		HashMap<Integer, Boolean> hiddenFolders = new HashMap<Integer, Boolean>();
		// Parsed with the same rules as addHiddenFolders; every value is true, so the map serves
		// only as a set of hidden bucket ids.
		String[] values = prefs.getString(KEY_HIDDEN_FOLDERS, ",").split (",");
		
		for (int i = 0; i < values.length; i++)
			hiddenFolders.put(Integer.parseInt(values[i]), true);
		
		return hiddenFolders;
	}
}
