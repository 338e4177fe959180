/*
 * Sends guide-flow analytics events. Each method puts the caller's source tag under "from" in a
 * fresh property set and sends it through CommonParams.reportEventForced with the application
 * instance. The agreement event also adds the selection state. resolveEntrySource turns the
 * entering activity's name into such a source tag.
 */
package app.guide.report;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.Properties;

public class GuideBossReporter {
    /**
     * Event names sent as the event id; the two keys below name the property fields.
     */
    public static final String ENTER_LAST_GUIDE_PAGE = "boss_enter_last_guidepage";
    public static final String IMMEDIATE_EXPERIENCE_CLICK = "boss_immediate_experience_click";
    public static final String AGREE_AGREEMENT_CLICK = "boss_agree_agreement_click";
    public static final String ENTRY_GUIDE = "boss_entry_guide";
    public static final String EXIT_FROM_GUIDE = "boss_exit_from_guide";
    public static final String ENTRY_FROM_GUIDE_BACK = "boss_entry_from_guide_back";
    public static final String FROM_KEY = "from";

    public static final String SELECTED_KEY = "selected";


    public static void reportAgreeAgreement(boolean isSelected, String from) {
        Properties p = new PropertiesSafeWrapper();
        // The boolean is sent as the string "1" or "0", so true gives selected=1.
        p.put(SELECTED_KEY, isSelected ? "1": "0");
        // from is stored without a null check; how a null is handled is left to
        // PropertiesSafeWrapper.
        p.put(FROM_KEY, from);
        CommonParams.reportEventForced(Application.getInstance(), AGREE_AGREEMENT_CLICK, p);
    }

    /**
     * 进入最后一个引导页
     */
    public static void reportLastGuidePage(String from) {
        // Unlike reportAgreeAgreement, only the source tag is recorded.
        Properties p = new PropertiesSafeWrapper();
        p.put(FROM_KEY, from);
        CommonParams.reportEventForced(Application.getInstance(), ENTER_LAST_GUIDE_PAGE, p);
    }

    /**
     * Same pattern as reportLastGuidePage with a different event id.
     */
    public static void reportEntryGuide(String from) {
        Properties p = new PropertiesSafeWrapper();
        p.put(FROM_KEY, from);
        CommonParams.reportEventForced(Application.getInstance(), ENTRY_GUIDE, p);
    }

    /**
     * Reported with only the source tag, as are the exit and immediate-experience events below.
     */
    public static void reportEntryFromGuideBack(String from) {
        Properties p = new PropertiesSafeWrapper();
        p.put(FROM_KEY, from);
        CommonParams.reportEventForced(Application.getInstance(), ENTRY_FROM_GUIDE_BACK, p);
    }

    public static void reportExitFromGuide(String from) {
        Properties p = new PropertiesSafeWrapper();
        p.put(FROM_KEY, from);
        CommonParams.reportEventForced(Application.getInstance(), EXIT_FROM_GUIDE, p);
    }

    public static void reportImmediateExperience(String from) {
        Properties p = new PropertiesSafeWrapper();
        p.put(FROM_KEY, from);
        CommonParams.reportEventForced(Application.getInstance(), IMMEDIATE_EXPERIENCE_CLICK, p);
    }

    /**
     * Maps the entering activity's name to a source tag: "ElraVelActivity" gives "scheme",
     * "PushNewsDetailActivity" gives "push". Unknown names and null fall back to "icon", the same
     * as "SplashActivity". Null input is safe because equals is called on the literal.
     */
    public static String resolveEntrySource(String intentAction) {
        // intentAction可能为NewsJumpActivity（外链入口）、PushNewsDetailActivity（push入口）和SplashActivity（icon冷启动）
       if ("ElraVelActivity".equals(intentAction)) {
           return "scheme";
       } else if ("PushNewsDetailActivity".equals(intentAction)) {
           return "push";
       } else if ("SplashActivity".equals(intentAction)) {
           return "icon";
       }
       return "icon";
    }

}
