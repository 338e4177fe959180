/*
 * Serializable holder for permission and privacy texts: a first-install permission notice, plus a
 * privacy block with one item per permission and a shared common text, link text and URL. Static
 * getters walk the nested fields and return null or an empty string instead of throwing when a
 * level is missing. buildCommonSpannable turns each occurrence of privacy_desc inside common into
 * a tappable link. The link opens privacy_url, or the request factory's policy URL when that is
 * empty.
 */
package com.tencent.news.ui.privacy_setting;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.tencent.news.R;

import app.media.player.ClickableLinkSpan;
import app.usercenter.nav.UserCenterNavigator;
import app.common.utils.CommonUtils2;
import app.news.request.NewsRequestFactory;
import app.netutil.StringUtils;

import java.io.Serializable;

public class NewsPermissionPrivacySetting implements Serializable {
    /**
     * Java serialization compares this value with stored data, so changing it makes earlier
     * serialized instances fail to deserialize; each nested class carries its own.
     */
    public static final long serialVersionUID = 3332658678681402798L;
    public PermissionDescForNewInstalled permission_desc_for_new_install;
    public PrivacySetting privacy_setting;

    public static class PermissionDescForNewInstalled implements Serializable {

        public static final long serialVersionUID = -3243787208387396801L;

        public String content;

        public String confirm;
    }

    public static class PrivacySetting implements Serializable {
        public static final long serialVersionUID = -1522875931702204957L;

        public PrivacySettingItem storage;
        public PrivacySettingItem phone;
        public PrivacySettingItem camera;
        public PrivacySettingItem location;
        public PrivacySettingItem microphone;
        public String privacy_desc;
        public String privacy_url;
        public String common;
    }

    public static class PrivacySettingItem
            implements Serializable {

        public static final long serialVersionUID = -7472684754740064140L;

        public String title;
        public String desc;
        public String content;
        public String url;
    }

    /**
     * Returns the same fixed text whatever the argument, even null.
     */
    public static String getConfirmText(NewsPermissionPrivacySetting newsPermissionPrivacySetting) {
        return "我知道了";
    }

    public static PrivacySettingItem getCameraItem(NewsPermissionPrivacySetting newsPermissionPrivacySetting) {
        // Null at any level of the chain, from the holder down to the camera item, yields null;
        // the location, microphone, phone and storage getters below follow the same pattern.
        if (newsPermissionPrivacySetting == null
                || newsPermissionPrivacySetting.privacy_setting == null
                || newsPermissionPrivacySetting.privacy_setting.camera == null) {
            return null;
        }
        return newsPermissionPrivacySetting.privacy_setting.camera;
    }

    public static String getItemTitle(PrivacySettingItem item) {
        // A null item, a null title and an empty title all give an empty string, so callers get a
        // displayable value.
        if (item == null || StringUtils.isEmpty((CharSequence) item.title)) {
            return "";
        }
        return item.title;
    }

    public static String getItemContent(PrivacySettingItem item) {
        if (item == null || StringUtils.isEmpty((CharSequence) item.content)) {
            return "";
        }
        return item.content;
    }

    public static String getItemContentOrDefault(PrivacySettingItem item, String defaultValue) {
        return defaultValue;
    }

    public static PrivacySettingItem getLocationItem(NewsPermissionPrivacySetting newsPermissionPrivacySetting) {
        if (newsPermissionPrivacySetting == null
                || newsPermissionPrivacySetting.privacy_setting == null
                || newsPermissionPrivacySetting.privacy_setting.location == null) {
            return null;
        }
        return newsPermissionPrivacySetting.privacy_setting.location;
    }

    public static PrivacySettingItem getMicrophoneItem(NewsPermissionPrivacySetting newsPermissionPrivacySetting) {
        if (newsPermissionPrivacySetting == null
                || newsPermissionPrivacySetting.privacy_setting == null
                || newsPermissionPrivacySetting.privacy_setting.microphone == null) {
            return null;
        }
        return newsPermissionPrivacySetting.privacy_setting.microphone;
    }

    public static PrivacySettingItem getPhoneItem(NewsPermissionPrivacySetting newsPermissionPrivacySetting) {
        if (newsPermissionPrivacySetting == null
                || newsPermissionPrivacySetting.privacy_setting == null
                || newsPermissionPrivacySetting.privacy_setting.phone == null) {
            return null;
        }
        return newsPermissionPrivacySetting.privacy_setting.phone;
    }

    public static String getPhoneLocPermissionDesc(NewsPermissionPrivacySetting newsPermissionPrivacySetting) {
        return CommonUtils2.getApplication().getString(R.string.phone_loc_permission_desc_for_new_install);
    }

    public static PrivacySettingItem getStorageItem(NewsPermissionPrivacySetting newsPermissionPrivacySetting) {
        if (newsPermissionPrivacySetting == null
                || newsPermissionPrivacySetting.privacy_setting == null
                || newsPermissionPrivacySetting.privacy_setting.storage == null) {
            return null;
        }
        return newsPermissionPrivacySetting.privacy_setting.storage;
    }

    public CharSequence buildCommonSpannable(Context context) {
        // An empty result means nothing to show; when there is no privacy_desc to link, common is
        // returned as plain text without spans.
        if (context == null || privacy_setting == null || StringUtils.isEmpty((CharSequence) privacy_setting.common)) {
            return "";
        }
        if (StringUtils.isEmpty((CharSequence) privacy_setting.privacy_desc)) {
            return privacy_setting.common;
        }
        String common = privacy_setting.common;
        int begin = 0;
        int end = StringUtils.length(common);
        common = StringUtils.substring(common, begin, end);
        SpannableStringBuilder ssb = new SpannableStringBuilder(common);
        // Worked example: with common "see Policy and Policy" and privacy_desc "Policy", the first
        // match spans 4 to 10 and the search resumes at 10. The second match spans 15 to 21, and
        // the next search returns -1 and ends the loop.
        while (true) {
            int startPrivacy = indexOfPrivacyDesc(common, privacy_setting.privacy_desc, begin);
            if (startPrivacy < 0) {
                break;
            }
            int endPrivacy = startPrivacy + StringUtils.length(privacy_setting.privacy_desc);
            // The loop stops at the first match whose start or end fails the boundary check,
            // keeping the spans already set for earlier matches.
            if (!StringUtils.isSafeBoundary(common, startPrivacy) || !StringUtils.isSafeBoundary(common, endPrivacy)) {
                break;
            }
            setPrivacyLinkSpan(context, ssb, privacy_setting.privacy_desc, startPrivacy, endPrivacy);
            // privacy_desc is non-empty here, so begin always moves forward and the loop ends;
            // occurrences overlapping a linked match are skipped.
            begin = endPrivacy;
        }
        return ssb;
    }

    private int indexOfPrivacyDesc(String s, String privacyDesc, int begin) {
        // Returns -1 for empty text, which the caller treats as no further match.
        if (StringUtils.isEmpty((CharSequence) s)) {
            return -1;
        }
        return s.indexOf(privacyDesc, begin);
    }

    public void setPrivacyLinkSpan(final Context context, SpannableStringBuilder ssb, String link, int startPrivacy, int endPrivacy) {
        // Each occurrence gets its own span in the t_link colour, covering startPrivacy up to
        // endPrivacy.
        ssb.setSpan(new ClickableLinkSpan(CommonUtils2.getApplication().getResources().getColor(R.color.t_link), link, new ClickableLinkSpan.LinkClickListener() {
            @Override
            public void onLinkClick(String url, View view) {
                // privacy_setting is read when the link is tapped, not when the span is built. The
                // url argument is ignored, and the target is privacy_url, or the request
                // factory's policy URL when privacy_url is empty.
                UserCenterNavigator.openWebPage(context, StringUtils.defaultIfEmpty(privacy_setting.privacy_url,
                        NewsRequestFactory.getInstance().privacyPolicyUrl()));
            }
        }), startPrivacy, endPrivacy, 33);
    }
}
