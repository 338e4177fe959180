/*
 * Static helpers for the channel choice module: a validity check for items and four reporting
 * calls that send click and exposure events. Each report builds a PropertiesSafeWrapper, fills it
 * with the item's common parameters through CommonParams.putItemParams, and adds the channel id
 * and event-specific fields. It then sends the wrapper with CommonParams.reportEventForced. The
 * jump events also carry the channel's add state from channelAddState.
 */
package app.newslist.header;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.util.CollectionUtils2;
import app.valtalio.CommonParams;
import app.channel.data.ChannelDataManager;
import app.log.upload.UploadLog;

public class ChannelChoiceUtil
{
    // -1: no channel, 1: channel already added, 0: not added
    public static int channelAddState(final String channelId) {
        // An empty or null id yields -1 without consulting ChannelDataManager.
        if (TextUtils.isEmpty(channelId)) {
            return -1;
        }
        // Otherwise the result is 1 when ChannelDataManager reports the channel as removable and 0
        // when it does not.
        return ChannelDataManager.getInstance().isChannelRemovable(channelId) ? 1 : 0;
    }
    
    /**
     * Only items flagged as channel choice are checked; a null item or any other kind of item
     * passes with true. A channel choice item is rejected when its news module is null, its news
     * list is empty, or the list is too short. For example, a list of two fails and a list of
     * three passes. Each rejection logs a warning under the ChannelChoiceUtil tag.
     */
    public static boolean isValid(final Item item) {
        if (item != null) {
            if (item.isChannelChoice()) {
                final NewsModule newsModule = item.getNewsModule();
                if (newsModule == null) {
                    UploadLog.logWarning("ChannelChoiceUtil", "\u54c1\u7c7b\u7cbe\u9009Item\u4e0d\u5408\u6cd5\uff0cnews module is null");
                    return false;
                }
                // The null-module check comes first because this line and the size check both call
                // newsModule.getNewslist().
                if (CollectionUtils2.isEmpty(newsModule.getNewslist())) {
                    UploadLog.logWarning("ChannelChoiceUtil", "\u54c1\u7c7b\u7cbe\u9009Item\u4e0d\u5408\u6cd5\uff0cnews list is null");
                    return false;
                }
                // A channel choice module needs at least three news items
                if (newsModule.getNewslist().size() < 3) {
                    // The warning includes the actual list size.
                    UploadLog.logWarning("ChannelChoiceUtil", "\u54c1\u7c7b\u7cbe\u9009Item\u4e0d\u5408\u6cd5\uff0cnews list size: " + newsModule.getNewslist().size());
                    return false;
                }
            }
            return true;
        }
        return true;
    }
    
    public static void reportItemClick(final Item item, final String channelId, Item clickedItem) {
        // Without a clicked item nothing is reported, because the event's id, title, url and
        // articletype fields all come from it.
        if (clickedItem == null) {
            return;
        }
        final PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        // The module item's common parameters go in first; the clicked item's own fields are added
        // after them.
        CommonParams.putItemParams(propertiesSafeWrapper, item);
        propertiesSafeWrapper.put("channel", channelId);
        propertiesSafeWrapper.put("id", clickedItem.id);
        propertiesSafeWrapper.put("title", clickedItem.title);
        propertiesSafeWrapper.put("url", clickedItem.url);
        propertiesSafeWrapper.put("articletype", clickedItem.articletype);
        CommonParams.reportEventForced(Application.getInstance(), "boss_channel_choice_item_click", propertiesSafeWrapper);
    }
    
    public static void reportJumpClick(final Item item, final String channelId) {
        final PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        CommonParams.putItemParams(propertiesSafeWrapper, item);
        propertiesSafeWrapper.put("channel", channelId);
        // isChannelAdd carries the -1, 0 or 1 from channelAddState for the same channel id.
        propertiesSafeWrapper.put("isChannelAdd", channelAddState(channelId));
        CommonParams.reportEventForced(Application.getInstance(), "boss_channel_choice_jump_click", propertiesSafeWrapper);
    }
    
    public static void reportJumpExposure(final Item item, final String channelId) {
        final PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        CommonParams.putItemParams(propertiesSafeWrapper, item);
        propertiesSafeWrapper.put("channel", channelId);
        // The payload matches the jump click; only the event name differs.
        propertiesSafeWrapper.put("isChannelAdd", channelAddState(channelId));
        CommonParams.reportEventForced(Application.getInstance(), "boss_channel_choice_jump_exposure", propertiesSafeWrapper);
    }
    
    public static void reportModuleExposure(final Item item, final String channelId) {
        final PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        CommonParams.putItemParams(propertiesSafeWrapper, item);
        // The module exposure carries just the item parameters and the channel, with no add state.
        propertiesSafeWrapper.put("channel", channelId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_channel_choice_module_exposure", propertiesSafeWrapper);
    }
}
