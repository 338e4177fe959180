/*
 * Static entry points that open the user center's screens and web pages. Each builds an Intent,
 * adds the extras its target reads and starts it on the given context. Several report an analytics
 * event first. Some pull their URL from remote or user-center config and return early when none is
 * found. startActivityOf and openWebPage are the shared paths for the simpler entries.
 */
package app.usercenter.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.welmemex.shortvideo.likelist.MyLikeListActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserActivityModel;
import com.tencent.news.system.Application;
import com.tencent.news.ui.SettingActivity;
import com.tencent.news.ui.favorite.favor.FavorActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.my.model.UserCenterConfig;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.my.msg.MyMsgActivity;
import com.tencent.news.ui.my.publish.MyPublishActivity;
import com.tencent.news.ui.privacy_setting.PrivacySettingActivity;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;
import com.tencent.news.webview.SimpleWebviewActivity;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.article.meta.RedDotManager;
import app.article.meta.RemoteConfigHelper;
import app.valtalio.CommonParams;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.settings2.LogLevels;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.user.session.UserInfoManager;
import news.account.cancel.AccountCancelReporter;

public class UserCenterNavigator {

    /**
     * Adds the channel extras shared by the publish, hobby focus and message pages; the publish
     * page also gets the current guest info for its tab config.
     */
    public static void startActivityOf(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isStartChannel", true);
        mBundle.putString("com.tencent_news_detail_chlid", "hobby_user_center");
        mBundle.putString("articleType", "208");
        if (clz == MyPublishActivity.class) {
            // my publish page shows the tabs of my profile
            mBundle.putSerializable(MyPublishActivity.MY_PUBLISH_TAB_CONFIG, UserInfoManager.getGuestInfo());
        }
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    //隐私协议
    public static void openPrivacyPage(Context context, boolean intent) {
        // true opens the plain web view with url and title extras; false goes through openWebPage
        // and the web browser builder.
        if (intent) {
            Intent myIntent = new Intent(context, SimpleWebviewActivity.class);
            myIntent.putExtra("url", NewsRequestFactory.getInstance().privacyPolicyUrl());
            myIntent.putExtra("title", context.getResources().getString(R.string.setting_privacy));
            context.startActivity(myIntent);
        } else {
            openWebPage(context, NewsRequestFactory.getInstance().privacyPolicyUrl());
        }
    }

    //用户协议
    public static void openLicenseAgreement(Context context) {
        // Fixed page shown without refresh, share or gesture quit.
        context.startActivity(new WebBrowserIntent.Builder(context).url("https://app.example/static/use-app.html")
                .titleBarTitle(context.getResources().getString(R.string.license_agreement_title)).disableGestureQuit(true)
                .showBackText(false).needRefresh(false).shareSupported(false).build());
    }

    //活动玩法
    public static void openActivityPage(Context context) {
        // Reports the press before opening; a missing activity config still opens the browser,
        // with an empty URL.
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_user_activity_press");
        final Item item = new Item();
        UserActivityModel activity = RemoteConfigHelper.getInstance().getConfig().getActivity();
        String url = activity == null ? "" :activity.url;

        item.setUrl(url);
        item.setArticletype("13");
        Intent webIntent = new WebBrowserIntent.Builder(context).item(item)
                .needRefresh(false).shareSupported(false).showBackText(false).showCloseText(false).build();
        webIntent.putExtra("is_active", true);
        // setFlags replaces any flags the builder put on the intent with just
        // FLAG_ACTIVITY_CLEAR_TOP.
        webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(webIntent);
    }

    //我的发布
    public static void openMyPublish(Context context) {
        startActivityOf(context, MyPublishActivity.class);
    }

    //我的收藏
    public static void openFavorites(Context context) {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_favorites_click_menu");
        Intent intent = new Intent(context, FavorActivity.class);
        Bundle mBundle = new Bundle();
        // Only this flag is passed, without the channel extras that startActivityOf adds.
        mBundle.putBoolean("isStartChannel", true);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    //他/ta+爱好
    public static void openHobbyFocus(Context context) {
        startActivityOf(context, HobbyFocusActivity.class);
    }

    // 点赞的视频
    public static void openMyLikeList(Context context) {
        Intent intent = new Intent(context, MyLikeListActivity.class);
        Bundle mBundle = new Bundle();
        // The bundle is empty, so the page starts without extras.
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    //我的消息
    public static void openMyMessages(Context context) {
        startActivityOf(context, MyMsgActivity.class);
    }

    public static void openHelpPage(Context context) {
        // Shares the privacy page route, opened through the web browser builder.
        openPrivacyPage(context, false);
    }

    // 隐私设置
    public static void openPrivacySetting(Context context) {
        // Starts through ListItemHelper.startActivitySafely, then reports the entrance action.
        ListItemHelper.startActivitySafely(context,
                new Intent(context, PrivacySettingActivity.class));
        AccountCancelReporter.reportCancelAction("privacy_setting_entrance");
    }

    public static void openSettings(Context context) {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_setting_click");
        Intent intent = new Intent(context, SettingActivity.class);
        // Brings an existing settings screen to the top, clearing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // 同步助手
    public static void openSyncAssistant(Context context) {
        // Marks the entry as clicked and refreshes red dot slot 20 first, so this happens even
        // when a missing entry or URL ends the method without opening a page.
        AppPreferences.setSyncAssistantClicked(true);
        RedDotManager.getInstance().refreshSlot(20);

        UserCenterConfig config = UserCenterConfigHelper.getInstance().getOrCreateConfig();
        UserCenterEntry entry = config.getEntry("syncAssistant");
        if (entry == null) {
            return;
        }

        String url = entry.h5Url;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, CustomWebBrowserForItemActivity.class);

        Bundle bundle = new Bundle();

        final Item item = new Item();
        // The URL is checked again after the theme parameter is added, returning when the result
        // is null or only whitespace.
        url = ThemeManager.getInstance().addIsnmParam(url);
        if (url == null || url.trim().length() <= 0) {
            return;
        }
        item.setUrl(url);
        // The URL reaches the page inside the Item parcelled under this key, not as a string
        // extra.
        bundle.putParcelable("com.tencent.news.detail", item);
        bundle.putBoolean("if_from_user_center", true);
        bundle.putBoolean("is_share_support", false);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //新游推荐
    @Deprecated
    public static void openHotGames(Context context) {
        Bundle bundle = new Bundle();
        String url = "";

        final Item item = new Item();
        // At log level 2 a fixed test URL is used; otherwise the config's newGame entry is used,
        // falling back to a built-in URL when that is empty. Both paths add the theme parameter.
        if (LogLevels.getLevel() == 2) {
            url = ThemeManager.getInstance().addIsnmParam("http://test.games.example/m/news/hotgames.htm");
            item.setUrl(url);
        } else {
            UserCenterConfig config = UserCenterConfigHelper.getInstance().getOrCreateConfig();
            if (config != null) {
                UserCenterEntry entry = config.getEntry("newGame");
                if (entry != null) {
                    url = entry.h5Url;
                }
            }

            if (StringUtils.isEmpty(url)) {
                url = "https://games.example/m/news/hotgames.htm?ADTAG=txxw.wd.yx";
            }

            url = ThemeManager.getInstance().addIsnmParam(url);
            item.setUrl(url);
        }

        bundle.putParcelable("com.tencent.news.detail", item);
        bundle.putBoolean("if_from_user_center", true);
        Intent intent = new Intent(context, CustomWebBrowserForItemActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtras(bundle);
        context.startActivity(intent);

        // Unlike the other reporting entries, this one reports the click after the activity
        // starts.
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_user_center_game_btn_click");
    }

    public static void openWebPage(Context context, String url) {
        // The title is always the privacy setting string, whatever URL is passed.
        context.startActivity(new WebBrowserIntent.Builder(context).url(url).disableGestureQuit(true).needRefresh(false).shareSupported(false)
                .showBackText(false).titleBarTitle(context.getResources().getString(R.string.setting_privacy)).build());
    }

    public static void openUsageGuide(Context context, boolean intent) {
        // Same fixed URL as the license agreement, but in the plain web view without a title
        // extra.
        Intent myIntent = new Intent(context, SimpleWebviewActivity.class);
        myIntent.putExtra("url", "https://app.example/static/use-app.html");
        context.startActivity(myIntent);
    }

    public static void empty(Context context) {

    }
}
