/*
 * System notification item built on Comment. It adds routing and reward fields, and titleFrom
 * decides which Comment fields serve as title and subtitle. Both display getters turn null into ""
 * and trim the result.
 */
package com.tencent.news.ui.my.msg.notifymsg.data;

import android.text.TextUtils;

import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.module.comment.pojo.CommentSysInfo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class MyMsgSysNotifyDataItem extends Comment implements Serializable {

    public static final long serialVersionUID = 2808646753231827168L;
    public static final String TITLE_FROM_REPLYCONTENT = "0";
    public static final String TITLE_FROM_PROVINCECITY = "1";
    public static final String TITLE_FROM_SYSINFO = "2";

    public int goType;
    public String busstype;
    public String reportTime;
    public String titleFrom;
    public CoinUserInfo coins_user_info;
    public int gold_num;
    public String gold_h5_url;
    public String tipstype;
    /**
     * The system message text shown as the subtitle when titleFrom is "2".
     */
    public CommentSysInfo sysInfo;

    /**
     * Transient, so Java serialization drops it and a deserialized item has false.
     */
    public transient boolean unread = false;

    /**
     * Returns "" when there is no first picture info or its URL is empty.
     */
    public String getFirstPicUrl() {
        String url = "";
        CommentPicInfo info = getFirstPicInfo();
        if (info != null) {
            if (info.getUrl().length() >= 1) {
                url = info.getUrl();
            }
        }
        return url;
    }

    /**
     * A titleFrom of "0" or empty (null included) picks article_title. Any other value, such as
     * "1" or "2", picks reply_content.
     */
    public String getDisplayTitle() {
        return StringUtils.trim(StringUtils.nullToEmpty("0".equals(titleFrom) || TextUtils.isEmpty(titleFrom) ? article_title : reply_content));
    }

    /**
     * "1" gives the province and city. "2" gives sysInfo.content, or "" when sysInfo or its
     * content is missing. Any other value, null included, gives reply_content.
     */
    public String getSubTitle() {
        String subTitle;
        if ("1".equals(titleFrom)) {
            subTitle = getProvinceCity();
        } else if ("2".equals(titleFrom)) {
            CommentSysInfo sysInfo = this.sysInfo;
            subTitle = sysInfo != null && !TextUtils.isEmpty(sysInfo.content) ? this.sysInfo.content : "";
        } else {
            subTitle = reply_content;
        }

        return StringUtils.trim(StringUtils.nullToEmpty(subTitle));
    }

    /**
     * Non-static inner class, so each instance is bound to an outer MyMsgSysNotifyDataItem. It
     * holds the coins_user_* identity strings.
     */
    public class CoinUserInfo implements Serializable {

        public static final long serialVersionUID = 2808646753231827164L;

        public String coins_user_coral_uid;
        public String coins_user_head;
        public String coins_user_uin;
        public String coins_user_nick;
        public String coins_user_media_id;
    }

}
