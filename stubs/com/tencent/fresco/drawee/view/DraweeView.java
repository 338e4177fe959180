/* Replacement for the image pipeline library's DraweeView: an ImageView that shows a hierarchy filled by a controller. */
package com.tencent.fresco.drawee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.fresco.drawee.interfaces.DraweeController;
import com.tencent.fresco.drawee.interfaces.DraweeHierarchy;

public class DraweeView<DH extends DraweeHierarchy> extends ImageView {

    private DH mHierarchy;
    private DraweeController mController;
    private boolean mDisableRequestLayout;
    private float mAspectRatio;

    public DraweeView(Context context) {
        super(context);
    }

    public DraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHierarchy(DH hierarchy) {
        mHierarchy = hierarchy;
        super.setImageDrawable(hierarchy != null ? hierarchy.getTopLevelDrawable() : null);
        if (mController != null) {
            mController.setHierarchy(hierarchy);
        }
    }

    public DH getHierarchy() {
        return mHierarchy;
    }

    /** Called before a controller is set, for views that make a hierarchy of their own. */
    protected void ensureHierarchy() {
    }

    /**
     * Starts the controller's load at once; a controller given again (reused for a new request)
     * starts its new load.
     */
    public void setController(DraweeController controller) {
        if (controller != mController) {
            if (mController != null) {
                mController.onDetach();
                mController.setHierarchy(null);
            }
            mController = controller;
        }
        if (controller != null) {
            ensureHierarchy();
            controller.setHierarchy(mHierarchy);
            if (mHierarchy != null && getDrawable() != mHierarchy.getTopLevelDrawable()) {
                super.setImageDrawable(mHierarchy.getTopLevelDrawable());
            }
            controller.onAttach();
        }
    }

    public DraweeController getController() {
        return mController;
    }

    /** A drawable set directly replaces what the controller loads. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (mController != null && (mHierarchy == null || drawable != mHierarchy.getTopLevelDrawable())) {
            DraweeController controller = mController;
            mController = null;
            controller.onDetach();
            controller.setHierarchy(null);
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mController != null) {
            mController.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mController != null) {
            mController.onDetach();
        }
    }

    /**
     * Width divided by height; a positive ratio sizes the side whose layout size is 0 or
     * wrap_content from the other side. 0 turns it off.
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (mAspectRatio > 0 && lp != null) {
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            if (isFree(lp.height) && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) ((width - horizontalPadding) / mAspectRatio + verticalPadding);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY);
            } else if (isFree(lp.width) && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int width = (int) ((height - verticalPadding) * mAspectRatio + horizontalPadding);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static boolean isFree(int layoutSize) {
        return layoutSize == 0 || layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** When set, layout requests stay with this view and do not go up to the parent. */
    public void setDisableRequestLayout(boolean disableRequestLayout) {
        mDisableRequestLayout = disableRequestLayout;
    }

    @Override
    public void requestLayout() {
        if (mDisableRequestLayout) {
            forceLayout();
        } else {
            super.requestLayout();
        }
    }
}
