/*
 * Sends analytics events for the focus and fans pages. Each report method fills a
 * PropertiesSafeWrapper with string properties and passes it, with a fixed event name and the
 * application instance, to CommonParams.reportEventForced. The nested classes hold the string
 * values callers pass as page, tab and sub-tab parameters. reportGuestFocus and reportTopicClick
 * reduce a guest or topic to a key and a type label, then go through reportFocusItemClick, which
 * drops the event when either is empty. No method here reads or writes the two public id lists.
 */
package app.focus.cache2;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FocusReporter {
    /**
     * Page values for the focus page and the fans page.
     */
    public static class PageNames  {
        // 关注页
        public static final String pageFocus="focus_page";

        // 粉丝页
        public static final String pageFans ="fans_page";

    }

    /**
     * 上报事件, 用户曝光
     */
    public static void reportUserExposure(String extraParams, String tabType) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("page_type", tabType);
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_user_exposure", properties);
    }

    /**
     * Tab values that callers pass as page or topic type parameters.
     */
    public static class TabNames {
        // 我的
      public static final String tabMy = "my";

        // TA的
        public static final String tabTa = "ta";

        // 问答
        public static final String tabQa = "qa";

        // 精选话题
        public static final String tabTopicChoice = "topic_choice";

        // CP推荐
        public static final String tabCpRecommend = "cp_recommend";
    }
    /**
     * Sub-tab values that separate followed items from recommended ones.
     */
    public static class SubTabNames {
        // 我关注的
        public static final String subFocus = "focus";

        // 推荐的
        public static final String subRecommend ="recommend";
    }

    /**
     * Sent as the "type" property of every guest item click.
     */
    public static final String focusTypeAccount = "focus_type_account";
    /**
     * A null guest sends nothing. cpChlid takes the media id for CP accounts and the uin
     * otherwise, the same choice toSubId makes.
     */
    public static void reportGuestItemClick(GuestInfo info) {

        if (info == null) {
            return;
        }

        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();

        wrapper.put("type", focusTypeAccount);
        wrapper.put("cpChlName", info.getNick());
        wrapper.put("cpChlid",info.isCp() ? info.getMediaid():info.getUin());

        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_item_click",wrapper);
    }

    /**
     * For example, a CP guest with media id m is reported with key m and type "CP", and an
     * ordinary user with key uin and type "USER". An empty key drops the event further down.
     */
    public static void reportGuestFocus(GuestInfo info) {
        if (info == null) {
            return;
        }

        boolean isCp = info.isCp();
        String keyFocus = isCp ? info.getMediaid() : info.getUin();
        String typeFocus = isCp ? "CP" : "USER";
        reportFocusItemClick(keyFocus, typeFocus);
    }

    /**
     * Topics are reported with their tpid as the key and the fixed type "TOPIC".
     */
    public static void reportTopicClick(TopicItem item) {
        if (item == null) {
            return;
        }
            reportFocusItemClick(item.getTpid(), "TOPIC");
    }

    /**
     * 发生关注栏目点击事件
     */
    public static void reportFocusItemClick(String key, String type) {

        // When StringUtils reports the key or the type as empty, no event is sent. This covers a
        // guest without a uin or media id.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(type)) {
            return;
        }

        Properties properties = new PropertiesSafeWrapper();
        properties.put("boss_key_of_focus_item", key);
        properties.put("boss_type_of_focus_item", type);

        CommonParams.reportEventForced(Application.getInstance(), "boss_myfocus_page_click_focus_item", properties);
    }

    /**
     * Booleans are sent as the strings "1" and "0", and extraParams becomes page_type.
     */
    public static void reportUserFocus(String extraParams, boolean focus) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("page_type", extraParams);
        properties.put("is_focus", focus ? "1" : "0");
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_user_focus", properties);
    }

    /**
     * Carries the same properties as reportUserFocus but goes under a separate event name.
     */
    public static void reportUserFocusChange(String extraParams, boolean focus) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("page_type", extraParams);
        properties.put("is_focus", focus ? "1" : "0");
        CommonParams.reportEventForced(Application.getInstance(), "boss_user_focus", properties);

    }

    /**
     * Here extraParams fills topic_type and tabType fills page_type.
     */
    public static void reportUserMoreExposure(String extraParams, String tabType) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_type", extraParams);
        properties.put("page_type", tabType);
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_user_more_exposure", properties);

    }

    public static void reportTopicExposure(String itemId, String topicType, String pageType, String topicId) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_type", topicType);
        properties.put("page_type", pageType);
        properties.put("topic_id", topicId);
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_topic_exposure", properties);

    }
    public static void reportTopicMoreExposure(String extraParams, String tabType) {

        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_type", extraParams);
        properties.put("page_type", tabType);
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_topic_more_exposure", properties);

    }

    /**
     * Sends the topic's type, page and id, plus the focus state encoded as "1" or "0".
     */
    public static void reportTopicFocus(String topicType, String pageType, String topicId, boolean focus) {

        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_type", topicType);
        properties.put("page_type", pageType);
        properties.put("topic_id", topicId);
        properties.put("is_focus", focus ? "1" : "0");
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_topic_focus", properties);

    }

    /**
     * final fixes only the references; callers can still change the contents of both lists.
     */
    public static final List<String > cachedTopicIds = new ArrayList<String>();
    public static final List< String> cachedGuestIds = new ArrayList<String>();


    /**
     * Carries the same properties as reportTopicMoreExposure but is logged as a click event.
     */
    public static void reportTopicMoreClick(String extraParams, String tabType) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_type", extraParams);
        properties.put("page_type", tabType);
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_topic_more_click", properties);

    }

    public static void reportUserMoreClick(String extraParams) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("page_type", extraParams);
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_focus_user_more_click", properties);

    }
}
