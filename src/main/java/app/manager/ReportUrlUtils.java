/*
 * Opens report web pages for an article, a comment, a coral user or a raw set of query parameters.
 * Each method builds the page URL with its type value and target ids, adds the debug parameter
 * chosen by the current log level, and starts a web browser intent titled with the report string.
 * Every method except openReportStub does nothing when context is null.
 */
package app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.news.R;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.settings2.LogLevels;
import app.core.lib.util.DeviceConfig;
import net.braretro.NetGlobals;

public class ReportUrlUtils {

    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";
    public static final String KEY_CID = "cid";
    public static final String KEY_REPLY_ID = "replyid";

    public static void openReportPage(Context context, String cmsId, String articleType) {
        if (context != null) {
            String param = getDebugParam();
            String at = !TextUtils.isEmpty(articleType) ? ("&articletype=" + articleType) : "";
            String url;
            String envString;
            	// The host provider is read only in debug mode, and the test page is used only
            	// when its host contains both "portal" and "dev"; the other report methods always
            	// use the production page.
            	if (DeviceConfig.isDebugMode() && (envString = NetGlobals.getHostProvider().getHost()).contains("portal") && envString.contains("dev")) {
                url = "https://test.view.portal.example/report/kb";
            } else {
                url = "https://view.portal.example/report/kb";
            }
            // Example: cmsId "abc", articleType "7" and log level 2 give
            // "?newsid=abc&articletype=7&debug=1". An empty articleType drops the articletype
            // part.
            url = url + "?newsid=" + cmsId + at + param;
            context.startActivity(buildReportIntent(context, url));
        }
    }

    public static void openCommentReport(Context context, String cmsId, String revId) {
        if (context != null) {
            String param = getDebugParam();
            String url = "https://view.portal.example/report/kb?type=" + TYPE_1
                    + "&commentid=" + cmsId + "&replyid=" + revId + param;
            context.startActivity(buildReportIntent(context, url));
        }
    }

    public static void openType3Report(Context context, String data) {
        if (context != null) {
            // The debug parameter comes before data, and data is appended as-is after "&", so it
            // is expected to already be formed as query pairs.
            String url = "https://view.portal.example/report/kb?type=" + TYPE_3 + getDebugParam() + "&" + data;
            context.startActivity(buildReportIntent(context, url));
        }
    }

    public static void openReportStub(Context context, String data) {
    }

    public static void openCoralReport(Context context, String coralUserId, String coralUserOpenId) {
        if (context != null) {
            String param = getDebugParam();
            String url = "https://view.portal.example/report/kb?type=" + TYPE_2
                    + "&coral_uid=" + coralUserId + "&coral_uin=" + coralUserOpenId + param;
            context.startActivity(buildReportIntent(context, url));
        }
    }

    /**
     * The page opens with the given title, no back text, and both refresh and sharing turned off.
     */
    public static WebBrowserIntent buildIntent(Context context, String url, String title) {
        return new WebBrowserIntent.Builder(context).url(url).titleBarTitle(title).showBackText(false)
                .needRefresh(false).shareSupported(false).build();
    }

    public static WebBrowserIntent buildReportIntent(Context context,String url) {
        return buildIntent(context, url, context.getResources().getString(R.string.report));
    }


    /**
     * Log level 4 gives "&dev=1", 3 gives "&pre=1", 2 gives "&debug=1", and 1 or any other level
     * gives an empty string, so the URL is left unchanged.
     */
    public static String getDebugParam(){
        int logLevel = LogLevels.getLevel();
	String parama;

	switch (logLevel) {
 case 4:
			parama = "&dev=1";
			break;
	case 3:
			parama = "&pre=1";
			break;
	case 2:
			parama = "&debug=1";
			break;
case 1:
		default:
			parama = "";
			break;

	}
return parama;

    }


}
