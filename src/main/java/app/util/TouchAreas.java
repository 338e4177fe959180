/*
 * Enlarges a view's tappable region by setting a TouchDelegate on its parent, built from the
 * view's hit rectangle grown by given pixel amounts. There are two routes. expandTouchAreaDelayed
 * runs through CommonUtils2.runOnMainThread and does not clamp, while expandTouchAreaByInsets and
 * expandTouchAreasOnParent post to the parent and clamp every edge to zero or more. A parent holds
 * one TouchDelegate, so each call replaces the one set earlier; for siblings,
 * expandTouchAreasOnParent bundles their delegates into a CompositeTouchDelegate. The argument
 * order differs: top, bottom, left, right for the dimen and delayed methods, and left, top, right,
 * bottom for the others.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.DimenRes;

import app.common.utils.CommonUtils2;

/**
 * 工作内容：让View的点击区域的大小多个像素点。
 */
public class TouchAreas {
    /**
     * 重置View的TouchDelegate，还原该View的点击区域大小为默认值
     */
    public static void resetTouchArea(final View view) {
        CommonUtils2.runOnMainThread(new Runnable() {
            public void run() {
                // An empty rect contains no point, so the new delegate forwards no touches and the
                // view keeps only its own bounds.
                Rect rect = new Rect();
                rect.setEmpty();
                TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                // isInstance is false for a null parent, so a detached view is left alone.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 将view的点击区域按dimenId定义的值扩大
     */
    public static void expandTouchAreaByDimen(View targetView, @DimenRes int dimenId) {
        // One dimension resource, in pixels, is used for all four sides.
        int areaPx = targetView.getResources().getDimensionPixelSize(dimenId);
        expandTouchAreaDelayed(targetView, areaPx, areaPx, areaPx, areaPx);
    }

    /**
     * 将view的点击区域，按top、bottom、left、right扩大指定资源的值
     */
    public static void expandTouchAreaByDimens(View targetView, @DimenRes int topId, @DimenRes int bottomId,
                           @DimenRes int leftId, @DimenRes int rightId) {
        Resources res = targetView.getResources();
        int top = res.getDimensionPixelSize(topId);
        int bottom = res.getDimensionPixelSize(bottomId);
        int left = res.getDimensionPixelSize(leftId);
        int right = res.getDimensionPixelSize(rightId);
        expandTouchAreaDelayed(targetView, top, bottom, left, right);
    }

    /**
     * 设置View的点击区域扩大dis像素点（ 该方法在当前View的父窗口预加载之后调用，若父窗口尚未加载，则获取不到扩大后的区域。 ）
     */
    public static void expandTouchArea(View targetView, final int dis) {
        expandTouchAreaByInsets(targetView, dis, dis, dis, dis);
    }

    /**
     * 设置目标View点击区域的扩大的值，在第一次layout之后调用
     */
    public static void expandTouchAreaByInsets(final View targetView, final int left, final int top,
                           final int right, final int bottom) {
        if (targetView == null) {
            return;
        }
        final View parentView = (View) targetView.getParent();
        // A view that is not attached has no parent, so there is nowhere to set a delegate.
        if (parentView == null) {
            return;
        }
        // Posting to the parent means the hit rect is read when the main thread runs this task,
        // not at the time of the call.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                // 获取View的可点击区域
                Rect bounds = new Rect();
                targetView.getHitRect(bounds);
                bounds.top -= top;
                bounds.left -= left;
                bounds.right += right;
                bounds.bottom += bottom;
                // Example: a view with a left edge of 4 and a left inset of 10 gets a left edge of
                // 0 instead of -6.
                bounds.top = bounds.top < 0 ? 0 : bounds.top;
                bounds.left = bounds.left < 0 ? 0 : bounds.left;
                bounds.right = bounds.right < 0 ? 0 : bounds.right;
                bounds.bottom = bounds.bottom < 0 ? 0 : bounds.bottom;

                parentView.setTouchDelegate(new TouchDelegate(bounds, targetView));
            }
        });
    }

    /**
     * 在主线程设置View的点击区域
     */
    public static void expandTouchAreaDelayed(final View view, final int top, final int bottom, final int left, final int right) {
        CommonUtils2.runOnMainThread(new Runnable() {
            public void run() {
                Rect rect = new Rect();
                // Unlike the posted methods, these edges are not clamped and may go negative.
                view.getHitRect(rect);
                rect.top -= top;
                rect.bottom += bottom;
                rect.left -= left;
                rect.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 同时扩大父布局下多个子节点的点击区域，该方法在当前View的父窗口预加载之后调用，若父窗口尚未加载，则获取不到扩大后的区域
     */
    public static void expandTouchAreasUniform(int dis, View... targetViews) {
        expandTouchAreasOnParent(dis, dis, dis, dis, targetViews);
    }

    /**
     * 将若干个子节点的点击区域一起向各个方向扩大指定的像素值
     * <p>
     * 父窗口不加载，则获取不到扩大后的区域
     */
    public static void expandTouchAreasOnParent(final int leftOffset, final int topOffet, final int rightOffset,
                            final int bottomOffset, final View... targetViews) {
        if (targetViews == null || targetViews.length <= 0 || targetViews[0] == null) {
            return;
        }

        // Only the first view's parent is looked up; the loop below requires every view to share
        // it.
        View parentView = (View) targetViews[0].getParent();
        if (parentView == null) {
            return;
        }

        /** 如果其中的View没有共同的父节点，则不执行扩张操作 */
        int size = targetViews.length;
        for (int i = 0; i < size; i++) {
            View view = targetViews[i];
            // One null view or a different parent cancels the whole call and leaves the parent's
            // current delegate as it is.
            if (view == null || view.getParent() != parentView) {
                return;
            }
        }

        parentView.post(new Runnable() {
            @Override
            public void run() {
                CompositeTouchDelegate compositeTouchDelegate = new CompositeTouchDelegate(targetViews[0]);

                // One delegate is built per view and all of them go into the composite, because
                // the parent keeps only one TouchDelegate.
                for (View targetView : targetViews) {
                    Rect rectBounder = new Rect();
                    targetView.getHitRect(rectBounder);
                    rectBounder.top -= topOffet;
                    rectBounder.left -= leftOffset;
                    rectBounder.right += rightOffset;
                    rectBounder.bottom += bottomOffset;

                    rectBounder.top = rectBounder.top < 0 ? 0 : rectBounder.top;
                    rectBounder.left = rectBounder.left < 0 ? 0 : rectBounder.left;
                    rectBounder.right = rectBounder.right < 0 ? 0 : rectBounder.right;
                    rectBounder.bottom = rectBounder.bottom < 0 ? 0 : rectBounder.bottom;

                    TouchDelegate touchDelegate = new TouchDelegate(rectBounder, targetView);
                    compositeTouchDelegate.addDelegate(touchDelegate);
                }

                // Replaces any delegate set earlier on this parent, including one from the
                // single-view methods.
                parentView.setTouchDelegate(compositeTouchDelegate);
            }
        });
    }

    /**
     * Expands the touch area by dis pixels on every side.
     */
    public static void expandTouchAreaUniform(View targetView, final int dis) {
        // Works the same as expandTouchArea: the parent posts it and edges are clamped at zero.
        expandTouchArea(targetView, dis);
    }

    /**
     * 在父View上扩大目标View的点击区域(左, 上, 右, 下)
     */
    public static void expandTouchAreaOnParent(View targetView, int left, int top, int right, int bottom) {
        // Keeps the left, top, right, bottom order of expandTouchAreaByInsets.
        expandTouchAreaByInsets(targetView, left, top, right, bottom);
    }
}
