/*
 * Abstract frame whose concrete methods return fixed values: release returns the same frame,
 * getTimestamp returns 0, the getters return null, and the setters ignore their argument.
 * Subclasses must implement setInts.
 */
package android.filterfw.core;

import android.graphics.Bitmap;

public abstract class Frame {

    public static final String TIMESTAMP_UNKNOWN = "";

    public Frame release() {
        return this;
    }

    public long getTimestamp() {
        return 0L;
    }

    public FrameFormat getFormat() {
        return null;
    }

    public Bitmap getBitmap() {
        return null;
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public abstract void setInts(int[] ints);

    public void setTimestamp(String timestamp) {
    }

}
