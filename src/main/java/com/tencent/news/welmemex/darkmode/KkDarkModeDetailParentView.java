package com.tencent.news.welmemex.darkmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import app.log.upload.UploadLog;
import app.player.detail.anim.VideoPageLogic;
import app.album.detail.BaseVideoDetailController;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

/**
 * FrameLayout that forwards page events to a detail fragment. While no fragment is bound, every
 * forward does nothing.
 */
public class KkDarkModeDetailParentView extends FrameLayout {
    public WelmeMexDetailDarkModeFragment parentCallback;

    public KkDarkModeDetailParentView(Context context) {
        super(context);
    }

    public KkDarkModeDetailParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KkDarkModeDetailParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no fragment bound, the page type falls back to "4". Otherwise the fragment decides.
     */
    public String getPageType() {
        if (parentCallback != null) {
            //获取子类的 type
            return parentCallback.getOperationPageType2();
        }
        return "4";
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setParams(WelmeMexDetailDarkModeFragment panel) {
        this.parentCallback = panel;
    }

    @Override
    public void setVisibility(int visibility) {

        // Hiding this view while the container's fragment is showing is only logged, never
        // blocked. The visibility is still applied below.
        if (getVideoContainer() != null && getVideoContainer().isFragmentShowing()
                && visibility == View.GONE) {
            UploadLog.logDebug("devuser-parent", "出现了进入底层页却隐藏了root的错误");

            // The call stack is logged only in debug mode, to keep release logs short.
            if (DeviceConfig.isDebugMode()) {
                //调试模式下输出调用栈
                UploadLog.logDebug("devuser-parent", "parent stack : " + StringUtils.getStackTraceString(new Throwable()));
            }
        }
        super.setVisibility(visibility);

    }

    public void bindScrollHolder(VideoPageLogic holder) {
        if (parentCallback != null) {
            parentCallback.setPanelCallback(holder);
        }
    }

    public void onPageShown() {
        if (parentCallback != null) {
            parentCallback.notifyPresenterBack();
        }
    }

    /**
     * This casts the parent, so the view must sit inside a VideoPlayerViewContainer. While
     * detached it returns null.
     */
    public VideoPlayerViewContainer getVideoContainer() {
        return (VideoPlayerViewContainer) getParent();
    }

    public void onHeightChanged(int heightOffset) {
        if (parentCallback != null) {
            parentCallback.setPresenterTopOffset(heightOffset);
        }
    }

    public void onPageDismissed() {
        if (parentCallback != null) {
            parentCallback.refreshPresenterView();
        }
    }


    public WelmeMexDetailDarkModeFragment getCallback() {
        return parentCallback;
    }

    /**
     * The detail page's controller, which handles the clicks of the video cells in this parent,
     * or null while no detail is shown.
     */
    public BaseVideoDetailController getKkListener() {
        return parentCallback != null ? parentCallback.getPresenter() : null;
    }

    /** Set once the dark detail page finished its enter animation and is shown. */
    public final DarkModeState darkModeState = new DarkModeState();
    /** 3001 while the detail page is in front, 3002 while another page covers it. */
    public int detailState = 3001;

    public DarkModeState getDarkModeState() {
        return darkModeState;
    }

    /**
     * Whether the dark detail page is shown.
     */
    public static class DarkModeState {
        public boolean shown;

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }
    }

    public void setDetailState(int state) {
        this.detailState = state;
    }

    /**
     * The page's detail is showing: this parent is visible and its fragment has a presenter.
     */
    public boolean isDetailShown() {
        return getVisibility() == View.VISIBLE && parentCallback != null && parentCallback.isShowingDetail();
    }

    /** Brings the detail page back to its first look (title bar shown). */
    public void resetDetail() {
        if (parentCallback != null) {
            parentCallback.resetPresenterState();
        }
    }

    /** Stops the detail's playback and hides the page. */
    public void hideDetail() {
        darkModeState.setShown(false);
        if (parentCallback != null) {
            parentCallback.hideDetailView();
        } else {
            setVisibility(View.GONE);
        }
    }

    /** The page logic now plays for the detail page inside this parent. */
    public void attachPlayLogic(VideoPageLogic logic) {
        bindScrollHolder(logic);
    }

    /**
     * This parent stands for the dark-mode detail it holds: isShowing and dismiss act on the
     * detail page shown in it, if one was opened.
     */
    public KkDarkModeDetailParentView getDarkModeController() {
        return this;
    }

    public boolean isShowing() {
        return parentCallback != null && parentCallback.isShowingDetail();
    }

    /**
     * Closes the detail page shown in this parent (animated or not, the page leaves the same way).
     */
    public void dismiss(boolean animate) {
        if (parentCallback != null) {
            parentCallback.quitDetailPage();
        }
    }

    /**
     * The detail page shown in this parent, or null while none is attached.
     */
    public WelmeMexDetailDarkModeFragment getDetailView() {
        return parentCallback;
    }

    public WelmeMexDetailDarkModeFragment getDetailFragment() {
        return parentCallback;
    }
}
