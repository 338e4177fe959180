/*
 * Sends CP statistics events through CommonParams.reportEventForced, using the application context
 * and a Properties map that carries the CP's channel id. Each method returns without reporting
 * when the CP is null or the id string is null or empty. The click-count, time and article-click
 * events use the public name constants, and the media-card event uses an inline name.
 */
package app.cp.focus;

import android.text.TextUtils;

import app.valtalio.CommonParams;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.model.CpInfo;

import java.util.Properties;

public class CpReporter {
    public static final String EVENT_FOCUS_CLICK_COUNT="cp_focus_click_count";
    public static final String EVENT_TIME="cp_time";
    public static final String EVENT_ARTICLE_CLICK="cp_article_click";


    public static void reportMediaCardClick(CpInfo currentCpInfo){
        if(currentCpInfo==null){
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        // The channel id comes from getChlid and is not checked for emptiness, unlike the
        // string-based methods below.
        properties.put("channelId", currentCpInfo.getChlid());
        CommonParams.reportEventForced(Application.getInstance(), "boss_rss_click_media_card" , properties);
    }

    public static void reportCpTime(String id,String time){
        if(!TextUtils.isEmpty(id)){
            Properties properties = new PropertiesSafeWrapper();
            properties.put("channelId",id);
            // The duration is stored exactly as the caller formatted it.
            properties.put("seconds",time);
            CommonParams.reportEventForced(Application.getInstance(),EVENT_TIME,properties);
        }
    }

    public static void reportFocusClick(String id){
        if(!TextUtils.isEmpty(id)){
            Properties properties = new PropertiesSafeWrapper();
            properties.put("channelId",id);
            CommonParams.reportEventForced(Application.getInstance(),EVENT_FOCUS_CLICK_COUNT,properties);
        }
    }

    public static void reportArticleClick(String id,String newsId){
        if(!TextUtils.isEmpty(id)){
            Properties properties = new PropertiesSafeWrapper();
            properties.put("channelId",id);
            // Only the channel id controls whether a report is sent; newsId is passed along
            // unchecked.
            properties.put("newsid",newsId);
            CommonParams.reportEventForced(Application.getInstance(),EVENT_ARTICLE_CLICK,properties);
        }
    }

}
