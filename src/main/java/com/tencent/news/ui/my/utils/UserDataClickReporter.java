/*
 * Reports profile-page button clicks as a forced event under one fixed event name.
 * reportButtonClick puts the button name and the page's numeric type into a property set and
 * passes it to CommonParams along with the application instance. ButtonName supplies the button
 * names and PageName the page codes.
 */
package com.tencent.news.ui.my.utils;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

/**
 * 个人中心-资料页点击埋点
 */
public class UserDataClickReporter {

    /**
     * pageName must not be null, since its value is read directly.
     */
    public static void reportButtonClick(String buttonName, PageName pageName) {
        final PropertiesSafeWrapper press = new PropertiesSafeWrapper();
        press.put("buttonName", buttonName);
        // The numeric value is sent, not the enum name; for example, GUEST is reported as 1.
        press.put("pageType", pageName.getValue());
        CommonParams.reportEventForced(Application.getInstance(), "boss_user_data_btn_click", press);
    }

    public static class ButtonName {
        public static final String concern="concern";  //关注数
        public static final String fans="fans";        // 粉丝数
        public static final String praise="praise";    // 获赞数
        public static final String publish="publish";  //发布按钮
    }

    public enum PageName {
        MY(0),
        GUEST(1),
        CP(2);
        public int value;
        PageName(int value) {
            this.value=value;
        }

        public int getValue() {
            return value;
        }
    }
}
