/*
 * Declares the factory for TVK player objects: a cache manager, a media player bound to a given
 * video view, a URL getter, a frame capture, and video views created in plain, flag-taking and
 * scroll variants.
 */
package player.factory;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKUrlMgr;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoFrameCapture;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

public interface PlayerFactory {

    ITVKCacheMgr createCacheMgr();

    ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView);

    ITVKUrlMgr createUrlGetter();

    ITVKVideoFrameCapture createVideoFrameCapture(Context context);

    ITVKVideoViewBase createVideoView(Context context);

    ITVKVideoViewBase createVideoView(Context context, boolean noDm, boolean noBullet);

    ITVKVideoViewBase createVideoView_Scroll(Context context);
}
