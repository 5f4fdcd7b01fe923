/*
 * Program built from a context and fragment shader source. Both filters create one, set a tile
 * size, pass host values and call process, but every method body here is empty and createIdentity
 * returns null.
 */
package android.filterfw.core;

import android.filterfw.geometry.Quad;

public class ShaderProgram extends Program {

    public ShaderProgram(FilterContext context, String fragmentShader) {
    }

    public void process(Frame[] frames, Frame frame) {
    }

    public static ShaderProgram createIdentity(FilterContext context) {
        return null;
    }

    public void setSourceRegion(Quad quad) {
    }

    public void setMaximumTileSize(int value) {
    }

    @Override
    public void setHostValue(String name, Object value) {
    }

}
