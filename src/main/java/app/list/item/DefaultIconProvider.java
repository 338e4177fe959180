/*
 * Static helpers that decide whether a small icon view or a text view is shown and what it loads.
 * Each loader returns at once on a null target and may first check a vip place string. It then
 * hides the view, and shows it and loads a small-image URL only when that URL is non-blank. The
 * day or night URL is chosen from the shared ThemeManager singleton at call time. The later
 * methods only forward to these loaders and place checks under other names.
 */
package app.list.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ExpertInfo;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.cp.model.CpInfo;

import app.netutil.StringUtils;
import app.util.ThemeManager;

public class DefaultIconProvider {
    /**
     * Fixed fallback image URLs, returned by the getters below; the logo one is also what both
     * test icon getters return.
     */
    public static final String DEFAULT_AVATAR_URL  =
            "http://images.example/newsapp_ls/0/2f4212568a2b0dcd3e46a399df3b0f47/0";
    public static final String DEFAULT_LOGO_URL =
            "http://static.example/www/imgs/logo_2018x2.png";

    /**
     * Place values are compared ignoring case; a blank place counts as LEFT in isLeftPlace but is
     * never RIGHT.
     */
    public static final String LEFT = "left";
    public static final String RIGHT = "right";

    public static String getDefaultAvatarUrl() {
        return DEFAULT_AVATAR_URL;
    }

    public static String getDefaultLogoUrl() {
        return DEFAULT_LOGO_URL;
    }

    public static boolean isLeftPlace(String _place) {
        // A blank place counts as left, so callers default to the head corner; otherwise only
        // "left" in any case, such as "LEFT", matches.
        if (StringUtils.isBlank(_place)) return true;
        return LEFT.equalsIgnoreCase(_place);
    }

    public static boolean isRightPlace(String _place) {
        // No blank default here: "Right" matches, a blank place does not, and a null place returns
        // false because equalsIgnoreCase is called on the constant.
        return RIGHT.equalsIgnoreCase(_place);
    }

    /**
     * Returns quietly on null info; the null target check is left to loadVipIconByPlace.
     */
    public static void loadCpVipIcon(CpInfo info, AsyncImageView img) {
        if (info == null) {
            return;
        }

        loadVipIconByPlace(info.vip_icon, info.vip_icon_night, img, info.vip_place);
    }

    public static void loadGuestVipIcon(GuestInfo info, AsyncImageView img) {
        if (info == null) {
            return;
        }

        loadVipIconByPlace(info.vip_icon, info.vip_icon_night, img, info.vip_place);
    }

    public static void loadExpertVipIcon(ExpertInfo info, AsyncImageView img) {
        if (info == null || img == null) {
            return;
        }

        // The theme is resolved here, so under the alternate theme the night URL is passed as
        // iconUrl to loadVipIconIfLeft, which loads it as given; a blank night URL then leaves the
        // icon hidden instead of falling back to the day URL.
        String vipIconUrl = ThemeManager.getInstance().usesAlternateTheme()
                ? info.vip_icon_night
                : info.vip_icon;
        StringUtils.toIntOrDefault(info.mediaid, 0);

        loadVipIconIfLeft(vipIconUrl, info.vip_icon_night, img, info.vip_place);
    }

    /**
     * Unlike the other vip loaders, every early exit here hides the view, including null info and
     * a non-left place, so a reused view never keeps a previous comment's icon. Only the day URL
     * is used, whatever the theme.
     */
    public static void loadCommentVipIcon(Comment info, AsyncImageView img) {
        if (info == null || img == null) {
            if (img != null) {
                img.setVisibility(View.GONE);
            }
            return;
        }
        String vipIconUrl = info.vip_icon;
        if (!isLeftPlace(info.vip_place)) {
            img.setVisibility(View.GONE);
            return;
        }
        if (StringUtils.isNotBlank(vipIconUrl)) {
            img.setVisibility(View.VISIBLE);
            img.setUrl(vipIconUrl, ImageType.SMALL_IMAGE, null);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: a non-left place returns before the view is touched, so it keeps its current
     * visibility. For a left place the view is hidden first and shown again only for a non-blank
     * day URL. The night URL wins only when the alternate theme is on and that URL is non-blank;
     * with the theme on and a blank night URL, the day URL is loaded.
     */
    public static void loadVipIconByPlace(String iconUrl, String iconUrlNight, AsyncImageView target, String place) {

        if (target == null) {
            return;
        }

        if (!isLeftPlace(place)) {
            return;
        }

        target.setVisibility(View.GONE);

        if (!StringUtils.isBlank(iconUrl)) {
            target.setVisibility(View.VISIBLE);
            boolean useNight = ThemeManager.getInstance().usesAlternateTheme() && !StringUtils.isBlank(iconUrlNight);
            target.setUrl(useNight ? iconUrlNight : iconUrl, ImageType.SMALL_IMAGE, null);
        }
    }

    /**
     * Like loadVipIconByPlace, but always loads iconUrl as given, whatever the theme.
     */
    public static void loadVipIconIfLeft(String iconUrl, String iconUrlNight, AsyncImageView target, String place) {

        if (target == null) {
            return;
        }

        if (!isLeftPlace(place)) {
            return;
        }

        // Hidden first, so for a left place a blank iconUrl leaves the view gone.
        target.setVisibility(View.GONE);

        if (!StringUtils.isBlank(iconUrl)) {
            target.setVisibility(View.VISIBLE);
            target.setUrl(iconUrl, ImageType.SMALL_IMAGE, null);
        }
    }

    /**
     * No place check: the view is hidden, then for a non-blank day URL switched to CENTER_INSIDE
     * and shown. Under the alternate theme the night URL is loaded as given.
     */
    public static void loadNightAwareIcon(String iconUrl, String iconUrlNight, AsyncImageView target) {
        if (target == null) {
            return;
        }

        target.setVisibility(View.GONE);

        if (StringUtils.isBlank(iconUrl)) {
            return;
        }

        target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        boolean isNightMode = ThemeManager.getInstance().usesAlternateTheme();
        target.setVisibility(View.VISIBLE);
        target.setUrl(isNightMode ? iconUrlNight : iconUrl, ImageType.SMALL_IMAGE, null);
    }

    /**
     * Needs both URLs non-blank and position exactly "right", compared case-sensitively unlike
     * isRightPlace; any failed check leaves the view hidden.
     */
    public static void loadNightAwareRightIcon(String iconUrl, String iconUrlNight,
                                               AsyncImageView target, String position) {
        if (target == null) {
            return;
        }

        target.setVisibility(View.GONE);

        if (StringUtils.isBlank(iconUrl) || StringUtils.isBlank(iconUrlNight)) {
            return;
        }

        if (!"right".equals(position)) {
            return;
        }

        target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        boolean isNightMode = ThemeManager.getInstance().usesAlternateTheme();
        target.setVisibility(View.VISIBLE);
        target.setUrl(isNightMode ? iconUrlNight : iconUrl, ImageType.SMALL_IMAGE, null);
    }

    /**
     * Loads path with no theme choice; a blank path leaves the view hidden.
     */
    public static void loadImageIfPresent(String path, String urlNight, AsyncImageView target) {
        if(target == null) {
            return;
        }

        target.setVisibility(View.GONE);

        if (StringUtils.isBlank(path)) {
            return;
        }

        target.setVisibility(View.VISIBLE);
        target.setUrl(path, ImageType.SMALL_IMAGE, null);
    }


    /**
     * Same hide-then-show rule for text: blank text leaves the view gone with its old text
     * unchanged, since setText is never reached.
     */
    public static void setTextOrHide(TextView target, String text) {
        if(target == null) {
            return;
        }

        target.setVisibility(View.GONE);

        if (StringUtils.isBlank(text)) {
            return;
        }

        target.setVisibility(View.VISIBLE);
        target.setText(text);
    }

    // The same rules under the names the comment and card code use. A "left" vip place is the
    // avatar (head) corner, a "right" one the space after the name.

    public static boolean isHeadVipPlace(String place) {
        return isLeftPlace(place);
    }

    public static boolean isNameVipPlace(String place) {
        return isRightPlace(place);
    }

    /**
     * True only for a "right" place, the same test as isNameVipPlace.
     */
    public static boolean shouldShowVipIcon(String place) {
        return isRightPlace(place);
    }

    public static void setVipIcon(String iconUrl, String iconUrlNight, AsyncImageView target) {
        loadNightAwareIcon(iconUrl, iconUrlNight, target);
    }

    public static void setVipDesc(TextView target, String desc) {
        setTextOrHide(target, desc);
    }

    public static void bindCommentIcon(Comment comment, AsyncImageView img) {
        loadCommentVipIcon(comment, img);
    }

    public static String getDefaultUrl() {
        return getDefaultAvatarUrl();
    }

    /**
     * The icons debug builds show in place of real vip and editor icons.
     */
    public static String getTestVipIcon() {
        return DEFAULT_LOGO_URL;
    }

    /**
     * Returns the same logo URL as getTestVipIcon.
     */
    public static String getTestEditorIcon() {
        return DEFAULT_LOGO_URL;
    }

    public static void bindVipDesc(TextView target, String text) {
        setTextOrHide(target, text);
    }

    /**
     * Forwards to loadCommentVipIcon, so it follows the comment icon rules exactly.
     */
    public static void bindQiehaoIcon(Comment info, AsyncImageView img) {
        loadCommentVipIcon(info, img);
    }

    public static void loadVipIcon(String iconUrl, String iconUrlNight, AsyncImageView target) {
        loadNightAwareIcon(iconUrl, iconUrlNight, target);
    }

    public static void loadVipIconWithPlace(String iconUrl, String iconUrlNight, AsyncImageView target, String place) {
        loadVipIconByPlace(iconUrl, iconUrlNight, target, place);
    }
}
