/*
 * Recolors each GPU image frame through a color lookup table supplied as the bitmap field. process
 * pulls the image input and builds the shader program on the first frame or whenever the input's
 * target changes. It uploads the bitmap into a GPU table frame whenever the input size changes,
 * then runs the shader over the image and that table frame. Finally it pushes the result and
 * releases its own reference. The bitmap must be set before the first frame arrives, because the
 * upload reads its dimensions.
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
import android.graphics.Bitmap;

public class CustomFxFilter extends Filter {
	
	/**
	 * Handed to setMaximumTileSize only when initProgram builds the program, so a later change
	 * takes effect only after the next target change.
	 */
	@GenerateFieldPort(name = "tile_size", hasDefault = true)
	private int mTileSize = 640;

	/**
	 * Lookup table image. process dereferences it whenever the input size changes, including on
	 * the first frame of nonzero size, so it must not be null by then.
	 */
	@GenerateFieldPort(name = "bitmap", hasDefault = true)
	private Bitmap mBitmap = null;

	/**
	 * GPU copy of the bitmap, bound as the shader's second input; it is replaced on every input
	 * size change.
	 */
	private Frame mImageFrame;
	private Program mProgram;

	/**
	 * Last seen input size. Starting at 0 makes the first real frame trigger the table upload.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Target the current program was built for; each frame's target is compared against it.
	 */
	private int mTarget = 0;
	// Maps each color through a 16x16x16 lookup table held in the bitmap, interpolating between entries
	private final String mFxShader =
			 "precision mediump float;\n"
			+"uniform sampler2D tex_sampler_0;\n"
			+"uniform sampler2D tex_sampler_1;\n"
			+" const float RATIO = 255.0/16.0;\n"
			+"varying vec2 v_texcoord;\n"
			+"void main() {\n"
			+"  vec4 colorOri = texture2D(tex_sampler_0, v_texcoord);\n"
			+"  vec2 position;\n"
			+"  float STEPX = 1.0/256.0;\n"
			+"  float STEPY = 1.0/16.0;\n"
			+"  float STEPBLUE = 16.0/256.0;\n"
			+" float  offBOri = colorOri.b * RATIO;\n"
		    +" int  offB = int(offBOri) ;\n"
			+" float  offGOri = colorOri.g * RATIO;\n"
		    +" int  offG = int(offGOri) ;\n"
			+" float  offROri = colorOri.r * RATIO ;\n"
			+" int  offR = int(offROri) ;\n"
			+"  position.x = STEPX*(float(offB) * 16.0 + float(offR))+(STEPX/2.0);\n"
			+"  position.y = STEPY*float(offG) +(STEPY/2.0);\n"
			+"  vec2 pointer;\n"
			+"  pointer.x = position.x;\n"
			+"  pointer.y = position.y;\n"
			+"  vec4 color0= texture2D(tex_sampler_1, pointer);\n"
			+"  if (offR == 15) STEPX = 0.0 ;\n"
			+"  if (offG == 15) STEPY = 0.0 ;\n"
			+"  if (offB == 15) STEPBLUE = 0.0 ;\n"
			+"  pointer.x = position.x+STEPX;\n"
			+"  pointer.y = position.y;\n"
			+"  vec4 color1= texture2D(tex_sampler_1, pointer);\n"
			+"  pointer.x = position.x + STEPBLUE;\n"
			+"  pointer.y = position.y;\n"
			+"  vec4 color2= texture2D(tex_sampler_1, pointer);\n"
			+"  pointer.x = position.x + STEPBLUE+STEPX;\n"
			+"  pointer.y = position.y;\n"
			+"  vec4 color3= texture2D(tex_sampler_1, pointer);\n"
			+"  pointer.x = position.x;\n"
			+"  pointer.y = position.y+STEPY;\n"
			+"  vec4 color4= texture2D(tex_sampler_1, pointer);\n"
			+"  pointer.x = position.x+STEPX;\n"
			+"  pointer.y = position.y+STEPY;\n"
			+"  vec4 color5= texture2D(tex_sampler_1, pointer);\n"
			+"  pointer.x = position.x+STEPBLUE;\n"
			+"  pointer.y = position.y+STEPY;\n"
			+"  vec4 color6= texture2D(tex_sampler_1, pointer);\n"
			+"  pointer.x = position.x+STEPBLUE+STEPX;\n"
			+"  pointer.y = position.y+STEPY;\n"
			+"  vec4 color7= texture2D(tex_sampler_1, pointer);\n"
			+"  float dr = offROri - float(offR);\n"
			+"  float dg = offGOri - float(offG);\n"
			+"  float db = offBOri - float(offB);\n"
			+"  float dri = 1.0 - dr;\n"
			+"  float dgi = 1.0 - dg;\n"
			+"  float dbi = 1.0 - db;\n"
			+"  vec3  vfr00 = vec3(color0.rgb*dri) + vec3(color1.rgb*dr) ;\n"
			+"  vec3  vfr01 = vec3(color2.rgb*dri) + vec3(color3.rgb*dr) ;\n"
			+"  vec3  vfr10 = vec3(color4.rgb*dri) + vec3(color5.rgb*dr) ;\n"
			+"  vec3  vfr11 = vec3(color6.rgb*dri) + vec3(color7.rgb*dr) ;\n"
			+"  vec3  vfrb0 = vec3(vfr00*dbi) + vec3(vfr01*db) ;\n"
			+"  vec3  vfrb1 = vec3(vfr10*dbi) + vec3(vfr11*db) ;\n"
			+"  gl_FragColor =  vec4(clamp(vec3(vfrb0.rgb*dgi) + vec3(vfrb1*dg) ,0.0,1.0), 1.0);\n"
			+"}\n";	

	/**
	 * The name goes to Filter; ports are declared later, in setupPorts.
	 */
	public CustomFxFilter(String name) {
		super(name);
	}

	/**
	 * The input format names only the RGBA colorspace, so a frame's target is checked later, in
	 * initProgram.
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
	 * Returning the input format unchanged means the output frame has the same size and target as
	 * the input.
	 */
	@Override
	public FrameFormat getOutputFormat(String portName, FrameFormat inputFormat) {
		// We only output an image
		return inputFormat;
	}
	
	/**
	 * Only TARGET_GPU is accepted. Any other target throws before mProgram or mTarget change, so
	 * the next frame tries again.
	 */
	public void initProgram(FilterContext context, int target) {
		switch (target) {
		case FrameFormat.TARGET_GPU: 
			ShaderProgram program = new ShaderProgram(context, mFxShader);
			program.setMaximumTileSize(mTileSize);
			mProgram = program;
			break;
		default:
			throw new RuntimeException("Filter Sharpen does not support frames of " +
					"target " + target + "!");			
		}
		// Recorded only after a successful build, so process can detect a target change.
		mTarget = target;
	}

	@Override
	public void process(FilterContext context) {
		Frame input = pullInput("image");
		
		FrameFormat inputFormat = input.getFormat();

		// Builds the program on the first frame, or rebuilds it when the input's target differs
		// from the one it was built for.
		if (mProgram == null || inputFormat.getTarget() != mTarget) {
			initProgram(context, inputFormat.getTarget());
		}		
		// The check uses the input size, while the table frame itself is sized from the bitmap,
		// not the image.
		if (inputFormat.getWidth() != mWidth || 
				inputFormat.getHeight() != mHeight) {
				// Recreate the lookup table frame if the image size has changed
				mWidth = inputFormat.getWidth();
				mHeight = inputFormat.getHeight();
				// The table frame takes the bitmap's own dimensions and always targets the GPU so
				// the shader can sample it.
				FrameFormat mask = ImageFormat.create(mBitmap.getWidth(), mBitmap.getHeight(),
                        ImageFormat.COLORSPACE_RGBA,FrameFormat.TARGET_GPU);
				mImageFrame = context.getFrameManager().newFrame(mask);
				mImageFrame.setBitmap(mBitmap);
						
		}
		
		// Create output frame
		Frame output = context.getFrameManager().newFrame(inputFormat);
		
		// Order matters: the shader reads the image from tex_sampler_0 and the table from
		// tex_sampler_1.
		Frame[] inputs = {input,mImageFrame};
		// Each channel is scaled by 255/16: the integer part picks one of 16 cells and the
		// fraction weights the next cell, so red 0.5 gives 7.97, cell 7, weight 0.97. Samples sit
		// at x = (16 × blue cell + red cell)/256 and y = green cell/16, each shifted half a step,
		// which assumes a 256-by-16 table. Eight samples are blended by red, then blue, then
		// green. At cell 15 the step becomes 0, so the neighbour is the same cell rather than a
		// point past the table.
		mProgram.process(inputs,output);
		
		// Push output
		pushOutput("image", output);
	
		// Release pushed frame
		output.release();		
	}
}
