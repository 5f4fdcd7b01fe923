/*
 * Shadows for the filter framework's GL environment, frames and shader programs, installed through
 * FiltersTest's @Config.
 */
package gl;

import android.filterfw.core.GLEnvironment;
import android.filterfw.core.GLFrame;
import android.filterfw.core.ShaderProgram;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GL renderer under Android's filter framework, which Robolectric does not have.
 * These shadows answer success for the native calls that the filters' path reaches; no pixels
 * are computed. A shader program keeps its uniforms and the frames of its last run, so that a
 * caller can see what reached it.
 */
public class GLStandIn {

	@Implements(value = GLEnvironment.class, isInAndroidSdk = false)
	public static class Environment {
		private boolean active;

		@Implementation
		protected boolean nativeAllocate() { return true; }

		@Implementation
		protected boolean nativeInitWithNewContext() { return true; }

		@Implementation
		protected boolean nativeActivate() { active = true; return true; }

		@Implementation
		protected boolean nativeDeactivate() { active = false; return true; }

		@Implementation
		protected boolean nativeIsContextActive() { return active; }
	}

	@Implements(value = GLFrame.class, isInAndroidSdk = false)
	public static class Frame {
		@Implementation
		protected boolean nativeAllocate(GLEnvironment env, int width, int height) { return true; }

		@Implementation
		protected boolean setNativeBitmap(Bitmap bitmap, int size) { return true; }
	}

	@Implements(value = ShaderProgram.class, isInAndroidSdk = false)
	public static class Program {
		public final Map<String, Object> uniforms = new HashMap<String, Object>();
		public GLFrame[] inputs;

		@Implementation
		protected boolean allocate(GLEnvironment env, String vertexShader, String fragmentShader) { return true; }

		@Implementation
		protected boolean compileAndLink() { return true; }

		@Implementation
		protected boolean setShaderTileCounts(int x, int y) { return true; }

		@Implementation
		protected boolean setUniformValue(String name, Object value) { uniforms.put(name, value); return true; }

		/**
		 * Only records the inputs and returns true; the output frame is left unchanged, unlike the
		 * platform call, which renders into it.
		 */
		@Implementation
		protected boolean shaderProcess(GLFrame[] inputs, GLFrame output) { this.inputs = inputs; return true; }
	}
}
