/*
 * Render strategy for players on the publish list: it releases part of the page logic when
 * attached, measures visible height below that activity's top header, and uses the channel-player
 * margins and the base layout mode.
 */
package app.player.detail.anim;

import android.view.View;

import com.tencent.news.R;
import com.tencent.news.ui.my.publish.MyPublishActivity;

import app.core.lib.util.DeviceConfig;
import app.video.playlogic.BasePlayerController;

public class PublishPlayerStrategy extends RenderContext {
    public PublishPlayerStrategy(VideoPageLogic pageLogic, BasePlayerController controller) {
        super(pageLogic, controller);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        pageLogic.release3();
    }

    @Override
    public int getVisibleAreaHeight(View videoView) {
        // Only a view whose own context is that activity matches; a wrapped context fails the
        // instanceof test and the base measurement is used. E.g. 2000 − 60 − 120 leaves 1820 px.
        if (videoView.getContext() instanceof MyPublishActivity) {
            MyPublishActivity publishActivity = (MyPublishActivity) videoView.getContext();
            return DeviceConfig.getDisplayHeight()
                    - DeviceConfig.getStatusBarHeight(videoView.getContext())
                    - publishActivity.getTopHeaderHeight();
        }
        return super.getVisibleAreaHeight(videoView);
    }

    @Override
    public int getItemMargin() {
        return DeviceConfig.getDimensionPixelSize2(R.dimen.video_channel_player_horizontal_margin);
    }

    @Override
    public int getItemMarginEnd() {
        return DeviceConfig.getDimensionPixelSize2(R.dimen.video_channel_player_horizontal_margin);
    }

    @Override
    public int getLayoutMode() {
        return getBaseLayoutMode();
    }
}
