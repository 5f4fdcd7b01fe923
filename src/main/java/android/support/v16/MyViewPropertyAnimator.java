/*
 * Provides withLayer and withEndAction for ViewPropertyAnimator through Methods looked up once at
 * class load. Both return the given animator so calls can be chained. Where withEndAction is
 * missing, an AnimatorListener runs the action at the end instead. Where withLayer is missing, the
 * call does nothing.
 */
package android.support.v16;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.util.Log;
import android.view.ViewPropertyAnimator;

import java.lang.reflect.Method;

public class MyViewPropertyAnimator 
{
	private static final String TAG = "compatibility";
	private static Method WithLayer, WithEndAction;	
	
	private static void initCompatibility() 
	{
		try {
			WithLayer = ViewPropertyAnimator.class.getMethod("withLayer");
		} catch (NoSuchMethodException nsme) {
			// not available on this platform
		}
		try {
			WithEndAction = ViewPropertyAnimator.class.getMethod("withEndAction", Runnable.class);
		} catch (NoSuchMethodException nsme) {
			// not available on this platform
		}
		
		Log.v(TAG, "WithLayer " + WithLayer);
		Log.v(TAG, "WithEndAction " + WithEndAction);
	}
	
	/**
	 * The platform method's return value is ignored, and the same animator is returned.
	 */
	public static ViewPropertyAnimator withEndAction(ViewPropertyAnimator animator, final Runnable runnable)
	{
		if (WithEndAction != null)
		{
			try
			{ 
				WithEndAction.invoke(animator, runnable); 
			}
			catch(Exception ex) 
			{
				Log.v(TAG, "Exception WithEndAction" + ex);
			}
		}
		else if (runnable == null)
		{
			// With no action to run, any listener already on the animator is cleared.
			animator.setListener(null);
		}
		else
		{
			// fall back to a listener that runs the action when the animation ends
			animator.setListener(new AnimatorListener() 
			{
			    @Override public void onAnimationStart(Animator animation) { }
			    @Override public void onAnimationRepeat(Animator animation) { }
			    @Override public void onAnimationCancel(Animator animation) { }
			    @Override public void onAnimationEnd(Animator animation) 
			    {
			        runnable.run();
			    }
			});
		} 
		
		return animator;
	}
	
	public static ViewPropertyAnimator withLayer(ViewPropertyAnimator animator)
	{
		if (WithLayer != null)
		{
			try
			{ 
				WithLayer.invoke(animator); 
			}
			catch(Exception ex) 
			{
				Log.v(TAG, "Exception withLayer" + ex);
			}
		}

		return animator;
	}
	
	static 
	{
		initCompatibility();
	}
}
