/*
 * Turns channel data into request parameters, adds a channel to the selected set and opens it, and
 * converts ChannelInfo records to Channel objects. buildUserChannelParams and the deprecated
 * addChannelParams build the same two comma-joined strings from all channel infos. The open and
 * jump entry points all go through addAndJumpChannel, which adds the channel when needed and then
 * jumps. Several public methods are one-line aliases of others.
 */
package app.startchannel;

import android.content.Context;
import android.content.Intent;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.channel.model.ChannelList;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.bridge.ChannelManagerHolder;
import app.channel.data.ChannelDataManager;
import app.list.item.ChannelSelectUtils;
import app.log.upload.UploadLog;
import app.cache.item.NewsItemCacheManager;
import app.net.request.PostRequest;
import app.valtalio.CommonParams;
import app.elravel.ElraVelUtil;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ChannelUtils {
    public static final String TAG = "ChannelUtil";
    public static final String SEPARATOR = ",";
    public static final String FIELD_SEPARATOR = "|";
    public static final String USER_CHANNEL_KEY = "user_chlid";
    public static final String MENU_CONFIG_KEY = "menu_config";
    public static final String WEAK_RECOMMEND_KEY = "WeakRecommend";
    public static final String SUB_MENU_VERSION_KEY = "SubMenuVersion";

    public static List<String> getBridgeChannelList() {
        return ChannelManagerHolder.getBridge().getChannelIds();
    }

    /**
     * Channels a and b give user_chlid "a,b" and menu_config "a|rec|ord|man,b|rec|ord|man", where
     * the fields are recommend, order and manual select. Returns null only when the info list is
     * null, and an empty map when no channel has an AbstractChannel.
     */
    public static HashMap<String, String> buildUserChannelParams() {
        List<ChannelInfo> subscribeChannels = ChannelDataManager.getInstance().getAllChannelInfos();
        StringBuilder chlids = new StringBuilder();
        StringBuilder menu_config = new StringBuilder();

        if (subscribeChannels == null) {
            return null;
        }
        for (ChannelInfo channel : subscribeChannels) {
            AbstractChannel channelObj = channel.getAbstractChannel();
            // Entries without an AbstractChannel are skipped in both strings, so the two strings
            // stay aligned.
            if (channelObj != null) {
                chlids.append(channelObj.getChlid());
                chlids.append(SEPARATOR);

                menu_config.append(channelObj.getChlid());
                menu_config.append(FIELD_SEPARATOR);
                menu_config.append(channelObj.getRecommend());
                menu_config.append(FIELD_SEPARATOR);
                menu_config.append(channelObj.getOrder());
                menu_config.append(FIELD_SEPARATOR);
                menu_config.append(channel.getManualSelect());
                menu_config.append(SEPARATOR);
            }
        }
        HashMap<String, String> map = new HashMap<>();
        if (chlids.length() != 0) {
            // Removes the separator that follows the last entry.
            String tempChlIds = chlids.substring(0, chlids.length() - 1);
            map.put(USER_CHANNEL_KEY, tempChlIds);
        }
        if (menu_config.length() != 0) {
            String temp = menu_config.substring(0, menu_config.length() - 1);
            map.put(MENU_CONFIG_KEY, temp);
        }
        return map;
    }

    public static HashMap<String, String> buildSubMenuVersionParams() {
        HashMap<String, String> map = new HashMap<>();
        // The value is whatever getChannelVersion returns; HashMap accepts null values.
        map.put(SUB_MENU_VERSION_KEY, ChannelDataManager.getInstance().getChannelVersion());
        return map;
    }

    /**
     * Builds the same strings as buildUserChannelParams but merges them into the request body,
     * replacing keys of the same name, and puts the menu version in the URL instead. Returns
     * without changes when the list is null.
     */
    @Deprecated
    public static void addChannelParams(PostRequest request) {
        ChannelDataManager channelManager = ChannelDataManager.getInstance();
        List<ChannelInfo> list = channelManager.getAllChannelInfos();
        StringBuilder chlids = new StringBuilder();
        StringBuilder menu_config = new StringBuilder();

        if (list == null) {
            return;
        }
        for (ChannelInfo channel : list) {
            AbstractChannel channelObj = channel.getAbstractChannel();
            if (channelObj != null) {
                chlids.append(channelObj.getChlid());
                chlids.append(SEPARATOR);

                menu_config.append(channelObj.getChlid());
                menu_config.append(FIELD_SEPARATOR);
                menu_config.append(channelObj.getRecommend());
                menu_config.append(FIELD_SEPARATOR);
                menu_config.append(channelObj.getOrder());
                menu_config.append(FIELD_SEPARATOR);
                menu_config.append(channel.getManualSelect());

                menu_config.append(SEPARATOR);
            }
        }
        Map<String, String> paramMap = request.getBodyParams();
        if (paramMap == null) {
            // A request without body params gets a new map, which setBodyParams then installs.
            paramMap = new HashMap<>();
        }
        if (chlids.length() != 0) {
            String tempChlIds = chlids.substring(0, chlids.length() - 1);
            paramMap.put(USER_CHANNEL_KEY, tempChlIds);
        }
        if (menu_config.length() != 0) {
            String temp = menu_config.substring(0, menu_config.length() - 1);
            paramMap.put(MENU_CONFIG_KEY, temp);
        }
        request.setBodyParams(paramMap);
        request.addUrlParams(SUB_MENU_VERSION_KEY, channelManager.getChannelVersion());
    }

    /**
     * Logs and returns on a null context or an empty channel. A channel id unknown to
     * ChannelDataManager is ignored without a log. Otherwise the channel is added when missing,
     * and the jump happens whether or not it was added.
     */
    public static void addAndJumpChannel(final Context context, final String channel, final String module) {
        if (context == null || StringUtils.isEmpty(channel)) {
            if (context == null) {
                UploadLog.logWarning(TAG, "addAndJumpChannelImpl context is null");
            } else if (StringUtils.isEmpty(channel)) {
                UploadLog.logWarning(TAG, "addAndJumpChannelImpl channel is null or empty");
            }
            return;
        }

        // addChannelIfAbsent repeats this lookup and also requires the channel not to be removable
        // already.
        boolean hasChannel = ChannelDataManager.getInstance().getChannelInfo(channel) != null;
        if (hasChannel) {
            addChannelIfAbsent(channel, module);
            ElraVelUtil.jumpToHobbySquareFor(context, channel, true);
        }
    }

    /**
     * Opens the channel (adding it to the selected channels first if needed).
     */
    public static void openChannel(final Context context, final String channel, final String module) {
        addAndJumpChannel(context, channel, module);
    }

    /**
     * Saves only a channel that exists and is not yet removable, at the order from
     * getChannelSelectOrder. The channel-bar refresh broadcast goes out only when something was
     * saved and isNeedToDispatch is true.
     */
    public static void addChannel(String channel, boolean isNeedToDispatch, String module) {
        boolean isChannelRemovable = ChannelDataManager.getInstance().isChannelRemovable(channel);
        ChannelInfo channelInfo = ChannelDataManager.getInstance().getChannelInfo(channel);
        if (!isChannelRemovable && channelInfo != null) {
            int defOrder = ChannelSelectUtils.getChannelSelectOrder();
            ChannelDataManager.getInstance().saveChannel(defOrder, channel, 2, module);
            if (isNeedToDispatch) {
                Intent intent = new Intent("com.tencent.news.refresh.channelbar");
                Application.getInstance().sendBroadcast(intent);
            }
        }
    }

    /**
     * Makes the same check as addChannel but uses the default order. Whenever it saves the channel
     * it reports the add event with the channel and module, and returns true only in that case.
     */
    public static boolean addChannelIfAbsent(String channel, String module) {
        boolean isChannelRemovable = ChannelDataManager.getInstance().isChannelRemovable(channel);
        ChannelInfo channelInfo = ChannelDataManager.getInstance().getChannelInfo(channel);
        if (!isChannelRemovable && channelInfo != null) {
            int defOrder = ChannelSelectUtils.getDefaultChannelOrder();
            ChannelDataManager.getInstance().saveChannel(defOrder, channel, 2, module);
            Properties params = new PropertiesSafeWrapper();
            params.put("addChannel", channel);
            params.put("module", module);
            CommonParams.reportEventForced(Application.getInstance(), "boss_add_channel_when_jump", params);
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null or empty list. Otherwise it builds a list with fixed ret and version
     * strings and one Channel per info, copying id, name, show type, refresh and primary flag.
     */
    public static ChannelList buildChannelList(List<ChannelInfo> channelList) {
        if (channelList == null || channelList.size() == 0) {
            return null;
        }

        ChannelList channel = new ChannelList();
        channel.ret = "0";
        channel.version = "2";
        channel.channellist = new ArrayList<>();

        for (ChannelInfo channelInfo : channelList) {
            AbstractChannel dcChannel = new Channel();
            dcChannel.setChlid(channelInfo.getChannelId());
            dcChannel.setChlname(channelInfo.getChannelName());
            dcChannel.setChannelShowType(channelInfo.getChannelShowType());
            dcChannel.setRefresh(channelInfo.getRefresh());
            dcChannel.setIsPrimary(channelInfo.getPrimary());
            ((List) channel.channellist).add(dcChannel);
        }
        return channel;
    }

    /**
     * Two nulls count as equal. Otherwise the sizes must match and items are compared pairwise
     * with equals in order, so the same channels in another order count as different.
     */
    public static boolean isSameChannelList(List<ChannelInfo> list1, List<ChannelInfo> list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }

        final int size = list1.size();
        if (size != list2.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!list1.get(i).equals(list2.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike buildChannelList, this does not copy the primary flag.
     */
    public static Channel toChannel(ChannelInfo channelInfo) {
        if (channelInfo == null) {
            return null;
        }

        Channel channel = new Channel();

        channel.setChlid(channelInfo.getChannelId());
        channel.setChlname(channelInfo.getChannelName());
        channel.setRefresh(channelInfo.getRefresh());
        channel.setChannelShowType(channelInfo.getChannelShowType());

        return channel;
    }

    /**
     * Keeps channelId as the channel the page being switched to opens on (read through
     * StartChannelHelper when that page opens). Always true.
     */
    public static boolean putChannelExtra(String channelId, String tag) {
        UploadLog.logDebug(tag, "channel extra: " + channelId);
        StartChannelHelper.setCurrentChannel(channelId);
        return true;
    }

    /**
     * Opens the channel (adding it to the selected channels first if needed).
     */
    public static void startChannel(final Context context, final String channel, final String module) {
        addAndJumpChannel(context, channel, module);
    }

    /**
     * A channel chosen elsewhere (the channel choice event) opens, reported with the module.
     */
    public static void reportChannelChoice(final Context context, final String channel, final String module) {
        openChannel(context, channel, module);
    }

    /**
     * Drops the channel's cached list, so it loads anew when shown next.
     */
    public static void resetChannel(Context context, String channel, String module) {
        NewsItemCacheManager.getInstance().clearChannelCaches(channel);
    }

    /**
     * Same as openChannel and the three-argument startChannel; all of them delegate to
     * addAndJumpChannel.
     */
    public static void gotoChannel(final Context context, final String channel, final String module) {
        addAndJumpChannel(context, channel, module);
    }

    /**
     * 开启频道, as addChannel does.
     */
    public static void startChannel(String channel, boolean isNeedToDispatch, String module) {
        addChannel(channel, isNeedToDispatch, module);
    }

    /**
     * Alias of buildUserChannelParams, so it can return null.
     */
    public static HashMap<String, String> getChannelParams() {
        return buildUserChannelParams();
    }

    /**
     * The map holds only the channel version, under SubMenuVersion.
     */
    public static HashMap<String, String> getChannelExtras() {
        return buildSubMenuVersionParams();
    }

    /**
     * Alias of toChannel; returns null for null input.
     */
    public static Channel toAbstractChannel(ChannelInfo channelInfo) {
        return toChannel(channelInfo);
    }
}
