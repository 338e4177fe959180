/*
 * Render strategy for channel-list players that also measures the area a video can be seen in,
 * below the status bar and the channel's top header. Its margins and layout mode match the other
 * channel strategy.
 */
package app.player.detail.anim;

import android.view.View;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.core.lib.util.DeviceConfig;
import app.video.playlogic.BasePlayerController;
import app.video.playlogic.VideoPlayLogic;

public class ChannelPlayerOffsetStrategy extends RenderContext {
    public ChannelPlayerOffsetStrategy(VideoPageLogic pageLogic, BasePlayerController controller) {
        super(pageLogic, controller);
    }

    @Override
    public int getVisibleAreaHeight(View videoView) {
        // Requires the controller to be a VideoPlayLogic, else the cast throws; e.g. 2000 − 60 −
        // 140 gives 1800 px of visible height.
        return DeviceConfig.getDisplayHeight()
                - DeviceConfig.getStatusBarHeight(Application.getInstance())
                - ((VideoPlayLogic) controller).getTopHeaderOffset();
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
