/*
 * Sends analytics events through BossReporter.reportEventForced, one static method per event. Each
 * method builds a fresh PropertiesSafeWrapper and reports against the application instance. Events
 * without parameters send an empty property set. The others put a single string under a fixed key:
 * scene, page, target_mode or word. Event names are fixed string literals, so renaming one changes
 * what the reporting backend receives. emojiConnectSlide and emojiConnectExposure only forward to
 * their report methods.
 */
package comment.gif.util;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.report2.BossReporter;

public class EmojiBossReport {
    // 输入框选择表情的入口, 入口展示时上报
    public static void reportInputEmojiExposure(){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        BossReporter.reportEventForced(Application.getInstance(), "boss_input_emoji_exposure", p);
    }

    // 点击输入框内的gif, 有几种场景需要细分
    public static void reportCommentGifClick(String scene){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        // The scene string is stored as given. Callers choose which scene value distinguishes each
        // click case.
        p.put("scene", scene);
        BossReporter.reportEventForced(Application.getInstance(), "boss_comment_gif_click", p);
    }

    /**
     * Sends only the event name, with an empty property set.
     */
    public static void reportEmojiConnectClick(){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        BossReporter.reportEventForced(Application.getInstance(), "boss_emoji_connect_click", p);
    }

    /**
     * Sends only the event name, with an empty property set; reportEmojiConnectClick and
     * reportEmojiConnectSlide follow the same pattern.
     */
    public static void reportEmojiConnectExposure(){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        BossReporter.reportEventForced(Application.getInstance(), "boss_emoji_connect_exposure", p);
    }

    public static void reportEmojiConnectSlide(){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        BossReporter.reportEventForced(Application.getInstance(), "boss_emoji_connect_slide", p);
    }

    // 进入表情模式的这个按钮的点击
    public static void reportCommentGifButtonClick(String page){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        // Uses the same page key as reportGifPanelShow, so both events carry the calling page
        // under one property name.
        p.put("page", page);
        BossReporter.reportEventForced(Application.getInstance(), "boss_comment_gif_button_click", p);
    }

    // 搜索表情(表情搜索结果)页面的展示
    public static void reportEmojiSearchExposure(){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        BossReporter.reportEventForced(Application.getInstance(), "boss_emoji_search_exposure", p);
    }

    // 输入框点击
    public static void reportInputEmojiClick(String targetMode){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        // The property key is target_mode, spelled differently from the parameter; the backend
        // sees only the key.
        p.put("target_mode", targetMode);
        BossReporter.reportEventForced(Application.getInstance(), "boss_input_emoji_click", p);
    }

    // 搜索结果表情item的曝光
    public static void reportEmojiResultExposure(String word){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        // Sends the search word under the key word, as reportEmojiResultSlide and
        // reportEmojiRelateClick also do.
        p.put("word", word);
        BossReporter.reportEventForced(Application.getInstance(), "boss_emoji_result_exposure", p);
    }

    // 搜索结果页面的滑动
    public static void reportEmojiResultSlide(String word){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.put("word", word);
        BossReporter.reportEventForced(Application.getInstance(), "boss_emoji_result_slide", p);
    }
    // 关联词按钮的点击
    public static void reportEmojiRelateClick(String word){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        p.put("word", word);
        BossReporter.reportEventForced(Application.getInstance(), "boss_emoji_relate_click", p);
    }

    // 表情搜索结果item的点击
    public static void reportEmojiResultClick(){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        BossReporter.reportEventForced(Application.getInstance(), "boss_emoji_result_click", p);
    }

    // 表情搜索的点击
    public static void reportEmojiSearchClick(){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        BossReporter.reportEventForced(Application.getInstance(), "boss_emoji_search_click", p);
    }



    // GIF 面板展示，page 为所在页面
    public static void reportGifPanelShow(String page){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        // The page value is passed through unchanged; a null page is handed to
        // PropertiesSafeWrapper as is.
        p.put("page", page);
        BossReporter.reportEventForced(Application.getInstance(), "boss_comment_gif_panel_show", p);
    }

    // GIF 面板里搜索框的点击
    public static void reportGifSearchClick(){
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        BossReporter.reportEventForced(Application.getInstance(), "boss_comment_gif_search_click", p);
    }

    /**
     * Alias of reportEmojiConnectSlide: calling both for one slide sends the same event twice.
     */
    public static void emojiConnectSlide() {
        reportEmojiConnectSlide();
    }

    /**
     * Alias of reportEmojiConnectExposure: calling both for one exposure sends the same event
     * twice.
     */
    public static void emojiConnectExposure() {
        reportEmojiConnectExposure();
    }
}
