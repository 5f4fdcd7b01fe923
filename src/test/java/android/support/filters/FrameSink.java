/*
 * Gives FiltersTest a graph end whose frame field can be read after the run; its one input port is
 * named frame, matching GRAPH's connect line.
 */
package android.support.filters;

import android.filterfw.core.Filter;
import android.filterfw.core.FilterContext;
import android.filterfw.core.Frame;

/**
 * End of a test graph: keeps the last frame it received.
 */
public class FrameSink extends Filter {
	public Frame frame;

	public FrameSink(String name) {
		super(name);
	}

	@Override
	public void setupPorts() {
		addInputPort("frame");
	}

	@Override
	public void process(FilterContext context) {
		frame = pullInput("frame");
	}
}
