/*
 * Checks that a render layout exists and has a size whose width and height are both nonzero.
 */
package app.image.geometry;

import app.media.model.Easing;
import app.media.model.RenderLayout;

public class GeometryValidator
{
    public static boolean isValid(RenderLayout layout)
    {
        return (layout != null && isValidSize(layout.size));
    }

    public static boolean isValidSize(Easing size)
    {
        return (size != null && size.width != 0 && size.height != 0);
    }
}
