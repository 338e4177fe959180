/*
 * Wraps the top GalleryActionBar of a Gallery activity behind one static instance that getInstance
 * builds from the first activity it receives and reuses until clearInstance. The bar is looked up
 * only when that activity is a Gallery; without a bar, adding a view gives null, clear does
 * nothing and the bar height is 0.
 */
package com.tencent.hobby.pubweibo.gallery.app.imp;

import android.app.Activity;
import android.view.View;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.alvelia.gallery.ui.widget.GalleryActionBar;

import g.p.e0.o2.immersive.ImmersiveHelper;

import java.lang.ref.SoftReference;

/**
 * Gallery界面通用的 ActionBarHelper，封装了Gallery涉及到的各种ActionBar逻辑和功能
 */
public class GalleryActionBarHelper {

    /**
     * The activity is held softly and read only while the bar is being looked up in the
     * constructor.
     */
    public SoftReference<Activity> softActivity;

    public GalleryActionBar mTopActionBar;

    public static GalleryActionBarHelper mInstance;

    /**
     * Not synchronized; while an instance exists, the activity and proxy passed here are ignored.
     */
    public static GalleryActionBarHelper getInstance(Activity activity, GalleryProxy proxy) {
        if (mInstance == null) {
            mInstance = new GalleryActionBarHelper(activity, proxy);
        }
        return mInstance;
    }

    public static void clearInstance() {
        mInstance = null;
    }

    public GalleryActionBarHelper(Activity activity, GalleryProxy proxy) {
        softActivity = new SoftReference<Activity>(activity);
        if (activity instanceof Gallery) {
            this.initActionBar(proxy);
        }
    }

    private void initActionBar(GalleryProxy proxy) {

        if (mTopActionBar == null) {
            // Finds the bar view by its id once and hands it the proxy.
            mTopActionBar = (GalleryActionBar) softActivity.get().findViewById(R.id.mytopbar);
            mTopActionBar.setGalleryProxy(proxy);

        }
    }

    /**
     * 增加用户自定义的 TopAction View
     *
     * @param layout 布局资源id
     * @return 被添加的 View 对象实例
     */
    public View addTopCustomActionView(int layout) {
        return mTopActionBar != null ? mTopActionBar.setCustomActionView(layout) : null;
    }

    /**
     * 删除当前添加到Top栏的Action View
     */
    public void clear() {
        if (mTopActionBar != null) {
            mTopActionBar.removeAllActions();
        }
    }

    public int getTopBarHeight() {
        // Bar height is the D64 dimension plus the immersive offset, e.g. 0 offset leaves D64
        // alone.
        return mTopActionBar == null ? 0 : ContextUtilsKt.getDimensionPixelOffset(R.dimen.D64) + ImmersiveHelper.immersiveOffset;
    }

    /**
     * 设置 Action 布局控件的可见性
     *
     * @param v
     * @param visibility View 的可见性值，0 代表 View.VISIBLE
     */
    public void setActionVisibility(View v, int visibility) {

        if (v != null) {
            // Skips the call when the view already has this visibility.
            if (v.getVisibility() == visibility) {
                return;
            }
            v.setVisibility(visibility);
        }
    }

    /**
     * isLoaded is passed straight through as the bar's visibility value.
     */
    public void setTopActionVisibility(int isLoaded, boolean addSelectButton) {
        setActionVisibility(mTopActionBar, isLoaded);
    }

}
