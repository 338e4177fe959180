/*
 * Supplies the player-interface creator hook: each call to ʻ returns a new AdMediaPlayer built
 * from the given context and player view.
 */
package app.ad.impl;

import android.content.Context;

import com.tencent.qqlive.playerinterface.IQAdMediaPlayer;
import com.tencent.qqlive.playerinterface.IQAdMediaPlayerCreator;
import com.tencent.qqlive.playerinterface.IQAdPlayerView;

import ad.video.items.AdMediaPlayer;

public class AdMediaPlayerCreator implements IQAdMediaPlayerCreator {

    @Override
    public IQAdMediaPlayer ʻ(Context context, IQAdPlayerView adPlayerView) {
        return new AdMediaPlayer(context, adPlayerView);
    }
}
