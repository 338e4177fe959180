/*
 * Applies strong pushes, weak pushes and takedowns from a channel response to the channel
 * ordering. applyChannelChanges sorts the updated (old, new) channel pairs and classifies the
 * added channels into five lists: timed strong, timed weak, untimed strong, untimed weak and
 * takedown. It turns each list into (channel id, position) pairs in a temporary list and adds them
 * to the shared SortedList in one call. Strong pushes use the channel's own order clamped to zero,
 * weak pushes use ChannelDataManager's weak position, and takedowns use -1. Only the two timed
 * lists also mark their ids as handled in UnsetChannelUtil.
 */
package app.channel.boss;

import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.channel.model.ChannelList;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.channel.Channel;

import androidx.annotation.NonNull;

import app.channel.pair.ChannelPair;
import app.channel.data.ChannelDataManager;
import app.channel.data.ChannelLogger;
import app.channel.data.UnsetChannelUtil;
import app.article.meta.RedDotManager;
import app.log.upload.UploadLog;
import app.download.config.FileUtils2;
import app.util.SortedList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 处理频道的强推、弱推和下架
public class RecommendChannelProcessor implements ChannelProvider {

    public static final int RECOMMEND_LIMIT = 10;
    /**
     * Log tag passed to UploadLog.logDebug when the red dot is shown.
     */
    public static final String TAG = "ChannelData";

    /**
     * A null or empty list returns early, so UnsetChannelUtil.markForceHandled is only called with
     * at least one id.
     */
    private void removeForceTimeChannels(List<String> forceTimeChannels) {
        if (forceTimeChannels == null || forceTimeChannels.isEmpty()) {
            return;
        }
        UnsetChannelUtil.markForceHandled(forceTimeChannels);
    }

    /**
     * A null or empty list returns early, so UnsetChannelUtil.markUnsetHandled is only called with
     * at least one id.
     */
    private void removeUnsetTimeChannels(List<String> unsetTimeChannels) {
        if (unsetTimeChannels == null || unsetTimeChannels.isEmpty()) {
            return;
        }
        UnsetChannelUtil.markUnsetHandled(unsetTimeChannels);
    }

    /**
     * 移除各状态标志位
     *
     * @param newChannels 用来读取id的频道列表
     */
    public void cleanUpTimedRecommendFlags(List<AbstractChannel> newChannels) {
        // Null or empty input does nothing; otherwise ids are grouped by which timed condition
        // currently holds, and each group is marked handled.
        if (newChannels == null || newChannels.isEmpty()) {
            return;
        }
        List<String> forceTimeChannels = new ArrayList<>();
        List<String> unsetTimeChannels = new ArrayList<>();

        // Because of the continue, an id for which isUnset is true goes only to the unset group,
        // even if isForceUnset is also true. Ids matching neither condition are not marked at all.
        for (AbstractChannel channel : newChannels) {
            String chlid = channel.getChlid();
            if (UnsetChannelUtil.isUnset(chlid)) {
                unsetTimeChannels.add(chlid);
                continue;
            }
            if (UnsetChannelUtil.isForceUnset(chlid)) {
                forceTimeChannels.add(chlid);
            }
        }

        removeForceTimeChannels(forceTimeChannels);
        removeUnsetTimeChannels(unsetTimeChannels);
    }


    /**
     * With useFile true the map is serialized through FileUtils2; otherwise it becomes a Gson JSON
     * string. loadChannelMap reads either form back when given the same flag.
     */
    @Override
    public String resolveChannelKey(
            @NonNull
                    Map<String, AbstractChannel> map, boolean useFile, @NonNull String formatTime) {
        return useFile ? FileUtils2.serialize(map) : GsonProvider.getGson().toJson(map);
    }

    /**
     * Reverses resolveChannelKey: with useFile the string goes to FileUtils2.deserialize, and any
     * exception there is swallowed and yields null.
     */
    @Override
    public Map<String, AbstractChannel> loadChannelMap(
            @NonNull
                    String cache, boolean useFile, @NonNull String formatTime) {
        if (useFile) {
            try {
                return (Map<String, AbstractChannel>) FileUtils2.deserialize(cache);
            } catch (Exception ignore) {
            }
        } else {
            // The TypeToken names the concrete Channel as the value type so Gson has a class it
            // can instantiate for each map value.
            Type type = new TypeToken<Map<String, Channel>>() {
            }.getType();
            return GsonProvider.getGson().fromJson(cache, type);
        }

        // Reached only when file deserialization threw.
        return null;
    }

    @Override
    public void applyChannelChanges(
            List<AbstractChannel> newFilterChannel,
            String formatTime,
            List<AbstractChannel> addChannels,
            List<AbstractChannel> delChannels,
            List<ChannelPair> updateChannels, boolean upgradeFirst, SortedList<Pair<String, Integer>> result) {
        // Pairs collect here first so result gets all of them in one addAll after every list has
        // been processed.
        ArrayList<Pair<String, Integer>> tmp = new ArrayList<>();

        // Timed lists hold channels that are forced or whose force or unset condition is met, and
        // the remove lists hold untimed strong and weak pushes. removedChannels holds recommend-0
        // channels to take down.
        ArrayList<AbstractChannel> ownTimedChannels = new ArrayList<>();
        ArrayList<AbstractChannel> weakTimedChannels = new ArrayList<>();
        ArrayList<AbstractChannel> ownRemoveChannels = new ArrayList<>();
        ArrayList<AbstractChannel> weakRemoveChannels = new ArrayList<>();
        ArrayList<AbstractChannel> removedChannels = new ArrayList<>();

        // Updated pairs are sorted first, then added channels are classified into the same lists,
        // so one list can mix updated and newly added channels.
        sortRecommendChanges(updateChannels, ownTimedChannels, weakTimedChannels, ownRemoveChannels, weakRemoveChannels, removedChannels);
        // finalRetainCount is the number of added channels placed in no list; e.g. 5 added
        // channels with 3 placed gives 2.
        int finalRetainCount = classifyRecommendChannels(addChannels, ownTimedChannels, weakTimedChannels, ownRemoveChannels, weakRemoveChannels);

        // 增加红点
        showRedDot(upgradeFirst, finalRetainCount);

        // The call order fixes the order of pairs in tmp: timed strong, timed weak, untimed
        // strong, untimed weak, then takedowns at -1.
        applyStrongRecommend(ownTimedChannels, tmp);
        applyWeakRecommend(weakTimedChannels, tmp);
        addStrongRecommendPositions(ownRemoveChannels, tmp);
        addWeakRecommendPositions(weakRemoveChannels, tmp);
        clearRecommendPositions(removedChannels, tmp);
        result.addAll(tmp);
    }

    private void showRedDot(boolean upgradeFirst, int finalRetainCount) {
        // The dot is shown only if at least one added channel was left unplaced and upgradeFirst
        // is false; e.g. a count of 2 with upgradeFirst false shows it, and a count of 0 never
        // does.
        if (finalRetainCount > 0 && !upgradeFirst) {
            // 展示出小红点
            RedDotManager.getInstance().showRedDot(15);
            UploadLog.logDebug(TAG, "apply red dot " + finalRetainCount);
        }
    }

    // 返回未被归入任何推荐列表的频道数
    private int classifyRecommendChannels(
            List<AbstractChannel> addChannels, ArrayList<AbstractChannel> ownTimedChannels, ArrayList<AbstractChannel> weakTimedChannels, ArrayList<AbstractChannel> ownRemoveChannels, ArrayList<AbstractChannel> weakRemoveChannels) {
        // Starts from the total and decrements once for each channel put into a list; every
        // channel skipped by a continue stays counted.
        int finalRetainCount = addChannels.size();
        if (addChannels.size() > 0) {
            for (AbstractChannel channel : addChannels) {
                int recommend = channel.getRecommend();
                String newId = channel.getChlid();
                boolean forceUpdate = channel.getForce() == 1;
                boolean isForceTimeChannel = UnsetChannelUtil.hasForceTime(newId);
                boolean isUnsetTimeChannel = UnsetChannelUtil.hasUnsetTime(newId);
                boolean isForceUnset = UnsetChannelUtil.isForceUnset(newId);
                boolean isUnset = UnsetChannelUtil.isUnset(newId);

                // A recommend of 0 is skipped and still counts as retained.
                if (recommend == 0) {
                    continue;
                }

                // Without force, a channel is skipped while hasForceTime is true but isForceUnset
                // is false, and likewise while hasUnsetTime is true but isUnset is false.
                if (!forceUpdate) {
                    if (isForceTimeChannel && !isForceUnset) {
                        UnsetChannelUtil.log("新频道有[定时]推荐，但未到达force_time时间：", newId);
                        continue;
                    }
                    if (isUnsetTimeChannel && !isUnset) {
                        UnsetChannelUtil.log("新频道有[定时]推荐，但未到达unset时间：", newId);
                        continue;
                    }
                }

                // Forced or due channels go to the timed lists, whose flags are cleared later; the
                // rest go to the untimed lists. For example, recommend 2 with force 1 lands in
                // ownTimedChannels. Values other than 1 or 2 are skipped and stay counted.
                if (forceUpdate || isForceUnset || isUnset) {
                    if (recommend == 2) {
                        ownTimedChannels.add(channel);
                    } else if (recommend == 1) {
                        weakTimedChannels.add(channel);
                    } else {
                        continue;
                    }
                } else if (recommend == 2) {
                    ownRemoveChannels.add(channel);
                } else if (recommend == 1) {
                    weakRemoveChannels.add(channel);
                } else {
                    continue;
                }

                finalRetainCount--;
            }
        }
        return finalRetainCount;
    }

    /**
     * True only when the old recommend was 0, the new one differs, and the channel is neither
     * selected nor removed by the user. For example, 0→2 on an unselected channel gives true, and
     * 1→2 gives false.
     */
    public boolean shouldRemoveRecommend(AbstractChannel old, AbstractChannel newChannel) {
        int oldRecommend = old.getRecommend();
        int newRecommend = newChannel.getRecommend();
        String newId = newChannel.getChlid();
        boolean removable = ChannelDataManager.getInstance().isSelected(newId);
        boolean removedByUser = ChannelDataManager.isRemovedByUser(newId);//用户手动删掉
        boolean didNotShow = oldRecommend == 0 && oldRecommend != newRecommend;
        return didNotShow && !removable && !removedByUser;
    }

    // 按推荐类型和定时状态把更新的频道分到各列表
    public void sortRecommendChanges(
            List<ChannelPair> updateChannels, ArrayList<AbstractChannel> ownTimedChannels, ArrayList<AbstractChannel> weakTimedChannels, ArrayList<AbstractChannel> ownRemoveChannels, ArrayList<AbstractChannel> weakRemoveChannels, ArrayList<AbstractChannel> removedChannels) {
        AbstractChannel old;
        AbstractChannel newChannel;

        ChannelLogger.log("Recommend",
                "prepareModifyRecommendOrder, size:" + updateChannels.size());

        // Each pair holds the stored channel first and the incoming one second; every flag below
        // is read for the incoming id.
        for (ChannelPair pair : updateChannels) {

            old = pair.first;
            newChannel = pair.second;

            int oldRecommend = old.getRecommend();
            int newRecommend = newChannel.getRecommend();
            String newId = newChannel.getChlid();
            boolean forceUpdate = newChannel.getForce() == 1;
            boolean removable = ChannelDataManager.getInstance().isSelected(newId);
            boolean removedByUser = ChannelDataManager.isRemovedByUser(newId); // 用户手动删掉
            boolean shouldRemove = shouldRemoveRecommend(old, newChannel);
            boolean isForceTimeChannel = UnsetChannelUtil.hasForceTime(newId);
            boolean isUnsetTimeChannel = UnsetChannelUtil.hasUnsetTime(newId);
            boolean isForceUnset = UnsetChannelUtil.isForceUnset(newId);
            boolean isUnset = UnsetChannelUtil.isUnset(newId);
            UnsetChannelUtil.log("", newId);


            // 1. 处理空状态的频道
            if (newRecommend == 0) {
                // A recommend-0 channel is taken down only when isForceUnset or isUnset holds;
                // otherwise it is ignored.
                if (isForceUnset || isUnset) {
                    ChannelLogger.log("Recommend", "处理 %s 频道下架，原因：isForceUnset[%b]，isUnset[%b]",
                            newId, isForceUnset, isUnset);
                    removedChannels.add(newChannel);
                }

                continue;
            }


            // 2. 处理 定时 频道
            if (forceUpdate || isForceUnset || isUnset) {
                ChannelLogger.log("Recommend", "处理 %s [定时]频道推荐，原因：isForceUnset[%b]，isUnset[%b]",
                        newId, isForceUnset, isUnset);
                // This check runs before the scheduled-time test, so a forced or due channel is
                // pushed even if it still has a force or unset time. Recommend values other than 1
                // or 2 reach the continue without being listed.
                if (newRecommend == 2) {
                    // 根据时间更新的强推
                    ownTimedChannels.add(newChannel);
                } else if (newRecommend == 1) {
                    // 根据时间更新的弱推
                    weakTimedChannels.add(newChannel);
                }
                continue;
            }

            // 3. 处理 正常 频道
            if ((isForceTimeChannel || isUnsetTimeChannel)) {
                // Channels with a force or unset time that is neither forced nor due are not
                // pushed in this pass.
                ChannelLogger.log("Recommend", "未处理 %s [定时]频道推荐，原因：isForce[%b]，hasForceTime[%b]，hasUnsetTime[%b]",
                        newId, forceUpdate, isForceTimeChannel, isUnsetTimeChannel);
                // 不处理 标志位频道 强推/弱推
                continue;
            }

            // An untimed push applies only when shouldRemove holds, that is, the channel moved
            // away from recommend 0 and is neither selected nor removed by the user.
            if (shouldRemove) {
                ChannelLogger.log("Recommend", "处理 %s [正常]频道推荐，原因：isForce[%b]，isNewRecommend[%b]",
                        newId, forceUpdate, shouldRemove);
                if (newRecommend == 2) {
                    ownRemoveChannels.add(newChannel);
                } else if (newRecommend == 1) {
                    weakRemoveChannels.add(newChannel);
                }
            } else {
                ChannelLogger.log("Recommend", "未处理 %s [正常]频道推荐，原因：已选[%b]，手动[%b]，推荐[%d->%d]",
                        newId, removable, removedByUser, oldRecommend, newRecommend);
            }
        }
    }

    public void addStrongRecommendPositions(List<AbstractChannel> channels, ArrayList<Pair<String, Integer>> tmp) {
        for (AbstractChannel item : channels) {
            // Negative orders are clamped to 0, so this never produces the -1 takedown value; e.g.
            // order -3 gives 0, and order 4 gives 4.
            int position = Math.max(0, item.getOrder());
            ChannelLogger.log("Recommend", "强推 %s 频道到 %d 位置", item.getChlid(), position);
            tmp.add(new Pair<>(item.getChlid(), position));
        }
    }

    public void addWeakRecommendPositions(List<AbstractChannel> channels, ArrayList<Pair<String, Integer>> tmp) {
        for (AbstractChannel item : channels) {
            // The position is read from ChannelDataManager once per item, so every weak push gets
            // whatever the manager returns at that moment.
            int offset = ChannelDataManager.getInstance().getWeakRecommendPosition();
            ChannelLogger.log("Recommend", "弱推 %s 频道到 %d 位置", item.getChlid(), offset);
            tmp.add(new Pair<>(item.getChlid(), offset));
        }
    }

    public void clearRecommendPositions(List<AbstractChannel> channels, ArrayList<Pair<String, Integer>> tmp) {
        for (AbstractChannel item : channels) {
            // The recommend record is cleared in ChannelDataManager before the id is added with
            // -1, the position used for takedowns.
            ChannelDataManager.getInstance().clearRecommend(item.getChlid());
            ChannelLogger.log("Recommend", "清除推荐记录，并下架 %s 频道", item.getChlid());
            tmp.add(new Pair<>(item.getChlid(), -1));
        }
    }

    public void applyStrongRecommend(
            List<AbstractChannel> channels,
            ArrayList<Pair<String, Integer>> tmp) {
        // Positions are recorded first, then the channels' force and unset flags are marked
        // handled.
        addStrongRecommendPositions(channels, tmp);
        cleanUpTimedRecommendFlags(channels);
    }

    public void applyWeakRecommend(
            List<AbstractChannel> channels,
            ArrayList<Pair<String, Integer>> tmp) {
        // Positions are recorded first, then the channels' force and unset flags are marked
        // handled.
        addWeakRecommendPositions(channels, tmp);
        cleanUpTimedRecommendFlags(channels);
    }


    @Override
    public List<AbstractChannel> filterChannels(@NonNull ChannelList response, @NonNull String formatTime) {
        // Keeps, in order, only the channellist entries that AbstractChannel.isAccept allows; a
        // null list gives an empty list rather than null.
        List<AbstractChannel> filterChannels = new ArrayList<>();
        if (response.channellist != null) {
            for (AbstractChannel channel : response.channellist) {
                if (AbstractChannel.isAccept(channel)) {
                    filterChannels.add(channel);
                }
            }
        }
        return filterChannels;
    }
}
