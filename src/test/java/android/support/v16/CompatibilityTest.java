/*
 * Tests the v16 compatibility wrappers under Robolectric: focus-move callbacks, setting a view
 * background, animator end actions and layers, and NFC Beam push URIs. Each call is checked by
 * what reaches the platform object, read back through reflection or a shadow.
 */
package android.support.v16;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompatibilityTest {
	/**
	 * Built by setup() through create, start and resume, so views made from it can be attached and
	 * animated.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void focusMoveEventsReachTheHandler() {
		final List<Object[]> events = new ArrayList<Object[]>();
		Camera camera = Camera.open();
		MyCamera.setAutoFocusMoveCallback(camera, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// The handler gets the callback's arguments in args; keeping them lets the test
				// compare them after the call.
				events.add(args);
				return null;
			}
		});
		// what the camera's event handler does with a focus-move message
		Camera.AutoFocusMoveCallback callback = ReflectionHelpers.getField(camera, "mAutoFocusMoveCallback");
		// Invoking the installed callback directly must pass both arguments through unchanged: the
		// moving flag true and the same camera instance.
		callback.onAutoFocusMoving(true, camera);
		assertEquals(1, events.size());
		assertArrayEquals(new Object[] {true, camera}, events.get(0));
	}

	@Test
	public void backgroundIsSet() {
		View view = new View(activity);
		ColorDrawable drawable = new ColorDrawable(0xff336699);
		MyView.setBackground(view, drawable);
		assertSame(drawable, view.getBackground());
	}

	/**
	 * Starts a 100 ms fade on an attached view and reports whether the end action ran after the
	 * main looper is advanced 500 ms; the assertFalse shows the action does not run at
	 * registration time.
	 */
	private boolean endActionRuns() {
		final boolean[] ran = {false};
		View view = new View(activity);
		activity.setContentView(view);
		ViewPropertyAnimator animator = view.animate().alpha(0f).setDuration(100);
		MyViewPropertyAnimator.withEndAction(animator, new Runnable() {
			public void run() {
				ran[0] = true;
			}
		});
		assertFalse(ran[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return ran[0];
	}

	@Test
	public void endActionRunsWhenTheAnimationEndsWithOrWithoutThePlatformCall() {
		assertTrue(endActionRuns());
		Method platform = ReflectionHelpers.getStaticField(MyViewPropertyAnimator.class, "WithEndAction");
		try {
			// Nulling the cached platform method makes MyViewPropertyAnimator take its path
			// without it; the finally block restores it so other tests keep the platform call.
			ReflectionHelpers.setStaticField(MyViewPropertyAnimator.class, "WithEndAction", null);
			assertTrue(endActionRuns());
		} finally {
			ReflectionHelpers.setStaticField(MyViewPropertyAnimator.class, "WithEndAction", platform);
		}
	}

	@Test
	public void withLayerReturnsTheSameAnimator() {
		ViewPropertyAnimator animator = new View(activity).animate();
		// The same animator must come back so calls can keep chaining on it.
		assertSame(animator, MyViewPropertyAnimator.withLayer(animator));
	}

	/** Keeps what reaches the adapter: on Android 14 and later the platform's own call does nothing. */
	@Implements(NfcAdapter.class)
	public static class ShadowBeamAdapter extends ShadowNfcAdapter {
		Uri[] uris;
		Activity activity;

		@Implementation
		protected void setBeamPushUris(Uri[] uris, Activity activity) {
			this.uris = uris;
			this.activity = activity;
		}
	}

	@Test
	@Config(shadows = ShadowBeamAdapter.class)
	public void beamPushUrisReachTheAdapter() {
		// NfcAdapter.getDefaultAdapter returns null on a device without the NFC feature, so the
		// feature is turned on first.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_NFC, true);
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
		Uri[] uris = {Uri.parse("content://a/b")};
		MyNFCAdapter.setBeamPushUris(adapter, uris, activity);
		ShadowBeamAdapter shadow = Shadow.extract(adapter);
		// assertSame shows MyNFCAdapter passes the caller's array and activity through, not
		// copies.
		assertSame(uris, shadow.uris);
		assertSame(activity, shadow.activity);
	}
}
