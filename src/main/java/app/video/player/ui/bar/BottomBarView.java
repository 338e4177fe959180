/*
 * Contract for a video player's bottom bar. Callers reset or refresh it, push progress, titles and
 * PV and Zan counts, toggle the share, full-screen, definition and FenPing controls, and pass
 * click listeners in. The only body here, resetBottomBar, forwards to refreshView, so
 * implementations supply refreshView and get both names.
 */
package app.video.player.ui.bar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.VideoParams;

import androidx.annotation.Nullable;

import app.video.player.ui.config.ViewConfig;

public interface BottomBarView {
    /**
     * 分屏按钮是否隐藏
     */
    void setFenPingBtnVisibility(int visibility);

    /**
     * 重置底部栏的状态
     */
    void onReset();

    void setProgressInfo(float progress, boolean useVideoInfo, boolean unAuth);

    void setViewState(int state);

    void setPlayIconState(boolean playing);

    void showPlayButton();

    AsyncImageView getHeaderImage();

    TextView getTitleView();

    /**
     * headerTitle carries no annotation, while liveTitle, liveUrl and totalTime may be null.
     */
    void setTitleInfo(String headerTitle, @Nullable String liveTitle, @Nullable String liveUrl, @Nullable String totalTime);

    void setShareVisible(boolean visible);

    ImageButton getShareButton();

    void setFullScreenVisible(boolean visible);

    void hideBottomBar();

    void setDefinitionEnabled(boolean enabled);

    TextView getDefinitionView();

    /**
     * Takes a View visibility constant, whereas setShareVisible and setFullScreenVisible take
     * booleans.
     */
    void setDefinitionVisibility(int visibility);

    void setSeekEnabled(boolean seekEnabled);

    void showFenPing();

    void hideFenPing();

    void setPvCount(String pvCount);

    void setZanCount(String zanCount);

    void setLeftClickListener(View.OnClickListener listener);

    void setDefinition(String definition);

    void setDefinitionClick(View.OnClickListener listener);

    void setShareClickListener(View.OnClickListener listener);

    void setFullscreenShareClickListener(View.OnClickListener listener);

    void setFenPingClickListener(View.OnClickListener listener);

    void setOmHeaderCpClickListener(View.OnClickListener listener);

    void setMuteListener(View.OnClickListener listener);

    void showBottomBar();

    void onClickDefinition();

    void onClickShare();

    void refreshView();

    /**
     * The same call as refreshView, under the name some bars handle it by.
     */
    default void resetBottomBar() {
        refreshView();
    }

    /**
     * Receives a ViewConfig, whose public flags such as shareVisible, seekEnabled and
     * fenPingVisible callers may keep changing afterwards.
     */
    void setViewConfig(ViewConfig viewConfig);

    void setVideoParams(VideoParams videoParams);
}
