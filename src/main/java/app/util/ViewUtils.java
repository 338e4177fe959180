/*
 * Static helpers for Android views, colors and drawables, called without an instance. Setters such
 * as setVisibility and the margin helpers skip their work on a null view, and layout changes are
 * written back through setLayoutParams so the view lays out again. One direction flag is shared by
 * the margin, padding and compound-drawable helpers: 0x1000 is left, 0x100 top, 0x10 right and 1
 * bottom. The margin and "Provided" compound-drawable helpers honour several bits at once, while
 * the padding helper and the Drawable-taking setCompoundDrawable act on the first match only.
 * Colors and drawables pass through loadColor and loadDrawable, which apply GreyModeUtil and turn
 * resource errors into 0 or null. Many public methods only forward to one implementation, so
 * behaviour changes belong in the delegate.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.core.content.res.ResourcesCompat;

public class ViewUtils {
    /**
     * Log tag used by loadColor and loadDrawable when a resource lookup throws.
     */
    public static final String TAG = "ViewUtils";

    /**
     * A hint of 0 makes this measure only when the view has never been measured or was measured to
     * height 0.
     */
    public static int getMeasuredHeight(View view) {
        return ensureMeasuredHeight(view, 0);
    }

    /**
     * Returns -1 for a null view. Otherwise it re-measures when the current measured height is at
     * or below hintHeight: with hint 40, a measured 30 triggers a measure and a measured 50 is
     * returned as is.
     */
    public static int ensureMeasuredHeight(View view, int hintHeight) {
        if (view == null) {
            return -1;
        }
        // 保证一定被测量过
        if (view.getMeasuredHeight() <= hintHeight) {
            // UNSPECIFIED in both axes lets the view report its natural content size, not one
            // bounded by a parent, so the result can be larger than the space the view later gets.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
        return view.getMeasuredHeight();
    }

    /**
     * A null view gives false for any visibility asked about, so hasVisibility(null, View.GONE) is
     * false.
     */
    public static boolean hasVisibility(View view,int visibility){
        return (view != null && view.getVisibility() == visibility);
    }

    public static void setTranslationX(View view, float tx) {
        if (view != null) {
            view.setTranslationX(tx);
        }
    }

    public static void setTranslationY(View view, float ty) {
        if (view != null) {
            view.setTranslationY(ty);
        }
    }

    public static void setY(View view, float ty) {
        if (view != null) {
            view.setY(ty);
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE, GONE and a null view all give false.
     */
    public static boolean isVisible (View view) {
        return (view != null && view.getVisibility() == View.VISIBLE);
    }

    /**
     * View.VISIBLE
     * View.INVISIBLE
     * View.GONE
     */
    public static void setVisibility(View view, int visibility) {
        // Comparing first skips a setVisibility call when the view is already in the requested
        // state.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Detaches only when the parent is a ViewGroup; a view whose parent is another kind of
     * ViewParent is left where it is.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void toggleSelected(View view) {
        if (view == null) {
            return;
        }
        view.setSelected(!view.isSelected());
    }

    /**
     * A view without layout params gets new WRAP_CONTENT params so the height can still be set,
     * and its width then stays WRAP_CONTENT. These plain params carry no margins, so the margin
     * helpers below change nothing on such a view.
     */
    public static void setLayoutHeight(View view, int layoutHeight) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = layoutHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The dimension is read with getDimensionPixelOffset, which truncates to whole pixels; nothing
     * changes unless the view's params are MarginLayoutParams.
     */
    public static void setBottomMarginRes(View view, @DimenRes int resId) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = view.getResources().getDimensionPixelOffset(resId);
            // Assigning the params back is what makes the view request a new layout; writing the
            // field alone would not re-lay it out.
            view.setLayoutParams(lp);
        }
    }

    /**
     * Pixel value written as is, with the same MarginLayoutParams requirement as
     * setBottomMarginRes.
     */
    public static void setBottomMargin(View view, int bottomMargin) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = bottomMargin;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Left-margin counterpart of setBottomMarginRes: a dimension resource, truncated to pixels.
     */
    public static void setLeftMarginRes(View view, @DimenRes int resId) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = view.getResources().getDimensionPixelOffset(resId);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Top-margin counterpart of setBottomMarginRes.
     */
    public static void setTopMarginRes(View view, @DimenRes int resId) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = view.getResources().getDimensionPixelOffset(resId);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Top margin in pixels; only views with MarginLayoutParams are changed.
     */
    public static void setTopMargin(View view, int margin) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Sets the left and right margins together, but only for RelativeLayout params; a view inside
     * any other layout stays unchanged, even when its params support margins.
     */
    public static void setRelativeHorizontalMargin(View view, int margin) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).leftMargin = margin;
            ((RelativeLayout.LayoutParams) lp).rightMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Left margin in pixels; views without MarginLayoutParams are skipped.
     */
    public static void setLeftMargin(View view, int margin) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Mirror of setLayoutHeight: missing params are created as WRAP_CONTENT before the width is
     * written.
     */
    public static void setLayoutWidth(View view, int width) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Each hex digit of directionFlag selects one side, and several may be combined. For example,
     * 0x1010 sets the left and right margins to size, while top and bottom keep their current
     * values.
     */
    public static void setMarginsByFlags(View view, int directionFlag, int size) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;

            if ((directionFlag & 0x1000) == 0x1000) {
                mlp.leftMargin = size;
            }
            if ((directionFlag & 0x100) == 0x100) {
                mlp.topMargin = size;
            }
            if ((directionFlag & 0x10) == 0x10) {
                mlp.rightMargin = size;
            }
            if ((directionFlag & 1) == 1) {
                mlp.bottomMargin = size;
            }

            view.setLayoutParams(mlp);
        }
    }

    /**
     * The color goes through loadColor, so a resource id of 0 or a failed lookup paints color 0,
     * which is fully transparent.
     */
    public static void setBackgroundColorRes(View view, @ColorRes int colorRes) {
        if (view != null) {
            view.setBackgroundColor(loadColor(view.getResources(), colorRes));
        }
    }

    public static void setBackgroundColor(View view, int backgroundColor) {
        if (view != null) {
            view.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Behaves exactly like setBackgroundColorRes.
     */
    public static void setBackgroundColorFromRes(View view, @ColorRes int colorRes) {
        if (view != null) {
            view.setBackgroundColor(loadColor(view.getResources(), colorRes));
        }
    }

    public static void setBackgroundResource(View view, @DrawableRes int backgroundRes) {
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * The argument is a dimension resource id, resolved by DeviceConfig.getDimensionPixelSize2
     * before setLayoutHeight checks the view for null.
     */
    public static void setLayoutHeightDp(View view, @DimenRes int heightRes) {
        setLayoutHeight(view, DeviceConfig.getDimensionPixelSize2(heightRes));
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp), not raw pixels.
     */
    public static void setTextSize(TextView view, float textSize) {
        if (view != null) {
            view.setTextSize(textSize);
        }
    }

    /**
     * Returns the text "null" for a null view so the result can go straight into log text; an
     * anonymous class gives an empty simple name.
     */
    public static String getViewClassName(View view) {
        return (view == null ? "null" : view.getClass().getSimpleName());
    }

    /**
     * Resolves against the application object from CommonUtils2, and a failed lookup yields null
     * through loadDrawable.
     */
    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return getDrawable(CommonUtils2.getApplication(), drawableRes);
    }

    public static boolean isGone (View view) {
        return (view != null && view.getVisibility() == View.GONE);
    }

    /**
     * A null view reports 0, the same as a fully transparent view, so callers cannot tell the two
     * apart.
     */
    public static float getAlpha(View view) {
        if (view != null) {
            return view.getAlpha();
        }
        return 0;
    }

    /**
     * Both branches end in setBackgroundResource with the given id, and an id of 0 removes the
     * current background.
     */
    public static void setBackgroundResourceOrClear(View view, @ColorRes @DrawableRes int backgroundRes) {
        if (backgroundRes == 0 && view != null) {
            view.setBackgroundResource(0);
        } if (view != null && backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Reads from application resources through loadColor, so an id of 0 or a missing resource
     * returns 0 instead of throwing.
     */
    public static @ColorInt int getColor(@ColorRes int backgroundColorRes) {
        return loadColor(CommonUtils2.getApplication().getResources(), backgroundColorRes);
    }

    /**
     * Expects a non-null view. On API 15 and later it asks the view directly.
     */
    public static boolean hasClickListeners (View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return view.hasOnClickListeners();
        } else {
            // Older platforms lack hasOnClickListeners, so ReflectUtil reads fields by name: first
            // mOnClickListener on the view, then the same field inside the mListenerInfo object.
            // Any non-null value counts as a listener.
            Object object = ReflectUtil.getInheritedField(view, "mOnClickListener");
            if (object != null) {
                return true;
            } else {
                object = ReflectUtil.getInheritedField(view, "mListenerInfo");
                if (object == null) {
                    return false;
                }

                object = ReflectUtil.getInheritedField(object, "mOnClickListener");
                if (object == null) {
                    return false;
                }
            }
            return true;
        }
    }

    public static void setContentDescription(View v, String contentDesc) {
        if (v != null) {
            v.setContentDescription(contentDesc);
        }
    }

    /**
     * Unlike ensureMeasuredHeight, any non-zero measured width is returned as is and only 0
     * triggers a measure; a null view gives -1.
     */
    public static int getMeasuredWidth(View view) {
        if (view == null) {
            return -1;
        }

        if (view.getMeasuredWidth() != 0) {
            return view.getMeasuredWidth();
        }

        // 1073741823 is (1 << 30) - 1, which fills the 30 size bits of a MeasureSpec. AT_MOST with
        // it lets the view take its wrap-content width under a bounded mode.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);

        return view.getMeasuredWidth();
    }

    /** 判断两个View是否是相同的或是嵌套的 */
    public static boolean isSameOrDescendant(View failY, View child) {
        // Argument order matters: this is true when failY is child itself or lies somewhere below
        // child, because failY is passed as the descendant to isDescendantOf.
        return (failY == child || isDescendantOf(failY, child));
    }

    public static void setImageResource(ImageView imageView, @DrawableRes int imageResId) {
        if (imageView != null) {
            imageView.setImageResource(imageResId);
        }
    }

    /**
     * Unlike setMarginsByFlags, only one side changes. The checks run left, top, right, bottom and
     * stop at the first set bit, so 0x1010 pads only the left side with size.
     */
    public static void setPaddingByFlags(View view, int directionFlag, int size) {
        if (view == null) {
            return;
        }

        int left, top, right, bottom;
        left = view.getPaddingLeft();
        top = view.getPaddingTop();
        right = view.getPaddingRight();
        bottom = view.getPaddingBottom();
        if ((directionFlag & 0x1000) == 0x1000) {
            view.setPadding(size, top, right, bottom);
        } else if ((directionFlag & 0x100) == 0x100) {
            view.setPadding(left, size, right, bottom);
        } else if ((directionFlag & 0x10) == 0x10) {
            view.setPadding(left, top, size, bottom);
        } else if ((directionFlag & 1) == 1) {
            view.setPadding(left, top, right, size);
        }
    }

    /**
     * false maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
     */
    public static void setVisibleOrGone(View mGoodsSaled, boolean visible) {
        setVisibility(mGoodsSaled, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Scales both axes equally around the view's pivot, which defaults to its centre.
     */
    public static void setScale(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Null or empty text hides the view with GONE and leaves the old text in place; other text is
     * set first and the view is shown afterwards.
     */
    public static void setTextOrHide(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outside debug mode this returns the fixed text "debug_only" instead of the class name.
     */
    public static String getViewDebugName(View view) {
        return (DeviceConfig.isDebugMode() ? getViewClassName(view) : "debug_only");
    }

    /**
     * Throws Resources.NotFoundException for an unknown id; unlike getResourceName2, it has no
     * fallback.
     */
    public static String getString2(@StringRes int stringId) {
        return CommonUtils2.getApplication().getResources().getString(stringId);
    }

    /**
     * Climbs parent links from view until it meets parent, which gives true. It gives false at a
     * null parent or at a parent that is not a View, such as the window root. A view is not its
     * own descendant: isDescendantOf(v, v) keeps climbing and ends with false.
     */
    public static boolean isDescendantOf(View view, View parent) {
        if (view == null || parent == null) {
            return false;
        }

        while (view.getParent() != parent) {
            if (view.getParent() == null) { // View节点不是从parent继承下来的树状结构
                return false;
            }
            if (!(view.getParent() instanceof View)) {
                return false;
            }
            view = (View) view.getParent(); // 当parent为null时，后面不会执行
        }

        return true;
    }

    public static void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * Only an Activity context yields a decor view; any other context returns null, including a
     * ContextWrapper around an activity.
     */
    public static ViewGroup getDecorView3 (Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return (ViewGroup) activity.getWindow().getDecorView();
        }
        return null;
    }

    /**
     * Emptiness is judged by StringUtils.isEmpty. The view is made visible before its text is set,
     * and a null textView passes through because every call here checks for null.
     */
    public static void setTextOrGone(TextView textView, String text) {
        if (!StringUtils.isEmpty(text)) {
            ViewUtils.setVisibility(textView, View.VISIBLE);
            if (textView != null) {
                textView.setText(text);
            }
        } else {
            ViewUtils.setVisibility(textView, View.GONE);
        }
    }

    /**
     * Maps the 0..1 range onto the drawable's 0..255 alpha by truncation, so 0.5 gives 127. A view
     * without a background is skipped.
     */
    public static void setBackgroundAlpha(View view, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (view != null && view.getBackground() != null) {
            view.getBackground().setAlpha((int) (alpha * 255));
        }
    }

    /**
     * Any existing focus is cleared first, then focusability is set for both normal and touch
     * mode. When enabling, requestFocus is called and its boolean result is ignored.
     */
    public static void setFocusableState(View view, boolean focusable) {
        if (view != null) {
            if (view.isFocusable()) {
                view.clearFocus();
            }
            view.setFocusable(focusable);
            view.setFocusableInTouchMode(focusable);
            if (focusable) {
                view.requestFocus();
            }
        }
    }

    /**
     * Uses the same "null" convention as getViewClassName.
     */
    public static String getActivityClassName(Activity activity) {
        return (activity == null ? "null" : activity.getClass().getSimpleName());
    }

    public static void setTag(View view, Object object) {
        if (view != null) {
            view.setTag(object);
        }
    }

    /**
     * The context must be non-null; loading and error handling happen in loadDrawable.
     */
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableRes) {
        Resources resources = context.getResources();
        return loadDrawable(resources, drawableRes);
    }

    /**
     * Loads with a null theme, then passes the result through GreyModeUtil.applyGreyDrawable. Any
     * Throwable, including one from the grey-mode step, is logged and turned into null; the stack
     * trace is printed only in debug mode.
     */
    public static Drawable loadDrawable(Resources resources, @DrawableRes int colorResId) {
        try {
            return GreyModeUtil.applyGreyDrawable(ResourcesCompat.getDrawable(resources, colorResId, null));
        } catch (Throwable throwable) {
            Log2.e(TAG, "getDrawable出错，msg：" + throwable.getMessage());
            if (DeviceConfig.isDebugMode()) {
                throwable.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Always places the drawable on the right (flag 0x10) and keeps the other three existing
     * compound drawables. The padding dimension is read in pixels and passed through
     * DeviceConfig.pxToDpInt, because setCompoundDrawablesProvided runs its padding through
     * DeviceConfig.dpToPx. A null textView gives padding 0, and the delegate then returns early.
     */
    public static void setCompoundDrawableRes(TextView textView, @DrawableRes int resId, @DimenRes int paddingId) {
        setCompoundDrawablesProvided(null, textView, resId, 0x10, (textView != null ? DeviceConfig.pxToDpInt(textView.getResources().getDimensionPixelOffset(paddingId)) : 0), true);
    }

    /**
     * Replaces all four compound drawables: the chosen side gets drawable and the rest are
     * cleared. Only the first matching bit, in left, top, right, bottom order, is used. A flag
     * with none of those bits leaves the drawables as they were but still sets the padding.
     */
    public static void setCompoundDrawable(TextView textView, Drawable drawable, int directionFlag, int compoundDrawablePadding) {
        if (textView != null) {
            if (drawable != null) {
                // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing for
                // a drawable without bounds, so the bounds are taken from the minimum size here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }

            if ((directionFlag & 0x1000) == 0x1000) {
                textView.setCompoundDrawables(drawable, null, null, null);
            } else if ((directionFlag & 0x100) == 0x100) {
                textView.setCompoundDrawables(null, drawable, null, null);
            } else if ((directionFlag & 0x10) == 0x10) {
                textView.setCompoundDrawables(null, null, drawable, null);
            } else if ((directionFlag & 1) == 1) {
                textView.setCompoundDrawables(null, null, null, drawable);
            }

            // The padding argument passes through DeviceConfig.dpToPx before it is applied.
            textView.setCompoundDrawablePadding(DeviceConfig.dpToPx(compoundDrawablePadding));
        }
    }

    /**
     * Any lookup exception becomes a message ending in the numeric id, so log lines still get text
     * for unknown ids.
     */
    public static String getResourceName2(@AnyRes int resId) {
        try {
            return CommonUtils2.getApplication().getResources().getResourceName(resId);
        } catch (Exception e) {
            return "获取资源名失败：" + resId;
        }
    }

    /**
     * Both views must be non-null and VISIBLE by their own flag; a hidden ancestor is not checked.
     * The result is true only when inside lies entirely within outside, and shared edges are
     * allowed. If outside starts at x=0 with width 100, an inside view at x=90 with width 10 ends
     * at 100 and passes, while width 11 fails.
     */
    public static boolean isWithin (View outsideView, View insideView) {
        if (outsideView == null || insideView == null
                || !isVisible(outsideView) || !isVisible(insideView)) {
            return false;
        }

        int[] outsideLocation = new int[2];
        // Window coordinates are compared, so the test is meaningful only when both views are in
        // the same window.
        outsideView.getLocationInWindow(outsideLocation);
        int[] insideLocation = new int[2];
        insideView.getLocationInWindow(insideLocation);
        // inside不能超出outside边界
        return !(insideLocation[0] < outsideLocation[0]
                || insideLocation[0] + insideView.getWidth() > outsideLocation[0] + outsideView.getWidth()
                || insideLocation[1] < outsideLocation[1]
                || insideLocation[1] + insideView.getHeight() > outsideLocation[1] + outsideView.getHeight());

    }

    /**
     * useExistingOtherDirection is false, so the other three compound drawables are cleared; the
     * bounds rules are described at setCompoundDrawablesWithBoundsProvided.
     */
    public static void setCompoundDrawablesWithBounds(TextView view, int drawableResId, int flag, int paddingDp, 
                                                      int boundsTop, int boundsRight, int boundsHeight) {
        setCompoundDrawablesWithBoundsProvided(null, view, drawableResId, flag, paddingDp, false, boundsTop, boundsRight, boundsHeight);
    }

    /**
     * boundsTop is fixed at 0, while boundsRight and boundsHeight pass through, where a negative
     * value means the drawable's minimum size.
     */
    public static void setCompoundDrawablesWithSize(TextView view, int drawableResId, int flag, int paddingDp, 
                                                    int boundsRight, int boundsHeight) {
        setCompoundDrawablesWithBoundsProvided(null, view, drawableResId, flag, paddingDp, false, 0, boundsRight, boundsHeight);
    }

    /**
     * Uses the shared ThemeManager instance and clears the sides that are not flagged.
     */
    public static void setCompoundDrawablesSimple(TextView view, int drawableResId, int directionFlag, int drawablePadding) {
        setCompoundDrawablesProvided(null, view, drawableResId, directionFlag, drawablePadding, false);
    }

    /**
     * Like setCompoundDrawablesSimple, but with a caller-supplied ThemeManager; a null provider
     * falls back to ThemeManager.getInstance().
     */
    public static void setCompoundDrawablesWithProvider(ThemeManager themeProvider, TextView view, int drawableResId, int directionFlag, int drawablePaddingDp) {
        setCompoundDrawablesProvided(themeProvider, view, drawableResId, directionFlag, drawablePaddingDp, false);
    }

    /**
     * Loads the drawable through the given or the shared ThemeManager, sizes it to its minimum
     * dimensions and puts it on every side whose flag bit is set. For example, 0x1001 puts the
     * same drawable on the left and the bottom. Sides that are not flagged keep their current
     * drawable when useExistingOtherDirection is true and are cleared otherwise.
     */
    public static void setCompoundDrawablesProvided(ThemeManager themeProvider, TextView textView,
                                                    int drawableResId, int directionFlag, int drawablePaddingDp,
                                                    boolean useExistingOtherDirection) {
        if (textView == null) {
            return;
        }

        Drawable drawable = null;
        int drawablePadding = 0;
        // A resource id of 0 leaves the drawable null and the padding 0, so the flagged sides are
        // cleared.
        if (drawableResId != 0) {
            if (themeProvider != null) {
                drawable = themeProvider.getDrawable(CommonUtils2.getApplication(), drawableResId);
            } else {
                drawable = ThemeManager.getInstance().getDrawable(CommonUtils2.getApplication(), drawableResId);
            }
            if (drawablePaddingDp != 0) {
                drawablePadding = DeviceConfig.dpToPx(drawablePaddingDp);
            }
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;
        if (useExistingOtherDirection) {
            // getCompoundDrawables returns left, top, right, bottom in that order, which indices 0
            // to 3 follow.
            Drawable[] drawables = textView.getCompoundDrawables();
            drawableLeft = drawables[0];
            drawableTop = drawables[1];
            drawableRight = drawables[2];
            drawableBottom = drawables[3];
        }
        textView.setCompoundDrawables(
                (directionFlag & 0x1000) == 0x1000 ? drawable : drawableLeft,
                (directionFlag & 0x100) == 0x100 ? drawable : drawableTop,
                (directionFlag & 0x10) == 0x10 ? drawable : drawableRight,
                (directionFlag & 1) == 1 ? drawable : drawableBottom
        );

        // Reached whenever textView is non-null, so a call with id 0 also removes earlier compound
        // padding.
        textView.setCompoundDrawablePadding(drawablePadding);
    }

    /**
     * New WRAP_CONTENT params are attached right away. The final setLayoutParams re-applies the
     * same object after width and height are written, so a layout pass is requested with the new
     * size.
     */
    public static void setLayoutSize(View view, int layoutWidth, int layoutHeight) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Loads the drawable and picks sides the same way as setCompoundDrawablesProvided, but takes
     * the bounds from the arguments. Left is always 0, and a negative boundsTop, boundsRight or
     * boundsHeight falls back to 0, the minimum width or the minimum height. setBounds takes right
     * and bottom coordinates, so boundsHeight acts as the bottom edge: top 4 with height 20 gives
     * a drawable 16 pixels tall.
     */
    public static void setCompoundDrawablesWithBoundsProvided(ThemeManager themeProvider, TextView textView,
                                                              int drawableResId, int directionFlag, int drawablePaddingDp,
                                                              boolean useExistingOtherDirection,
                                                              int boundsTop, int boundsRight, int boundsHeight) {
        if (textView == null) {
            return;
        }

        Drawable drawable = null;
        int drawablePadding = 0;
        if (drawableResId != 0) {
            if (themeProvider != null) {
                drawable = themeProvider.getDrawable(CommonUtils2.getApplication(), drawableResId);
            } else {
                drawable = ThemeManager.getInstance().getDrawable(CommonUtils2.getApplication(), drawableResId);
            }
            if (drawablePaddingDp != 0) {
                drawablePadding = DeviceConfig.dpToPx(drawablePaddingDp);
            }
        }
        if (drawable != null) {
            // Example: boundsTop -1, boundsRight 24 and boundsHeight -1 on a 16x16 drawable give
            // bounds (0, 0, 24, 16).
            drawable.setBounds(
                    0, boundsTop >= 0 ? boundsTop : 0,
                    boundsRight >= 0 ? boundsRight : drawable.getMinimumWidth(),
                    boundsHeight >= 0 ? boundsHeight : drawable.getMinimumHeight());
        }

        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;
        if (useExistingOtherDirection) {
            Drawable[] drawables = textView.getCompoundDrawables();
            drawableLeft = drawables[0];
            drawableTop = drawables[1];
            drawableRight = drawables[2];
            drawableBottom = drawables[3];
        }
        textView.setCompoundDrawables(
                (directionFlag & 0x1000) == 0x1000 ? drawable : drawableLeft,
                (directionFlag & 0x100) == 0x100 ? drawable : drawableTop,
                (directionFlag & 0x10) == 0x10 ? drawable : drawableRight,
                (directionFlag & 1) == 1 ? drawable : drawableBottom
        );

        textView.setCompoundDrawablePadding(drawablePadding);
    }

    /**
     * Returns the activity's android.R.id.content container, which holds the views set through
     * setContentView; a context that is not an Activity gives null.
     */
    public static ViewGroup getContentView(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView instanceof ViewGroup) {
                return (ViewGroup) contentView;
            }
        }
        return null;
    }

    /**
     * Null when view is not a ViewGroup; ViewGroup.getChildAt also returns null for an index out
     * of range, negative ones included.
     */
    @Nullable
    public static View getChildAt2(View view, int index) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            return viewGroup.getChildAt(index);
        }
        return null;
    }

    /**
     * 注册或注销Observer
     */
    public static boolean registerObserver(Adapter adapter, DataSetObserver observer, boolean register) {
        // Returns false on null input or when the adapter throws. For example, the observable
        // behind BaseAdapter rejects the same observer registered twice, or an unregister for an
        // observer it never had. True means the call completed.
        if (adapter == null || observer == null) {
            return false;
        }
        try {
            if (register) {
                adapter.registerDataSetObserver(observer);
            } else {
                adapter.unregisterDataSetObserver(observer);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * unique is true, so a view already inside ll is detached and appended again at the end.
     */
    public static void addViewToGroup(ViewGroup ll, View view) {
        addViewToGroupSafely(ll, view, true, null);
    }

    public static void addViewWithParams(ViewGroup groupView, View view, ViewGroup.LayoutParams layoutParams) {
        addViewToGroupSafely(groupView, view, true, layoutParams);
    }

    /**
     * With unique false, a view already in groupView stays where it is. Otherwise, or when it sits
     * in another parent, it is detached first, because addView throws IllegalStateException for a
     * view that still has a parent. removeFromParent detaches only from ViewGroup parents.
     */
    public static void addViewToGroupSafely(ViewGroup groupView, View view, boolean unique, ViewGroup.LayoutParams layoutParams) {
        if (groupView == null || view == null) {
            return;
        }
        if (view.getParent() != null) {
            if (!unique && view.getParent() == groupView) {
                return;
            }
            removeFromParent(view);
        }
        if (layoutParams != null) {
            groupView.addView(view, layoutParams);
        } else {
            groupView.addView(view);
        }
    }

    /**
     * Alpha of the whole view, content and children included, unlike setBackgroundAlpha, which
     * changes only the background drawable.
     */
    public static void setAlpha2(View view, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Scales the color's own alpha rather than replacing it: an opaque color (255) with alpha 0.5
     * becomes 127, while a color already at 128 becomes 64.
     */
    public static void setBackgroundColorWithAlpha(View view, @FloatRange(from = 0.0, to = 1.0) float alpha, @ColorRes int colorRes) {
        if (view == null) {
            return;
        }

        int backgroundColor = ViewUtils.loadColor(view.getResources(), colorRes);
        view.setBackgroundColor(Color.argb((int) (Color.alpha(backgroundColor) * alpha), Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
    }

    /**
     * Uses the same debug-only rule as getViewDebugName.
     */
    public static String getActivityDebugName(Activity mActivity) {
        return (DeviceConfig.isDebugMode() ? getActivityClassName(mActivity) : "debug_only");
    }

    /**
     * Tries color, then defaultColor, with Color.parseColor. If both fail, null input included, it
     * returns 0, which is transparent. No grey-mode step runs here, unlike parseColorWithFallback.
     */
    public static @ColorInt int parseColorOrDefault(String color, String defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            try {
                return Color.parseColor(defaultColor);
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    /**
     * An empty string or a parse failure uses the fallback resource through loadColor, and a
     * parsed color goes through GreyModeUtil.applyGreyColor, so both paths get the grey-mode step.
     */
    public static @ColorInt int parseColorWithFallback(String colorStr, @ColorRes int fallbackRes) {
        try {
            if (StringUtils.isEmpty(colorStr)) {
                return getColor(CommonUtils2.getApplication(), fallbackRes);
            }
            return GreyModeUtil.applyGreyColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            return getColor(CommonUtils2.getApplication(), fallbackRes);
        }
    }

    public static @ColorInt int getColor(@NonNull Context context, @ColorRes int colorRes) {
        Resources resources = context.getResources();
        return loadColor(resources, colorRes);
    }

    /**
     * An id of 0 returns 0 without touching resources. Otherwise the color is read with no theme
     * and passed through GreyModeUtil.applyGreyColor. A missing id or any other Throwable is
     * logged and also gives 0, so a failure looks the same as transparent black.
     */
    public static @ColorInt int loadColor(Resources resources, @ColorRes int colorRes) {
        if (colorRes == 0) {
            return 0;
        }

        try {
            int color = ResourcesCompat.getColor(resources, colorRes, null);
            return GreyModeUtil.applyGreyColor(color);
        } catch (Throwable throwable) {
            Log2.e(TAG, "getColor出错，msg：" + throwable.getMessage());
            if (DeviceConfig.isDebugMode()) {
                throwable.printStackTrace();
            }
        }

        return 0;
    }

    // 设定限制防抖时间
    public static void setThrottledClickListener(View view, int throttleInMillis, View.OnClickListener clickListener) {
        // The view gets the listener returned by ClickUtils.throttleClick(clickListener,
        // throttleInMillis), not clickListener itself.
        if (view != null) {
            view.setOnClickListener(ClickUtils.throttleClick(clickListener, throttleInMillis));
        }
    }

    public static void setClickListener(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public static String getSimpleClassName(Object object) {
        return (object == null ? "null" : object.getClass().getSimpleName());
    }

    /**
     * Weighted sum of the RGB channels in 1/128 units: 38 + 75 + 15 = 128, so the result stays
     * within 0 to 255 and alpha is ignored. Pure white gives (255 * 128) >> 7 = 255, and pure red
     * gives 9690 >> 7 = 75.
     */
    public static @ColorInt int getLuminance(@ColorInt int color) {
        try {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            return (r * 38 + g * 75 + b * 15) >> 7;
        } catch (Exception e) {

        }
        return color;
    }

    /**
     * The new drawable takes the old progress drawable's bounds. When the bar has no progress
     * drawable yet, nothing is set, not even the new drawable.
     */
    public static void setProgressDrawablePreserveBounds(ProgressBar progressBar, Drawable drawable) {
        if (progressBar == null || drawable == null) {
            return;
        }

        try {
            Drawable oldDrawable = progressBar.getProgressDrawable();
            if (oldDrawable != null) {
                Rect bounds = oldDrawable.getBounds();
                // Bounds are applied after setProgressDrawable, because that call may resize the
                // new drawable; setting them afterwards keeps the old geometry.
                progressBar.setProgressDrawable(drawable);
                drawable.setBounds(bounds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取childView在ancestorView中的垂直偏移
     */
    public static int getVerticalOffset(View childView, View ancestorView) {
        // 先判断是否祖先
        if (!isDescendantOf(childView, ancestorView)) {
            // Non-descendants get 0, including childView equal to ancestorView, which looks the
            // same as a child at the very top.
            return 0;
        }
        int totalOffset = 0;
        // Sums getY for each view on the path, which includes translationY, and stops before
        // adding the ancestor's own Y. The sum is truncated after every step, so 10.6 then 5.6
        // gives 10, then 15. The cast cannot fail, because isDescendantOf already confirmed that
        // every parent up to ancestorView is a View.
        while (childView != ancestorView) {
            totalOffset = (int) (totalOffset + childView.getY());
            childView = (View) childView.getParent();
        }
        return totalOffset;
    }

    /**
     * Forwards to getResourceName2 and its fallback text.
     */
    public static String getResourceName(@AnyRes int resId) {
        return getResourceName2(resId);
    }

    public static String getString(@StringRes int stringId) {
        return getString2(stringId);
    }

    /**
     * setAlpha, setAlpha0 and setViewAlpha all forward to setAlpha2.
     */
    public static void setAlpha(View view, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setAlpha2(view, alpha);
    }

    public static void setAlpha0(View view, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setAlpha2(view, alpha);
    }

    public static void setViewAlpha(View view, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setAlpha2(view, alpha);
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    /**
     * Forwards to setMarginsByFlags, so several flag bits may be combined here as well.
     */
    public static void setMargin(View view, int directionFlag, int size) {
        setMarginsByFlags(view, directionFlag, size);
    }

    /**
     * Forwards to getMeasuredHeight, which measures only when the measured height is 0 or less.
     */
    public static int measureViewHeight(View view) {
        return getMeasuredHeight(view);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Forwards to addViewWithParams, which detaches the view from any ViewGroup parent first.
     */
    public static void addViewToGroup(ViewGroup groupView, View view, ViewGroup.LayoutParams layoutParams) {
        addViewWithParams(groupView, view, layoutParams);
    }

    /**
     * Unlike the two-argument setBackgroundAlpha, this overload replaces the background with a
     * color resource at the scaled alpha.
     */
    public static void setBackgroundAlpha(View view, @FloatRange(from = 0.0, to = 1.0) float alpha, @ColorRes int colorRes) {
        setBackgroundColorWithAlpha(view, alpha, colorRes);
    }

    /**
     * Takes a resource id and forwards to setCompoundDrawablesSimple, which clears the sides that
     * are not flagged.
     */
    public static void setCompoundDrawableRes(TextView textView, @DrawableRes int resId, int directionFlag, int drawablePadding) {
        setCompoundDrawablesSimple(textView, resId, directionFlag, drawablePadding);
    }

    /**
     * Shares its name with the Drawable-taking setCompoundDrawable but takes a resource id;
     * several flag bits may be combined here, unlike in that overload.
     */
    public static void setCompoundDrawable(TextView textView, @DrawableRes int resId, int directionFlag, int drawablePadding) {
        setCompoundDrawablesSimple(textView, resId, directionFlag, drawablePadding);
    }

    /**
     * Forwards to loadColor, so an id of 0 or a failed lookup returns 0.
     */
    public static @ColorInt int getColor(Resources resources, @ColorRes int colorRes) {
        return loadColor(resources, colorRes);
    }

    /**
     * Enlarges the view's tap area by dis pixels on every side, through its parent.
     */
    public static void expandTouchAreaUniform(View targetView, int dis) {
        // Passes the distance first and the view second to TouchAreas.expandTouchAreasUniform.
        TouchAreas.expandTouchAreasUniform(dis, targetView);
    }
}
