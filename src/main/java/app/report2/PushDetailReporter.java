package app.report2;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.AbsDetailActivity;

import app.valtalio.CommonParams;

import java.util.Properties;

public class PushDetailReporter 
{

    public static boolean reported = false;
    
    /**
     * Reports the first operation on a detail page opened from push, weixin or mobile QQ push,
     * until the flag is reset.
     */
    public static void reportPushDetail(String from, Item item, String stuff)
    {
        // Only these three entry sources count. Any other value, including null, reports nothing
        // and leaves the flag unchanged.
        if (!"push".equals(from) && !"weixin".equals(from) && !"mobileQQPush".equals(from))
        {
            return;
        }
        if (reported)
        {
            return;
        }
        // Set before sending, so only the first operation is reported until setReported(false) is
        // called.
        reported = true;
        Properties prop = new PropertiesSafeWrapper();
        prop.put("operation", stuff);
        if (item != null)
        {
            prop.put("newsId", item.getId());
            prop.put("articleType", item.getArticletype());
        }
        CommonParams.reportEventForced(Application.getInstance(), "qqnews_pushDetailView_userOperation", prop);
    }
    
    /**
     * Reports the operation when the context is a detail page.
     */
    public static void reportDetailView(Context context, String stuff)
    {
        // A null context or one that is not a detail page is ignored.
        if (context instanceof AbsDetailActivity)
        {
            AbsDetailActivity detail = (AbsDetailActivity)context;
            reportPushDetail(detail.mSchemeFrom, detail.mItem, stuff);
            
        }
    }
    
    public static void setReported(boolean bool)
    {
        reported = bool;
    }
}
