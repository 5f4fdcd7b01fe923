/*
 * FrameFormat subclass with constructors and setters for sample size and for one-, two- or
 * n-dimensional sizes; every body here is empty.
 */
package android.filterfw.core;

public class MutableFrameFormat extends FrameFormat {

    public MutableFrameFormat() {
    }

    public MutableFrameFormat(int baseType, int target) {
    }

    public void setBytesPerSample(int bytesPerSample) {
    }

    public void setDimensions(int[] dimensions) {
    }

    public void setDimensions(int size) {
    }

    public void setDimensions(int width, int height) {
    }

}
