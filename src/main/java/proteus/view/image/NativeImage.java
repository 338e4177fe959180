/*
 * Image node backed by a native image widget. After attribute parsing, it pushes padding, scale
 * type and per-corner radii to the widget, then loads the current source through the drawable
 * factory and refreshes. Bitmaps and drawables from outside are set directly on the widget.
 * Measuring and layout are forwarded to the widget, and reset clears both its image and the
 * source.
 */
package proteus.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tencent.biz.pubaccount.readinjoy.view.proteus.virtualview.core.ViewBase;
import com.tencent.biz.pubaccount.readinjoy.view.proteus.virtualview.view.image.NativeImageImp;

import proteus.core.LayoutContext;
import proteus.utils.DrawableFactory;
import proteus.utils.TraceHelper;

public class NativeImage extends ImageBase
{
    public static final String TAG = "NativeImage_TMTEST";
    public NativeImageImp nativeImage;


    public NativeImage(LayoutContext mgr)
    {
        super(mgr);
        nativeImage = new NativeImageImp(mgr.getContext());
    }

    @Override
    public void applyBitmap(Bitmap bitmap, boolean bUrl)
    {
        nativeImage.setImageBitmap(bitmap);
    }

    @Override
    public void onParseValueFinished()
    {
        super.onParseValueFinished();

        nativeImage.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);

        // Indices missing from SCALE_TYPES, such as 0 or 3, fall back to CENTER_CROP.
        nativeImage.setScaleType(ImageBase.SCALE_TYPES.get(scaleTypeIndex, ImageView.ScaleType.CENTER_CROP));
        nativeImage.setCorner(mBorderTopLeftRadius, mBorderTopRightRadius, mBorderBottomLeftRadius, mBorderBottomRightRadius);
        // Runs after the base step, so source and the adjusted params are already in place.
        onSourceChanged(source);
        refresh();
    }

    @Override
    public void reset()
    {
        super.reset();
        // Clears the widget image as well as source, so a later parse without a source shows no
        // earlier picture.
        nativeImage.setImageSrc(null);
        source = null;
    }

    public int getViewWidth()
    {
        return nativeImage.getComMeasuredWidth();
    }

    public int getViewHeight()
    {
        return nativeImage.getComMeasuredHeight();
    }

    public View getView()
    {
        return nativeImage;
    }

    public boolean isRenderable()
    {
        return true;
    }

    @Override
    public void applyDrawable(Drawable drawable, boolean cache)
    {
        nativeImage.setImageDrawable(drawable);
    }

    @Override
    public void onSourceChanged(String source)
    {
        TraceHelper.Logger.log(TAG, Log.VERBOSE, "loadImage: path is " + source);

        // A null or "-1" source loads nothing and leaves the current drawable in place; no
        // placeholder or error drawable is passed to the factory.
        if (source != null && !source.equals("-1"))
        {
            Drawable drawable = DrawableFactory.createDrawable(nativeImage.getContext(), source, null, null);
            nativeImage.setImageDrawable(drawable);
        }
    }

    public void setSize(int w, int h)
    {
        nativeImage.measureComponent(w, h);
    }

    public void setBounds(boolean changed, int l, int t, int r, int b)
    {
        nativeImage.layoutComponent(l, t, r, b);
    }

    public static class NativeImageBuilder implements IBuilder
    {
        public ViewBase build(LayoutContext mgr)
        {
            NativeImage r = new NativeImage(
                    mgr);
            return r;
        }
    }
}
