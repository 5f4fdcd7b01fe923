/*
 * Base environment whose getContext always returns null as written.
 */
package android.filterfw;

import android.filterfw.core.FilterContext;

public class MffEnvironment {

    public FilterContext getContext() {
        return null;
    }

}
