/*
 * Adds a channel id to the set of disliked channel ids kept in the "sp_config" preferences,
 * ignoring empty ids.
 */
package video.store;

import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.prefs.AppPreferences;
import app.netutil.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class DislikeChannelStore extends AppPreferences{
    public static final String REFRESH_SCENE = "refresh_scene";
    public static final int defaultScene = 0;
    public static boolean dislikeLoaded = false;
    public static void addDislikeChannel(String channelId) {
        if(StringUtils.isEmpty((CharSequence) channelId)) {
            return;
        }
        SharedPreferences sharedPreferences = Application.getInstance().getSharedPreferences("sp_config", 0);

        final String RSS_DISLIKE_CHLIDS = "rss_dislike_chlids";
        // An absent key yields an empty set. Adding an id already present leaves the HashSet
        // unchanged, but the editor is still committed.
        Set<String> dislikeChannels = sharedPreferences.getStringSet(RSS_DISLIKE_CHLIDS, new HashSet<String>());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if(dislikeChannels != null) {
            // the set returned by SharedPreferences must not be modified in place
            dislikeChannels = new HashSet<String>(dislikeChannels);
            dislikeChannels.add(channelId);
            editor.putStringSet(RSS_DISLIKE_CHLIDS, dislikeChannels);
        }
        commit(editor);
    }
}
