/*
 * Maps an article's type codes to the Activity class that should open it. getActivityClass,
 * getActivityClassByArticleType, getItemActivityClass and getDetailActivityClass all end in
 * resolveActivityClass. That method first lets the page jump type, through
 * getSpecialActivityClass, override everything. It then tests the jump type against fixed string
 * codes and falls back to NewsDetailActivity. Two codes also depend on a remote config switch read
 * by isSpecialMediaArticleTypeEnabled.
 */
package app.article.meta;

import com.tencent.hobby.activity.ContentDetailActivity;
import com.tencent.news.business.sports.LeagueTeamActivity;
import com.tencent.news.ishow.detail.AiShowDetailActivity;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeActivity;
import com.tencent.news.welmemex.darkmode.album.KkAlbumDarkModeActivity;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity;
import com.tencent.news.managers.jump.NewsPluginJumpActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.module.comment.ReplyContentListActivity;
import com.tencent.news.topic.TopicAggregateActivity;
import com.tencent.news.topic.album.AlbumDetailActivity;
import com.tencent.news.topic.toppop.TopPopActivity;
import com.tencent.news.ui.NewsDetailActivity;
import com.tencent.news.ui.PluginJumpActivity;
import com.tencent.news.ui.PushGroupedActivity;
import com.tencent.news.ui.channelheader.LanlaNiaActivity;
import com.tencent.news.ui.cp.CpActivity;
import com.tencent.news.ui.hottopic.multihotlist.VellaNorTopicListActivity;
import com.tencent.news.ui.mainchannel.exclusive.view.BoutiqueActivity;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.my.focusfans.solralia.SolraLiaActivity;
import com.tencent.news.ui.my.hobbyfavor.HobbyFavorActivity;
import com.tencent.news.ui.my.msg.MyMsgActivity;
import com.tencent.news.ui.speciallist.NewSpecialActivity;
import com.tencent.news.ui.videopage.livevideo.LiveVideoActivity;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;
import com.tencent.news.webview.WebDetailActivity;

import app.gallery.GalleryPhotoUtil;
import androidx.annotation.Nullable;

public class ActivityRouter {

    /**
     * @param jumpType 跳转类型，数字字符串
     * @return 跳转的目标Class
     */
    public static Class<?> getActivityClass(String jumpType) {
        // Passes an empty page jump type, which getSpecialActivityClass never matches, so only
        // jumpType decides; an unknown or null code yields NewsDetailActivity.
        return resolveActivityClass(jumpType, "");
    }


    /**
     * @param pageJumpType 相关新闻等特殊ItemType跳转方式
     * @return 返回不为null则说明是相关新闻等特殊跳转的情况
     */
    @Nullable
    public static Class<?> getSpecialActivityClass(String pageJumpType) {
        // The literal is on the left of each equals, so a null pageJumpType falls through every
        // check and the method returns null.
        if ("2".equals(pageJumpType)) {
            return NewsDetailActivity.class;
        }

        if ("3".equals(pageJumpType)) {
            return GalleryPhotoUtil.getImageDetailClass();
        }

        if ("4".equals(pageJumpType)) {
            return KkAlbumDarkModeActivity.class;
        }

        if ("5".equals(pageJumpType)) {
            return VerticalVideoVideoActivity.class;
        }

        if ("6".equals(pageJumpType)) {
            return NewSpecialActivity.class;
        }
        return null;
    }

    /**
     * Because the page jump type is checked first, it overrides jumpType: jumpType "0" with
     * pageJumpType "2" returns NewsDetailActivity, not ContentDetailActivity. No code is accepted
     * by two branches below, so reordering them does not change any result.
     */
    public static Class<?> resolveActivityClass(String jumpType, String pageJumpType) {

        //相关新闻等特殊ItemType跳转方式
        Class specailClass = getSpecialActivityClass(pageJumpType);
        // A non-null special class ends the lookup before any jumpType code is tested.
        if (null != specailClass) {
            return specailClass;
        }
        if ("534".equals(jumpType)) {
            return BoutiqueActivity.class;
        }
        if ("110".equals(jumpType) || "111".equals(jumpType)) {
            return LiveVideoActivity.class;
        }
        if ("351".equals(jumpType)) {
            return LeagueTeamActivity.class;
        }
        if ("304".equals(jumpType)) {
            return ReplyContentListActivity.class;
        }
        if ("303".equals(jumpType)) {
            return VerticalVideoVideoActivity.class;
        }
        if ("1000000".equals(jumpType)) {
            return NewsDetailActivity.class;
        }
        if ("1000001".equals(jumpType)) {
            return GalleryPhotoUtil.getImageDetailClass();
        }
        if ("100".equals(jumpType) || "503".equals(jumpType)) {
            return NewSpecialActivity.class;
        }
        if ("101".equals(jumpType)) {
            return KkAlbumDarkModeActivity.class;
        }

        if ("0".equals(jumpType)) {
            return ContentDetailActivity.class;
        }
        if ("1".equals(jumpType)) {
            return WelmeMexDetailDarkModeActivity.class;
        }

        if ("109".equals(jumpType)) {
            return KkAlbumDarkModeActivity.class;
        }
        // Codes "86" and "87" reach WebDetailActivity only while the switch is on; with it off
        // they match no later branch and end at the NewsDetailActivity default.
        if ("6".equals(jumpType) || "16".equals(jumpType)
                || ("86".equals(jumpType) && isSpecialMediaArticleTypeEnabled())
                || ("87".equals(jumpType) && isSpecialMediaArticleTypeEnabled())) {
            return WebDetailActivity.class;
        }
        if ("2".equals(jumpType) || "10".equals(jumpType) || "11".equals(jumpType)
                || "13".equals(jumpType) || "15".equals(jumpType)) {
            return CustomWebBrowserForItemActivity.class;
        }
        if ("17".equals(jumpType)) {
            return CustomWebBrowserForItemActivity.class;
        }
        if ("509".equals(jumpType)) {
            return CpActivity.class;
        }
        if ("352".equals(jumpType)) {
            return VellaNorTopicListActivity.class;
        }
        if ("118".equals(jumpType) || "309".equals(jumpType)) {
            return VerticalVideoVideoActivity.class;
        }

        if ("206".equals(jumpType)) {
            return NewsPluginJumpActivity.class;
        }
        if ("308".equals(jumpType)) {
            return AiShowDetailActivity.class;
        }

        if ("4".equals(jumpType)
                || "307".equals(jumpType)
                || "328".equals(jumpType)) {
            return TopicAggregateActivity.class;
        }
        if ("314".equals(jumpType)) {
            return LanlaNiaActivity.class;
        }

        if ("323".equals(jumpType)
                || "311".equals(jumpType)
                || "1003".equals(jumpType)) {
            return SolraLiaActivity.class;
        }

        if ("324".equals(jumpType)) {
            return HobbyFavorActivity.class;
        }
        if ("330".equals(jumpType)) {
            return AlbumDetailActivity.class;
        }
        if ("1004".equals(jumpType)) {
            return HobbyFocusActivity.class;
        }


        if ("5".equals(jumpType)) {
            return TopPopActivity.class;
        }
        if ("506".equals(jumpType)) {
            return PushGroupedActivity.class;
        }

        // Default for null, empty and every unlisted code, for example "999".
        return NewsDetailActivity.class;

    }

    /**
     * 根据articletype返回跳转的目标Activity，不考虑pageJumpType
     */
    public static Class<?> getActivityClassByArticleType(Item item) {
        // Ignores the item's page jump type and plugin state; getItemActivityClass is the variant
        // that applies both.
        String articleType = Item.safeGetArticleType(item);
        return getActivityClass(articleType);
    }

    public static Class<?> getMsgActivityClass(String tp, String filter) {
        Class clazz = null;
        // Null tp yields null; only "lite_master_msg" maps to MyMsgActivity, and every other value
        // also yields null.
        if (tp == null) {
            return null;
        }
        if ("lite_master_msg".equals(tp)) {
            clazz = MyMsgActivity.class;
        }
        return clazz;
    }

    /**
     * 根据item返回对应启动的Activity
     */
    public static Class<?> getItemActivityClass(Item item) {
        // A null item skips the plugin check. Like an item with isPendingDirectJump set, it is
        // then resolved with an empty page jump type, so only the article type decides.
        if (item != null) {
            // 优先判断内嵌插件的稿件
            if (item.isValidPluginItem()) {
                return PluginJumpActivity.class;
            }
        }
        //根据pageJumpType，articletype跳转目标Activity,如果是直接打开指定栏目的子类型则不需要考虑pageJumpType类型
        return resolveActivityClass(Item.safeGetArticleType(item), item == null || item.isPendingDirectJump ? "" : Item.getPageJumpType(item));
    }

    public static boolean isSpecialMediaArticleTypeEnabled() {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        // A missing config counts as enabled; otherwise only the exact value 1 enables it, so 0 or
        // 2 both disable.
        if (null == config) {
            return true;
        }
        return 1 == config.getEnableSpecialMediaArticleType();
    }

    public static Class<?> getDetailActivityClass(Item item) {
        // Gives the same result as getItemActivityClass for every item, including null.
        return getItemActivityClass(item);
    }
}
