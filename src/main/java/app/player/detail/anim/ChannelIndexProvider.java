/*
 * Player host that can also report the index of its current channel.
 */
package app.player.detail.anim;

import app.video.playlogic.PlayerHost;

/**
 * 频道接口
 */
public interface ChannelIndexProvider extends PlayerHost {

    int getCurrentChannelIndex();

}
