/*
 * Converts channel data stored in an older format into ChannelDataManager, driven by flags that
 * ChannelPrefs.upgradeFromVersion sets. migrateIfNeeded runs each conversion when its flag is true
 * and clears the flag afterwards. convertLocalChannels deserializes the old menu data from
 * AppPreferences and keeps the selected local and recommend entries, sorted by their old order. It
 * then hands each entry to recoverOldChannel with its position in that order.
 * convertSelectedRecommend turns manualSelect 2 into 1 on the current channel infos.
 */
package app.channel.data;

import app.channel.config.prefs.ChannelPrefs;
import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.download.config.FileUtils2;
import app.util.SortedList;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.ListMapData;
import com.tencent.news.channel.model.LocalChannel;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.channel.Channel;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelMigration {

    public static final String LOG_TAG = "ChannelData";

    /**
     * Each flag is cleared only after its conversion returns, so if a conversion throws, the flag
     * stays true and the next call tries again. An early return with nothing to convert still
     * clears the flag.
     */
    public static void migrateIfNeeded() {
        if (ChannelPrefs.getBoolean(ChannelPrefs.KEY_CONVERT, false)) {
            convertLocalChannels();
            ChannelPrefs.putBoolean(ChannelPrefs.KEY_CONVERT, false);
        }

        if (ChannelPrefs.getBoolean(ChannelPrefs.KEY_IS_USER_SET, false)) {
            convertSelectedRecommend();
            ChannelPrefs.putBoolean(ChannelPrefs.KEY_IS_USER_SET, false);
        }
    }

    public static void convertLocalChannels() {
        UploadLog.logDebug(LOG_TAG, " begin convert old channel");
        String subChannel = AppPreferences.getSubChannel();

        ListMapData listMapData = null;
        // A missing or unreadable value is only logged. listMapData stays null, and the method
        // returns below without converting anything.
        try {
            listMapData = (ListMapData) FileUtils2.deserialize(subChannel);
        } catch (Exception e) {
            UploadLog.logDebug(LOG_TAG, "fail to read old channel data");
        }

        SortedList<ChannelEntry> channelEntries = buildChannelEntries(listMapData);

        if (channelEntries == null || channelEntries.isEmpty()) {
            return;
        }

        ChannelDataManager channelInfoHolder = ChannelDataManager.getInstance();
        for (ChannelInfo channelInfo : channelInfoHolder.getAllChannelInfos()){
            channelInfoHolder.convertOldChannelStruct();
        }

        List<ChannelEntry> items = channelEntries.getItems();
        // The loop index is the new position. For example, old orders 7, 3 and 5 sort to 3, 5, 7
        // and are recovered at positions 0, 1 and 2.
        for (int i = 0; i < items.size(); i++) {
            ChannelEntry channelEntry = items.get(i);
            AbstractChannel channel = channelEntry.getChannel();
            UploadLog.logDebug(LOG_TAG, " recover old channel " + channel.getChlid() + " order " + channelEntry.getOrder());

            channelInfoHolder.recoverOldChannel(i, channelEntry.getChannelType(), channel);
        }
    }

    /**
     * Only the value 2 is changed. A null or empty map leaves everything as it is, and this method
     * saves nothing itself.
     */
    public static void convertSelectedRecommend() {
        Map<String, ChannelInfo> allChanelInfos = ChannelDataManager.getInstance().getChannelInfoMap();
        if (allChanelInfos != null && !allChanelInfos.isEmpty()) {
            for (ChannelInfo channelInfo : allChanelInfos.values()) {
                if (channelInfo.getManualSelect() == 2) {
                    channelInfo.setManualSelect(1);
                }
            }
        }
    }

    /**
     * Returns null for null input. Items whose from is local_chllist add each selected child.
     * Items from channellist add one entry only when isSelected is Boolean TRUE, so a missing or
     * non-Boolean flag counts as unselected. All other items are ignored.
     */
    public static SortedList<ChannelEntry> buildChannelEntries(ListMapData listMapData) {
        if (listMapData == null) {
            return null;
        }
        ArrayList<HashMap<String, Object>> menuDataMap = listMapData.getMenuDataMap();

        // Sorts ascending by old order; equal orders compare as 0.
        SortedList<ChannelEntry> channelEntries = new SortedList<>(new Comparator<ChannelEntry>() {
            @Override
            public int compare(ChannelEntry lhs, ChannelEntry rhs) {
                int lOrder = lhs.getOrder();
                int rOrder = rhs.getOrder();
                if (lOrder == rOrder) {
                    return 0;
                }
                return lOrder > rOrder ? 1 : -1;
            }
        });
        for (int i = 0; i < menuDataMap.size(); i++) {
            HashMap<String, Object> stringObjectHashMap = menuDataMap.get(i);
            if ("local_chllist".equals(stringObjectHashMap.get("from"))) {
                //noinspection unchecked
                List<LocalChannel> children = (List) stringObjectHashMap.get("children");

                if (children != null) {
                    int size = children.size();
                    for (int j = 0; j < size; j++) {
                        LocalChannel localChannel = children.get(j);

                        if (localChannel.isSelected()) {
                            channelEntries.insertSorted(createLocalEntry(localChannel));
                        }
                    }
                }
            } else if ("channellist".equals(stringObjectHashMap.get("from")) && Boolean.TRUE.equals(stringObjectHashMap.get("isSelected"))) {
                channelEntries.insertSorted(createRecommendEntry(stringObjectHashMap));
            }
        }

        return channelEntries;
    }

    @NonNull
    public static ChannelEntry createLocalEntry(LocalChannel localChannel) {
        // Copies the old local channel into a new LocalChannel with province set to false. The
        // channel's own order comes from getOrder(), while the entry's sort order comes from
        // getmOrder().
        com.tencent.news.channel.model.LocalChannel localChannelInfo = new com.tencent.news.channel.model.LocalChannel();
        localChannelInfo.setChlname(localChannel.chlname);
        localChannelInfo.setChlid(localChannel.chlid);
        localChannelInfo.setOrder(parseIntOrZero(localChannel.getOrder()));
        localChannelInfo.setRecommend(parseIntOrZero(localChannel.recommend));
        localChannelInfo.setRefresh(parseIntOrZero(localChannel.refresh));
        localChannelInfo.setProvince(false);
        localChannelInfo.setSelected(localChannel.isSelected());
        localChannelInfo.setGroup(localChannel.group);

        ChannelEntry channelEntry = new ChannelEntry();
        channelEntry.setChannel(localChannelInfo);
        channelEntry.setOrder(localChannel.getmOrder());
        channelEntry.setChannelType("local_channel");
        return channelEntry;
    }

    public static ChannelEntry createRecommendEntry(HashMap<String, Object> stringObjectHashMap) {
        Channel channel = new Channel();
        // String.valueOf turns a missing key into the text "null". The chlid or name can therefore
        // become "null", and the numeric fields parse to 0.
        channel.setChlid(String.valueOf(stringObjectHashMap.get("chlid")));
        channel.setChlname(String.valueOf(stringObjectHashMap.get("channelName")));
        channel.setCount(parseIntOrZero(String.valueOf(stringObjectHashMap.get("count"))));
        channel.setRefresh(parseIntOrZero(String.valueOf(stringObjectHashMap.get("refresh"))));
        channel.setType(String.valueOf(stringObjectHashMap.get("type")));
        channel.setRecommend(parseIntOrZero(String.valueOf(stringObjectHashMap.get("recommend"))));


        ChannelEntry channelEntry = new ChannelEntry();
        channelEntry.setChannel(channel);
        channelEntry.setChannelType("recommend_channel");
        // The sort order is the parsed order value, or 0 when it is absent or not numeric.
        int order = parseIntOrZero(String.valueOf(stringObjectHashMap.get("order")));
        channelEntry.setOrder(order);
        return channelEntry;
    }

    /**
     * One old channel waiting for recovery: its channel, its type name and its old sort order.
     * Each setter returns the value it stores.
     */
    public static class ChannelEntry {
        public String channelType;
        public int order;
        public AbstractChannel channel;

        public int getOrder() {
            return order;
        }

        public AbstractChannel getChannel() {
            return channel;
        }

        public String getChannelType() {
            return channelType;
        }

        public AbstractChannel setChannel(AbstractChannel channel) {
            this.channel = channel;
            return channel;
        }

        public int setOrder(int order) {
            this.order = order;
            return order;
        }

        public String setChannelType(String channelType) {
            this.channelType = channelType;
            return channelType;
        }
    }

    /**
     * Returns 0 for null, empty, "null", "12a" or a value beyond int range such as "3000000000".
     * "-3" gives -3.
     */
    public static int parseIntOrZero(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
