/*
 * Decides how the server's local (city and province) channels are placed in, or taken out of, the
 * user's channel navigation. sortRecommendChanges sorts old/new channel pairs into lists supplied
 * by the caller, using the recommend flag and any pending force or unset state.
 * applyStrongRecommend and addStrongRecommendPositions add (channel id, position) pairs to a
 * shared weights list, where -1 marks a channel to unselect or remove. The strong-recommend path
 * first saves the target id as the last recommendation in CityChannelStore. It then tries three
 * steps in order: restore the channel when the navigation has no local channel, swap a province
 * channel for a city in the same group, or post a ChannelPlaceholder event.
 */
package app.channel.boss;

import android.util.Pair;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.channel.model.ChannelList;
import com.tencent.news.channel.model.LocalChannel;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.channel.data.ChannelDataManager;
import app.channel.data.ChannelLogger;
import app.channel.data.UnsetChannelUtil;
import app.channel.pair.ChannelPair;
import app.location.LocationRequestHelper;
import app.valtalio.CommonParams;
import app.prefs.CityChannelStore;
import app.rx.StickyEventBus;
import app.netutil.StringUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalChannelRecommender extends RecommendChannelProcessor {

    /**
     * Each (old, target) pair goes to at most one output list. A target with flag 0 is added to
     * offShelfChannels only when a pending unset or force exists for its id. A target that has
     * force == 1 or pending state goes to unSelectedChannels for flag 2 or to
     * removeWeakRecommendChannels for flag 1. Any other target takes the timed branch or the
     * normal branch below.
     */
    @Override
    public void sortRecommendChanges(List<ChannelPair> pairs, ArrayList<AbstractChannel> unSelectedChannels, ArrayList<AbstractChannel> removeWeakRecommendChannels, ArrayList<AbstractChannel> addWeakRecommendChannels, ArrayList<AbstractChannel> removeChannelRecommendChannels, ArrayList<AbstractChannel> offShelfChannels) {
        ChannelLogger.log("Recommend", "prepareModifyRecommendOrder, size:" + pairs.size());
        for (ChannelPair pair : pairs) {
            AbstractChannel oldChannel = pair.first;
            AbstractChannel targetChannel = pair.second;
            int oldRecommendFlag = oldChannel.getRecommend();
            int targetRecommendFlag = targetChannel.getRecommend();
            String channelId = targetChannel.getChlid();
            boolean isForce = targetChannel.getForce() == 1;
            boolean isRemovableChannel = ChannelDataManager.getInstance().isChannelRemovable(channelId);
            boolean isSelectedChannel = ChannelDataManager.isSelectedChannel(channelId);
            // True only for a move into flag 2 from another value. For example, 0→2 or 1→2 gives
            // true, and 2→2 gives false.
            boolean isNewRecommend = shouldRemoveRecommend(oldChannel, targetChannel);
            boolean hasForceTime = UnsetChannelUtil.hasForceTime(channelId);
            // hasLocalUnsetTime takes no channel id, so when it holds, hasUnsetTime is true for
            // every pair in the loop, not just this channel.
            boolean hasUnsetTime = UnsetChannelUtil.hasUnsetTime(channelId) || UnsetChannelUtil.hasLocalUnsetTime();
            boolean isForceUnset = UnsetChannelUtil.hasPendingUnsetFor(channelId);
            // isLocalChannelPending is also not tied to this id, so when it is set, every pair
            // goes to the pending branch at the bottom.
            boolean isUnset = UnsetChannelUtil.hasPendingForceFor(channelId) || UnsetChannelUtil.isLocalChannelPending();
            boolean isForceChannel = UnsetChannelUtil.hasPendingForceFor(channelId);
            UnsetChannelUtil.logUnsetState("", channelId);

            // Flag 0 means the channel is no longer recommended. It stops here either way, and it
            // is only taken off the shelf when a pending unset or force exists.
            if (targetRecommendFlag == 0) {
                if (isForceUnset || isForceChannel) {
                    ChannelLogger.log("Recommend", "处理 %s 频道下架，原因：isForceUnset[%b]，isUnset[%b]", channelId, isForceUnset, isForceChannel);
                    offShelfChannels.add(targetChannel);
                }
                continue;
            }
            if (!isForce && !isForceUnset && !isUnset) {
                // Timed branch: only flag 2 is collected as a weak recommendation. Any other flag
                // is logged and nothing is added.
                if (hasForceTime || hasUnsetTime) {
                    ChannelLogger.log("Recommend", "是否按照强推处理 %s [定时]地方频道推荐，原因：isForce[%b]，hasForceTime[%b]，hasUnsetTime[%b], recommendFlag[%d]", channelId, isForce, hasForceTime, hasUnsetTime, targetRecommendFlag);
                    if (targetRecommendFlag == 2) {
                        addWeakRecommendChannels.add(targetChannel);
                    }
                } else {
                    // Without timed state, only a fresh move to flag 2 is acted on. For example,
                    // 0→2 is added to addWeakRecommendChannels, while 2→2 is logged and skipped.
                    if (!isNewRecommend) {
                        ChannelLogger.log("Recommend", "未处理 %s [正常]频道推荐，原因：已选[%b]，手动[%b]，推荐[%d->%d]", channelId, isRemovableChannel, isSelectedChannel, oldRecommendFlag, targetRecommendFlag);
                        continue;
                    }
                    ChannelLogger.log("Recommend", "处理 %s [正常]频道推荐，原因：isForce[%b]，isNewRecommend[%b]", channelId, isForce, isNewRecommend);
                    if (targetRecommendFlag == 2) {
                        addWeakRecommendChannels.add(targetChannel);
                    } else if (targetRecommendFlag == 1) {
                        removeChannelRecommendChannels.add(targetChannel);
                    }
                }
            } else {
                ChannelLogger.log("Recommend", "处理 %s [定时]频道推荐，原因：isForceUnset[%b]，isUnset[%b]", channelId, isForceUnset, isUnset);
                if (targetRecommendFlag == 2) {
                    unSelectedChannels.add(targetChannel);
                } else if (targetRecommendFlag == 1) {
                    removeWeakRecommendChannels.add(targetChannel);
                }
            }
        }
    }

    /**
     * Returns false at once for a null target or an empty map. Otherwise it checks the
     * navigation's local channels in map iteration order. The first unselected province channel
     * that isReplaceable accepts is swapped for the target through replaceLocalChannel, which ends
     * the scan with true.
     */
    private boolean applyProvinceChannel(Map<String, AbstractChannel> localChannels, LocalChannel targetLocalChannel, LocalChannel lastIKnewLocalChannel, ArrayList<Pair<String, Integer>> weights) {
        if (targetLocalChannel != null && localChannels.size() > 0) {
            String targetChannelId = targetLocalChannel.getChlid();
            for (AbstractChannel abstractChannel : localChannels.values()) {
                LocalChannel iKnewLocalChannel = null;
                if (abstractChannel instanceof LocalChannel) {
                    iKnewLocalChannel = (LocalChannel) abstractChannel;
                }
                String iKnewChannelId = iKnewLocalChannel.getChlid();
                // Selection is checked for each entry. A selected province channel does not block
                // the swap by itself; the scan just moves on to the next entry.
                boolean isLastIKnewLocalChannelSelected = ChannelDataManager.isSelectedChannel(iKnewChannelId);
                // 检测省级频道，是否为当前级联城市
                if (isReplaceable(targetLocalChannel, iKnewLocalChannel) && !isLastIKnewLocalChannelSelected) {
                    replaceLocalChannel(targetLocalChannel, iKnewLocalChannel, weights);
                    logRecommendCity("applyProvinceChannel", "地方站优化，导航已经存在地方站, 为当前强推的省份, 进行替换逻辑, channel: %s, 替换channel: %s ", targetChannelId, iKnewChannelId);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for a change into flag 2 from any other flag. Staying at 2, or moving away from 2,
     * gives false.
     */
    @Override
    public boolean shouldRemoveRecommend(AbstractChannel oldChannel, AbstractChannel targetChannel) {
        int oldRecommendFlag = oldChannel.getRecommend();
        int targetRecommendFlag = targetChannel.getRecommend();
        return oldRecommendFlag != 2 && targetRecommendFlag == 2;
    }

    /**
     * The list is cast to LocalChannel, so every element must be a LocalChannel. The last
     * recommendation is read again on each pass, after the previous call has saved its own target
     * id through saveStrongRecommendLast.
     */
    @Override
    public void addStrongRecommendPositions(List<AbstractChannel> localChannels, ArrayList<Pair<String, Integer>> weights) {
        for (LocalChannel channel : (List<LocalChannel>) (List) localChannels) {
            applyLocalChannelStrongRecommend(channel, getLastRecommendChannel(), weights);
        }
    }

    @Override
    public void addWeakRecommendPositions(List<AbstractChannel> weakRecommendChannels, ArrayList<Pair<String, Integer>> weights) {

    }

    /**
     * A channel counts as modified when it has force == 1 or a force time. It also counts when it
     * has an unset time and is removable, or when the fallback strong recommend put it at exactly
     * its default weight. Modified channels, together with the local-channel placeholder id, have
     * their timed flags cleared in a single call at the end.
     */
    @Override
    public void applyStrongRecommend(List<AbstractChannel> localChannels, ArrayList<Pair<String, Integer>> weights) {
        ArrayList<AbstractChannel> handledChannels = new ArrayList<>();
        for (AbstractChannel targetChannel : localChannels) {
            boolean isModifyRecommend;
            boolean isForce = targetChannel.getForce() == 1;
            boolean hasForceTime = UnsetChannelUtil.hasForceTime(targetChannel.getChlid());
            boolean hasUnsetTime = UnsetChannelUtil.hasUnsetTime(targetChannel.getChlid()) || UnsetChannelUtil.isLocalChannelPending();
            // Negative orders are clamped, so order -1 gives weight 0 and order 3 gives weight 3.
            int defaultWeight = Math.max(0, targetChannel.getOrder()); // 频道默认权重位置

            ChannelLogger.log("Recommend", "force: %b forceTime: %b, unsetTime: %b", isForce, hasForceTime, hasUnsetTime);
            if (isForce || hasForceTime) {
                isModifyRecommend = true;
                ChannelLogger.log("Recommend", "有Force，强推，频道 %s, 到 %d 位置", targetChannel.getChlid(), defaultWeight);
                // Force and force time win over unset time. The channel is always placed at its
                // own order, with no check of whether it is currently selected.
                weights.add(new Pair<>(targetChannel.getChlid(), defaultWeight));
            } else if (hasUnsetTime) {
                if (ChannelDataManager.getInstance().isChannelRemovable(targetChannel.getChlid())) {
                    isModifyRecommend = true;
                    ChannelLogger.log("Recommend", "有unset，强推，频道 %s, 到 %d 位置", targetChannel.getChlid(), defaultWeight);
                    weights.add(new Pair<>(targetChannel.getChlid(), defaultWeight));
                } else {
                    ChannelLogger.log("Recommend", "有unset，但是未选中，频道 %s, 尝试强推到 %d 位置", targetChannel.getChlid(), defaultWeight);
                    // Calling the strong recommend flow can add pairs to weights, through the
                    // restore or province-swap steps. The loop below inspects the result to decide
                    // whether the unset handling counts as done.
                    applyLocalChannelStrongRecommend((LocalChannel) targetChannel, getLastRecommendChannel(), weights);
                    isModifyRecommend = false;
                    // Only the first pair with this id is compared. For example, with
                    // defaultWeight 2, a pair placed at 2 marks the channel as modified, while a
                    // pair at 5 leaves it unmodified so it stays in the unset flow.
                    for (Pair<String, Integer> pair : weights) {
                        if (targetChannel.getChlid().equals(pair.first)) {
                            //说明有地区站替换的逻辑, 判断是满足替换的位置是不是优先权高, 如果是, 替换完成; 不是, 新频道继续走unset逻辑; 自然也不会将原本不选中的地区站加进去;
                            isModifyRecommend = defaultWeight == pair.second;
                            if (isModifyRecommend) {
                                ChannelLogger.log("Recommend", "有unset，但是未选中，频道 %s, 成功强推到 %d 位置", targetChannel.getChlid(), defaultWeight);
                            }
                            break;
                        }
                    }
                }
            } else {
                isModifyRecommend = false;
            }

            // Each modified channel adds its own new placeholder, so handledChannels can contain
            // the placeholder id more than once.
            if (isModifyRecommend) {
                handledChannels.add(targetChannel);
                // 连同地方频道占位 id 一起清理定时推荐标记
                AbstractChannel abstractChannel = new AbstractChannel();
                abstractChannel.setChlid("custom_news_news_local_channel");
                handledChannels.add(abstractChannel);
            }
        }
        cleanUpTimedRecommendFlags(handledChannels);
    }

    /**
     * Returns true when the recommendation was handled: restored, swapped, or a placeholder event
     * posted. The target is saved as the last recommendation before any check, so even a false
     * result updates what getLastRecommendChannel returns next.
     */
    private boolean applyLocalChannelStrongRecommend(LocalChannel targetLocalChannel, LocalChannel lastIKnewLocalChannel2, ArrayList<Pair<String, Integer>> weights) {
        ChannelDataManager channelDataManager = ChannelDataManager.getInstance();
        String targetChannelId = targetLocalChannel.getChlid();
        String cityAdCode = LocationRequestHelper.getAdcode();
        boolean hasHandledLocation = CityChannelStore.hasHandledLocation();
        logRecommendCity("applyLocalChannelStrongRecommend", "上次推荐：%s，本次推荐：%s，cityAdCode：%s，已定位：%b", lastIKnewLocalChannel2 != null ? lastIKnewLocalChannel2.getChlid() : "null", targetChannelId, cityAdCode, hasHandledLocation);
        // 记录强推内容
        CityChannelStore.saveStrongRecommendLast(targetChannelId);
        // 如果上次推荐位置是同样的，则不处理
        if (targetLocalChannel.equals(lastIKnewLocalChannel2)) {
            logRecommendCity("applyLocalChannelStrongRecommend", "与上次推荐相同，不处理，channel: %s", targetChannelId);
            return false;
        }
        // This map holds the local channels currently in the navigation. If it is empty, only the
        // restore step can apply, and applyProvinceChannel then returns false at once.
        Map<String, AbstractChannel> localChannels = channelDataManager.getLocalChannelMap();
        if (applyNoneLocalChannel(localChannels, targetLocalChannel, lastIKnewLocalChannel2, weights)) {
            return true;
        }
        if (applyProvinceChannel(localChannels, targetLocalChannel, lastIKnewLocalChannel2, weights)) {
            return true;
        }

        // If neither replacement applied, a removable target is treated as already selected and
        // left alone. A target known but not removable resets recommend state with false. An
        // unknown target is treated as a location change and resets with true. Both reset cases
        // post a sticky ChannelPlaceholder for subscribers.
        boolean hasInDefaultChannels = channelDataManager.isChannelRemovableOrLocal(targetChannelId);
        if (hasInDefaultChannels) {
            if (channelDataManager.isChannelRemovable(targetChannelId)) {
                logRecommendCity("applyLocalChannelStrongRecommend", "已选中，不处理，channel: %s", targetChannelId);
                return false;
            } else {
                logRecommendCity("applyLocalChannelStrongRecommend", "手动下架但未选中，重置地方站头部推荐次数，channel: %s", targetChannelId);
                CityChannelStore.resetRecommendState(false);
                StickyEventBus.getInstance().post(new ChannelPlaceholder());
                return true;
            }
        } else {
            logRecommendCity("applyLocalChannelStrongRecommend", "地理位置变化，准备插入频道切换模块，channel: %s", targetChannelId);
            CityChannelStore.resetRecommendState(true);
            StickyEventBus.getInstance().post(new ChannelPlaceholder());
        }

        return true;
    }

    /**
     * Acts only when the navigation has no local channel and the target is neither removable nor
     * local in ChannelDataManager. In that case it reports event_add_local_again and puts the
     * target at its order clamped to 0. It also clears the target's timed flags and returns true,
     * which stops the cascade before the province swap.
     */
    private boolean applyNoneLocalChannel(Map<String, AbstractChannel> localChannels, LocalChannel targetLocalChannel, LocalChannel lastIKnewLocalChannel2, ArrayList<Pair<String, Integer>> mWeights) {
        ChannelDataManager channelDataManager = ChannelDataManager.getInstance();
        String targetChannelId = targetLocalChannel.getChlid();
        if (localChannels.size() != 0) {
            logRecommendCity("applyNoneLocalChannel", "当前有地方站，ignore");
            return false;
        }
        boolean isLastLocalIKnewChannelRemovable = channelDataManager.isChannelRemovableOrLocal(targetChannelId);
        if (isLastLocalIKnewChannelRemovable) {
            logRecommendCity("applyNoneLocalChannel", "当前无地方站，但是手动下掉的，channel: %s", targetChannelId);
            return false;
        }

        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        // The last-recommendation fields are reported only when a last channel exists.
        // lastIsManual is sent as "1" or "0".
        if (lastIKnewLocalChannel2 != null) {
            boolean isLastManual = channelDataManager.isChannelRemovableOrLocal(lastIKnewLocalChannel2.getChlid());
            properties.put("lastRecommendId", lastIKnewLocalChannel2.getChlid());
            properties.put("lastIsManual", isLastManual ? "1" : "0");
        }
        properties.put("currentRecommendId", targetChannelId);
        CommonParams.reportEventForced(Application.getInstance(), "event_add_local_again", properties);
        logRecommendCity("applyNoneLocalChannel", "导航无地方站, 而且强推的非手动下掉的情况, 恢复强推, channel: %s", targetChannelId);
        int defaultWeight = Math.max(0, targetLocalChannel.getOrder());
        mWeights.add(new Pair<>(targetChannelId, defaultWeight));
        ArrayList<AbstractChannel> weakChannel = new ArrayList<>();
        weakChannel.add(targetLocalChannel);
        cleanUpTimedRecommendFlags(weakChannel);
        return true;
    }

    /**
     * Sends a forced analytics event with the last id, whether the last channel was manual ("1" or
     * "0"), and the current id.
     */
    private void reportRefuseAddLocalAgain(String lastIKnewAddressID, String targetAddressID, boolean isLastLocalIKnewChannelRemovable) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("lastRecommendId", lastIKnewAddressID);
        properties.put("lastIsManual", isLastLocalIKnewChannelRemovable ? "1" : "0");
        properties.put("currentRecommendId", targetAddressID);
        CommonParams.reportEventForced(Application.getInstance(), "event_refuse_add_local_again ", properties);
    }

    private void reportSingleCitySelected(AbstractChannel singleCity) {
        // Skips reporting when the channel or its id is null, so the event always carries a
        // channel id.
        if (singleCity == null || singleCity.getChlid() == null) return;
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("selectedChannel", singleCity.getChlid());
        CommonParams.reportEventForced(Application.getInstance(), "event_opt_single_city", properties);
    }

    /**
     * Does nothing if either channel is null or the old channel has no ChannelInfo. Otherwise it
     * adds two pairs. For example, an old channel at selected order 4 gives (new, 4) followed by
     * (old, -1).
     */
    private void replaceLocalChannel(AbstractChannel newChannel, AbstractChannel lastchannel, ArrayList<Pair<String, Integer>> mWeights) {
        if (newChannel != null && lastchannel != null) {
            ChannelDataManager channelDataManager = ChannelDataManager.getInstance();
            ChannelInfo channelInfo = channelDataManager.getChannelInfo(lastchannel.getChlid());
            if (channelInfo == null) {
                return;
            }

            int order = channelInfo.getSelectedOrder();
            int defaultWeight = Math.max(0, order); // 保证默认位置，在以前的位置上
            // 把新的地方频道插入到原位置
            mWeights.add(new Pair<>(newChannel.getChlid(), defaultWeight));
            // 把最近一次的地方频道取消选择
            mWeights.add(new Pair<>(lastchannel.getChlid(), -1));
            logRecommendCity("replaceLocalChannel", "执行替换功能，toUnSelect:" + lastchannel.getChlid() + " order:" + defaultWeight + "  toSelect:" + newChannel.getChlid());
        }
    }

    /**
     * Only a city (non-province) can replace a province, and only within the same group. The group
     * is compared with equals on the old channel's value, so that group must be non-null.
     */
    private boolean isReplaceable(LocalChannel newChannel, LocalChannel oldChannel) {
        return newChannel != null
            && oldChannel != null
            && oldChannel.isProvince()
            && !newChannel.isProvince()
            && oldChannel.getGroup().equals(newChannel.getGroup());
    }

    /**
     * Returns null when no id is stored. If the stored id no longer resolves to a LocalChannel, it
     * returns a new LocalChannel with the id "empty_channel_placeholder", so callers still get a
     * non-null last channel.
     */
    private LocalChannel getLastRecommendChannel() {
        String lastRecommendID = CityChannelStore.getStrongRecommendLast();
        logRecommendCity("getLastRecommendChannel", "lastRecommendID：%s", lastRecommendID);
        if (!StringUtils.isEmpty(lastRecommendID)) {
            LocalChannel lastRecommendChannel = null;
            ChannelInfo channelInfo = ChannelDataManager.getInstance().getChannelInfo(lastRecommendID);
            if (channelInfo != null) {
                AbstractChannel abstractChannel = channelInfo.getAbstractChannel();
                if (abstractChannel instanceof LocalChannel) {
                    lastRecommendChannel = (LocalChannel) abstractChannel;
                }
            }
            if (lastRecommendChannel == null) {
                lastRecommendChannel = new LocalChannel();
                lastRecommendChannel.setChlid("empty_channel_placeholder");
            }
            return lastRecommendChannel;
        }
        return null;
    }

    @Override
    public void applyWeakRecommend(List<AbstractChannel> localChannels, ArrayList<Pair<String, Integer>> weights) {}

    /**
     * For each channel: delete it from ChannelDataManager, clear the stored last strong
     * recommendation if the ids match, and add the id at -1 so it is removed from the navigation.
     */
    @Override
    public void clearRecommendPositions(List<AbstractChannel> recommendChannels, ArrayList<Pair<String, Integer>> weights) {
        for (AbstractChannel oldRecommendChannel : recommendChannels) {
            String id = oldRecommendChannel.getChlid();
            ChannelDataManager.getInstance().deleteChannel(id);
            // 清除推荐地方频道记录
            if (StringUtils.isEqual(oldRecommendChannel.getChlid(), CityChannelStore.getStrongRecommendLast())) {
                CityChannelStore.clearStrongRecommend();
            }
            logRecommendCity("", "清除推荐记录，并下架 %s 频道", oldRecommendChannel.getChlid());
            // 移除频道逻辑
            weights.add(new Pair<>(oldRecommendChannel.getChlid(), -1));
        }
    }

    @Override
    public List<AbstractChannel> filterChannels(@NonNull ChannelList channellist, @NonNull String detailName) {
        ArrayList<AbstractChannel> channels = new ArrayList<>();
        List<LocalChannel> chlist = channellist.local_chllist;
        if (chlist != null) {
            for (LocalChannel item : chlist) {
                if (AbstractChannel.isAccept(item)) {
                    channels.add(item);
                }
            }
        }
        return channels;
    }

    /**
     * Joins the tag and content with "/" and logs under "RecommendCity", passing args as format
     * arguments. For example, tag "x" and content "a %s" give the format "x/a %s".
     */
    public static void logRecommendCity(String log_tag, String log_content, Object... args) {
        ChannelLogger.log("RecommendCity", log_tag + "/" + log_content, args);
    }

}
