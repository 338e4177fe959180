/*
 * Reports the add-focus click and the focus-button exposure and click events. Both button events
 * go under one attention-page event name and are told apart by sub_type. Each button event carries
 * the content type and the button's focus state, given as "in" or "out".
 */
package app.focus.request;

import com.tencent.news.model.pojo.IExposureBehavior;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import androidx.annotation.NonNull;

/**
 * 话题相关页面，BOSS监测
 */
public class FocusBossReporter {

    public static final String MY_FOCUS_ADD_CLICK_EVENT = "my_focus_add_click";
    public static final String BOSS_ATTENTION_ACTION_EVENT = "boss_user_attentionpage_action";
    public static final String SUB_TYPE_KEY = "sub_type";
    public static final String SUBSCRIBE_TYPE_KEY = "subscribe_type";
    public static final String CONTENT_TYPE_KEY = "content_type";
    public static final String OM_VALUE = "om";
    public static final String TOPIC_VALUE = "topic";

    public static void reportAddFocusClick() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), MY_FOCUS_ADD_CLICK_EVENT);
    }

    /**
     * 我关注的热点页面: 兴趣选择按钮曝光
     * @param contentType 话题&人物&股票 兴趣类型
     * @param isFocusOn 兴趣按钮是否为关注状态
     */
    public static void reportButtonExposure(@NonNull IExposureBehavior exposureBehavior, String contentType, boolean isFocusOn) {
        // Exposure is reported at most once per behavior object. The flag is checked first and set
        // only after the event is sent, so binding the same item again does not report it twice.
        if (!exposureBehavior.hasExposed()) {
            PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
            wrapper.put(SUB_TYPE_KEY, "button_exposure");
            wrapper.put(SUBSCRIBE_TYPE_KEY, subscribeTypeValue(isFocusOn));
            wrapper.put(CONTENT_TYPE_KEY, contentType);
            CommonParams.reportEventForced(Application.getInstance(), BOSS_ATTENTION_ACTION_EVENT
                    , wrapper);
            exposureBehavior.setHasExposed(true);
        }
    }

    /**
     * 我关注的热点页面: 兴趣选择按钮点击
     * @param contentType 话题&人物&股票 兴趣类型
     * @param isFocusOn 兴趣按钮是否为关注状态
     */
    public static void reportButtonClick(String contentType, boolean isFocusOn) {
        // Unlike exposure, clicks have no dedupe flag and are reported on every call.
        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
        wrapper.put(SUB_TYPE_KEY, "button_click");
        wrapper.put(SUBSCRIBE_TYPE_KEY, subscribeTypeValue(isFocusOn));
        wrapper.put(CONTENT_TYPE_KEY, contentType);
        CommonParams.reportEventForced(Application.getInstance(), BOSS_ATTENTION_ACTION_EVENT
                , wrapper);
    }

    /**
     * Maps the focus state to the subscribe_type value: true gives "in" and false gives "out".
     */
    public static String subscribeTypeValue(boolean isFocusOn) {
        return isFocusOn ? "in" : "out";
    }
}
