/*
 * Helpers for the user-center entry list: looking up entries by id in the static list and the
 * dynamic groups, and checking where a row sits among entries whose switchType is 1. Others create
 * and find SettingItemView2 rows keyed by entry id, or read the guest's certification text and
 * icon. Id lookups compare exactly, while row and switch-position checks ignore case. Null or
 * empty inputs give null or false instead of throwing.
 */
package app.usercenter.nav;

import android.content.Context;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.my.model.UserCenterEntrys;
import com.tencent.news.ui.view.settingitem.SettingItemView2;

import app.prefs.RedPacketPrefs;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心的入口工具类
 */
public class UserCenterEntryUtils {

    /**
     * Searches one source only: the static list when findInStatic is true, otherwise every dynamic
     * group in order. It returns the first entry whose id equals the given one exactly;
     * findEntryInAll searches both.
     */
    public static UserCenterEntry findEntryById(String id, boolean findInStatic, UserCenterEntrys sourceEntrys) {
        if (StringUtils.isEmpty(id)) {
            return null;
        }
        if (sourceEntrys == null) {
            return null;
        }
        //判断是否在静态配置中查找
        if (findInStatic) {
            List<UserCenterEntry> staticEntrys = sourceEntrys.staticEntry;
            if (staticEntrys != null && staticEntrys.size() > 0) {
                for (UserCenterEntry entry : sourceEntrys.staticEntry) {
                    if (entry != null && entry.id != null &&
                            entry.id.equals(id)) {
                        return entry;
                    }
                }
            }
        } else if (sourceEntrys.getDynamicEntry() != null && sourceEntrys.getDynamicEntry().size() > 0) {
            for (List<UserCenterEntry> dynamicList : sourceEntrys.getDynamicEntry()) {
                if (dynamicList != null && dynamicList.size() > 0) {
                    for (UserCenterEntry item : dynamicList) {
                        if (item != null && item.id != null && item.id.equals(id)) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断自己是否是列表中第一个开关项
     */
    public static boolean isSwitchEntryFirst(List<UserCenterEntry> list, String uniqueId) {
        if (list == null || list.size() == 0 || StringUtils.isBlank(uniqueId)) {
            return false;
        }

        String firstId = "";
        // Stops at the first entry with switchType 1, skipping null items and other types. For
        // A(0), B(1), C(1) the first id is B, so uniqueId b gives true and C gives false.
        for (UserCenterEntry item : list) {
            if (item != null) {//开关项
                if (item.switchType == 1) {
                    firstId = item.id;
                    //只需要找开关列表的第一个
                    break;
                }
            }
        }

        //首项是否是自己
        if (!StringUtils.isBlank(firstId)) {
            return firstId.equalsIgnoreCase(uniqueId);
        }

        return false;
    }

    /**
     * 判断自己是否是列表中最后一个开关项
     */
    public static boolean isSwitchEntryLast(List<UserCenterEntry> list, String uniqueId) {
        if (list == null || list.size() == 0 || StringUtils.isBlank(uniqueId)) {
            return false;
        }
        //找到最后一个
        String lastId = "";
        // Walks the whole list and keeps overwriting, so lastId ends as the last switchType 1
        // entry; for A(1), B(0), C(1) it is C.
        for (UserCenterEntry item : list) {
            if (item != null) {//开关项
                if (item.switchType == 1) {
                    lastId = item.id;
                }
            }
        }

        //末项是否是自己
        if (!StringUtils.isBlank(lastId)) {
            if (lastId.equalsIgnoreCase(uniqueId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In a debug build with the red-packet debug pref on, a fixed sample text is returned.
     * Otherwise it returns the guest's vip_desc cut by StringUtils.truncate at 17, or an empty
     * string when there is no guest info or the text is blank.
     */
    public static String getVipDesc() {
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            return "Acme认证:SuperStar!";
        }
        GuestInfo userInfo = UserInfoManager.getGuestInfo();
        String desc = "";
        if (userInfo != null && !StringUtils.isBlank(userInfo.vip_desc)) {
            desc = userInfo.vip_desc;
            //最多保留17字
            desc = StringUtils.truncate(desc, 17);
        }
        return desc;
    }

    /**
     * 先在静态入口中查找，再在所有动态入口列表中查找
     */
    public static UserCenterEntry findEntryInAll(String id, UserCenterEntrys entrys) {
        if (StringUtils.isEmpty(id)) {
            return null;
        }

        if (entrys == null) {
            return null;
        }

        // The static list is searched first, so when both sources hold the same id the static
        // entry wins.
        List<UserCenterEntry> staticEntrys = entrys.staticEntry;

        if (staticEntrys != null && staticEntrys.size() > 0) {
            for (UserCenterEntry entry : entrys.staticEntry) {
                if ((entry != null && entry.id != null) && entry.id.equals(id)) {
                    return entry;
                }
            }
        }

        if (entrys.getDynamicEntry() != null && entrys.getDynamicEntry().size() > 0) {
            for (List<UserCenterEntry> dynamicList : entrys.getDynamicEntry()) {
                if (dynamicList != null && dynamicList.size() > 0) {
                    for (UserCenterEntry entry : dynamicList) {
                        if (entry != null && entry.id != null) {
                            if (entry.id.equals(id)) {
                                return entry;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据 UserCenterEntry 创建 SettingItemView2 入口
     */
    public static SettingItemView2 createEntryView(Context context, UserCenterEntry entry) {
        if (context == null) {
            return null;
        }

        if (entry == null) {
            return null;
        }

        // The row's config key is the entry id, which findViewByConfigKey later matches ignoring
        // case.
        SettingItemView2 menuItem = new SettingItemView2(context);
        menuItem.setConfigKey(entry.id);
        menuItem.bindEntry(entry);

        return menuItem;
    }

    /**
     * 根据 configKey（区分入口）在 SettingItemView2 列表中找到对应的子项，找到返回，找不到返回 null
     */
    public static SettingItemView2 findViewByConfigKey(List<SettingItemView2> moduleItems, String configKey) {
        // Returns the first row whose config key equals configKey ignoring case; rows without a
        // key never match.
        if (moduleItems == null || moduleItems.size() == 0 || StringUtils.isEmpty(configKey)) {
            return null;
        }

        for (SettingItemView2 settingItemView2 : moduleItems) {
            if (settingItemView2 != null && settingItemView2.getConfigKey() != null &&
                    settingItemView2.getConfigKey().equalsIgnoreCase(configKey)) {
                return settingItemView2;
            }
        }
        return null;
    }

    /**
     * 创建包含两个空分组的入口列表
     */
    public static List<List<UserCenterEntry>> createEmptyEntryGroups() {
        // Each call builds two separate, empty, mutable lists at index 0 and 1, so callers can
        // fill them independently.
        List<List<UserCenterEntry>> dynamicEntry = new ArrayList<>();
        List<UserCenterEntry> entries1 = new ArrayList<UserCenterEntry>();
        List<UserCenterEntry> entries2 = new ArrayList<UserCenterEntry>();

        dynamicEntry.add(entries1);
        dynamicEntry.add(entries2);

        return dynamicEntry;
    }

    /**
     * 列表中是否恰好有一个开关项
     */
    public static boolean hasSingleSwitchEntry(List<UserCenterEntry> entries) {
        if (entries == null || entries.size() == 0) {
            return false;
        }
        int count = 0;
        // Counts every switchType 1 entry without stopping early; for types 1, 0, 1 the count is 2
        // and the answer is false.
        for (UserCenterEntry item : entries) {
            if (item != null) {
                if (item.switchType == 1) {
                    count++;
                }
            }
        }

        if (count == 1) {
            return true;
        }
        return false;
    }

    /**
     * 从 userInfo 获取认证图标
     */
    public static String getVipIcon(boolean isNight) {
        // Debug builds with the red-packet debug pref on return a fixed sample icon.
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            return "http://images.acme.example/newsapp_ls/0/2f4212568a2b0dcd3e46a399df3b0f47/0";
        }

        GuestInfo userInfo = UserInfoManager.getGuestInfo();
        if (userInfo != null) {
            // The night icon is used in night mode, and also in day mode when the alternate theme
            // is active; otherwise the day icon. Without guest info the result is an empty string.
            if (isNight) {
                return userInfo.vip_icon_night;
            } else {
                return ThemeManager.getInstance().usesAlternateTheme() ? userInfo.vip_icon_night : userInfo.vip_icon;
            }
        }

        return "";
    }

    /**
     * 格式化日期字符串：YYYY.MM.DD.
     */
    public static String formatDate(final int mYear, final int mMonth, final int mDay) {

        // Month and day below 10 get a leading zero; the year is not padded. Year 7, month 3, day
        // 12 gives 7.03.12. with a trailing dot.
        String month = String.valueOf(mMonth);
        if (mMonth < 10) {
            month = String.format("0%s", mMonth);
        }
        String day = String.valueOf(mDay);
        if (mDay < 10) {
            day = String.format("0%s", mDay);
        }
        return String.format("%s.%s.%s.", mYear, month, day);

    }
}
