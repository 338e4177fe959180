/*
 * Exposes a list cell's video view, news id, play button switch and extra info looked up by key,
 * such as these two constants.
 */
package app.video.channel.list;

import com.tencent.news.video.TNVideoView;

import androidx.annotation.Nullable;

public interface DetailPageView extends ItemLayoutInfo {
    String CLICK_TITLE_DETAIL = "click_title_2_detail";
    String COVER_FIT_CENTER = "cover_fit_center";

    void setEnablePlayBtn(boolean enable);

    @Nullable
    Object getExtraInfo(String key);

    String getNewsId();

    @Nullable
    TNVideoView getVideoView();
}
