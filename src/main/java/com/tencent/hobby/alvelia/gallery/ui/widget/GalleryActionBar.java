/*
 * Builds the gallery's top bar from the gallery_actionbar layout, with two action rows, of which
 * mTopActionsView1 starts as the current one. removeAllActions, setCustomActionView and
 * setMyBackgroundResource act only on the current row. Both rows consume every touch, so taps on
 * them never fall through to views beneath. When the host context reports immersive full-screen
 * title bar mode, the bar gets extra padding from ImmersiveHelper.
 */
package com.tencent.hobby.alvelia.gallery.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;

import g.p.e0.o2.immersive.ImmersiveHelper;

public class GalleryActionBar extends RelativeLayout {
    public LinearLayout mTopActionsView;//当前在用

    public LinearLayout mTopActionsView1;
    public LinearLayout mTopActionsView2;

    public Context mContext;
    public GalleryProxy proxy;

    public GalleryActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // With this bar as the parent, inflate attaches the layout and returns the bar itself,
        // which is what later receives the immersive padding.
        View view = RelativeLayout.inflate(context, R.layout.gallery_actionbar, this);
        mTopActionsView1 = (LinearLayout) findViewById(R.id.top_actions);
        mTopActionsView1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume touches so they don't reach views below.
                return true;
            }
        });

        mTopActionsView2 = (LinearLayout) findViewById(R.id.top_actions2);
        mTopActionsView2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume touches so they don't reach views below.
                return true;
            }
        });

        // The second row stays idle unless a caller reassigns this public field.
        mTopActionsView = mTopActionsView1;

        //沉浸
        if (isSupportTitleBarImmersive(context)) {
            ImmersiveHelper.addImmersivePadding(view, context, 2);
        }
    }

    //判断是否支持沉浸
    public boolean isSupportTitleBarImmersive(Context context) {
        boolean immersive = false;

        // Only a context that implements the callback and reports all three flags true gets
        // immersive padding.
        if (context instanceof ImmersiveHelper.ImmersiveCallback) {
            ImmersiveHelper.ImmersiveCallback cb = (ImmersiveHelper.ImmersiveCallback) context;
            //在沉浸模式下
            if (cb.isImmersiveEnabled() && cb.isSupportTitleBarImmersive()
                    && cb.isFullScreenMode()) {
                immersive = true;
            }
        }
        return immersive;
    }

    public void removeAllActions() {
        mTopActionsView.removeAllViews();
    }

    //top区域设定自定义view
    public View setCustomActionView(int viewId) {
        if(mTopActionsView != null) {
            removeAllActions();

            if (viewId != 0) {
                // With a parent given, inflate returns the row it attached to, not the inflated
                // child; a viewId of 0 just leaves the row empty and returns null.
                return inflate(mContext, viewId, mTopActionsView);
            }
        }
        return null;
    }

    public void setGalleryProxy(GalleryProxy proxy) {
        this.proxy = proxy;
        setBackgroundResource(GalleryUtils.getBackgroundColorId(this.proxy));
    }

    public void setMyBackgroundResource(int resid) {
        // Repaints only the current row, above the whole-bar background set in setGalleryProxy.
        mTopActionsView.setBackgroundResource(resid);
    }

}
