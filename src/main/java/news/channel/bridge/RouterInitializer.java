/*
 * Wires the app's routing and channel lookup into the bridge holders. registerRouteHandlers
 * installs a RouterBridge whose route method turns an ElraVelBase jump request into an activity
 * start or a URL jump, chosen by the ActivityRouteKey. The bridge's other methods read launch
 * state, user state and push preferences. It also installs a ChannelManagerBridge that answers
 * channel queries from ChannelDataManager, falling back to other channel stores. startIntentSafely
 * and toLocationItem serve as helpers for the routes.
 */
package news.channel.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import app.report2.ItemExposeReporter;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.framework.router.ActivityRouteKey;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.LocationItemInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import androidx.annotation.Nullable;

import app.bridge.ChannelManagerBridge;
import app.bridge.ChannelManagerHolder;
import app.bridge.IntentInterceptor;
import app.bridge.RouterBridge;
import app.bridge.RouterBridgeHolder;
import app.channel.content.MainChannelSubTagController;
import app.channel.content.MainChannelUtils;
import app.channel.data.ChannelDataManager;
import app.channel.module.ModuleHolder;
import app.channel.recommend.IShowChannelDataManager;
import app.channel.store.ChannelRegistry;
import app.launch.source.LaunchState;
import app.valtalio.CommonParams;
import app.elravel.ElraVelUtil;
import app.prefs.PushSpHelper;
import app.report2.ItemReporter;
import app.thread.TaskDispatcher;
import app.topic.report2.TopicNavigator;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import location.MapPluginUtil;
import news.jump.ElraVelBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Router
 */
public class RouterInitializer {


    /**
     * Gives the same result as buildLocationItem; the location route calls this name.
     */
    public static LocationItem toLocationItem(LocationItemInfo itemInfo) {
       return buildLocationItem(itemInfo);
    }

    /**
     * Copies address, latitude and longitude into a new LocationItem. The address also serves as
     * the location name, and itemInfo must be non-null.
     */
    public static LocationItem buildLocationItem(LocationItemInfo itemInfo) {
        LocationItem item = new LocationItem();
        item.setLocationname(itemInfo.getAddress());
        item.setAddress(itemInfo.getAddress());
        item.setLatitude(itemInfo.getLatitude());
        item.setLongitude(itemInfo.getLongitude());
        return item;
    }

    /**
     * 注册路由与频道管理的桥接实现
     */
    public static void registerRouteHandlers() {
        // 路由逻辑
        RouterBridgeHolder.setBridge(new RouterBridge() {

            @Override
            public boolean route(ActivityRouteKey key, ElraVelBase elraVelItem, IntentInterceptor interceptor) {
                // Unpacks the request fields once. The tag acts as the context info and the
                // referrer as the share source in the calls below.
                Context context = elraVelItem.context;
                Item jumpItem = elraVelItem.jumpItem;
                String contextInfo = elraVelItem.tag;
                String pageFrom = elraVelItem.pageSource;
                int itemPosition = elraVelItem.position;
                String shareFrom = elraVelItem.referrer;
                // Without a context no activity can start, so every key returns false here.
                if (context == null) {
                    return false;
                }

                switch (key) {
                    case newsItem:
                        // The news item's intent comes from the module holder, and jumpItem is
                        // passed through unchecked.
                        Intent intent = ModuleHolder.getInstance().buildIntent(context, jumpItem, contextInfo, false, pageFrom, itemPosition, shareFrom, null);
                        // An interceptor may rewrite the intent or return null. A null intent
                        // makes the route report false without starting anything.
                        if (interceptor != null) {
                            intent = interceptor.interceptIntent(intent);
                        }

                        if (intent != null) {
                            startIntentSafely(context, intent);
                            return true;
                        } else {
                            return false;
                        }

                    case topic:
                        // A topic id is required. When topicItem is absent a fresh TopicItem is
                        // built, and in both cases its id is overwritten with topicId.
                        if (!StringUtils.isEmpty(elraVelItem.topicId)) {
                            TopicItem topicItem = elraVelItem.topicItem != null ? elraVelItem.topicItem : new TopicItem();
                            topicItem.setTpid(elraVelItem.topicId);
                            // With no scheme, the native topic page opens. With a scheme, the jump
                            // goes through that URL with the item's type appended; for example,
                            // scheme abc?x=1 and type 2 give abc?x=1&type=2.
                            if (StringUtils.isEmpty(topicItem.getScheme())) {
                                Intent topicIntent = TopicNavigator.createIntent(topicItem, context, contextInfo, shareFrom);
                                startIntentSafely(context, topicIntent);
                            } else {
                                ElraVelUtil.jumpToUrl(elraVelItem.context, topicItem.getScheme() + "&type=" + topicItem.type);
                            }

                            // Only the item_header_line share source adds a report request, which
                            // is submitted after the jump with no callback.
                            if ("item_header_line".equals(shareFrom)) {
                                TaskDispatcher.submitRequest(ItemReporter.typeRequest(contextInfo, topicItem), null);
                            }
                            return true;
                        } else {
                            return false;
                        }

                    case scheme:
                        // Needs an Activity context and a non-empty channel id. The result is
                        // whatever jumpInActivity returns.
                        if ((context instanceof Activity) && !StringUtils.isEmpty(elraVelItem.channelId)) {
                            return ElraVelUtil.jumpInActivity((Activity) context, elraVelItem.channelId);
                        } else {
                            return false;
                        }

                    case customH5:
                        // This is the scheme URL after ThemeManager adds its parameter. An empty
                        // result returns false.
                        String url = ThemeManager.getInstance().addIsnmParam(elraVelItem.schemeUrl);
                        if (!StringUtils.isEmpty(url)) {
                            Intent intentLoadedH5 = new Intent(context, CustomWebBrowserForItemActivity.class);
                            Item item = new Item();
                            item.setUrl(url);
                            // The URL travels in an Item parcel under the detail key, with
                            // user-center and share support both switched off.
                            intentLoadedH5.putExtra("com.tencent.news.detail", (Parcelable) item);
                            intentLoadedH5.putExtra("if_from_user_center", false);
                            intentLoadedH5.putExtra("is_share_support", false);
                            startIntentSafely(context, intentLoadedH5);
                            return true;
                        } else {
                            return false;
                        }
                    // Only a non-empty tag is tried, and the result is openChannelPreview's
                    // answer. An empty tag skips the call and gives false.
                    case channelPreview:
                        // go to preview channel
                        return !StringUtils.isEmpty(contextInfo) && MainChannelUtils.openChannelPreview(context, contextInfo);
                    case location:
                        // Both the jump item and its location info must exist before the map check
                        // runs with a converted LocationItem.
                        if (jumpItem != null && jumpItem.locationInfo != null) {
                            MapPluginUtil.validateLocation(context, toLocationItem(jumpItem.locationInfo));
                            return true;
                        } else {
                            return false;
                        }
                    // Keys without a case here are not handled by this router and give false.
                    default:
                        return false;
                }
            }

            @Override
            public String getRouterName() {
                // Router name and host both come from launch state: the entry source and the page
                // the launch came from.
                return LaunchState.getEntrySource();
            }

            @Override
            public void setRouterName(String key) {
                // The given key names a launch extra, which is removed. Nothing is stored.
                LaunchState.removeExtra(key);
            }

            @Override
            public boolean isRouterEnabled() {
                // Enabled exactly when the current user info reports the main account as
                // available.
                if (UserInfoManager.getUserInfo().isMainAvailable()) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public String getRouterVersion() {
                // The version string is the stored important push news id.
                return PushSpHelper.getPushImportantNewsId();
            }

            @Override
            public String getRouteUrl(String key) {
                return LaunchState.getExtra(key);
            }

            @Override
            public void applyProperties(PropertiesSafeWrapper properties) {
                // Hands the properties to CommonParams to receive the common report parameters.
                CommonParams.putCommonParams(properties);
            }

            @Override
            public String getRouterHost() {
                return LaunchState.getFromPage();
            }
        });


        // 渠道 Manager
        ChannelManagerHolder.setBridge(new ChannelManagerBridge() {

            @Override
            public int getChannelIndex(String channelId) {
                return ChannelDataManager.getInstance().getChannelIndex(channelId);
            }

            @Override
            public List<ChannelInfo> getChannels() {
                return ChannelDataManager.getInstance().getAllChannelInfos();
            }

            @Override
            public List<String> getChannelIds() {
                // Only channels of type local_channel are kept, in the order getAllChannelInfos
                // returns them.
                List<ChannelInfo> channelInfos = ChannelDataManager.getInstance().getAllChannelInfos();
                List<String> channelIds = new ArrayList<>();
                for (ChannelInfo info : channelInfos) {
                    if ("local_channel".equals(info.getType())) {
                        channelIds.add(info.getChannelId());
                    }
                }
                return channelIds;
            }

            /**
             * 依次在频道列表、主频道的子频道以及其它频道数据中查找
             */
            @Nullable
            @Override
            public ChannelInfo findChannel(String subChannelId, String mainChannelId) {
                ChannelInfo info = ChannelDataManager.getInstance().getChannelInfo(subChannelId);
                if (info == null) {
                    ChannelInfo mainChannel = ChannelDataManager.getInstance().getChannelInfo(mainChannelId);
                    // The child search only happens when the main channel exists and subChannelId
                    // is non-empty.
                    if (mainChannel != null && !TextUtils.isEmpty(subChannelId)) {
                        info = MainChannelSubTagController.findChildChannel(subChannelId, mainChannel);
                    }
                }

                // If nothing is found yet, the shown-channel store is tried, then the registry. A
                // hit is converted into a ChannelInfo from its id, name, refresh value and show
                // type.
                if (info == null) {
                    AbstractChannel channel = IShowChannelDataManager.getInstance().findChannelById(subChannelId);
                    if (channel == null) {
                        channel = ChannelRegistry.getInstance().findChannel(subChannelId);
                    }
                    if (channel != null) {
                        info = new ChannelInfo(channel.getChlid(), channel.getChlname(), channel.getRefresh(), channel.getChannelShowType());
                    }
                }
                return info;
            }

            @Override
            public AbstractChannel findAbstractChannel(String channelId) {
                return ChannelDataManager.getInstance().getAbstractChannel(channelId);
            }

            @Override
            public String getCurrentChannelId() {
                // Answers the default recommend channel id, not the channel on screen.
                // getCurrentChannel uses it as its fallback.
                return ChannelDataManager.getInstance().getDefaultRecommendId();
            }

            @Override
            public List<String> getSelectedChannelIds() {
                return ChannelDataManager.getInstance().getSelectedChannelIds();
            }

            /**
             * The city (local) channels among the ones on the home page.
             */
            @Override
            public List<String> getSelectedCities() {
                List<String> cities = new ArrayList<>();
                // Null entries in the selected list are skipped.
                for (ChannelInfo info : ChannelDataManager.getInstance().getSelectedChannels()) {
                    if (info != null && "local_channel".equals(info.getType())) {
                        cities.add(info.getChannelId());
                    }
                }
                return cities;
            }

            /**
             * The channel the home page shows now; the default channel before any was shown.
             */
            @Override
            public String getCurrentChannel() {
                // A null or empty exposure key falls back to the default recommend id.
                String current = ItemExposeReporter.getCurrentChannelKey();
                return !TextUtils.isEmpty(current) ? current : getCurrentChannelId();
            }

            @Override
            public int getChannelPosition(String channelId) {
                // Gives the index in the selected list, so the result is -1 when the channel is
                // not selected.
                return getSelectedChannelIds().indexOf(channelId);
            }
        });
    }

    /**
     *  safe start activity
     * @param context Context
     * @param intent 跳转 Intent
     */
    public static void startIntentSafely(Context context, Intent intent) {
        if (context != null && intent != null) {
            // On Android, starting an activity from a non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK. A null context or intent does nothing.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
