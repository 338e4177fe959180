/*
 * Singleton that holds the app's SettingInfo. On the first getModel call it builds the object from
 * SettingStore preferences, using defaults partly taken from OemConfig and AppInitConfig.
 * Listeners registered here are called through ModelListenerHolder when setModel accepts a new
 * model. getSettingInfo and getSettings both simply return getModel.
 */
package app.setting.cache;

import com.tencent.news.model.SettingInfo;

import app.article.meta.OemConfig;
import app.prefs.AppInitConfig;
import app.prefs.SettingStore;
import app.setting.listener.SettingListener;

public class SettingManager extends ModelListenerHolder<SettingInfo, SettingListener> {
    /**
     * Created eagerly when the class loads; getInstance only returns it.
     */
    public static SettingManager instance = new SettingManager();

    public static synchronized SettingManager getInstance() {
        return instance;
    }

    @Override
    public void onModelUpdated(SettingListener listener, SettingInfo model) {
        // The notification loop passes null for collected listeners, so those entries are skipped.
        if (listener != null) {
            listener.updateSetting(model);
        }
    }

    private void loadSettings() {
        // The four push flags default to true only when OemConfig does not show exit push tips.
        boolean defaultValue = !OemConfig.getInstance().isShowExitPushTips();

        // Requires model to be non-null. It runs only from getModel, right after the model is
        // created.
        loadStickNotify();
        model.setIfPush(SettingStore.getPrefs().getBoolean("setting_key_if_push_new", defaultValue));
        model.setIfTopicPush(SettingStore.getPrefs().getBoolean("setting_key_if_topic_push", defaultValue));
        model.setIfOmPush(SettingStore.getPrefs().getBoolean("setting_key_if_om_push", defaultValue));
        model.setIfCommentPush(SettingStore.getPrefs().getBoolean("setting_key_if_comment_push", defaultValue));
        model.setIfHot24Hour(SettingStore.getPrefs().getBoolean("setting_key_if_hot_24hour", true));
        model.setIfAutoLoadMore(SettingStore.getPrefs().getBoolean("setting_key_if_auto_load_more", true));
        model.setIfSlidePlay(SettingStore.getPrefs().getBoolean("setting_key_if_slide_play", false));
        // The text size defaults to 1 when nothing is stored.
        model.setTextSize(SettingStore.getPrefs().getInt("setting_key_text_size", 1));
        model.setIfTextMode(SettingStore.getPrefs().getBoolean("setting_key_if_text_mode", false));
        model.setIsAutoPlay(SettingStore.getPrefs().getBoolean("setting_key_is_video_auto_play", true));
        model.setIfAutoDownLoad(SettingStore.getPrefs().getBoolean("setting_key_if_auto_download", OemConfig.getInstance().isAutoDownloadNewsApk()));
        model.setIfAutoPlayVideo(SettingStore.getPrefs().getBoolean("setting_key_if_auto_playvideo", true));
        model.setIfAutoPlayVideoIn4G(SettingStore.getPrefs().getBoolean("setting_key_if_auto_play_video_in_4G", false));
    }

    public static boolean isSettingEnabled() {
        SettingInfo settingInfo = getInstance().getModel();
        // getModel never returns null here, so this reports the stored text-mode flag.
        return settingInfo != null && settingInfo.isIfTextMode();
    }

    @Override
    public synchronized SettingInfo getModel() {
        if (model != null) {
            return model;
        }
        // Lazy creation runs under the same lock as setModel and does not notify listeners.
        model = new SettingInfo();
        loadSettings();
        return model;
    }

    private void loadStickNotify() {
        // The sticky notification defaults to on only when the config value is exactly 1.
        boolean defValue = AppInitConfig.getIntByKey("stick_notify_default_showing") == 1;
        boolean ifStickNotify = SettingStore.getPrefs().getBoolean("setting_key_if_stick_notify", defValue);
        model.setIfStickNotify(ifStickNotify);
    }

    /**
     * Registration does not call the listener right away; it waits for the next accepted setModel.
     */
    public void register(SettingListener listener) {
        addListener(listener);
    }

    public SettingInfo getSettingInfo() {
        return getModel();
    }

    public SettingInfo getSettings() {
        return getModel();
    }
}
