/*
 * Sends login page events (a close click, a button click, a page exposure and a quick action),
 * each tagged with an action_type_from source. Each event except the quick action has a string
 * overload, which returns without sending when the source is null or empty. It also has an int
 * overload, which first maps an action type through getSourceName. The string constants hold
 * source names such as those getSourceName returns.
 */
package app.guest.focus;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import app.valtalio.BossReportBuilder;

public class LoginReporter {
    public static final String MY_MESSAGE = "myMessage";
    public static final String MY_PUBLISH = "myPublish";
    public static final String USER_PURCHASED_ELEMENT = "userPurchasedElement";
    public static final String FAVORITE_LIST = "favoriteList";
    public static final String MY_WALLET = "myWallet";
    public static final String SIGN_IN_ACTIVITY = "sign_in_activity";
    public static final String COLLECTION = "collection";
    public static final String FAVOR = "favor";
    public static final String POST_SELECT_INTEREST = "post_select_interest";
    public static final String JI_FEN = "jiFen";
    public static final String PRAISE_COMMENT = "praise_comment";
    public static final String PRAISE_WEIBO = "praise_weibo";
    public static final String PRAISE_VIDEO = "praise_video";
    public static final String PRAISE_TOPIC = "praise_topic";
    public static final String PRAISE_QA = "praise_qa";
    public static final String APPEND_QA = "append_qa";
    public static final String FOCUS_USER = "focus_user";
    public static final String FOCUS_TOPIC = "focus_topic";
    public static final String FOCUS_QA = "focus_qa";
    public static final String FOCUS_TAG = "focus_tag";
    public static final String REPORT_COMMENT = "report_comment";
    public static final String REPORT_WEIBO = "report_weibo";
    public static final String REPORT_QA = "report_qa";
    public static final String REPORT_TOPIC = "report_topic";
    public static final String REPORT_REPLY = "report_reply";
    public static final String INVITE_QA = "invite_qa";

    /**
     * 点击关闭登录页按钮
     */
    public static void reportCloseClick(String actionTypeFrom) {
        // Unmapped action types give a null source, so the int overloads end here and nothing is
        // sent.
        if (TextUtils.isEmpty(actionTypeFrom)) return;
        BossReportBuilder builder = new BossReportBuilder("boss_login_close_click");
        builder.put("action_type_from", actionTypeFrom);
        builder.send();
    }

    /**
     * 点击关闭登录页按钮,来源由action_type换算
     */
    public static void reportCloseClick(int action_type) {
        // Example: action type 6 maps to myMessage and a close click is sent with it; 7 maps to
        // null and nothing is sent.
        String actionTypeFrom = getSourceName(action_type);
        reportCloseClick(actionTypeFrom);
    }

    /**
     * 点击按钮
     */
    public static void reportButtonClick(String actionTypeFrom, int buttonType) {
        if (TextUtils.isEmpty(actionTypeFrom)) return;
        BossReportBuilder builder = new BossReportBuilder("boss_login_button_click");
        builder.put("action_type_from", actionTypeFrom);
        // The button code is turned into a name; an unmapped code sends an empty string.
        builder.put("button_type", getButtonType(buttonType));
        builder.send();
    }

    /**
     * 点击按钮,来源由action_type换算
     */
    public static void reportButtonClick(int action_type, int buttonType) {
        String actionTypeFrom = getSourceName(action_type);
        reportButtonClick(actionTypeFrom, buttonType);
    }


    public static void reportPageExposure(String actionTypeFrom) {
        if (TextUtils.isEmpty(actionTypeFrom)) return;
        BossReportBuilder builder = new BossReportBuilder("boss_login_page_exposure");
        builder.put("action_type_from", actionTypeFrom);
        builder.send();
    }


    /**
     * 登录页曝光,来源由action_type换算
     */
    public static void reportPageExposure(int action_type) {
        String actionTypeFrom = getSourceName(action_type);
        reportPageExposure(actionTypeFrom);
    }


    /**
     * 快捷登录
     */
    public static void reportQuickAction(String actionTypeFrom, String buttonType) {
        // There is no empty check here, so a null or empty source or button type is still sent.
        BossReportBuilder builder = new BossReportBuilder("boss_login_quick_action");
        builder.put("action_type_from", actionTypeFrom);
        builder.put("button_type", buttonType);
        builder.send();
    }


    /**
     * Codes 0, 1, 3 and 4 have names; 2 and any other code give an empty string, not null.
     */
    public static String getButtonType(int button) {
        String buttonType = "";
        switch (button) {
            case 0:
                buttonType = "qq";
                break;
            case 1:
                buttonType = "weixin";
                break;
            case 3:
                buttonType = "meizu";
                break;
            case 4:
                buttonType = "huawei";
                break;
        }
        return buttonType;
    }

    /**
     * Only codes 6, 61, 72, 80 and 83 have names; any other code gives null.
     */
    public static String getSourceName(int action_type) {
        String source = null;
        switch (action_type) {
            case 80:
                source = FAVOR;
                break;
            case 6:
                source = MY_MESSAGE;
                break;
            case 72:
                source = MY_WALLET;
                break;
            case 83:
                source = FAVORITE_LIST;
                break;
            case 61:
                source = USER_PURCHASED_ELEMENT;
                break;
        }
        return source;
    }

    /**
     * Returns PRAISE_WEIBO only for weibo items, and null for every other item or a null one.
     */
    public static String getPraiseType(Item item) {
        if (item == null) return null;
        if (item.isWeiBo()) return PRAISE_WEIBO;
        return null;
    }
}
