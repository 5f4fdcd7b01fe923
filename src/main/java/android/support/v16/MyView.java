/*
 * Calls View.setBackground by reflection, found once when the class loads. When the method is
 * absent, setBackground leaves the view untouched instead of falling back to another setter.
 */
package android.support.v16;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

public class MyView 
{
	private static final String TAG = "compatibility";
	private static Method SetBackground;	
	
	private static void initCompatibility() 
	{
		try {
			SetBackground = View.class.getMethod("setBackground", Drawable.class);
		} catch (NoSuchMethodException nsme) {
			// not available on this platform
		}
		
		Log.v(TAG, "SetBackground " + SetBackground);
	}
	
	public static void setBackground(View view, Drawable drawable)
	{
		if (SetBackground != null)
		{
			try
			{ 
				// Exceptions from the invocation are only logged, so the caller cannot tell
				// whether the background was applied.
				SetBackground.invoke(view, drawable); 
			}
			catch(Exception ex) 
			{
				Log.v(TAG, "Exception SetBackground" + ex);
			}
		}
	}
	
	static 
	{
		initCompatibility();
	}
}
