package android.filterfw.core;

/**
 * Callers set host values (uniforms) first, then call process for each frame. Subclasses must
 * implement both abstract methods. The single-frame process does nothing unless a subclass
 * overrides it.
 */
public abstract class Program {

    /**
     * Set a host variable (or uniform).
     *
     * @param name The name of the host variable (or uniform) to set.
     * @param value The value of the host variable.
     */
    public abstract void setHostValue(String name, Object value);

    /**
     * Process the input frames and put the result in the output frame.
     *
     * @param inputs The input frames that the filter will process.
     * @param output The output frame to which the filter writes results.
     */
    public abstract void process(Frame[] inputs, Frame output);

    /**
     * Process the input frame and put the result in the output frame.
     *
     * @param input The input frame that the filter will process.
     * @param output The output frame to which the filter writes results.
     */
    public void process(Frame input, Frame output) {
    }

}
