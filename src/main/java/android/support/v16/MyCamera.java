/*
 * Calls Camera.setAutoFocusMoveCallback by reflection so the code still loads where that method or
 * its nested callback interface does not exist. The lookup runs once when the class loads and
 * leaves the Method null on failure, which turns the wrapper into a no-op. The wrapper wraps the
 * caller's InvocationHandler in a dynamic proxy of the nested interface before passing it to the
 * camera.
 */
package android.support.v16;

import android.hardware.Camera;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MyCamera 
{
	private static final String TAG = "compatibility";
	private static Method SetAutoFocusMoveCallback;	
	
	private static void initCompatibility() 
	{
		try {
			// Class.forName throws ClassNotFoundException when the nested interface is absent,
			// which is why the broader catch exists.
			SetAutoFocusMoveCallback = Camera.class.getMethod("setAutoFocusMoveCallback", Class.forName("android.hardware.Camera$AutoFocusMoveCallback"));
		} catch (NoSuchMethodException nsme) {
			// not available on this platform
		} catch (Exception ex) {
			// callback interface not available on this platform
		}
		
		Log.v(TAG, "SetAutoFocusMoveCallback " + SetAutoFocusMoveCallback);
	}
	
	/**
	 * autoFocusMoveCallback must be an InvocationHandler. Otherwise the cast throws, the exception
	 * is logged, and nothing is registered.
	 */
	public static void setAutoFocusMoveCallback(Camera camera, Object autoFocusMoveCallback)
	{
		Object callbackProxy = null;
		
		if (SetAutoFocusMoveCallback != null)
		{
			try
			{ 
				for (Class<?> cls : Camera.class.getDeclaredClasses())
				{
					if (cls.getSimpleName().equalsIgnoreCase("AutoFocusMoveCallback"))
					{
						Class<?>[] interfaces = new Class[]{cls};
						Log.i(TAG, "AutoFocusMoveCallback OK");
						callbackProxy = Proxy.newProxyInstance(cls.getClassLoader(), interfaces, (InvocationHandler)autoFocusMoveCallback);
					}
				}
				
				// If no nested class matched, callbackProxy is still null and the camera is given
				// null.
				SetAutoFocusMoveCallback.invoke(camera, callbackProxy); 
			}
			catch(Exception ex) 
			{
				Log.v(TAG, "Exception SetAutoFocusMoveCallback" + ex);
			}
		}
	}
	
	static 
	{
		initCompatibility();
	}
}
