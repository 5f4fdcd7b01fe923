/*
 * Runs the custom mosaic and fx filters inside filter-framework graphs, with GLStandIn shadows
 * answering the native GL calls. Each test builds a source, filter and sink graph from GRAPH, runs
 * it on a SyncRunner, then inspects the sink's frame and what the filter's shader program
 * recorded.
 */
package android.support.filters;

import static org.junit.Assert.*;

import android.filterfw.GraphEnvironment;
import android.filterfw.core.FilterGraph;
import android.filterfw.core.Frame;
import android.filterfw.core.FrameFormat;
import android.filterfw.core.SimpleScheduler;
import android.filterfw.core.SyncRunner;
import android.filterfw.format.ImageFormat;
import android.filterfw.io.TextGraphReader;
import android.graphics.Bitmap;

import gl.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GLStandIn.Environment.class, GLStandIn.Frame.class, GLStandIn.Program.class})
public class FiltersTest {
	// The first %s is the filter class and the second its settings; $format and $frame are the
	// external references that read() binds to the input frame.
	private static final String GRAPH = "@import android.filterpacks.base;\n"
			+ "@import android.support.filters;\n"
			+ "@external format;\n"
			+ "@external frame;\n"
			+ "@filter FrameSource source { format = $format; frame = $frame; }\n"
			+ "@filter %s filter { %s }\n"
			+ "@filter FrameSink sink { }\n"
			+ "@connect source[frame] => filter[image];\n"
			+ "@connect filter[image] => sink[frame];\n";

	private final GraphEnvironment env = new GraphEnvironment();
	private FilterGraph graph;

	public FiltersTest() {
		// JUnit makes a new instance per test, so each test gets a fresh GL environment before
		// frame() asks its frame manager for GPU frames.
		env.createGLEnvironment();
	}

	private Frame frame(int width, int height, int target) {
		return env.getContext().getFrameManager().newFrame(
				ImageFormat.create(width, height, ImageFormat.COLORSPACE_RGBA, target));
	}

	private void read(String filter, String settings, Frame input) throws Exception {
		TextGraphReader reader = new TextGraphReader();
		reader.addReference("format", input.getFormat());
		reader.addReference("frame", input);
		// Both references must be added before readGraphString, since the graph text resolves
		// $format and $frame while it is read.
		graph = reader.readGraphString(String.format(GRAPH, filter, settings));
	}

	private FrameSink run() {
		new SyncRunner(env.getContext(), graph, SimpleScheduler.class).run();
		return (FrameSink) graph.getFilter("sink");
	}

	private GLStandIn.Program program() {
		// mProgram is read by reflection, and Shadow.extract gives its GLStandIn.Program shadow
		// with the uniforms and inputs it recorded.
		return Shadow.extract(ReflectionHelpers.getField(graph.getFilter("filter"), "mProgram"));
	}

	@Test
	public void mosaicKeepsTheFormatAndPassesTheOrientationForEachFrame() throws Exception {
		Frame input = frame(8, 6, FrameFormat.TARGET_GPU);
		read("CustomMosaicFilter", "orientation = 90;", input);
		FrameSink sink = run();
		assertEquals(input.getFormat(), sink.frame.getFormat());
		assertEquals(90, program().uniforms.get("orientation"));

		// Clearing the recorded uniforms and running again on a 4x4 frame shows the orientation is
		// set again on every process call, not only once.
		program().uniforms.clear();
		graph.getFilter("source").setInputValue("frame", frame(4, 4, FrameFormat.TARGET_GPU));
		run();
		assertEquals(4, sink.frame.getFormat().getWidth());
		assertEquals(90, program().uniforms.get("orientation"));
	}

	@Test
	public void fxBuildsTheTableFromTheBitmapAndProcessesImageAndTable() throws Exception {
		Bitmap table = Bitmap.createBitmap(256, 16, Bitmap.Config.ARGB_8888);
		Frame input = frame(8, 6, FrameFormat.TARGET_GPU);
		read("CustomFxFilter", "", input);
		graph.getFilter("filter").setInputValue("bitmap", table);
		FrameSink sink = run();
		Frame lookup = ReflectionHelpers.getField(graph.getFilter("filter"), "mImageFrame");
		assertEquals(256, lookup.getFormat().getWidth());
		assertEquals(16, lookup.getFormat().getHeight());
		// The shader must get the input image first and the lookup frame built from the 256x16
		// bitmap second.
		assertArrayEquals(new Frame[] {input, lookup}, program().inputs);
		assertEquals(input.getFormat(), sink.frame.getFormat());
	}

	@Test
	public void aFrameOffTheGpuEndsInTheFiltersOwnError() throws Exception {
		try {
			// TARGET_SIMPLE frames are not GPU frames, so the mosaic filter's input port rejects
			// this one during the run.
			read("CustomMosaicFilter", "", frame(8, 6, FrameFormat.TARGET_SIMPLE));
			run();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("does not support frames of target"));
		}
	}
}
