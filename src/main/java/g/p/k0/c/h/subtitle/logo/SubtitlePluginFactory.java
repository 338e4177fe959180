/*
 * Gives callers a subtitle plugin typed only as an EventListener and logs each creation; every
 * call builds a new plugin with its own worker thread.
 */
package g.p.k0.c.h.subtitle.logo;

import android.content.Context;
import android.view.ViewGroup;

import app.download.config.Logger2;
import app.player.event.EventListener;
import g.p.k0.c.h.subtitle.SubtitlePlugin;

public class SubtitlePluginFactory {

	public static final String LOG_TAG = "MediaPlayerMgr[LOGO]";

	public static EventListener createSubtitlePlugin(Context context, ViewGroup viewGroup) {
		Logger2.info(LOG_TAG, "createSubtitlePluin!");
		return new SubtitlePlugin(context, viewGroup);
	}

}
