/*
 * Declares the operations list pages call to reach feature code they don't own: binding item
 * views, loading images, building requests, intents and focus handlers, and reading feature
 * switches. ModuleHolder holds the active implementation and falls back to a no-op one. Many
 * default methods only forward to one abstract method, so overriding that target changes every
 * alias at once. The renderer getters call createItemDelegate, the GIF checks call canAutoPlay and
 * the dislike getters call getHelper. ItemTracker.DEFAULT keeps like state in VoteCache.
 */
package app.channel.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.FavorInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.ui.view.LoadAndRetryBar;

import app.dislike.DislikeListener;
import app.news.core.video.focus.FocusClickListener;
import app.news.core.video.focus.VisibilityListener;
import app.net.request.TnRequest;
import app.vote.VoteCache;
import g.p.l0.a.netstatus.NetStatusUtils;
import news.listitem.image.behavior.RendererProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import java.util.List;

/**
 * 页面模块桥接接口
 */
public interface ModuleBridge {
    /**
     * refreshItemViews, applyItemViews and bindItemViews take the same views and item; only
     * applyItemViews has no channel id.
     */
    void refreshItemViews(View rootView, ImageView cover, TextView title, Item item,
                          String channelId, @DrawableRes int index, @DrawableRes int titleMaxLines);

    void applyItemViews(View rootView, ImageView cover, TextView title, Item item,
                        @DrawableRes int index, @DrawableRes int titleMaxLines);

    /** 判断Item是否可见 */
    boolean isItemVisible(Item item, @Nullable String channelId);

    /** 页面操作监听器 */
    ItemActionListener getActionListener();

    /** 缓存Item列表 */
    void cacheItems(List<Item> items, String channelId);

    void bindItemViews(View rootView, ImageView cover, TextView title, Item item,
                       String channelId, @DrawableRes int index, @DrawableRes int titleMaxLines);

    /** 处理事件 */
    void handleEvent(String eventId, String data);

    void showAlveLia(AlveLiaItem alveLiaItem);

    /**
     * A post being published shows its progress (showAlveLia).
     */
    default void publish(AlveLiaItem alveLiaItem) {
        // Only forwards to showAlveLia, so publishing and showing run the same implementation.
        showAlveLia(alveLiaItem);
    }

    /** 加载图片 */
    void loadImage(AsyncImageView image, boolean isVideo, String url);

    /** 创建占位图 */
    Bitmap createBitmap(int resId, int width, int height);

    /** 创建加载重试栏 */
    LoadAndRetryBar createLoadBar(int padding, Context context, int theme);

    void likeRequest(Item entity, String channelId, boolean pushJust);

    /** 加载Bitmap */
    @Nullable
    Bitmap loadBitmap(Context context, String url, ImageLoadCallback callback);

    boolean isSkinEnabled();

    boolean isFollowEnabled();

    boolean isAdEnabled();

    /** 获取Item代理 */
    RendererProvider<Item> createItemDelegate(Item entity);

    /** 请求收藏信息 */
    TnRequest<FavorInfo> favorRequest(Item item, int favorType);

    /** 获取不喜欢操作助手 */
    DislikeListener getHelper();

    /** 构建关注点击处理器 */
    FocusClickListener buildGuestPresenter(Context context, GuestInfo info, View view, String refPos, VisibilityListener listener);

    /** 构建话题关注点击处理器 */
    FocusClickListener buildTopicPresenter(Context context, TopicItem item, View view, VisibilityListener listener);

    /** 打开用户页面 */
    void openGuestPage(@NonNull Context context, @javax.annotation.Nonnull GuestInfo guestInfo, String refPos, String boss, Bundle bundle);

    /** 构建详情页Intent */
    Intent buildIntent(@NonNull Context context, @NonNull Item item, @NonNull String channelId, boolean saveTemp, String security, int position, String commentId, Bundle extras);

    /** 是否自动播放Item的动图（列表中的GIF） */
    default boolean canAutoPlay(Item item, String channelId) {
        // Depends only on whether the network is Wi-Fi; the item and channel arguments are ignored
        // unless an implementation overrides this.
        return NetStatusUtils.isWifi();
    }

    /**
     * This and the next two checks all delegate to canAutoPlay, so overriding canAutoPlay alone
     * changes all three answers.
     */
    default boolean isGifPlayable(Item item, String channelId) {
        return canAutoPlay(item, channelId);
    }

    default boolean shouldShowGif(Item item, String channelId) {
        return canAutoPlay(item, channelId);
    }

    default boolean isGifEnabled(Item item, String channelId) {
        return canAutoPlay(item, channelId);
    }

    /** 列表滑到底部时是否自动加载更多 */
    default boolean isAutoLoadEnabled() {
        // Defaults to true, so lists load more at the bottom unless an implementation turns it
        // off.
        return true;
    }

    /** 列表是否共用预创建的ViewHolder池 */
    default boolean isSharedPoolEnabled() {
        return false;
    }

    /** 是否展示推荐理由（调试） */
    default boolean isRecommendReasonEnabled() {
        return false;
    }

    /**
     * Alias that returns whatever isRecommendReasonEnabled returns, false by default.
     */
    default boolean isReasonEnabled() {
        return isRecommendReasonEnabled();
    }

    /** 列表数据展示前的预处理 */
    default void preProcess(List<Item> items, String channelId) {
    }

    /**
     * Both this and createShareDialog return getHelper(), so they give the same listener object
     * whenever getHelper does.
     */
    default DislikeListener getDislikeListener() {
        return getHelper();
    }

    default DislikeListener createShareDialog() {
        return getHelper();
    }

    /** 点赞状态记录 */
    default ItemTracker getTracker() {
        // Returns the shared DEFAULT tracker, backed by VoteCache, unless an implementation
        // overrides it.
        return ItemTracker.DEFAULT;
    }

    /**
     * Like state of list items: isCustomLayout tells whether the user has liked the item,
     * recordEnd records a like and recordRead takes it back.
     */
    interface ItemTracker {
        boolean needsSpecialLayout(Item item);

        boolean isCustomLayout(Item item);

        void recordRead(Item item);

        void recordStart(Item item);

        void recordEnd(Item item);

        /**
         * Single shared instance with no fields of its own; all like state lives in VoteCache, and
         * every method ignores a null item, reporting false for it.
         */
        ItemTracker DEFAULT = new ItemTracker() {
            @Override
            public boolean needsSpecialLayout(Item item) {
                return false;
            }

            @Override
            public boolean isCustomLayout(Item item) {
                return item != null && VoteCache.isUpVoted(item);
            }

            @Override
            public void recordRead(Item item) {
                if (item != null) {
                    VoteCache.clearVote(item);
                }
            }

            // Starting a like records nothing; only recordEnd writes to VoteCache.
            @Override
            public void recordStart(Item item) {
            }

            @Override
            public void recordEnd(Item item) {
                if (item != null) {
                    VoteCache.voteUp(item);
                }
            }
        };
    }

    /** 获取Item代理 (createItemDelegate) */
    default RendererProvider<Item> getRenderer(Item entity) {
        // This and the three getters below are aliases that all return createItemDelegate(entity)
        // unchanged.
        return createItemDelegate(entity);
    }

    /** 获取Item代理 (createItemDelegate) */
    default RendererProvider<Item> getModule(Item entity) {
        return createItemDelegate(entity);
    }

    /** 获取Item代理 (createItemDelegate) */
    default RendererProvider<Item> getListModule(Item entity) {
        return createItemDelegate(entity);
    }

    /**
     * The title renderer module of a list item (createItemDelegate).
     */
    default RendererProvider<Item> getModuleForItem(Item entity) {
        return createItemDelegate(entity);
    }
}
