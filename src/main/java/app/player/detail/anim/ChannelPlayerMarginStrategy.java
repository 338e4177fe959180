/*
 * Render strategy for channel-list players: both horizontal item margins come from one
 * channel-player dimension resource, and the layout mode is whatever the base context reports.
 */
package app.player.detail.anim;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;
import app.video.playlogic.BasePlayerController;

public class ChannelPlayerMarginStrategy extends RenderContext {
    public ChannelPlayerMarginStrategy(VideoPageLogic pageLogic, BasePlayerController controller) {
        super(pageLogic, controller);
    }

    @Override
    public int getItemMargin() {
        // Start and end use the same value, so the player is inset equally on both sides.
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
