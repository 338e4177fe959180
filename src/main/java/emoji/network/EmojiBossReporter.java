/*
 * Sends analytics events for emoji interactions through CommonParams, using the application
 * instance as context. Each of the three per-emoji click methods puts the emoji id under
 * KEY_EMOJI_ID in a fresh properties object and passes it, with its own event key, to
 * reportEventForced. The emoji button click sends only its key, with no properties. The methods
 * are static and keep no state, so they can be called in any order.
 */
package emoji.network;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.Properties;

public class EmojiBossReporter {

    //表情点击-key列表
    public static final String EVENT_EMOJI_CLICK = "boss_emoji_click";
    public static final String EVENT_RELATED_EMOJI_CLICK = "boss_related_emoji_click";
    public static final String EVENT_LATEST_EMOJI_CLICK = "boss_latest_emoji_click";
    public static final String EVENT_EMOJI_BUTTON_CLICK = "boss_emoji_button_click";

    //其他-key列表
    public static final String KEY_EMOJI_ID = "emoji_id";

    /**
     * 点击通用表情
     */
    public static void reportEmojiClick(String emojiId){
        Properties props = new PropertiesSafeWrapper();
        props.put(KEY_EMOJI_ID, emojiId);

        CommonParams.reportEventForced(Application.getInstance(), EVENT_EMOJI_CLICK, props);
    }

    /**
     * 点击最近使用表情
     */
    public static void reportLatestEmojiClick(String emojiId){
        Properties props = new PropertiesSafeWrapper();
        props.put(KEY_EMOJI_ID, emojiId);

        CommonParams.reportEventForced(Application.getInstance(), EVENT_LATEST_EMOJI_CLICK, props);
    }

    /**
     * 点击相关的表情
     */
    public static void reportRelatedEmojiClick(String emojiId){
        Properties props = new PropertiesSafeWrapper();
        props.put(KEY_EMOJI_ID, emojiId);

        CommonParams.reportEventForced(Application.getInstance(), EVENT_RELATED_EMOJI_CLICK, props);
    }

    /**
     * 点击表情按钮
     */
    public static void reportEmojiButtonClick(){
        CommonParams.reportEventNoPropsForced(Application.getInstance(), EVENT_EMOJI_BUTTON_CLICK);
    }
}
