/*
 * Publish entry panel for a local album. It turns type strings into numeric publish codes and
 * builds its entry views from the remote config's publish tab list, with weibo and video entries
 * as a fallback. It then reports which kind of button was clicked. setPublishType writes
 * publishType and reportPublishClick reads it, so the type must be set before the click is
 * reported, or the event stays "unknown". setTopicId and startPublish pass straight through to the
 * base panel's album id and panel opening.
 */
package album.controller;

import android.content.Context;

import com.tencent.news.model.pojo.PublishTabInfo;
import com.tencent.news.model.pojo.RemoteConfig;

import app.article.meta.RemoteConfigHelper;
import com.tencent.hobby.alvelia.AlveLiaReporter;
import app.prefs.AppPreferences;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import g.p.e0.z1.publish.PublishEntryPanel;

import java.util.List;

public class LocalAlbumPublishTab extends PublishEntryPanel {
    public static final int TYPE_LINK = 11;
    public static final int TYPE_VIDEO = 10;
    public static final int TYPE_WEIBO = 9;
    public static final String LINK_BUTTON_TAG = "local_album_btn_link";
    public static final String PIC_BUTTON_TAG = "local_album_btn_pic";

    public static final String VIDEO_BUTTON_TAG = "local_album_btn_video";

    public LocalAlbumPublishTab(Context context, String publishSource) {
        super(context, publishSource);
        isShowTopicEntrance = false;
    }


    @Override
    public void setPublishType(String type) {
        // The codes match TYPE_WEIBO, TYPE_VIDEO and TYPE_LINK; any other string, null included,
        // leaves publishType unchanged.
        if ("weibo".equals(type)) {
            publishType = 9;
        } else if ("video".equals(type)) {
            publishType = 10;
        } else if ("link".equals(type)) {
            publishType = 11;
        }
    }

    @Override
    public void loadPublishTabs() {
        // needsRefresh doubles as a "link entry already present" flag here, so it is reset on
        // every load.
        needsRefresh = false;
        // Cleared first so that calling this again rebuilds the entries instead of appending
        // duplicates.
        entryViews.clear();
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null) {
            List<PublishTabInfo> list = config.getPublish_tab_list();
            if (!CollectionUtils2.isEmpty(list)) {
                for (PublishTabInfo info : list) {
                    // Null entries are skipped, and type and name are passed on unchecked.
                    if (info != null) {
                        if ("link".equals(info.getType())) {
                            needsRefresh = true;
                        }
                        entryViews.add(createItemView(info.getType(), info.getName()));
                    }

                }
            }
        }
        // The fallback applies when the config is null, its list is empty, or every entry in it
        // was null.
        if (CollectionUtils2.isEmpty(entryViews)) {
            entryViews.add(createItemView("weibo", "图文"));
            entryViews.add(createItemView("video", "视频"));
        }
        // Debug builds only: a link entry is added from the "sp_link_entrance" preference when the
        // config gave none; the default passed is needsRefresh, which is false at this point.
        if (DeviceConfig.isDebugMode()) {
            if (!needsRefresh) {
                if (AppPreferences.getBooleanPreference("sp_link_entrance", needsRefresh)) {
                    needsRefresh = true;
                    entryViews.add(createItemView("link", "链接"));
                }
            }
        }
    }

    @Override
    public void reportPublishClick() {
        String event = "unknown";
        // For example, publishType 10 fails the first test, skips the != 10 branch and reaches the
        // else, giving the video tag; 9 gives pic, 11 gives link, anything else "unknown".
        if (publishType == 9) {
            event = "local_album_btn_pic";
        } else if (publishType != 10) {
            if (publishType == 11) {
                event = "local_album_btn_link";
            }
        } else {
            event = "local_album_btn_video";
        }
        AlveLiaReporter.reportEvent("boss_weibo_publish_btn_click_from", event);
    }

    /**
     * The album (topic) a post from this panel goes to.
     */
    public void setTopicId(String topicId) {
        setAlbumId(topicId);
    }

    /**
     * Opens the panel of post types.
     */
    public void startPublish() {
        openPanel();
    }
}
