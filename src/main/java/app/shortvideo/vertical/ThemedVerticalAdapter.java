/*
 * Dark-mode comment adapter that takes the night resource provider as its theme when it is built.
 */
package app.shortvideo.vertical;

import android.content.Context;

import app.comment.detail.DarkModeCommentListAdapter;
import app.util.ThemeManager;
import app.video.detail.darkmode.NightResourceProvider;

public class ThemedVerticalAdapter extends DarkModeCommentListAdapter {

    public ThemedVerticalAdapter(Context context, int type, String key) {
        super(context, type, key);
        setResourceProvider(NightResourceProvider.getInstance());
    }

    /**
     * Only forwards to setTheme, so a later call replaces the night provider set by the
     * constructor.
     */
    public void setResourceProvider(ThemeManager provider) {
        setTheme(provider);
    }
}
