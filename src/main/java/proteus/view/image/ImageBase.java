/*
 * Shared base for image nodes. It collects an image source, a scale type index and an aspect-ratio
 * scale mode from attributes, and once parsing finishes it derives one layout dimension from the
 * other. Both the string and object attribute setters offer each key to the parent first and
 * handle it only when the parent declines. Subclasses supply applyBitmap and may override
 * applyDrawable and onSourceChanged, which do nothing here.
 */
package proteus.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;

import com.tencent.biz.pubaccount.readinjoy.view.proteus.virtualview.core.ViewBase;

import proteus.core.LayoutContext;
import proteus.utils.AttributeParser;
import proteus.utils.ValueParser;

public abstract class ImageBase extends ViewBase
{

    public static final String TAG = "ImageBase_TMTEST";

    /**
     * Maps attribute scale indices to ImageView scale types; only 1 and 2 are present, so callers
     * need a fallback for any other index.
     */
    public static SparseArray<ImageView.ScaleType> SCALE_TYPES = new SparseArray<ImageView.ScaleType>();

    static
    {
        SCALE_TYPES.put(1, ImageView.ScaleType.FIT_XY);
        SCALE_TYPES.put(2, ImageView.ScaleType.CENTER_CROP);
    }

    public String source;


    /**
     * 1 derives height from width, 2 derives width from height, and any other value leaves both
     * unchanged.
     */
    public int scaleMode = 0;   //0:no ; 1: width; 2: height
    /**
     * One-element array handed to the scale-mode parser, which can store the ratio in it while
     * returning the mode.
     */
    public double[] aspectRatio = new double[1];

    /**
     * Defaults to 2, the CENTER_CROP entry.
     */
    public int scaleTypeIndex = 2;

    public ImageBase(LayoutContext layoutContext)
    {
        super(layoutContext);
    }

    public String getSource()
    {
        return source;
    }

    @Override
    public void onParseValueFinished()
    {
        super.onParseValueFinished();

        // Runs only with a positive ratio and existing params. For example, mode 1 with width 300
        // and ratio 1.5 gives height 200, and mode 2 with height 200 and ratio 1.5 gives width
        // 300; the int cast drops any fraction.
        if (aspectRatio[0] > 0 && mParams != null)
        {
            if (scaleMode == 1 && mParams.width > 0)
            {
                mParams.height = (int) (mParams.width / aspectRatio[0]);
            }
            else if (scaleMode == 2 && mParams.height > 0)
            {
                mParams.width = (int) (mParams.height * aspectRatio[0]);
            }
        }
    }

    @Override
    public void reset()
    {
        super.reset();
    }

    public void setBitmap(Bitmap bitmap)
    {
        // Bitmaps set this way always reach applyBitmap with the URL flag set to true.
        applyBitmap(bitmap, true);
    }

    public abstract void applyBitmap(Bitmap bitmap, boolean bUrl);

    public void applyDrawable(Drawable drawable, boolean cache)
    {
    }

    public void onSourceChanged(String source)
    {
    }

    public boolean setAttribute(int key, String value)
    {
        // Keys the parent handled are left alone. Keys 23 and 24 both set source, and 51 sets the
        // scale index only when it parses as an integer, yet returns true either way; any other
        // key returns false.
        boolean ret = super.setAttribute(key, value);
        if (!ret)
        {
            ret = true;
            switch (key)
            {
                case 23:
                    this.source = value;
                    break;
                case 24:
                    this.source = value;
                    break;
                case 51:
                    Integer integer = AttributeParser.parseInteger(value);
                    if (integer != null)
                    {
                        scaleTypeIndex = integer;
                    }
                    break;
                default:
                    ret = false;
                    break;
            }//switch
        }
        return ret;
    }

    public boolean setAttribute(int key, Object value)
    {

        // The object form accepts 23 for source and 55 for scale mode; keys 24 and 51 are handled
        // only by the string form.
        boolean ret = super.setAttribute(key, value);
        if (!ret)
        {
            ret = true;
            switch (key)
            {
                case 23:
                    this.source = ValueParser.parseString(value, 0);
                    break;
                case 55:
                    scaleMode = ValueParser.parseScaleMode(aspectRatio, value);
                    break;
                default:
                    ret = false;
                    break;
            }//switch
        }
        return ret;
    }
}
