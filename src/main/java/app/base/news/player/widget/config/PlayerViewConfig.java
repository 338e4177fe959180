package app.base.news.player.widget.config;

import app.video.player.ui.config.ViewConfig;

/**
 * The player's view settings as a page sets them, plus whether the page wants the ad layer shown
 * over the video (the player itself is told through VideoPlayController.setAdConfig).
 */
public class PlayerViewConfig extends ViewConfig {
    public boolean showAdLayer;
}
