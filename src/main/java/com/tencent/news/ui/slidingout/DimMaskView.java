/*
 * Paints the previous activity's content view behind this view, shrunk and dimmed according to a
 * drag offset. Callers give the previous activity to setPreActivityInfo, which keeps weak
 * references to it and to its content view, and feed progress through setDragOffset. While the
 * offset is above 0, onDraw draws the preview, which grows to full size as the offset reaches 1,
 * then a mask whose alpha falls from 255 to 0. If the stored activity has been destroyed, onDraw
 * swaps in an earlier live one found by getValidActivity. Both references are cleared when the
 * view is detached.
 */
package com.tencent.news.ui.slidingout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.ChatPreviewActivity;
import com.tencent.news.ui.ElraVelActivity;
import com.tencent.news.ui.PushNewsDetailActivity;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.prefs.SlidingConfigPrefs;
import app.log.upload.UploadLog;
import app.util.ViewUtils;

import java.lang.ref.WeakReference;

import rx.functions.Func1;

public class DimMaskView extends FrameLayout {
    // Fraction by which the page underneath is shrunk while it is fully covered
    public static float scaleRatio = 0.04f;
    /**
     * At 0 or below nothing is drawn; at 1 the preview is unscaled and the mask fully transparent.
     */
    public float dragOffset;
    /**
     * Weak, so this view does not keep the previous activity from being garbage collected.
     */
    public WeakReference<Activity> preActivity;
    public boolean previewEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * Content view of preActivity, the view that drawPreview paints.
     */
    public WeakReference<View> targetView;
    public boolean maskEnabled = true;

    /**
     * android.R.id.content is the frame that holds the activity's content.
     */
    private View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public DimMaskView(@NonNull Context context) {
        super(context);
    }

    public DimMaskView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DimMaskView(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, onDraw finds both references empty and draws only the mask until
        // setPreActivityInfo is called again.
        clearReferences();
    }

    private void clearReferences() {
        if (this.targetView != null) {
            this.targetView.clear();
        }
        if (this.preActivity != null) {
            this.preActivity.clear();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.dragOffset > 0.0f) {
            if (this.previewEnabled) {
                View view = null;
                // The cast requires this view to have an Activity context. A destroyed previous
                // page is replaced by the nearest live earlier activity before the target view is
                // read.
                if (isPreActivityDestroyed()) {
                    Activity validActivity = getValidActivity((Activity) getContext());
                    UploadLog.logInfo("DimMaskView", "change preActivity:" + ViewUtils.getSimpleClassName(getPreActivity()) + " -> " + ViewUtils.getSimpleClassName(validActivity));
                    setPreActivityInfo(validActivity);
                }
                if (this.targetView != null && this.targetView.get() != null) {
                    view = this.targetView.get();
                }
                // Without a live target view, only the mask is drawn.
                if (view != null) {
                    drawPreview(view, canvas);
                    drawMask(canvas);
                } else {
                    drawMask(canvas);
                }
            } else {
                drawMask(canvas);
            }
        }
    }

    private boolean isPreActivityDestroyed() {
        Activity activity = null;
        if (this.preActivity != null) {
            activity = this.preActivity.get();
        }
        // Only a BaseActivity can be reported destroyed; a cleared reference or any other activity
        // type counts as alive.
        if (!(activity instanceof BaseActivity) || !((BaseActivity) activity).hasDestroyed()) {
            return false;
        }
        return true;
    }

    public void setPreActivityInfo(Activity activity) {
        // The same activity keeps its reference, and only its content view is looked up again.
        if (this.preActivity != null && this.preActivity.get() != null && this.preActivity.get() == activity) {
            setTargetView(getContentView(this.preActivity.get()));
            return;
        }
        if (this.preActivity != null && this.preActivity.get() != null) {
            this.preActivity.clear();
        }
        // A null activity is still wrapped, and the target view is left as it was.
        this.preActivity = new WeakReference<>(activity);
        if (activity != null) {
            setTargetView(getContentView(activity));
        }
    }

    public Activity getPreActivity() {
        if (this.preActivity != null) {
            return this.preActivity.get();
        }
        return null;
    }

    public View getTargetView() {
        if (this.targetView == null || this.targetView.get() == null) {
            return null;
        }
        return this.targetView.get();
    }

    private void setTargetView(View view) {
        // Passing the view already held does nothing and keeps the existing reference.
        if (this.targetView != null && this.targetView.get() != null && this.targetView.get() == view) {
            return;
        }
        if (this.targetView != null && this.targetView.get() != null) {
            this.targetView.clear();
        }
        this.targetView = new WeakReference<>(view);
    }

    // Draws the page underneath, scaled down according to the drag offset
    private void drawPreview(View view, Canvas canvas) {
        if (view != null && canvas != null) {
            // Filling the whole canvas first means the border the shrunken preview leaves
            // uncovered shows this fill.
            canvas.drawColor(-16777216);
            int saveCount = canvas.save();
            if (this.scaleEnabled) {
                // Shifts by half the shrink, truncated to whole pixels before the offset factor,
                // so the scaled page stays roughly centred. For example, a 1080x1920 view at
                // offset 0.5 shifts by (int)21.6*0.5=10.5 and (int)38.4*0.5=19, and scales by
                // 0.98.
                canvas.translate(((float) ((int) ((((float) getWidth()) * scaleRatio) / 2.0f))) * (1.0f - this.dragOffset), ((float) ((int) ((((float) getHeight()) * scaleRatio) / 2.0f))) * (1.0f - this.dragOffset));
                canvas.scale(1.0f - ((1.0f - this.dragOffset) * scaleRatio), 1.0f - ((1.0f - this.dragOffset) * scaleRatio));
            }
            // Lines up the target's bottom with this view's bottom. For example, a 1920 view and
            // an 1800 target move the target down 120.
            canvas.translate(0.0f, (float) (getHeight() - view.getHeight()));
            view.draw(canvas);
            // Undoes the translate and scale, so the mask drawn next covers the full unscaled
            // view.
            canvas.restoreToCount(saveCount);
            // Requests another frame after each draw, so the preview keeps repainting while the
            // offset stays above 0.
            invalidate();
        }
    }

    // Draws the dimming mask, fading out as the drag offset grows
    private void drawMask(Canvas canvas) {
        if (this.maskEnabled) {
            SlidingConfigPrefs.getMaskAlpha();
            Drawable drawable = getContext().getResources().getDrawable(com.tencent.news.R.color.sliding_mask_color);
            // Alpha falls linearly: offset 0.25 gives (int)(0.75*255)=191, and offset 1 gives 0.
            drawable.setAlpha((int) ((1.0f - this.dragOffset) * 255.0f));
            drawable.setBounds(0, 0, (int) ((float) getWidth()), getHeight());
            if (canvas != null) {
                drawable.draw(canvas);
            } else {
                // With no canvas, the drawable becomes the view's background instead.
                setBackgroundDrawable(drawable);
            }
            invalidate();
        }
    }

    public void setDragOffset(float offset) {
        // Only a rise from below 0.01 to 0.01 or more invalidates here. For example, 0 to 0.2
        // invalidates but 0.2 to 0.5 does not. Later changes are picked up by the redraws that
        // drawPreview and drawMask request.
        boolean shouldInvalidate = this.dragOffset - 0.0f < 0.01f && offset - 0.0f >= 0.01f;
        this.dragOffset = offset;
        if (shouldInvalidate) {
            invalidate();
        }
    }

    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
    }

    public void setMaskEnabled(boolean enabled) {
        this.maskEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    // Looks up an earlier activity, skipping finishing, jump, push-detail and chat-preview pages
    public static Activity getValidActivity(Activity activity) {
        return ActivityHierarchyManager.findPreviousActivity(activity, new Func1<Activity, Boolean>() {
            @Override
            public Boolean call(Activity activity) {
                return Boolean.valueOf(activity == null || activity.isFinishing() || (activity instanceof ElraVelActivity) || (activity instanceof PushNewsDetailActivity) || (activity instanceof ChatPreviewActivity));
            }
        });
    }
}
