/*
 * Callback that SettingManager calls with the SettingInfo whenever an accepted setModel changes
 * it.
 */
package app.setting.listener;

import com.tencent.news.model.SettingInfo;

public interface SettingListener {

    void updateSetting(SettingInfo settingInfo);
}
