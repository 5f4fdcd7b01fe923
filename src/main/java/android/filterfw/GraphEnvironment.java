/*
 * Extends MffEnvironment with graph loading and runner lookup. Every method body here is empty or
 * returns a fixed 0 or null, and getRunner ignores both its graph id and its mode argument.
 */
package android.filterfw;

import android.content.Context;
import android.filterfw.core.GraphRunner;

public class GraphEnvironment extends MffEnvironment {

    public static final int MODE_ASYNCHRONOUS = 1;
    public static final int MODE_SYNCHRONOUS = 2;

    public GraphEnvironment() {
    }

    public void createGLEnvironment() {
    }

    public void addReferences(Object... references) {
    }

    public int loadGraph(Context context, int resourceId) {
        return 0;
    }

    public GraphRunner getRunner(int graphId, int mode) {
        return null;
    }

}
