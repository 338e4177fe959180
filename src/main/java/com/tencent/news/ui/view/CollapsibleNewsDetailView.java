/*
 * Folds a long article shown by the inherited web-view detail area at a computed height and
 * overlays a bottom mask that the user taps. When resolveScrollPosition runs while the header
 * callback reports it can scroll up, it clears any old fold and compares the base content height
 * with remotely configured multiples of the web view height. It then moves the fold line below any
 * recorded image it cuts and sets the fold height, which adds the mask. Next it asks the page
 * script for image positions; the JSON reply comes through onFoldPositionsReceived, is posted to
 * the main thread, and if it differs from the positions used it replaces mPicPositions and calls
 * onHeaderScrollStop. getContentHeight reports the folded height, and every header scroll
 * re-positions the mask.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.R;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.PicPosition;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.qna.detail.widget.NestedHeaderScrollView;

import androidx.annotation.NonNull;

import app.prefs.AppPreferences;
import app.prefs.NewsExpandSp;
import app.task.handler.HandlerRegistry;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

import rx.functions.Action1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 可折叠的资讯详情区
 */
public class CollapsibleNewsDetailView extends NewsDetailView {

    public NestedHeaderScrollView.HeaderScrollCallback mScrollListener;
    /**
     * Mask height in pixels, read once when the class loads; it is also the margin the fold line
     * keeps below an image it avoids.
     */
    public static final int MASK_HEIGHT = MobileUtil.getDimensionPixelSize2(R.dimen.news_collapse_mask_height);
    public ImageView mMaskIcon;
    public TextView mMaskTitle;
    public View mMaskView;

    /**
     * Fold height in pixels; Integer.MAX_VALUE means not folded, so getContentHeight falls back to
     * the full base height.
     */
    public int mFoldHeight = Integer.MAX_VALUE;

    public CollapsibleNewsDetailView(Context context) {
        super(context);
    }

    public CollapsibleNewsDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 重置折叠高度
     */
    private void resetFoldHeight() {
        // Removing the mask here is what makes isMaskAttached false again; resolveScrollPosition
        // calls this first, so each pass starts unfolded.
        mFoldHeight = Integer.MAX_VALUE;
        ViewUtils.removeFromParent(mMaskView);
    }

    /**
     * 更新蒙板位置<br>
     */
    private void updateMaskPosition() {
        if (mWebView == null) {
            // Without a web view the mask is translated down by its own height, below its
            // bottom-aligned position.
            ViewUtils.setTranslationY(mMaskView, MASK_HEIGHT);
            return;
        }

        // maxScroll is how far the visible bottom edge (scroll offset plus web view height) has
        // passed the mask's top (fold height minus MASK_HEIGHT). Example: MASK_HEIGHT 100, fold
        // 2000, web height 1000 and offset 950 give 1950 - 1900 = 50, so the translation is 50 and
        // half the mask shows; from offset 1000 on the translation is 0.
        int maxScroll = getScrollOffset() + mWebView.getHeight() - (mFoldHeight - MASK_HEIGHT);
        if (maxScroll <= 0) {
            ViewUtils.setTranslationY(mMaskView, MASK_HEIGHT);
        } else {
            // 文章总长度大于折叠长度，显示蒙板
            int maskTranslation = Math.max(0, MASK_HEIGHT - maxScroll);
            ViewUtils.setTranslationY(mMaskView, maskTranslation);
            if (mScrollListener != null) {
                // The callback gets the remaining translation, which counts down to 0 as the mask
                // slides fully in.
                mScrollListener.onHeaderScrolled(Math.abs(maskTranslation));
            }
        }
    }

    /**
     * 获取文章裁切前内容总高度<br>
     *
     * @return 剪切前的文章高度
     */
    private int getBaseContentHeight() {
        // Calls the parent directly, skipping the override below, so the full unfolded height is
        // returned.
        return super.getContentHeight();
    }

    /**
     * 获取webView的缩放比例<br>
     *
     * @return webView缩放比例
     */
    private float getWebScale() {
        // Scale used by avoidImagePositions to turn page image coordinates into pixels.
        return mWebView == null ? 3 : mWebView.getScale();
    }

    /**
     * 遮罩是否已附加到视图
     *
     * @return true:蒙板已附加到视图上
     */
    public boolean isMaskAttached() {
        // True only when the mask has been created, has a parent and is visible.
        return mMaskView != null && mMaskView.getParent() != null && ViewUtils.isVisible(mMaskView);
    }

    @Override
    public int getContentHeight() {
        // Caps the reported height at the fold; with the default MAX_VALUE this is the base
        // height.
        return Math.min(getBaseContentHeight(), mFoldHeight);
    }

    /**
     * 设置折叠高度，设置后内容高度将自动改为等于指定高度
     *
     * @param height 高度
     */
    private void setFoldHeight(int height) {
        // Must be stored before updateMaskPosition, which reads it. Progress is the hidden share
        // in integer percent: fold 2000 of 5000 gives 100 - 40 = 60.
        mFoldHeight = height;
        // 进度为隐藏内容在折叠前内中的占比
        showCollapseMask(100 - height * 100 / getBaseContentHeight());
        updateMaskPosition();
    }

    /**
     * Image positions from the last script reply, in page units; they feed avoidImagePositions on
     * the next resolve pass.
     */
    public final List<PicPosition> mPicPositions = new ArrayList<>();
    /**
     * Holds only the latest requester; onFoldPositionsReceived checks it before parsing and again
     * on the main thread.
     */
    public Action1<List<PicPosition>> mFoldCallback;

    /**
     * 请求折叠坐标<br>
     * 异步<br>
     *
     * @param funcAfterFoldPositionsGot 获取坐标后执行（主线程）<br>
     */
    public void requestFoldPositions(Action1<List<PicPosition>> funcAfterFoldPositionsGot) {
        mFoldCallback = funcAfterFoldPositionsGot;
        // Runs the page script; its JSON result comes back through onFoldPositionsReceived.
        mWebView.loadUrl("javascript:checkNewsFoldPosition()");
    }

    @Override
    public int resolveScrollPosition(int scrollToPosition, boolean refocus) {
        // 重置折叠高度
        resetFoldHeight();
        // 判断滚动状态
        if (mScrollListener != null && mScrollListener.canHeaderScrollUp()) {
            // 滚动到头部，继续滚动则启动折叠
            if (mWebView != null) {
                int webContentHeight = mWebView.getHeight();
                // Remote multiples of the web view height: the article must exceed the trigger
                // multiple to fold, and the fold sits at the collapse multiple (defaults 1.5 and
                // 2).
                float triggerParameter = RemoteValuesHelper.get("detail_trigger_page", 1.5f);
                float collapseHeightParameter = RemoteValuesHelper.get("detail_collapse_page", 2f);
                // 测试环境下的默认参数
                if ((triggerParameter == 0 || collapseHeightParameter == 0) && MobileUtil.isDebuggable() && AppPreferences
                        .isNewsFoldEnabled()) {
                    // In a debuggable build with folding enabled in preferences, zero remote
                    // values are replaced so folding can still be tried.
                    collapseHeightParameter = 3;
                    triggerParameter = 2;
                }
                // Any non-positive value skips folding, and onHeaderScrollFinished is then not
                // called.
                if (triggerParameter > 0 && collapseHeightParameter > 0 && webContentHeight > 0) {

                    int totalContentHeight = getBaseContentHeight();
                    float float_collapseHeight = collapseHeightParameter * webContentHeight;
                    float float_totalContentHeight = totalContentHeight;
                    float float_triggerHeight = triggerParameter * webContentHeight;
                    // Example: web height 1000 with the defaults gives a trigger of 1500 and a
                    // fold at 2000, so a 5000-high article folds.
                    boolean doFold = float_totalContentHeight > float_triggerHeight;
                    // 文章超过触发页数，需要确认折叠位置后启动折叠
                    if (doFold) {
                        // A copy, so the reply is compared with exactly the positions used for
                        // this fold even if mPicPositions changes.
                        final List<PicPosition> originalPositions = new ArrayList<>(mPicPositions);
                        float_collapseHeight = avoidImagePositions(originalPositions, float_collapseHeight);
                        // 若折叠后剩余内容大于1屏，执行折叠，否则全展开
                        if (float_totalContentHeight > (webContentHeight + float_collapseHeight)) {
                            setFoldHeight((int) float_collapseHeight);
                            NewsExpandSp.logExpand("开始检查图片避让");
                            requestFoldPositions(new Action1<List<PicPosition>>() {
                                @Override
                                public void call(final List<PicPosition> finalPositions) {
                                    // A differing non-null reply replaces the stored positions and
                                    // calls onHeaderScrollStop; a null or equal reply ends the
                                    // process.
                                    if (finalPositions != null && !originalPositions.equals(finalPositions)) {
                                        NewsExpandSp.logExpand("图片躲避列表：%s", finalPositions);
                                        // 坐标列表不一致，重新检测避让并重新折叠
                                        mPicPositions.clear();
                                        mPicPositions.addAll(finalPositions);
                                        mScrollListener.onHeaderScrollStop();
                                    } else {
                                        NewsExpandSp.logExpand("图片躲避列表无变化，结束流程");
                                    }
                                }
                            });
                        } else {
                            NewsExpandSp.logExpand("折叠位置避让后，剩余不足1屏：%d/%d，无需折叠", float_collapseHeight, totalContentHeight);
                            doFold = false;
                            resetFoldHeight();
                        }
                    } else {
                        NewsExpandSp.logExpand("文章高度不足：%d < %d，无需折叠", totalContentHeight, float_triggerHeight);
                    }
                    // Reports the unfolded height, the possibly shifted fold line and whether
                    // folding happened.
                    mScrollListener.onHeaderScrollFinished(totalContentHeight, (int) float_collapseHeight, doFold);
                } else {
                    NewsExpandSp.logExpand("折叠参数异常：trigger[%d], collapse[%d], height[%d]", triggerParameter, collapseHeightParameter, webContentHeight);
                }
            }
        }
        // Runs on every path, after the fold state has been updated.
        return super.resolveScrollPosition(scrollToPosition, refocus);
    }

    /***
     * JS回调获取图片坐标列表<br>
     * 回调线程为异步，所以需要在这里post到主线程进行UI赋值及后续相关操作<br>
     * JS：checkNewsFoldPosition返回值<br>
     *
     * @param result 返回结果JSON
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public void onFoldPositionsReceived(String result) {
        // Nothing is parsed when no request is pending.
        if (mFoldCallback != null) {
            List<PicPosition> picPositions;
            try {
                Type type = new TypeToken<List<PicPosition>>() {}.getType();
                // Any parse failure yields null, which the callback treats as no change.
                picPositions = GsonProvider.getFullGson().fromJson(result, type);
            } catch (Exception e) {
                picPositions = null;
            }
            final List<PicPosition> finalPositions = picPositions;
            // The parse runs on the reply thread; the callback is posted so it runs on the main
            // thread.
            HandlerRegistry.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mFoldCallback != null) {
                        mFoldCallback.call(finalPositions);
                    }
                }
            });
        }
    }

    /**
     * 所有记录过的图片与折叠线的相交检查及折叠线后移规避<br>
     *
     * @return 躲避后的折叠线坐标
     */
    private float avoidImagePositions(List<PicPosition> picPositions, float collapseY) {
        if (!CollectionUtils2.isEmpty(picPositions)) {
            // 检查折叠线是否与图片重合，重合则调整折叠下移改图片全部可见为止<br>
            // 坐标需要按webView缩放比例换算<br>
            for (PicPosition item : picPositions) {
                // Page coordinates are scaled to pixels, e.g. top 400 and bottom 600 at scale 2
                // give 800..1200.
                int top = (int) (item.top * getWebScale());
                int bot = (int) (item.bottom * getWebScale());
                // If either the fold line or the mask's top edge is inside an image, the fold
                // moves to the image bottom plus MASK_HEIGHT so the whole image stays above the
                // mask. Example: bounds 800..1200, MASK_HEIGHT 100, fold 1000 becomes 1300. Items
                // are checked in list order, and each shift carries into the next check.
                if (collapseY > top && collapseY < bot) {
                    // 折叠线落在图片内<br>
                    NewsExpandSp.logExpand("折叠位置避让(%d, %d)，底边与图片相交，%d -> %d", top, bot, collapseY, bot + MASK_HEIGHT);
                    collapseY = bot + MASK_HEIGHT;
                } else if ((collapseY - MASK_HEIGHT) > top && (collapseY - MASK_HEIGHT) < bot) {
                    // 蒙板上沿落在图片内<br>
                    NewsExpandSp.logExpand("折叠位置避让(%d, %d)，顶边与图片相交，%d -> %d", top, bot, collapseY, bot + MASK_HEIGHT);
                    collapseY = bot + MASK_HEIGHT;
                }
            }
        }
        return collapseY;
    }

    @Override
    public void setScrollCallback(NestedHeaderScrollView.HeaderScrollCallback scrollListener) {
        // resolveScrollPosition folds only while this callback is set.
        mScrollListener = scrollListener;
    }

    @Override
    public boolean scrollHeaderBy(int scrollX, int scrollY, @NonNull int[] consumed) {
        boolean res = super.scrollHeaderBy(scrollX, scrollY, consumed);
        // Re-positions the mask after every header scroll, so it slides in as the fold nears the
        // bottom edge.
        updateMaskPosition();
        return res;
    }

    private void showCollapseMask(int progress) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, MASK_HEIGHT);
        // Pinned to the bottom; updateMaskPosition's translation slides it from there.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Inflated once and reused; later calls only re-add it with fresh layout params.
        if (mMaskView == null) {
            mMaskView = LayoutInflater.from(getContext()).inflate(R.layout.news_collapse_mask_layout, this, false);
            mMaskIcon = (ImageView) mMaskView.findViewById(R.id.collapse_mask_icon);
            mMaskTitle = (TextView) mMaskView.findViewById(R.id.collapse_mask_title);
            // Clicks are throttled to 300 ms; a tap asks the scroll callback to start header
            // scrolling and is reported.
            ViewUtils.setThrottledClickListener(mMaskView, 300, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mScrollListener != null) {
                        mScrollListener.onHeaderScrollStart();
                    }
                    ClickReporter.getInstance().report(v);
                }
            });
        }
        // Adds the mask back after resetFoldHeight removed it.
        ViewUtils.addViewToGroupSafely(this, mMaskView, false, params);
    }
}
