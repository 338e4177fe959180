/*
 * Drives the child-channel tag bars of a parent channel that has sub channels. It keeps one bar as
 * a list header and one floating bar over parentView, fills both with the parent's sub channels,
 * and keeps their selection and scroll in step. Picking a child rebuilds the host page from an
 * Intent. The constructor registers a ChildTagListener on the main list controller, whose
 * onParentChannelChanged sets tagBarShown and sameSubChannelList before refreshTagBar and
 * updateSubTagBars read them. onChannelShow opens a child remembered under TempDataStore key 8,
 * else the first child, and list callbacks slide the floating bar through translationY.
 */
package app.channel.content;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.ui.mainchannel.MainChannelListController;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.VideoChildChannelBar;

import app.cache.item.TempDataStore;
import app.log.upload.UploadLog;
import app.valtalio.stay.DelayedReportTask;
import app.download.config.TaskScheduler;
import app.core.lib.util.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装父级频道包含子频道的逻辑
 */

public class MainChannelSubTagController {


    public static final String TAG = "MainChannelSubTagController";

    /**
     * 父级频道
     */
    public ChannelInfo parentChannelInfo;

    /**
     * 当前显示的子频道
     */
    public ChannelInfo childChannelInfo;

    /**
     * 子频道列表
     */
    public List<Channel> subChannelList = new ArrayList<>();

    /**
     * 是否显示子频道bar
     */
    public boolean tagBarShown;


    /**
     * 当前频道和父级频道中的子频道列表是否相同
     */
    public boolean sameSubChannelList;

    /**
     * 延迟 1s 执行的任务的标识
     */
    public String pendingTaskKey;


    /**
     * Taken from the host at construction. It stays null when the host is null, and then no
     * listener is registered.
     */
    public MainChannelListController mainListController;

    public AbsChannelContentView host;

    /**
     * mainListController must be assigned before registerControllerCallbacks, which installs the
     * listener on it.
     */
    public MainChannelSubTagController(AbsChannelContentView host) {
        this.host = host;
        mainListController = host != null ? host.getMainChannelListController() : null;
        registerControllerCallbacks();
    }

    /**
     * Container for the floating bar. Only a RelativeLayout or FrameLayout parent receives the
     * bar.
     */
    public View parentView;

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * 当前主列表显示的是这个 parentChannelInfo
     */
    public void onChannelShow(ChannelInfo parentChannelInfo) {
        if (parentChannelInfo == null) {
            return;
        }

        boolean subChannelAvailable = hasSubChannels(parentChannelInfo);
        boolean sameSubChannelList = isSameSubChannelList(parentChannelInfo);
        // A child is reopened only when the bar was not shown yet or the sub list changed. With
        // the bar already shown and an equal list, nothing is opened and only the log runs.
        boolean shouldRestartChannel = !tagBarShown || !sameSubChannelList;
        if (subChannelAvailable) {
            if (shouldRestartChannel) {
                // A child id saved under key 8 for this parent is opened if the parent still lists
                // it, returning before the log. A stale id is removed and the first child is used
                // instead.
                String id = (String) TempDataStore.getInstance().get(8, parentChannelInfo.getChannelId());
                if (!TextUtils.isEmpty(id)) {
                    ChannelInfo cacheSubInfo = findChildChannel(id, parentChannelInfo);
                    if (cacheSubInfo != null) {
                        openChildChannel(cacheSubInfo);
                        return;
                    } else {
                        TempDataStore.getInstance().remove(8, parentChannelInfo.getChannelId());
                    }
                }

                ChannelInfo firstChild = firstChildChannelInfo(parentChannelInfo);
                if (firstChild != null) {
                    openChildChannel(firstChild);
                }

            }
        } else {
            // The parent has no sub channels but a bar was showing, so the parent itself is opened
            // as the page channel.
            if (tagBarShown) {
                openChildChannel(parentChannelInfo);
            }
        }

        UploadLog.logInfoAlt(TAG, "on show " +
                " tag bar show:" + subChannelAvailable + "  origin show:" + tagBarShown + "  is same list :" + sameSubChannelList);
    }

    /**
     * Converts the entry at index 0. Returns null when the list is missing, empty or starts with a
     * null entry.
     */
    public static ChannelInfo firstChildChannelInfo(ChannelInfo parentChannelInfo) {

        if (parentChannelInfo != null) {
            AbstractChannel abstractChannel = parentChannelInfo.getAbstractChannel();
            if (abstractChannel != null) {
                List<Channel> subChannels = abstractChannel.getSubChannelList();
                if (subChannels != null && subChannels.size() > 0) {
                    Channel firstChannel = subChannels.get(0);
                    if (firstChannel != null) {
                        return toChannelInfo(firstChannel, 0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Linear search by chlid. With duplicate ids the first match wins, and its list position
     * becomes the ChannelInfo index.
     */
    public static ChannelInfo findChildChannel(String cid, ChannelInfo parentChannelInfo) {
        if (!TextUtils.isEmpty(cid)
                && parentChannelInfo != null) {
            AbstractChannel abstractChannel = parentChannelInfo.getAbstractChannel();
            if (abstractChannel != null) {
                List<Channel> channels = abstractChannel.getSubChannelList();
                if (channels != null) {
                    for (int i = 0; i < channels.size(); i++) {
                        Channel channel = channels.get(i);
                        if (channel != null && cid.equals(channel.getChlid())) {
                            return toChannelInfo(channel, i);
                        }
                    }
                }

            }
        }
        return null;
    }


    /**
     * Both ids must be non-empty, otherwise the result is false. A null previous parent therefore
     * counts as a changed parent.
     */
    private boolean isSameParentChannel(ChannelInfo parentChannelInfo, ChannelInfo prevParentChannel) {
        boolean result = false;
        if (parentChannelInfo != null && !TextUtils.isEmpty(parentChannelInfo.getChannelId())
                && prevParentChannel != null && !TextUtils.isEmpty(prevParentChannel.getChannelId())) {
            result = parentChannelInfo.getChannelId().equals(prevParentChannel.getChannelId());
        }
        return result;
    }


    private boolean hasSubChannels(ChannelInfo parentChannelInfo) {
        boolean result = false;
        if (parentChannelInfo != null) {
            AbstractChannel abstractChannel = parentChannelInfo.getAbstractChannel();
            if (abstractChannel != null) {
                List<Channel> subChannelList = abstractChannel.getSubChannelList();
                result = isNonEmptyList(subChannelList);
            }
        }
        return result;
    }

    private boolean isNonEmptyList(List<Channel> subChannelList) {
        return subChannelList != null && subChannelList.size() > 0;
    }


    /**
     * Compares the stored copy with the parent's current list using List.equals, which checks
     * element by element in order. A missing list on either side gives false, which counts as
     * changed.
     */
    private boolean isSameSubChannelList(ChannelInfo parentChannelInfo) {
        boolean result = false;
        if (parentChannelInfo != null) {
            AbstractChannel abs = parentChannelInfo.getAbstractChannel();
            if (abs != null) {
                List<Channel> newestSubChannles = abs.getSubChannelList();
                if (subChannelList != null && newestSubChannles != null) {
                    result = subChannelList.equals(newestSubChannles);
                }
            }
        }
        return result;
    }


    /**
     * Writes under key 8 only when both the parent id and the child id are non-empty.
     */
    private void saveChannelCache(ChannelInfo parentChannelInfo, String cid) {
        String parentCid = "";
        if (parentChannelInfo != null) {
            parentCid = parentChannelInfo.getChannelId();
        }
        if (!TextUtils.isEmpty(parentCid) && !TextUtils.isEmpty(cid)) {
            TempDataStore.getInstance().put(8, parentCid, cid);
        }
    }


    /**
     * At most one task is pending. The previous key is cancelled before a new DelayedReportTask is
     * scheduled with a 1000 delay, and its key is kept for the next call.
     */
    private void scheduleDelayedChannelTask(ChannelInfo parentChannelInfo) {
        if (parentChannelInfo == null) {
            return;
        }
        if (pendingTaskKey != null) {
            TaskScheduler.getInstance().cancelTask(pendingTaskKey);
            pendingTaskKey = null;
        }

        pendingTaskKey = TaskScheduler.getInstance().scheduleTask(new DelayedReportTask(parentChannelInfo.getChannelId(), parentChannelInfo.getType()), 1000);
    }

    /**
     * The new child is stored first. The host page is then hidden and destroyed, given the child's
     * Intent, and recreated and shown in that order.
     */
    private void openChildChannel(ChannelInfo childChannelInfo) {
        this.childChannelInfo = childChannelInfo;
        Intent intent = buildChannelIntent(childChannelInfo);
        host.onHideAlias();
        host.onPageDestroyAlias();
        host.onNewIntent(intent);
        host.onPageCreateViewAlias();
        host.onShowAlias();
    }

    /**
     * Packs the target's id, name, sub type and focus mode, plus the parcelable itself, and always
     * marks the Intent as a child channel.
     */
    private Intent buildChannelIntent(ChannelInfo targetChannel) {
        Intent intent = new Intent();
        intent.putExtra("channel_model_parcel_key", targetChannel);
        intent.putExtra("news_chlid_channel", targetChannel.getChannelId());
        intent.putExtra("news_channel_name", targetChannel.getChannelName());
        intent.putExtra("news_channel_type", targetChannel.getSubType());
        intent.putExtra("news_channel_focus", targetChannel.getFocusMode());
        intent.putExtra("is_news_child_channel", true);
        return intent;
    }


    /**
     * With now true the animation always restarts. Otherwise it is skipped when the container is
     * absent, when the bar is already at the target, or when a running request already aims at the
     * same Y. For example, two collapse calls in a row start only one animation.
     */
    private void animateTranslationY(int duration, float curY, float targetY, boolean now) {

        if (now) {
            animTargetY = targetY;
            if (translationAnimator != null) {
                translationAnimator.cancel();
            }
            translationHolder = PropertyValuesHolder.ofFloat("translationY", curY, targetY);
            translationAnimator = ObjectAnimator.ofPropertyValuesHolder(floatChannelBar, translationHolder).setDuration(duration);
            translationAnimator.start();
        } else {
            if (tagContainerView != null && curY != targetY) {
                if (animTargetY == targetY) {//target 相同 不重复 animator
                    return;
                }
                animTargetY = targetY;
                if (translationAnimator != null) {
                    translationAnimator.cancel();
                }
                translationHolder = PropertyValuesHolder.ofFloat("translationY", curY, targetY);
                translationAnimator = ObjectAnimator.ofPropertyValuesHolder(floatChannelBar, translationHolder).setDuration(duration);
                translationAnimator.start();
            }

        }
    }


    private void showTagBarAnimated() {
        if (tagBarShown && floatChannelBar != null) {
            float curY = floatChannelBar.getTranslationY();
            float height = floatChannelBar.getHeight();
            // The duration scales with the distance left to travel. For example, curY -60 and
            // height 120 give percent 0.5, so 150 ms.
            float percent = Math.abs(curY) / height;
            int duration = (int) (300 * percent);
            animateTranslationY(duration, curY, 0, false);
        }

    }

    private void showTagBarImmediately() {
        if (tagBarShown && floatChannelBar != null) {
            float curY = floatChannelBar.getTranslationY();
            // Duration 0 with now true jumps straight to 0 and bypasses the same-target check.
            animateTranslationY(0, curY, 0, true);
        }
    }


    private void hideTagBarAnimated() {
        if (tagBarShown && floatChannelBar != null) {
            float curY = floatChannelBar.getTranslationY();
            float height = floatChannelBar.getHeight();
            // The duration scales with the distance still to hide. For example, curY -30 and
            // height 120 give (120-30)/120 = 0.75, so 225 ms to reach -120.
            float percent = (height - Math.abs(curY)) / height;
            int duration = (int) (percent * 300);
            animateTranslationY(duration, curY, -floatChannelBar.getHeight(), false);
        }

    }

    private void hideTagBarImmediately() {
        if (tagBarShown && floatChannelBar != null) {
            float curY = floatChannelBar.getTranslationY();
            float targetY = -floatChannelBar.getHeight();
            animateTranslationY(0, curY, targetY, true);
        }
    }


    public void release() {
    }


    /**
     * The running animator is cancelled before each replacement. animTargetY holds the last
     * requested target, which the non-immediate path uses to skip duplicate requests.
     */
    public PropertyValuesHolder translationHolder;
    public ObjectAnimator translationAnimator;

    public float animTargetY;

    /**
     * The default methods only forward. hideTagBar goes to onContentHide, showTagBar to
     * onTagBarExpand, and the three-argument onChannelCacheUpdate to onParentChannelChanged.
     * onChannelHide goes to onChannelCacheUpdate and onShowStateChanged to onScrollStateChanged.
     */
    public interface ChildTagListener {
        void onParentChannelChanged(PullRefreshRecyclerView view, ChannelInfo parentChannelInfo, ChannelInfo currentChlidChannel);

        void onContentShow();

        void onContentHide();

        float getTagBarHeight();

        void onTagBarExpand();

        void onTagBarCollapse();

        void onScrollStateChanged(int state);

        void onChannelCacheUpdate(ChannelInfo parentChannelInfo, String cid);

        default void hideTagBar() {
            onContentHide();
        }

        default void showTagBar() {
            onTagBarExpand();
        }

        default void onChannelCacheUpdate(PullRefreshRecyclerView view, ChannelInfo parentChannelInfo, ChannelInfo currentChlidChannel) {
            onParentChannelChanged(view, parentChannelInfo, currentChlidChannel);
        }

        default void onChannelHide(ChannelInfo parentChannelInfo, String cid) {
            onChannelCacheUpdate(parentChannelInfo, cid);
        }

        default void onShowStateChanged(int state) {
            onScrollStateChanged(state);
        }
    }

    /**
     * Maps list callbacks onto the bar. Content show and hide move the bar instantly, tag-bar
     * expand and collapse animate it, and cache updates are written under key 8.
     */
    private void registerControllerCallbacks() {
        if (mainListController != null) {
            mainListController.setChildTagListener(new ChildTagListener() {
                @Override
                public void onParentChannelChanged(PullRefreshRecyclerView view, ChannelInfo parentChannelInfo, ChannelInfo currentChlidChannel) {
                    MainChannelSubTagController.this.onParentChannelChanged(view, parentChannelInfo, currentChlidChannel);
                }

                @Override
                public void onContentShow() {
                    showTagBarImmediately();
                }

                @Override
                public void onContentHide() {
                    hideTagBarImmediately();
                }

                @Override
                public float getTagBarHeight() {
                    float tagBarHeight = 0;
                    if (floatChannelBar != null) {
                        tagBarHeight = floatChannelBar.getHeight();
                    }
                    return tagBarHeight;
                }

                @Override
                public void onTagBarExpand() {
                    showTagBarAnimated();
                }

                @Override
                public void onTagBarCollapse() {
                    hideTagBarAnimated();
                }

                @Override
                public void onScrollStateChanged(int state) {
                    // States 8, 2 and 3 reveal the bar at once. State 0 rechecks the cached
                    // position of the current child, and any other state is ignored.
                    switch (state) {
                        case 8:
                        case 2:
                        case 3:
                            showTagBarImmediately();
                            break;
                        case 0:
                            if (floatChannelBar != null
                                    && childChannelInfo != null
                                    && !TextUtils.isEmpty(childChannelInfo.getChannelId())) {
                                checkCachedChannel(childChannelInfo.getChannelId());
                            }
                            break;
                    }
                }

                @Override
                public void onChannelCacheUpdate(ChannelInfo parentChannelInfo, String cid) {
                    saveChannelCache(parentChannelInfo, cid);
                }
            });
        }
    }

    /**
     * The inflated holder of floatChannelBar. Both are set together when the bar is added and
     * nulled together when it is removed.
     */
    public View tagContainerView;
    public VideoChildChannelBar floatChannelBar;

    /**
     * Inflates and attaches the floating bar once while tagBarShown is true, pinned to the top
     * with height dimen D44. For any other parent type the bar is not attached. When the bar is
     * not shown it is detached instead.
     */
    public void refreshTagBar() {
        if (tagBarShown && parentView != null) {
            if (tagContainerView == null || floatChannelBar == null) {
                tagContainerView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.layout_child_channel_tag, null, false);
                VideoChildChannelBar bar = tagContainerView.findViewById(R.id.child_channel);
                if (parentView instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DeviceConfig.dpToPx(com.tencent.R.dimen.D44));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    tagContainerView.setLayoutParams(layoutParams);
                    floatChannelBar = bar;
                    ((ViewGroup) parentView).addView(tagContainerView);
                } else if (parentView instanceof FrameLayout) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DeviceConfig.dpToPx(com.tencent.R.dimen.D44));
                    layoutParams.gravity = Gravity.TOP;
                    tagContainerView.setLayoutParams(layoutParams);
                    floatChannelBar = bar;
                    ((ViewGroup) parentView).addView(tagContainerView);
                }


                floatChannelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
                    @Override
                    public void onSelected(int pos) {
                        showTagBarImmediately();
                        onTagClicked(pos, floatChannelBar);
                    }
                });
                tagContainerView.setVisibility(View.VISIBLE);
            }
            // Posted so the cached-position check runs from the bar's queue after this call
            // returns, even when the bar already existed.
            floatChannelBar.post(new Runnable() {
                @Override
                public void run() {
                    if (floatChannelBar != null && childChannelInfo != null) {
                        checkCachedChannel(childChannelInfo.getChannelId());
                    }
                }
            });

        } else if (floatChannelBar != null) {
            // Removal only happens for a ViewGroup parent. Otherwise both references stay set.
            if (parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).removeView(tagContainerView);
                tagContainerView = null;
                floatChannelBar = null;
            }
        }
    }


    /**
     * Both flags are recomputed on every call. The parent and child fields are replaced only when
     * the parent id changes, so a repeated parent keeps the child already chosen.
     */
    private void onParentChannelChanged(PullRefreshRecyclerView pullRefreshRecyclerView,
                                        ChannelInfo parentChannelInfo, ChannelInfo childChannel) {

        tagBarShown = hasSubChannels(parentChannelInfo);
        sameSubChannelList = isSameSubChannelList(parentChannelInfo);

        boolean parentChannelChanged = !isSameParentChannel(parentChannelInfo, this.parentChannelInfo);
        if (parentChannelChanged) {
            UploadLog.logInfoAlt(TAG, "new  parent channel info is " + (parentChannelInfo != null ? parentChannelInfo.toString() : "null") +
                    "  and pre parent channel Info is " + (this.parentChannelInfo != null ? this.parentChannelInfo.toString() : "null"));

            this.parentChannelInfo = parentChannelInfo;
            this.childChannelInfo = childChannel;
        }

        UploadLog.logInfoAlt(TAG, "the tag bar show:" + tagBarShown +
                " current channel sub list and parent channel sub list is same:" +
                sameSubChannelList + " current child channel info is " + (childChannel != null ? childChannel.toString() : "null"));

        refreshTagBar();// 刷新悬浮在顶部的分类栏
        if (pullRefreshRecyclerView != null) {
            if (tagBarShown) {
                // The first VideoChildChannelBar found among the header views is reused, and a new
                // one is added only when none exists.
                List<View> headViews = pullRefreshRecyclerView.getHeaderViews();
                VideoChildChannelBar headTagView = null;
                for (int i = 0; i < headViews.size(); i++) {
                    View headView = headViews.get(i);
                    if (headView instanceof VideoChildChannelBar) {
                        headTagView = (VideoChildChannelBar) headView;
                        break;
                    }
                }

                if (headTagView == null) {
                    headTagView = new VideoChildChannelBar(host.getContext());
                    pullRefreshRecyclerView.addHeaderView(headTagView);
                }
                this.headerChannelBar = headTagView;
                final VideoChildChannelBar channelBar = headTagView;
                headTagView.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
                    @Override
                    public void onSelected(int pos) {
                        showTagBarImmediately();
                        onTagClicked(pos, channelBar);
                    }
                });


                updateSubTagBars(parentChannelInfo, childChannel);
            } else {
                //移除 相关的 子频道列表
                List<View> headViews = pullRefreshRecyclerView.getHeaderViews();
                // Every bar header is removed, and subChannelList is cleared so the next
                // comparison with any non-empty list reports a change.
                for (int i = 0; i < headViews.size(); i++) {
                    View headView = headViews.get(i);
                    if (headView instanceof VideoChildChannelBar) {
                        pullRefreshRecyclerView.removeHeaderView(headView);
                        subChannelList.clear();
                        this.headerChannelBar = null;
                    }
                }
            }
        }


        // Each bar mirrors the other's scroll offset while both exist. Callbacks with no movement
        // are dropped.
        if (floatChannelBar != null && headerChannelBar != null) {
            floatChannelBar.setOnScrollSyncListener(new VideoChildChannelBar.ScrollSyncListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (l == oldl && t == oldt) {
                        return;
                    }
                    headerChannelBar.syncScroll(l, t);
                }
            });

            headerChannelBar.setOnScrollSyncListener(new VideoChildChannelBar.ScrollSyncListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (l == oldl && t == oldt) {
                        return;
                    }
                    floatChannelBar.syncScroll(l, t);
                }
            });
        }


    }

    public VideoChildChannelBar headerChannelBar;

    /**
     * Tapping the child already open only notifies the host. When either id is empty this check is
     * skipped and the tap proceeds as a switch. Otherwise the other bar copies the selection, the
     * child opens, and the cell items are refreshed.
     */
    private void onTagClicked(int pos, VideoChildChannelBar src) {
        ChannelInfo targetChil = src != null ? src.getChannelAt(pos) : null;
        if (targetChil != null && !TextUtils.isEmpty(targetChil.getChannelId())
                && childChannelInfo != null && !TextUtils.isEmpty(childChannelInfo.getChannelId())) {
            if (targetChil.getChannelId().equals(childChannelInfo.getChannelId())) {
                //同一个频道不要打开
                if (host != null) {
                    host.onClickChannelBar();
                }
                return;
            }
        }
        if (floatChannelBar != src && floatChannelBar != null) {
            floatChannelBar.setSelectedState(pos);
        }
        if (headerChannelBar != src && headerChannelBar != null) {
            headerChannelBar.setSelectedState(pos);
        }

        if (targetChil != null) {
            openChildChannel(targetChil);
        }
        if (mainListController != null && mainListController.buildCellItems() != null) {
            mainListController.buildCellItems().refresh();
        }
    }


    /**
     * The index is the channel's position in the sub list. The empty string and -1 are passed to
     * the constructor unchanged.
     */
    public static ChannelInfo toChannelInfo(Channel channel, int index) {

        ChannelInfo channelInfo = new ChannelInfo(channel.getChlid(), channel.getChlname(),
                channel.getRefresh(), "", channel.getType(), -1, index, channel.getIsPrimaryChannel());
        channelInfo.setNewChannel(true);
        channelInfo.setManualSelect(channel.getChannelExperienceMode());
        channelInfo.setChannelShowType(channel.getChannelShowType());
        return channelInfo;
    }

    /**
     * Null entries are skipped, but each index still comes from the original list. For [A, null,
     * B], A gets index 0 and B gets index 2. Returns an empty list for null input.
     */
    private List<ChannelInfo> toChannelInfos(List<Channel> channels) {
        List<ChannelInfo> channelInfos = new ArrayList<>();
        if (channels == null) {
            return channelInfos;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null) {
                channelInfos.add(toChannelInfo(channel, i));
            }
        }
        return channelInfos;
    }

    /**
     * Returns the position in the converted list, where null entries are already dropped. Returns
     * 0 when either id is empty or nothing matches, so selection falls back to the first tag.
     */
    public int indexOfChannel(ChannelInfo childChannelInfo, ChannelInfo parentChannelInfo) {
        List<ChannelInfo> channelInfos = getSubChannelInfos(parentChannelInfo);
        if (channelInfos != null) {
            for (int i = 0; i < channelInfos.size(); i++) {
                ChannelInfo channelInfo = channelInfos.get(i);
                if (channelInfo != null && childChannelInfo != null) {
                    String cid = channelInfo.getChannelId();
                    String childCid = childChannelInfo.getChannelId();
                    if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(childCid) && cid.equals(childCid)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }


    /**
     * The delayed task is scheduled with the childChannelInfo field, not the childChannel
     * argument.
     */
    private void updateSubTagBars(ChannelInfo parentChannelInfo, ChannelInfo childChannel) {
        //跟当前list 比较，进行更新子频道
        scheduleDelayedChannelTask(childChannelInfo);
        if (!sameSubChannelList) {//不相同，设置子频道栏目
            // This reads the parent just delivered, so a changed list under the same parent id
            // is picked up.
            final List<Channel> newSubChannelList = getSubChannels(parentChannelInfo);
            // The copy is stored so that the next isSameSubChannelList call compares against what
            // the bars now show.
            this.subChannelList.clear();
            this.subChannelList.addAll(newSubChannelList);

            List<ChannelInfo> subTagList = toChannelInfos(newSubChannelList);
            String subSting = subTagList != null ? subTagList.toString() : "null";
            UploadLog.logInfoAlt(TAG, "sub channel list is " + subSting);
            setSubChannelsToBars(subTagList);
        }

        // Selection is synced on every call, even when the list was unchanged.
        updateSelectedState(parentChannelInfo, childChannel);
    }

    /**
     * setSelectedState is called only on a bar whose index differs from the target.
     */
    private void updateSelectedState(ChannelInfo parentChannelInfo, ChannelInfo childChannelInfo) {
        int index = indexOfChannel(childChannelInfo, parentChannelInfo);
        if (headerChannelBar != null && headerChannelBar.getSelectedIndex() != index) {
            headerChannelBar.setSelectedState(index);
        }
        if (floatChannelBar != null && floatChannelBar.getSelectedIndex() != index) {
            floatChannelBar.setSelectedState(index);
        }
    }

    /**
     * Channels reach only the bars that currently exist, and only while tagBarShown is true.
     */
    private void setSubChannelsToBars(List<ChannelInfo> subTagList) {
        if (tagBarShown) {
            if (headerChannelBar != null) {
                headerChannelBar.setChannels(subTagList);
            }
            if (floatChannelBar != null) {
                floatChannelBar.setChannels(subTagList);
            }
        }
    }


    /**
     * Copies into a fresh list, so later clearing of subChannelList leaves the parent's own list
     * unchanged.
     */
    private List<Channel> getSubChannels(ChannelInfo parentChannelInfo) {
        List<Channel> subChannels = new ArrayList<>();
        if (parentChannelInfo != null) {
            AbstractChannel abstractChannel = parentChannelInfo.getAbstractChannel();
            if (abstractChannel != null) {
                subChannels.addAll(abstractChannel.getSubChannelList());
            }
        }
        return subChannels;
    }

    private List<ChannelInfo> getSubChannelInfos(ChannelInfo parentChannelInfo) {
        List<ChannelInfo> subChannels = new ArrayList<>();
        if (parentChannelInfo != null) {
            AbstractChannel abstractChannel = parentChannelInfo.getAbstractChannel();
            if (abstractChannel != null) {
                subChannels = toChannelInfos(abstractChannel.getSubChannelList());
            }
        }
        return subChannels;
    }


    /**
     * Looks up an Integer under key 5 for the channel id. When none is stored the bar is hidden at
     * once, and when one exists the bar is left where it is.
     */
    private void checkCachedChannel(String id) {
        Integer videoPos = (Integer) TempDataStore.getInstance().get(5, id);
        boolean inFocusArea = videoPos != null;
        // 没有缓存的位置时隐藏 bar
        if (!inFocusArea) {
            hideTagBarImmediately();
        }
    }

    /**
     * Alias for firstChildChannelInfo.
     */
    public static ChannelInfo getDefaultChannelInfo(ChannelInfo parentChannelInfo) {
        return firstChildChannelInfo(parentChannelInfo);
    }

    /**
     * Alias for findChildChannel.
     */
    public static ChannelInfo parseChannelInfo(String cid, ChannelInfo parentChannelInfo) {
        return findChildChannel(cid, parentChannelInfo);
    }
}
