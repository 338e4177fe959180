package app.core.main.ui.view;

import android.content.Context;

import app.media.player.ChannelTagView;

/**
 * One chip of the channel and tag row: its view, its text and its theme, as ChannelTagView
 * draws them.
 */
public class RenderContext extends ChannelTagView {

    public RenderContext(Context context) {
        super(context);
    }
}
