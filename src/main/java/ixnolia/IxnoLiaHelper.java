/*
 * Resolves the back-to-source label and icon for a push type string. The label comes first from a
 * remote-config map, with an exposure report when an entry is found. Otherwise it falls back to
 * the two built-in keys "weixin" and "mobileQQPush". The icon is picked from the same two keys and
 * loaded through the application's resources.
 */
package ixnolia;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import java.util.HashMap;

import app.article.meta.RemoteConfigHelper;
import app.report2.BossReport;

public class IxnoLiaHelper {
    public static final long TIMEOUT_SHORT = 5*1000;
    public static final long TIMEOUT_LONG = 30*1000;

    public static String getAppName(String pushTypeStr) {
        HashMap<String, String> dataMap = RemoteConfigHelper.getInstance().getConfig().getSchemeFromValues();
        String appname = dataMap.get(pushTypeStr);
        // A missing or empty config entry falls through to the built-in keys; only a config hit
        // sends the exposure report.
        if (!TextUtils.isEmpty(appname)) {
            BossReport.reportBackOtherAppExposure(appname);
            return appname;
        }
        if(pushTypeStr!=null){
            if(pushTypeStr.equals("weixin")){
                return "返回微信";
            }else if(pushTypeStr.equals("mobileQQPush")){
                return "返回QQ";
            }
        }
        // Null or unknown push types yield an empty label rather than null.
        return "";
    }
    public static Drawable getAppIcon(boolean getIcon,String pushTypeStr) {
        // Zero means no drawable was chosen. Whatever getIcon is, only "weixin" and "mobileQQPush"
        // select a drawable.
        int resId = 0;
        if(getIcon){
            if("weixin".equals(pushTypeStr)){
                resId = R.drawable.wechat_icon;
            }else if("mobileQQPush".equals(pushTypeStr)){
                resId = R.drawable.qq_icon;
            }
        }else{
            if("weixin".equals(pushTypeStr)){
                resId = R.drawable.wechat_icon;
            }else if("mobileQQPush".equals(pushTypeStr)){
                resId = R.drawable.qq_icon;
            }
        }
        if(resId!=0){
            Resources res = Application.getInstance().getResources();
            Drawable d = res.getDrawable(resId);
            return d;
        }
        // Any other push type gets no icon.
        return null;
    }
}
