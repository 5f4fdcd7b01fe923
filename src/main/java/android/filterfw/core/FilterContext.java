/*
 * Gives access to the GL environment and frame manager; both getters return null here.
 */
package android.filterfw.core;

public class FilterContext {

    public GLEnvironment getGLEnvironment() {
        return null;
    }

    public FrameManager getFrameManager() {
        return null;
    }

}
