/*
 * Looks up filters by name and tears the graph down; here getFilter returns null and tearDown
 * ignores its context.
 */
package android.filterfw.core;

public class FilterGraph {
    public Filter getFilter(String name) {
        return null;
    }

    public void tearDown(FilterContext context) {
    }
}
