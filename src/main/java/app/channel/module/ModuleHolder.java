/*
 * Keeps the ModuleBridge that list code calls through in one static field. getInstance lazily
 * creates a fallback bridge when none is set and stores it, so later calls return that same
 * fallback until setInstance replaces it. The fallback does nothing: void methods are empty,
 * object getters return null and the switches return fixed values. Callers must therefore cope
 * with null results until a real bridge is installed. Passing null to setInstance makes the next
 * getInstance build a fresh fallback.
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
import news.listitem.image.behavior.RendererProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 页面模块桥接单例管理类
 */
public class ModuleHolder {

    /**
     * Public and mutable, so code may also assign it directly; getInstance treats null as unset.
     */
    public static ModuleBridge instance;

    /** 获取单例实例，未设置时返回默认空实现 */
    public static ModuleBridge getInstance() {
        if (instance == null) {
            // Anonymous no-op implementation; none of its methods touch state, and the ItemTracker
            // and GIF defaults come from ModuleBridge itself.
            instance = new ModuleBridge() {
                @Override
                public void refreshItemViews(View view, ImageView video, TextView imageCount, Item item, String type, int heightRatio, int lines) {

                }

                @Override
                public void applyItemViews(View view, ImageView video, TextView imageCount, Item item, int heightRatio, int lines) {

                }

                @Override
                public boolean isItemVisible(Item item, @Nullable String type) {
                    // Reports every item as not visible.
                    return false;
                }

                @Override
                public ItemActionListener getActionListener() {
                    // No action listener, so callers get null here and must check before calling
                    // its methods.
                    return null;
                }

                @Override
                public void cacheItems(List<Item> items, String type) {

                }

                @Override
                public void bindItemViews(View view, ImageView video, TextView imageCount, Item item, String type, int heightRatio, int lines) {

                }

                @Override
                public void handleEvent(String action, String data) {

                }

                @Override
                public void showAlveLia(AlveLiaItem alveLiaItem) {

                }

                @Override
                public void loadImage(AsyncImageView asyncImageView, boolean isMagaShuo, String url) {

                }

                @Override
                public Bitmap createBitmap(int backgroundColor, int width, int height) {
                    // Returns null instead of a bitmap; createLoadBar below likewise returns null.
                    return null;
                }

                @Override
                public LoadAndRetryBar createLoadBar(int bottomPadding, Context context, int height) {
                    return null;
                }

                @Override
                public void likeRequest(Item entity, String channelId, boolean isFromHistory) {

                }

                @Nullable
                @Override
                public Bitmap loadBitmap(Context context, String url, ImageLoadCallback callback) {
                    // Never calls the callback, so neither onSuccess nor onFailure fires, and the
                    // return value is null.
                    return null;
                }

                @Override
                public boolean isSkinEnabled() {
                    // Skin and follow features report enabled by default, while ads, below, report
                    // disabled.
                    return true;
                }

                @Override
                public boolean isFollowEnabled() {
                    return true;
                }

                @Override
                public boolean isAdEnabled() {
                    return false;
                }

                @Override
                public RendererProvider<Item> createItemDelegate(Item entity) {
                    // Null delegate, so every ModuleBridge renderer alias such as getRenderer also
                    // yields null with this fallback.
                    return null;
                }

                @Override
                public TnRequest<FavorInfo> favorRequest(Item item, int favorType) {
                    return null;
                }

                @Override
                public DislikeListener getHelper() {
                    // Null helper; the default getDislikeListener and createShareDialog forward
                    // here and so return null too.
                    return null;
                }

                @Override
                public FocusClickListener buildGuestPresenter(Context context, GuestInfo guestInfo, View modelView, String refPos, VisibilityListener visibilityListener) {
                    return null;
                }

                @Override
                public FocusClickListener buildTopicPresenter(Context context, TopicItem topicItem, View modelView, VisibilityListener visibilityListener) {
                    return null;
                }

                @Override
                public void openGuestPage(@NonNull Context context, @javax.annotation.Nonnull GuestInfo guestInfo, String refPos, String boss, Bundle bundle) {

                }

                @Override
                public Intent buildIntent(@NonNull Context context, @NonNull Item item, @NonNull String channelId, boolean saveTemp, String security, int position, String commentId, Bundle extras) {
                    // No intent is built; callers that start an activity from this result must
                    // handle null.
                    return null;
                }
            };
        }
        return instance;
    }

    /** 设置单例实例 */
    public static void setInstance(ModuleBridge moduleBridge) {
        // Takes effect for every later getInstance call; references callers obtained earlier keep
        // pointing at the old bridge.
        instance = moduleBridge;
    }
}
