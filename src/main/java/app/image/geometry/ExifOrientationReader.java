/*
 * Reads an image file's EXIF orientation tag and turns it into a code from 0 to 3. Read failures,
 * the normal orientation and any other orientation, including flipped or transposed ones, all give
 * 0.
 */
package app.image.geometry;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifOrientationReader
{
    public static int readOrientationCode(String imagePath)
    {
        int orientation;
        try
        {
            ExifInterface sIF = new ExifInterface(imagePath);
            // A missing tag falls back to ORIENTATION_NORMAL, which has no case in the switch and
            // so stays at code 0.
            orientation = sIF.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // An unreadable file is reported as code 0, the same as an unrotated image, and the
            // exception is not rethrown.
            return 0;
        }
        /**
         * 0	0
         * 6	90
         * 3	180
         * 8	270
         */
        int orientationCode = 0;
        // Mapping as coded: a 90-degree tag gives 3, a 180-degree tag gives 2 and a 270-degree tag
        // gives 1.
        switch (orientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientationCode = 3;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientationCode = 2;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientationCode = 1;
                break;
        }
        return orientationCode;
    }
}
