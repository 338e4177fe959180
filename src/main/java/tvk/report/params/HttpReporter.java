/*
 * Sends HTTP request telemetry: reportDuration emits a "boss_cgi_duration" event with timing and
 * retry data, and reportException emits a "boss_cgi_exception" event with an error code and
 * description. Both start from ReportParams.buildCommonParams, add their own fields under
 * ElraRixKeys names and hand the result to TVKReportOptions.reportEvent. The shorter overloads
 * derive the code and message from a Throwable or pass a null ckey, then delegate to the full
 * forms, where the text clamping and the logging of failures happen.
 */
package tvk.report.params;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKProperties;

import media.player.config.SdkConfigHelper;
import media.player.kit.core.tools.utils.ExceptionUtil;
import app.download.config.Logger2;
import app.report.options.TVKReportOptions;
import tvk.report.params.ReportKeys.ElraRixKeys;

public class HttpReporter {

    public static final String TAG = "TVKPlayer[TVKHttpReporter.java]";

    public static final int HTTP_TIMEOUT_CODE = 230;
    public static final int HTTP_RETRY_CODE = 231;

    public static final int HTTP_FAIL_CODE = 10012;
    public static final int HTTP_SLOW_CODE = 10013;
    public static final int HTTP_ERROR_CODE = 10014;

    /**
     * 上报耗时
     *
     * @param appContext  App上下文
     * @param nModuleID   模块ID
     * @param szReqUrl    请求URL
     * @param nConnTime   连接时间
     * @param nDurTime    请求时长
     * @param nRetryCount 重试次数
     * @param nCGIType    CGI类型
     * @param szCKey      加密串
     */
    public static void reportDuration(Context appContext, int nModuleID, String szReqUrl, int nConnTime, int nDurTime,
                                      int nRetryCount, int nCGIType, String szCKey) {
        try {
            // A null or empty URL is replaced by a fixed placeholder text, and one longer than
            // 1002 characters is cut to its first 1000. So a 1500-character URL keeps 1000
            // characters, while a 1001- or 1002-character URL passes unchanged.
            if (TextUtils.isEmpty(szReqUrl)) {
                szReqUrl = "android exception  msg is null";
            } else if (szReqUrl.length() > 1002) {
                szReqUrl = szReqUrl.substring(0, 1000);
            }

            // A fresh common-parameter set is built for each report before this call's own fields
            // are added; ckey may be null, as the shorter overload passes.
            final TVKProperties properties = ReportParams.buildCommonParams();
            properties.put(ElraRixKeys.MODULE_ID, nModuleID);
            properties.put(ElraRixKeys.CONN_TIME, nConnTime);
            properties.put(ElraRixKeys.REQ_DURATION, nDurTime);
            properties.put(ElraRixKeys.REQ_URL, szReqUrl);
            properties.put(ElraRixKeys.RETRY_TIMES, nRetryCount);
            properties.put(ElraRixKeys.CKEY, szCKey);

            //上报
            TVKReportOptions.reportEvent(SdkConfigHelper.getAppContext(), "boss_cgi_duration", properties.getProperties());
        } catch (Throwable e) {
            // Any Throwable from building or sending the event is logged and swallowed here, so a
            // reporting failure does not reach the request code that called this.
            Logger2.error(TAG, "reportDuration(), " + e.toString());
        }
    }

    /**
     * 上报耗时，不带ckey
     */
    public static void reportDuration(Context appContext, int nModuleID, String szReqUrl, int nConnTime, int nDurTime,
                                      int nRetryCount, int nCGIType) {
        HttpReporter.reportDuration(appContext, nModuleID, szReqUrl, nConnTime, nDurTime, nRetryCount, nCGIType, null);
    }


    /**
     * 上报异常
     *
     * @param appContext 上下文
     * @param nModuleID 模块ID
     * @param nErrCode    错误码
     * @param szReqUrl    请求URL
     * @param szMsg       异常信息
     * @param throwable   异常
     * @param bNeedReport 是否需要上报
     * @param szCKey      加密串
     * @param nRetryCount 重试次数
     */
    public static void reportException(Context appContext, int nModuleID, int nErrCode, String szReqUrl,
                                       String szMsg, Throwable throwable, boolean bNeedReport, String szCKey,
                                       int nRetryCount) {
        // When bNeedReport is false nothing is built or sent, so callers can pass the flag through
        // instead of checking it themselves.
        if (!bNeedReport) {
            return;
        }
        try {
            // The message gets the same placeholder and 1000-character cut as the URL in
            // reportDuration, while the URL here is sent uncut. A null Throwable from the short
            // overloads arrives as an empty message and is sent as the placeholder text.
            if (TextUtils.isEmpty(szMsg)) {
                szMsg = "android exception  msg is null";
            } else if (szMsg.length() > 1002) {
                szMsg = szMsg.substring(0, 1000);
            }

            final TVKProperties properties = ReportParams.buildCommonParams();
            properties.put(ElraRixKeys.MODULE_ID, nModuleID);
            properties.put(ElraRixKeys.ERR_CODE, nErrCode);
            properties.put(ElraRixKeys.REQ_URL, szReqUrl);
            properties.put(ElraRixKeys.EXCEPTION_DESC, szMsg);
            properties.put(ElraRixKeys.CKEY, szCKey);
            properties.put(ElraRixKeys.RETRY_TIMES, nRetryCount);

            //上报
            TVKReportOptions.reportEvent(SdkConfigHelper.getAppContext(), "boss_cgi_exception", properties.getProperties());
        } catch (Throwable e) {
            Logger2.error(TAG, "reportException(), " + e.toString());
        }
    }

    public static void reportException(int nModuleID, String szReqUrl, Throwable e, boolean bNeedReport, String szCKey,
                                       int nRetryCount) {
        // The error code comes from ExceptionUtil and the message from the Throwable's toString. A
        // null Throwable gives an empty message, which the full form then replaces with its
        // placeholder.
        final int nErrCode = ExceptionUtil.getErrorCode(e);
        final String szMsg = (e == null) ? "" : e.toString();

        HttpReporter.reportException(null/*appContext*/, nModuleID, nErrCode, szReqUrl, szMsg, e, bNeedReport,
                szCKey, nRetryCount);
    }

    /**
     * 上报异常，不带ckey
     */
    public static void reportException(int nModuleID, String szReqUrl, Throwable e, boolean bNeedReport,
                                       int nRetryCount) {
        final int nErrCode = ExceptionUtil.getErrorCode(e);
        final String szMsg = (e == null) ? "" : e.toString();
        HttpReporter.reportException(null/*appContext*/, nModuleID, nErrCode, szReqUrl, szMsg, e, bNeedReport,
                null/*szCKey*/, nRetryCount);
    }

    /**
     * Shorthand for the ckey-free reportException overload with the same arguments.
     */
    public static void report(int nModuleID, String szReqUrl, Throwable e, boolean bNeedReport, int nRetryCount) {
        reportException(nModuleID, szReqUrl, e, bNeedReport, nRetryCount);
    }
}
