/*
 * Builds a 2x2 mosaic in which every quadrant shows the whole input, downscaled, as luminance
 * tinted by one of four color multipliers. The orientation field (0, 90, 180 or 270) chooses which
 * tint lands in which quadrant. process pulls the image and creates an output frame of the same
 * format. It builds the shader program when needed, sets the orientation uniform on every frame,
 * then runs the program, pushes the output and releases its own reference.
 */
package android.support.filters;

import android.filterfw.core.Filter;
import android.filterfw.core.FilterContext;
import android.filterfw.core.Frame;
import android.filterfw.core.FrameFormat;
import android.filterfw.core.GenerateFieldPort;
import android.filterfw.core.Program;
import android.filterfw.core.ShaderProgram;
import android.filterfw.format.ImageFormat;

public class CustomMosaicFilter extends Filter {
	
	/**
	 * Handed to setMaximumTileSize only when initProgram builds the program, so a later change
	 * waits for a target change.
	 */
	@GenerateFieldPort(name = "tile_size", hasDefault = true)
	private int mTileSize = 640;

	/**
	 * Expected to be 0, 90, 180 or 270. Any other value matches no branch in the shader, so every
	 * quadrant keeps index 0 and the same tint, colors[0].
	 */
	@GenerateFieldPort(name = "orientation", hasDefault = true)
	private int mOrientation = 0;

	private Program mProgram;
	/**
	 * Target the current program was built for; each frame's target is compared against it.
	 */
	private int mTarget = 0;
	private float mWidth = 0,mHeight = 0;
	// Tiles the image into four tinted grayscale quadrants, arranged by orientation
	private final String mMosaicShader =
			 "precision mediump float;\n"
			+"uniform sampler2D tex_sampler_0;\n"
			+"varying vec2 v_texcoord;\n"
			+"uniform int orientation;\n"
			+"void main() {\n"
			+"vec2 coord;\n"
			+"vec3 visionColor;\n"   
			+"coord.x = v_texcoord.x;\n"
			+"coord.y = v_texcoord.y;\n"     
			+" vec3 colors[4];\n"
			+" colors[0] = vec3(0.44, 1.18, 1.56);\n"
			+" colors[1] = vec3(1.12, 1.12, 0.);\n"
			+" colors[2] = vec3(2.08,0.81, 0.22);\n"
			+" colors[3] = vec3(1.87,0.41, 1.79);\n"
			+"int ix = 0;\n"
			+"if (coord.x < 0.5 && coord.y <= 0.5  )\n"
			+"{\n"
			+"if (orientation == 0) ix = 0;\n"
			+"else if (orientation == 90) ix = 1;\n"
			+"else if (orientation == 180) ix = 3;\n"
			+"else if (orientation == 270) ix = 2;\n"
			+"}\n"
			+"else if (coord.x >= 0.5 && coord.y <= 0.5  )\n"
			+"{\n"
			+"if (orientation == 0) ix = 1;\n"
			+"else if (orientation == 90) ix = 3;\n"
			+"else if (orientation == 180) ix = 2;\n"
			+"else if (orientation == 270) ix = 0;\n"
			+"coord.x -= 0.5;\n"
			+"}\n"
			+"else if (coord.x < 0.5 && coord.y > 0.5  )\n"
			+"{\n"
			+"if (orientation == 0) ix = 2;\n"
			+"else if (orientation == 90) ix = 0;\n"
			+"else if (orientation == 180) ix = 1;\n"
			+"else if (orientation == 270) ix = 3;\n"
			+"coord.y -= 0.5;\n"
			+"}\n"
			+"else if (coord.x >= 0.5 && coord.y > 0.5  )\n"
			+"{\n"
			+"if (orientation == 0) ix = 3;\n"
			+"else if (orientation == 90) ix = 2;\n"
			+"else if (orientation == 180) ix = 0;\n"
			+"else if (orientation == 270) ix = 1;\n"
			+"coord.x -= 0.5;\n"
			+"coord.y -= 0.5;\n"
			+"}\n"   
			+"coord.x *= 2.0;\n"
			+"coord.y *= 2.0;\n"
			+"if (ix == 0) visionColor = colors[0];\n"
			+"else if (ix == 1) visionColor = colors[1];\n"
			+"else if (ix == 2) visionColor = colors[2];\n"
			+"else if (ix == 3) visionColor = colors[3];\n"
			+"vec4 c = texture2D(tex_sampler_0, coord);\n"
			+"float lum = dot(vec3(0.30, 0.59, 0.11), c.rgb);\n"
			+"gl_FragColor = min(vec4 ( lum * visionColor,1.0),1.0);\n"
			+"}\n";	

	/**
	 * The name goes to Filter; ports are declared later, in setupPorts.
	 */
	public CustomMosaicFilter(String name) {
		super(name);
	}

	/**
	 * The input format names only the RGBA colorspace, so the GPU requirement is enforced later,
	 * in initProgram.
	 */
	@Override
	public void setupPorts() {
		// Make sure we have one input image
		addMaskedInputPort("image", ImageFormat.create(ImageFormat.COLORSPACE_RGBA));
		// And one output image
		// Note that getOutputFormat() will be called to determine output type
		addOutputBasedOnInput("image", "image");
	}

	/**
	 * The output keeps the input's format, so each quadrant is a half-size copy within a frame of
	 * the original size.
	 */
	@Override
	public FrameFormat getOutputFormat(String portName, FrameFormat inputFormat) {
		// We only output an image
		return inputFormat;
	}
	
	/**
	 * Only TARGET_GPU is accepted. Other targets throw before mProgram or mTarget change, so the
	 * next frame tries again.
	 */
	public void initProgram(FilterContext context, int target) {
		switch (target) {
		case FrameFormat.TARGET_GPU: 
			ShaderProgram program = new ShaderProgram(context, mMosaicShader);
			program.setMaximumTileSize(mTileSize);
			mProgram = program;
			break;
		default:
			throw new RuntimeException("Filter Sharpen does not support frames of " +
					"target " + target + "!");			
		}
		mTarget = target;
	}

	@Override
	public void process(FilterContext context) {

		Frame input = pullInput("image");
		
		FrameFormat inputFormat = input.getFormat();

	
		if (inputFormat.getWidth() != mWidth || 
				inputFormat.getHeight() != mHeight) {
			mWidth = inputFormat.getWidth();
			mHeight = inputFormat.getHeight();
		}	
		
		// Create output frame
		Frame output = context.getFrameManager().newFrame(inputFormat);
		
		// Builds the program on the first frame or rebuilds it after a target change; this must
		// happen before setParameters, which dereferences mProgram.
		if (mProgram == null || inputFormat.getTarget() != mTarget) {
			initProgram(context, inputFormat.getTarget());
		}		
		// Process
		setParameters();
		// Example with orientation 0: texcoord (0.75, 0.25) falls in the x >= 0.5, y <= 0.5
		// branch, so it gets index 1, and x shifts to 0.25; doubling gives (0.5, 0.5), the input's
		// center. A luminance of 0.5 times colors[1] (1.12, 1.12, 0) gives (0.56, 0.56, 0), and
		// min caps every channel at 1. Coordinate 0.5 belongs to the right half on x but to the
		// lower-y half on y.
		mProgram.process(input, output);
		
		// Push output
		pushOutput("image", output);
	
		// Release pushed frame
		output.release();		
	}
	
    /**
     * Sends the orientation uniform on every frame, so a new orientation applies from the next
     * frame without rebuilding the program.
     */
    private void setParameters() {
    		mProgram.setHostValue("orientation", mOrientation);
    }
}
