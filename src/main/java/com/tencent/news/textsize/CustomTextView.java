/*
 * Keeps text sizes in step with the app-wide text scale. CustomTextView stores a base size in
 * origSize. Its setTextSize override always applies origSize times the current scale, so any
 * setTextSize call reapplies the scale. The static refreshTextSize helpers read a dimension
 * resource as the base size. They store it on a CustomTextView or set the scaled size directly on
 * other views, and skip the change when the current size already matches.
 */
package com.tencent.news.textsize;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.hobby.celltext.CellTextView;
import com.tencent.news.newslist.R;

import androidx.annotation.Nullable;
import androidx.annotation.DimenRes;

import app.common.utils.CommonUtils2;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;

public class CustomTextView extends TextView {

    public static final String TAG = "CustomTextView";
    /**
     * Base size in pixels before scaling. It is set from the inflated size at construction and
     * replaced by refreshTextSize.
     */
    public float origSize;

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextSize();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTextSize();
    }

    public CustomTextView(Context context) {
        super(context);
        initTextSize();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize();
    }

    public static boolean isSameSize(float size1, float size2){
        // Sizes within 0.00001 count as equal, so float rounding alone does not cause a new size.
        return Math.abs((size1) - (size2)) < 0.00001;
    }

    public void setOrigSize(float f){
        this.origSize = f;
    }

    // Ignores the requested size and always applies the original size scaled by the current text scale.
    @Override
    public void setTextSize(int unit, float size) {
        AppLog.info(TAG, "enter setTextSize fontscale= " +
                CommonUtils2.getApplication().getResources().
                        getConfiguration().fontScale);
        // origSize 40 px with scale 1.2 gives 48 px. origSize comes from getTextSize, so it is in
        // pixels and is applied as COMPLEX_UNIT_PX whatever unit the caller passes.
        float f = origSize * CommonUtils2.getConfig().getTextSizeScale();
        // The passed size matters only for this check: a caller passing the already-scaled size
        // causes no change.
        if (isSameSize(size, f)){
            return;
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
    }

    @Deprecated
    public static void refreshTextSize(@Nullable TextView textView) {
        if (textView != null) {
            if (textView instanceof CustomTextView) {
                float size = textView.getTextSize();
                // Passing the current size makes the override reapply origSize times the scale.
                // Nothing changes when the size already equals that product, and other TextView
                // types are left untouched.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    public static void refreshTextSize(Context context, @Nullable TextView textView) {
        refreshTextSize(context, textView, 0);
    }

    public static void refreshTextSize(Context context, @Nullable TextView textView, @DimenRes int dimenResId) {
        if(DeviceConfig.isDebugMode()) {
            if (context == null) {
                throw new RuntimeException("context must not be null!");
            }
            if (context instanceof Application) {
                throw new RuntimeException("context must be activity context!");
            }
        }

        if (textView != null) {
            float realTextSize;
            float currentTextSize = textView.getTextSize();
            // A dimension id of 0 selects the default list title size. A null context, allowed
            // outside debug mode, gives a base size of 0.
            float textSize = context == null ? 0 :
                    context.getResources().getDimensionPixelSize(dimenResId == 0 ?
                            R.dimen.news_list_item_dynamic_title_view_textsize :
                            dimenResId);
            realTextSize = textSize * CommonUtils2.getConfig().getTextSizeScale();

            if (textView instanceof CustomTextView) {
                final CustomTextView custom = (CustomTextView) textView;

                if (!isSameSize(currentTextSize, realTextSize)){
                    // origSize must be set before setTextSize, because the override computes from
                    // origSize and ignores the passed size. For example, a 40 px dimension at
                    // scale 1.2 sets origSize to 40 and gives the view 48 px. When the sizes
                    // already match, origSize keeps its old value.
                    custom.setOrigSize(textSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
                }
            } else {
                if (!isSameSize(currentTextSize, realTextSize)){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize);
                }
                // Logged on every call for a view that is not a CustomTextView, even when the size
                // did not change.
                AppLog.warn("resource_change", "refreshTextSize not CustomTextView");
            }
        }
    }

    /**
     * Same computation for CellTextView, which has no base size to store, so the scaled size is
     * set directly.
     */
    public static void refreshTextSize(Context context, @Nullable CellTextView textView, @DimenRes int dimenResId) {
        if(DeviceConfig.isDebugMode()) {
            if (context == null){
                throw new RuntimeException("context must not be null!");
            }
            if (context instanceof Application){
                throw new RuntimeException("context must be activity context!");
            }
        }

        if (textView != null) {
            float currentTextSize = textView.getTextSize();
            float textSize = context == null ? 0 :
                    context.getResources().getDimensionPixelSize(dimenResId == 0 ?
                            R.dimen.news_list_item_dynamic_title_view_textsize :
                            dimenResId);
            float realTextSize = textSize * CommonUtils2.getConfig().getTextSizeScale();

            if (!isSameSize(currentTextSize, realTextSize)){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize);
            }
            AppLog.warn("resource_change", "refreshTextSize not CustomTextView");
        }
    }

    private void initTextSize() {
        float currentTextSize = getTextSize();
        origSize =  currentTextSize;
        // A size of -1 differs from any non-negative scaled size, so setTextSize skips its early
        // return and applies the scaled size at once.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, -1);
    }

    public static void applyTextSize(Context context, @Nullable TextView textView, @DimenRes int dimenResId) {
        refreshTextSize(context, textView, dimenResId);
    }

    public static void refreshTextSizeByDimen(Context context, @Nullable TextView textView, @DimenRes int dimenResId) {
        refreshTextSize(context, textView, dimenResId);
    }
}
