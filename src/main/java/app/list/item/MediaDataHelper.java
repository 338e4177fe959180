/*
 * Static helpers that bind media-related list rows and open media pages. Items and
 * MediaDataWrapper objects are unpacked in a fixed order, and the first source present supplies
 * the avatar, verification icon, description, follow state or subscriber count. For wrappers the
 * order is cp before topic before tag. Binding helpers set image URLs, follow-button text, colors
 * and backgrounds through ThemeManager. Opening helpers build intents that carry the channel and
 * selected-tab extras, then start CP, guest, topic or tag pages. No state is kept between calls.
 */
package app.list.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.cp.CpActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.guest.GuestActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.tag.TagActivity;
import com.tencent.news.ui.topic.view.FocusTopicView;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.cache.UserFocusCache;
import app.guest.focus.GuestFocusPresenter;
import app.cp.focus.CpFollowView;
import app.cp.focus.TagFollowView;
import app.cp.focus.TopicFollowView;
import app.focus.tag.data.FocusTagCache;
import topic.cache.TopicCache;
import app.topic.focus.FocusButtonBase;
import app.topic.report2.TopicNavigator;
import app.prefs.RedPacketPrefs;
import app.report2.BossReport;
import app.core.lib.util.DeviceConfig;
import app.util.GreyModeUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.weibo.util.WeiboUtils;

/**
 * 一些工具方法，例如支持传 MediaDataWrapper 来进行一些操作
 *
 */
public class MediaDataHelper {

    /**
     * 传入一个 item 类
     */
    public static void bindAvatar(AsyncImageView iconView, AsyncImageView vipIconView, Item item, boolean isUserCenter) {
        String img_url = getAvatarUrl(item);

        // The avatar is always loaded with the user-center default picture, and isUserCenter
        // decides only whether that default shows when the URL is empty.
        loadAvatarImage(iconView, img_url, true, isUserCenter);
        // The corner style is always the user-center one.
        setIconCorner(iconView, true);

        if (StringUtils.isEmpty(img_url) && !isUserCenter) { // 用户中心没有图像需要显示默认图，其他的不显示默认图
            ViewUtils.setVisibility(vipIconView, View.GONE);
            return;
        }

        // Reached when a URL exists or in the user center; the VIP icon view is then bound or
        // hidden by loadIcon.
        bindVipIcon(vipIconView, item);
    }

    // 设置认证标志
    public static void bindVipIcon(AsyncImageView vipIconView, Item item) {
        String vip_icon = getVipIcon(item);
        loadIcon(vipIconView, vip_icon);
    }

    // 仅设置用户头像
    public static boolean loadAvatar(AsyncImageView iconView, String img_url, boolean isUserCenter) {
        // Always shows a default picture for an empty URL; isUserCenter only chooses which
        // default.
        return loadAvatarImage(iconView, img_url, isUserCenter, true);
    }

    public static boolean loadAvatarImage(AsyncImageView iconView, String img_url, boolean isUserCenter, boolean isDefaultShow) {
        // Returns false only for a null view, or for an empty URL when no default is wanted, in
        // which case the view is hidden. Otherwise the view is made visible and the URL is loaded
        // with the default drawable as placeholder. Example: empty URL, isUserCenter false,
        // isDefaultShow true gives a visible view showing the square default avatar.
        if (iconView == null) {
            return false;
        }

        if (StringUtils.isEmpty(img_url)) {
            if (!isDefaultShow) {
                ViewUtils.setVisibility(iconView, View.GONE);
                return false;
            }

            ViewUtils.setVisibility(iconView, View.VISIBLE);
        }

        ViewUtils.setVisibility(iconView, View.VISIBLE);

        // isUserCenter picks the user-center head icon; otherwise the square default avatar is
        // used.
        int defaultResId = isUserCenter ?
                (ThemeManager.getInstance().usesAlternateTheme() ? R.drawable.user_center_head_icon : R.drawable.user_center_head_icon) :
                (ThemeManager.getInstance().usesAlternateTheme() ? com.tencent.R.drawable.default_avatar_square : com.tencent.R.drawable.default_avatar_square);

        iconView.setUrl(img_url, ImageType.SMALL_IMAGE, defaultResId);
        return true;
    }

    public static void setIconCorner(AsyncImageView iconView, boolean isUserCenter) {
        FocusTopicView.setIconCornerStyle(iconView, isUserCenter);
    }

    /**
     * 设置关注按钮的文字、图标、文字颜色与背景
     */
    public static void bindFollowButton(View rootView, TextView followView, boolean isFollow) {
        // Only followView is checked; the background is applied to rootView, so rootView must also
        // be non-null.
        if (followView == null) {
            return;
        }

        // 小心这里如果换了主题，follow_bg 并不会刷新
        ThemeManager themeManager = ThemeManager.getInstance();
        followView.setText(isFollow ? "已关注" : "关注");
        ViewUtils.setCompoundDrawablesSimple(followView, (isFollow ? R.drawable.follow_icon_added : R.drawable.add_white), 4096, 3);
        int textColorId = (isFollow ? R.color.focus_text_color_grey : R.color.focus_text_color_white);
        ThemeManager.getInstance().setTextColor(followView.getContext(), followView, textColorId);

        int followBgResId;
        // Grey mode forces the grey background whatever the follow state; otherwise followed uses
        // grey and not-followed uses blue.
        if (!GreyModeUtil.isEnabled()) {
            followBgResId = isFollow ? R.drawable.grey_corner_bg : R.drawable.blue_corner_bg;
            themeManager.setViewBackgroundResource(rootView.getContext(), rootView, followBgResId);
        } else {
            followBgResId = R.drawable.grey_corner_bg;
            themeManager.setViewBackgroundResource(rootView.getContext(), rootView, followBgResId);
        }
    }

    public static void setFollowState(TextView followText, boolean isFollow) {
        // Passing -1 for both paddings leaves the view's existing padding untouched.
        setFollowStatePadded(followText, isFollow, -1, -1);
    }

    public static void setFollowStatePadded(TextView followText, boolean isFollow, int fp, int np) {
        if (followText == null) {
            return;
        }

        // 小心这里如果换了主题，follow_bg 并不会刷新
        ThemeManager themeManager = ThemeManager.getInstance();
        followText.setText(isFollow ? "已关注" : "关注");
        // fp is the horizontal padding when followed, np when not; a negative value skips
        // setPadding. Example: isFollow false with np 12 sets left and right padding to 12, and
        // top and bottom to 0.
        int padding = isFollow ? fp : np;
        if (padding >= 0) {
            followText.setPadding(padding, 0, padding, 0);
        }
        ViewUtils.setCompoundDrawablesSimple(followText, (isFollow ? R.drawable.follow_icon_added : R.drawable.add_white), 4096, 3);
        // Unlike bindFollowButton, the colors come from the shared grey and white text colors, and
        // the background goes on followText itself.
        int textColorId = (isFollow ? com.tencent.R.color.text_color_666666 : com.tencent.R.color.text_color_ffffff);
        ThemeManager.getInstance().setTextColor(followText.getContext(), followText, textColorId);

        int followBgResId;
        if (!GreyModeUtil.isEnabled()) {
            followBgResId = isFollow ? R.drawable.grey_corner_bg : R.drawable.blue_corner_bg;
            themeManager.setViewBackgroundResource(followText.getContext(), followText, followBgResId);
        } else {
            followBgResId = R.drawable.grey_corner_bg;
            themeManager.setViewBackgroundResource(followText.getContext(), followText, followBgResId);
        }
    }

    public static CpInfo getCard(Item item) {
        // Null for a null item or an item without a card.
        if (item == null) {
            return null;
        }

        CpInfo card = item.card;
        if (card != null) {
            return card;
        }

        return null;
    }

    // 头像地址：话题模块占位取话题图标，评论取评论者头像，其次取用户头像，最后取 tpIcon
    public static String getAvatarUrl(Item item) {
        if (item == null) {
            return "";
        }

        if (item.isTopicModulePlaceholderItem() && item.getNewsModule() != null
                && item.getNewsModule().getTopicItem() != null) {
            return item.getNewsModule().getTopicItem().getIcon();
        }

        if (item.isCommentDataType()) {
            // Returns whatever the comment data holds, even if empty, so the user and tpIcon
            // fallbacks are not tried for comment items.
            return item.getCommentData().getUserFaceIconUrl();
        }

        if (item.getUser() != null) {
            // Likewise, an item with a user returns that user's head image without falling back to
            // tpIcon.
            return item.getUser().getHeadimg();
        }

        if (!StringUtils.isEmpty(item.tpIcon)) {
            return item.tpIcon;
        }

        return "";
    }


    /**
     * 传入一个 wrapper 类，中间会自动展开，去判断属于 cp 还是 topic，並根据不同情况进行实际打开操作
     */
    public static void openMedia(final Context context, MediaDataWrapper wrapper, String channel, String selectedTab) {
        if (wrapper == null) {
            return;
        }

        if (wrapper.cp != null) {
            // CP pages open with no extra bundle, and the topic path does not use selectedTab.
            openCp(context, wrapper.cp, channel, selectedTab, null);
        } else if (wrapper.topic != null) {
            openTopic(context, wrapper.topic, channel);
        }
    }

    /**
     * 传入一个 wrapper 类，中间会自动展开，去判断属于 cp 还是 topic 还是 tag，並返回对应的订阅人数
     */
    public static int getJoinCount(MediaDataWrapper wrapper) {
        if (wrapper == null) {
            return 0;
        }

        // Same order as isFollowed: cp, then topic, then tag; 0 when the wrapper holds none.
        if (wrapper.cp != null) {
            return wrapper.cp.getSubCountValue();
        } else if (wrapper.topic != null) {
            return wrapper.topic.getTpjoincount();
        } else if (wrapper.tag != null) {
            return wrapper.tag.subCount;
        }

        return 0;
    }

    /**
     * 传入一个 wrapper 类，中间会自动展开，去判断属于 cp 还是 topic 还是 tag，並判断是否已关注
     * 关注的话返回 true
     * 若当前未在 cache 中读取到是否已关注，则返回 false
     */
    public static boolean isFollowed(MediaDataWrapper wrapper) {
        if (wrapper == null) {
            return false;
        }

        if (wrapper.cp != null) {
            // Each kind is looked up in its own cache by its own key: the cp channel id, the topic
            // id or the tag name.
            return UserFocusCache.getInstance().isSubscribed(wrapper.cp.getChannelId());
        } else if (wrapper.topic != null) {
            return TopicCache.getInstance().isSubscribed(wrapper.topic.getTpid());
        } else if (wrapper.tag != null) {
            return FocusTagCache.getInstance().isSubscribed(wrapper.tag.tagname);
        }

        return false;
    }

    /**
     * 传入一个 wrapper 类，中间会自动展开，去判断属于 cp 还是 topic，並返回 icon 串
     */
    public static String getMediaIcon(MediaDataWrapper wrapper) {
        if (wrapper == null) {
            return "";
        }

        // Tags are not considered here, so a tag-only wrapper gives an empty string.
        if (wrapper.cp != null) {
            return StringUtils.nullToEmpty(wrapper.cp.icon);
        } else if (wrapper.topic != null) {
            return StringUtils.nullToEmpty(wrapper.topic.getIcon());
        }

        return "";
    }

    public static void loadIcon(AsyncImageView iconView, String img_url) {
        if (iconView == null) {
            return;
        }

        // With the debug mode and debug preference both on, the given URL is replaced by the
        // default icon URL.
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            img_url = DefaultIconProvider.getDefaultUrl();
        }

        // Hidden first and shown only once a usable source is found, so a blank value leaves the
        // view hidden.
        ViewUtils.setVisibility(iconView, View.GONE);

        if (StringUtils.isBlank(img_url)) {
            return;
        }

        if (img_url.startsWith("http")) {
            ViewUtils.setVisibility(iconView, View.VISIBLE);
            iconView.setUrl(img_url, ImageType.SMALL_IMAGE, null);
        } else {
            // Values not starting with http are parsed as a drawable resource id, and only a
            // positive id is shown. Example: "0" parses to 0 and the view stays hidden; "abc"
            // throws, the stack trace is printed, and the view also stays hidden.
            int temp = 0;
            try {
                temp = Integer.parseInt(img_url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (temp > 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(temp);
            }
        }
    }

    public static String getVipIcon(Item item) {
        if (item == null) {
            return "";
        }

        // An icon counts only when both the day and night variants are non-blank; the night one is
        // picked under the alternate theme.
        boolean nightMode = ThemeManager.getInstance().usesAlternateTheme();

        if (item.isCommentDataType()) {
            String vip_icon = item.getCommentData().vip_icon;
            String vip_icon_night = item.getCommentData().vip_icon_night;
            // If comment data lacks either variant, the code falls through and still tries the
            // item's card.
            if (!StringUtils.isBlank(vip_icon) && !StringUtils.isBlank(vip_icon_night)) {
                return nightMode ? vip_icon_night : vip_icon;
            }

        }

        if (item.isWeiBo()) {
            CpInfo card = item.card;
            if (card != null) {
                String vip_icon = card.vip_icon;
                String vip_icon_night = card.vip_icon_night;
                if (!StringUtils.isBlank(vip_icon) && !StringUtils.isBlank(vip_icon_night)) {
                    return nightMode ? vip_icon_night : vip_icon;
                }
            }
        }

        CpInfo card = item.card;
        if (card == null) {
            return "";
        }

        String vip_icon = card.vip_icon;
        String vip_icon_night = card.vip_icon_night;
        if (!StringUtils.isBlank(vip_icon) && !StringUtils.isBlank(vip_icon_night)) {
            return nightMode ? vip_icon_night : vip_icon;
        }
        return "";
    }

    public static String getVipDesc(Item item) {
        if (item == null) {
            return "";
        }

        if (item.isCommentDataType()) {
            // Unlike getVipIcon, comment items return their own description directly and never
            // fall back to the card.
            return item.getCommentData().getVip_desc();
        }

        CpInfo card;
        if (item.isWeiBo()) {
            card = item.card;
            if (card != null) {
                return card.getVipDesc();
            }
        }

        card = item.card;
        if (card == null) {
            return "";
        }

        return card.getVipDesc();
    }

    public static int getVipType(Item item) {
        // 0 for a null item, or for an item that is neither comment data nor has a card.
        if (item == null) {
            return 0;
        }
        if (item.isCommentDataType()) {
            return item.getCommentData().getVip_type();
        }
        CpInfo card = item.card;
        if (card != null) {
            return card.vip_type;
        }
        return 0;
    }

    public static String getVipDesc(Item item, int maxLength) {
        return StringUtils.formatWithCount(getVipDesc(item), maxLength);
    }

    @Nullable
    public static FocusButtonBase createMediaView(Context context, View rootView, MediaDataWrapper wrapper) {
        // Null when any argument is null or the wrapper holds none of cp, topic or tag; otherwise
        // the follow view for the first one present.
        if (context == null || rootView == null || wrapper == null) {
            return null;
        }

        if (wrapper.cp != null) {
            return new CpFollowView(context, wrapper.cp, rootView);
        } else if (wrapper.topic != null) {
            return new TopicFollowView(context, wrapper.topic, rootView);
        } else if (wrapper.tag != null) {
            return new TagFollowView(context, wrapper.tag, rootView);
        }

        return null;
    }

    public static void openGuest(final Context context, GuestInfo guestInfo, String channel, String selectedTab, Bundle extras) {
        if (context == null || guestInfo == null) {
            return;
        }

        // A guest page is never opened without a user id.
        if (StringUtils.isEmpty(guestInfo.getUserId())) {
            return;
        }

        context.startActivity(buildGuestIntent(context, guestInfo, channel, selectedTab, extras));
    }

    public static void openGuestPage(Context context, GuestInfo guestInfo, String channel, String selectedTab, Bundle extras) {
        if (guestInfo == null) {
            return;
        }

        if (context == null) {
            return;
        }

        if (guestInfo.isCp()) {
            // CP guests are converted to CpInfo and go through openCp, which may open a web page
            // instead of CpActivity.
            CpInfo cpInfo = GuestUtils.toCpInfo(guestInfo);
            openCp(context, cpInfo, channel, selectedTab, extras);
        } else {
            String gustTab = selectedTab;
            // Maps the media-page tab name to the guest-page tab name. selectedTab must be
            // non-null here because equals is called on it.
            if (selectedTab.equals("om_enjoyshow")) {
                gustTab = "guest_enjoyshow";
            }
            openGuest(context, guestInfo, channel, gustTab, extras);
        }
    }

    public static void openCp(Context context, CpInfo cpInfo, String channel, String selectedTab, Bundle extras) {
        if (context == null) {
            return;
        }
        if (cpInfo == null) {
            return;
        }

        // Returns without opening anything when WeiboUtils.isNotOwnCp gives false.
        if (!WeiboUtils.isNotOwnCp(cpInfo)) {
            return;
        }

        if (cpInfo.hasH5Url()) {
            // The click report is sent only for CPs that open an H5 page.
            BossReport.reportCpClick("boss_word_cup_om_click", cpInfo, "video_detail");
        }

        ListItemHelper.startActivitySafely(context, buildCpIntent(context, cpInfo, channel, selectedTab, extras));
    }

    public static void openTopic(final Context context, TopicItem topicItem, String channelOrPageType) {
        TopicNavigator.openTopic(topicItem, context, channelOrPageType, "");
    }

    public static void openTag(final Context context, String tagName, String tagId, String channel) {
        // The tag name, tag id and channel travel as intent extras under these keys.
        Intent intent = new Intent(context, TagActivity.class);
        intent.putExtra("tagName", tagName);
        intent.putExtra("tagId", tagId);
        intent.putExtra("com.tencent_news_detail_chlid", channel);

        ListItemHelper.startActivitySafely(context, intent);
    }

    public static String getCommentChannel(int type) {
        return "guest_comment";
    }

    public static String getArticleChannel(Item item) {
        return "om_article";
    }

    /**
     * The tab of the media page that shows this kind of item: videos, posts or articles.
     */
    public static String getSelectedTab(Item item) {
        if (item == null) {
            return "om_article";
        }
        // A null item defaults to articles. The post check runs before the video check, so a post
        // that also has video maps to om_weibo.
        if (item.isWeiBo()) {
            return "om_weibo";
        }
        if (item.isVideoDetail() || item.isWithVideo()) {
            return "om_video";
        }
        return "om_article";
    }

    public static Intent buildCpIntent(Context context, CpInfo cpInfo, String channel, String selectedTab, Bundle bundle) {
        Intent intent;
        Bundle b = new Bundle();
        b.putParcelable("RSS_MEDIA_ITEM", cpInfo);
        b.putString("com.tencent_news_detail_chlid", channel);
        b.putString("selected_tab", selectedTab);
        // The caller's bundle is merged last, so its keys override the media item, channel and tab
        // on collision.
        if (null != bundle) {
            b.putAll(bundle);
        }
        // CPs with an H5 URL open in the web browser with an empty title, gesture quit disabled,
        // no back text, no refresh and no sharing; others open CpActivity. Both routes get the
        // same extras, and cpInfo must be non-null.
        if (cpInfo.hasH5Url()) {
            WebBrowserIntent.Builder builder = new WebBrowserIntent.Builder(context);
            intent = builder.url(cpInfo.h5Url).titleBarTitle("").disableGestureQuit(true).showBackText(false).needRefresh(false).shareSupported(false).build();
        } else {
            intent = new Intent(context, CpActivity.class);
        }
        intent.putExtras(b);
        return intent;
    }

    public static Intent buildGuestIntent(Context context, GuestInfo guestInfo, String channel, String selectedTab, Bundle extras) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("guest_info", guestInfo);
        b.putString("guest_user_id", guestInfo.getUserId());
        b.putString("com.tencent_news_detail_chlid", channel);
        b.putString("selected_tab", selectedTab);
        // As in buildCpIntent, extras merged last override the guest info, user id, channel and
        // tab keys.
        if (null != extras) {
            b.putAll(extras);
        }

        intent.setClass(context, GuestActivity.class);
        intent.putExtras(b);
        return intent;
    }

    @Nullable
    public static FocusButtonBase createMediaViewWithGroup(final Context context, View rootView, MediaDataWrapper wrapper, ViewGroup listView) {
        if (context == null || rootView == null || wrapper == null) {
            return null;
        }

        if (wrapper.cp != null) {
            // The cp is converted to guest info. If it still counts as a CP it gets the CP follow
            // view; otherwise it gets a guest focus presenter.
            GuestInfo curInfo = GuestUtils.cpInfoToGuest(wrapper.cp);

            if (curInfo.isCp()) {
                return new CpFollowView(context, wrapper.cp, rootView);
            } else {
                return new GuestFocusPresenter(context, curInfo, rootView);
            }
        } else if (wrapper.topic != null) {
            // Only the topic view receives the enclosing list view.
            return new TopicFollowView(context, wrapper.topic, rootView, listView);
        } else if (wrapper.tag != null) {
            return new TagFollowView(context, wrapper.tag, rootView);
        }

        return null;
    }

}
