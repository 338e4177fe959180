/*
 * Holds size, edges, scale, a matrix, and name and text that default to empty strings.
 */
package g.p.h0.model;

public class RenderParams {

    public int width;
    public int height;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public double scale;
    public float[] matrix;

    public String name = "";
    public String text = "";
}
