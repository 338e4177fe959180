/*
 * Decides whether a finished request, held in a RequestRecord, is reported, and sends it as an
 * http_error_report event. shouldReport classifies the request through getReportType, drops
 * unclassified requests and two excluded codes, then applies the image rule or the general rule.
 * Both rules write record.closed, which reportError later sends as the sample flag. For code 1 the
 * event carries timing metrics; for any other code the record is logged instead.
 */
package app.elrarix;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.news.report.monitor.module.ReportTag;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.dalmedex.RssReportManager;
import app.util.MobileUtil;
import net.obmebex.RequestRecord;

public class HttpErrorReporter
{
  /**
   * reportError writes the event name and keys as literals, not through these constants, so
   * renaming a constant changes nothing that is sent.
   */
  public static final String EVENT_NAME = "http_error_report";
  public static final String KEY_IS_RETRY = "key_is_retry";
  public static final String KEY_IS_SAMPLE = "key_is_sample";
  public static final String KEY_REPORT_CODE = "key_report_code";
  public static final String KEY_REPORT_CONTENT = "key_report_content";
  public static final String KEY_REQUEST_TYPE = "key_request_type";
  public static final String KEY_SOCKET_ADDRESS = "key_socket_address";
  /**
   * These codes match getReportType: 3 comes from the image check, and the others come from a
   * ReportTag code.
   */
  public static final int TYPE_CHANNEL = 1;
  public static final int TYPE_DETAIL = 2;
  public static final int TYPE_IMAGE = 3;
  public static final int TYPE_UPLOAD_PIC = 4;
  public static final String KEY_TOTAL_TIME = "totalTime";
  public static final String KEY_CONTENT_LENGTH = "contentLength";
  public static final String KEY_REQUEST_TIME = "requestTime";
  public static final String KEY_INITIAL_TIME = "initialTime";
  public static final String KEY_DNS_TIME = "dnsTime";
  public static final String KEY_TCP_TIME = "tcpTime";
  public static final String KEY_TLS_TIME = "tlsTime";
  public static final String KEY_FIRST_PACKET_TIME = "firstPacketTime";
  public static final String KEY_TRANSFER_TIME = "transferTime";
  public static final String KEY_JSON_PARSE_TIME = "jsonParseTime";
  public static final String KEY_DATA_PARSE_TIME = "dataParseTime";

  // Image requests are reported only while enabled, and are then marked as sampled
  public static boolean shouldReportImage(RequestRecord record)
  {
    boolean enabled = RssReportManager.getInstance().isEnabled();
    if (enabled)
      record.closed = true;
    return enabled;
  }

  // Other requests are reported when sampled or when they did not succeed
  public static boolean shouldReportRequest(RequestRecord record)
  {
    // Overwrites closed on each call. Example: code 1 unsampled gives closed false and returns
    // false, so the request is dropped; code -1 unsampled is sent with key_is_sample 0.
    record.closed = RssReportManager.getInstance().isSampled();
    return record.closed || record.retCode != 1;
  }

  public static boolean shouldReport(RequestRecord record)
  {
    // Zero or below means the request is neither an image nor carries a ReportTag with a positive
    // code.
    int type = getReportType(record);
    if (type <= 0)
      return false;
    int code = record.retCode;
    // codes 1001 and 10000 are never reported
    if ((code != 1001) && (code != 10000))
    {
      if (type == 3)
        return shouldReportImage(record);
      return shouldReportRequest(record);
    }
    return false;
  }

  public static String getReportDescription(RequestRecord record)
  {
    // Types outside 1 to 4 get no label. Example: type 2 with code 1 gives
    // "[Detail]---ReportCode=1", and type 0 gives just "---ReportCode=1".
    StringBuilder builder = new StringBuilder(108);
    int type = getReportType(record);
    if (type == 1)
      builder.append("[Channel]");
    if (type == 2)
      builder.append("[Detail]");
    if (type == 3)
      builder.append("[IMAGE]");
    if (type == 4)
      builder.append("[UploadPic]");
    builder.append("---ReportCode=" + record.retCode);
    return builder.toString();
  }

  public static int getReportType(RequestRecord record)
  {
    // Checked first, so an image request is type 3 whatever tag it carries.
    if (record.request.isImageRequest())
      return 3;
    Object tag = record.request.getTag();
    if (!(tag instanceof ReportTag))
      return 0;
    return ((ReportTag)tag).getCode();
  }

  public static void reportError(RequestRecord record)
  {
    // shouldReport also sets record.closed, which is read below as the sample flag.
    if (shouldReport(record))
    {
      if ((MobileUtil.isDebugMode()) && (record.retCode != 1) && (record.retCode != 10000))
      {
        UploadLog.logWarning("[reportCode]", record.toString());
        Toast.makeText(Application.getInstance(), "错误码:" + record.retCode, Toast.LENGTH_LONG).show();
      }
      PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
      if ((record.retCode == -1) && (MobileUtil.isDebugMode()))
        UploadLog.logWarning("[reportCode]", "error report" + record.toString());
      // Timing is added only for code 1. Example: sendTime 100, receiveTime 180 and bodyEndTime
      // 250 give firstPacketTime 80 and transferTime 70.
      if (record.retCode != 1)
      {
        UploadLog.logWarning("[reportCode]", record.toString());
      }
      else
      {
        wrapper.put("totalTime", record.endTime - record.startTime);
        wrapper.put("requestTime", record.requestCost);
        wrapper.put("initialTime", record.followUpStart - record.startTime);
        wrapper.put("dnsTime", record.dnsCost);
        wrapper.put("tcpTime", record.connectCost);
        wrapper.put("tlsTime", record.tlsCost);
        wrapper.put("firstPacketTime", record.receiveTime - record.sendTime);
        wrapper.put("transferTime", record.bodyEndTime - record.receiveTime);
        wrapper.put("jsonParseTime", record.parserCost);
        wrapper.put("contentLength", record.contentLength);
      }
      wrapper.put("key_report_code", record.retCode);
      if (record.closed)
        wrapper.put("key_is_sample", 1);
      else
        wrapper.put("key_is_sample", 0);
      wrapper.put("key_request_type", getReportType(record));
      // key_is_retry takes its 1 or 0 from retried.
      if (record.retried)
        wrapper.put("key_is_retry", 1);
      else
        wrapper.put("key_is_retry", 0);
      // An empty address or message leaves its key out rather than sending a blank.
      if (!TextUtils.isEmpty(record.remark))
        wrapper.put("key_socket_address", record.remark);
      if (!TextUtils.isEmpty(record.message))
        wrapper.put("key_report_content", record.message);
      CommonParams.reportEventForced(Application.getInstance(), "http_error_report", wrapper);
    }
  }
}
