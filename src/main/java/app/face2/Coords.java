/*
 * A plain holder for an offset and a scale on each axis, all doubles with getters and setters; it
 * does no arithmetic itself.
 */
package app.face2;

public class Coords
{

    public double offsetX = 0;
    public double offsetY = 0;
    /**
     * Both scales start at 0, not 1, so a value multiplied by them before they are set comes out
     * as zero.
     */
    public double scaleX = 0;
    public double scaleY = 0;

    public double getOffsetY()
    {
        return offsetY;
    }

    public double getOffsetX()
    {
        return offsetX;
    }

    public double getScaleX()
    {
        return scaleX;
    }

    public double getScaleY()
    {
        return scaleY;
    }

    public void setOffsetY(double offsetY)
    {
        this.offsetY = offsetY;
    }

    public void setOffsetX(double offsetX)
    {
        this.offsetX = offsetX;
    }

    public void setScaleX(double scaleX)
    {
        this.scaleX = scaleX;
    }

    public void setScaleY(double scaleY)
    {
        this.scaleY = scaleY;
    }
}
