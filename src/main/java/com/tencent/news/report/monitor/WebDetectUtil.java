/*
 * Runs a remotely switched network quality probe and reports each result as a custom analytics
 * event. startDetect checks the remote switch, then requests a URL list from CONFIG_URL;
 * DetectCallback receives it and walks the list on a network-pool thread. For each URL, parseUrl
 * sets domain and cgi, probeUrl fills the timing, size, host and result fields, and reportQuality
 * reads them all into one event, so the three calls must stay in that order. These measurement
 * fields are instance state on the single instance reached through getInstance.
 */
package com.tencent.news.report.monitor;

import android.os.SystemClock;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.RemoteConfigHelper;
import app.valtalio.CommonParams;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import g.p.l0.a.netstatus.NetStatusHelper;
import media.player.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/*
* 自定义事件，上报质量
*/
public class WebDetectUtil {

    public final String TAG = "WebDetectUtil";
    public String TEST_URL = "https://www.baidu.com/";
    public String CONFIG_URL = NewsRequestFactory.RL_BASE_URL + "getYWTestConfig";
    public String domain;
    public String cgi;
    public String retCode;
    public String msg;
    public long dataLen = 0;
    public String serverHost;
    public int responseCode;
    public long transferTime = 0;
    public long firstPacketTime;

    /**
     * Sent as devtype; fillReportProperties picks one from the screen width in dp.
     */
    public final int DEV_TYPE_SMALL = 2; //小屏设备
    public final int DEV_TYPE_LARGE = 5; //大屏设备

    /**
     * retCode values; probeUrl only ever sets RET_SUCCESS or RET_FAILURE.
     */
    public final String RET_SUCCESS = "1000";   //请求成功
    public final String RET_FAILURE = "1001";   //请求失败
    public final String RET_CODE_1002 = "1002";
    public final String RET_CODE_1003 = "1003";

    /**
     * INSTANCE is created when this holder class is first initialized, which relies on JVM class
     * initialization to run once.
     */
    public static final class SingletonHolder {
        public static final WebDetectUtil INSTANCE = new WebDetectUtil();

        @SuppressWarnings("unused")
        public static WebDetectUtil getInstance() {
            return INSTANCE;
        }
    }

    public static WebDetectUtil getInstance() {
        return WebDetectUtil.SingletonHolder.getInstance();
    }

    public void startDetect() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        if (null == remoteConfig) {
            return;
        }
        //配置控制开关
        int enable = remoteConfig.getOpenTestUrl();
        // Only the value 1 enables detection; any other value, or a missing config, makes
        // startDetect return without a request.
        if (1 != enable) {
            return;
        }
        HttpRequest request = buildDetectRequest();
        DetectCallback callback = new DetectCallback();
        TaskDispatcher.submitRequest(request, callback);
    }

    private HttpRequest buildDetectRequest() {
        final HttpRequest request = new HttpRequest();
        request.setGzip(true);
        request.setNeedAuth(true);
        request.setTag(HttpTagDispatch.HttpTag.GET_DETECT_URL);
        request.setSort("GET");
        request.setUrl(CONFIG_URL);
        return request;
    }

    public class DetectCallback implements HttpCallback {

        @Override
        public void onHttpRecvOK(HttpRequest httpRequest, Object object) {
            // Anything other than a DetectData holding at least one URL ends detection with no
            // probe or report.
            if (null == object || !(object instanceof WebDetectUtil.DetectData)) {
                return;
            }
            final WebDetectUtil.DetectData detectData = (DetectData) object;
            if (!detectData.hasUrls()) {
                return;
            }
            // Probing does blocking network I/O, so it runs on the network pool instead of in the
            // callback.
            TaskDispatcher.runOnNetworkPool(new NamedTask(TAG) {
                @Override
                public void run() {
                    // A throwable from any URL ends the loop, so the later URLs in the list are
                    // not probed or reported.
                    try {
                        for (String url : detectData.urls) {
                            parseUrl(url);
                            probeUrl(url);
                            reportQuality();
                        }
                    } catch (Throwable e) {
                    }
                }
            });
        }

        /**
         * Failed or cancelled config requests are ignored, so no probe or report follows.
         */
        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode code, String message) {

        }

        @Override
        public void onHttpRecvCancelled(HttpRequest request) {

        }
    }

    @SuppressWarnings("unused")
    public class DetectData implements Serializable {

        public static final long serialVersionUID = -6581522254851849670L;
        public int ret; // 返回码
        public String info; // 返回码解释
        public ArrayList<String> urls; // 监测对应的URL

        public boolean hasUrls() {
            boolean result = false;
            if (null != urls && urls.size() > 0) {
                result = true;
            }
            return result;
        }
    }

    private boolean probeTestUrl() {
        return probeUrl(TEST_URL);
    }

    private boolean probeUrl(String url) {
        boolean result = true;
        HttpURLConnection conn = null;
        InputStream in = null;
        // Resetting the measurements first keeps the previous URL's values out of this report when
        // the probe fails early.
        dataLen = 0L;
        transferTime = 0L;
        responseCode = 0;
        firstPacketTime = 0L;
        msg = null;
        serverHost = null;
        try {
            URL u = new URL(url);
            // start is taken before connecting, so firstPacketTime covers connection setup plus
            // the wait for the response code.
            long start = SystemClock.elapsedRealtime();
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(15000);
            serverHost = conn.getURL().getHost();
            responseCode = conn.getResponseCode();
            firstPacketTime = SystemClock.elapsedRealtime() - start;
            // Any status other than 200, including other 2xx codes, counts as failure, and msg
            // then holds the error body if there is one.
            if (responseCode == 200) {
                retCode = RET_SUCCESS;
                byte[] buffer = new byte[16384];
                in = conn.getInputStream();
                int n = 0;
                // Reads until read returns -1, counting bytes without keeping them, so dataLen
                // ends as the body length.
                while (-1 != n) {
                    n = in.read(buffer);
                    if (n > 0) {
                        dataLen += n;
                    }
                }
                // Total elapsed time minus firstPacketTime gives the body download alone; for
                // example, 900 ms in total with a 300 ms first packet gives 600 ms.
                transferTime = (SystemClock.elapsedRealtime() - start) - firstPacketTime;
            } else {
                retCode = RET_FAILURE;
                in = conn.getErrorStream();
                msg = in == null ? null : new String(StreamUtils.readStreamBytes(in));
                result = false;
            }
        } catch (Throwable e) {
            msg = e.getMessage();
            retCode = RET_FAILURE;
            result = false;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (conn != null)
                    conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void parseUrl(String url) {
        try {
            url = url.replaceAll("http://", "");
            url = url.replaceAll("https://", "");
            // Example: once the scheme is removed, host/api/v1?k=1 is cut to host/api/v1, giving
            // domain "host" and cgi "api"; a string with no slash becomes the whole domain, with
            // cgi null.
            int length = url.length();
            //截取路径, 去掉查询参数
            url = url.substring(0, url.contains("?") ? url.indexOf("?") : length);
            if (url.contains("/")) {
                this.domain = url.substring(0, url.indexOf("/"));
                this.cgi = url.substring(url.indexOf("/") + 1);
                // cgi keeps only the first path segment.
                if (this.cgi.contains("/")) {
                    this.cgi = this.cgi.substring(0, this.cgi.indexOf("/"));
                }
            } else {
                this.domain = url;
                this.cgi = null;
            }
        } catch (Throwable e) {
            // On an error, domain falls back to the url as far as it was stripped, and cgi is not
            // reset.
            domain = url;
        }

    }

    private void reportQuality() {
        // A new property set for each URL keeps values from one report out of the next.
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        fillReportProperties(properties);
        CommonParams.reportEventForced(Application.getInstance(), "news_third_custom_quality", properties);
    }

    private void fillReportProperties(PropertiesSafeWrapper properties) {
        int devtype;
        int screenWidth = MobileUtil.getScreenWidth();
        int pxToDpInt = MobileUtil.pxToDpInt(screenWidth);
        // Widths above 600 dp report DEV_TYPE_LARGE (5), and 600 dp or less report DEV_TYPE_SMALL
        // (2); for example, 360 dp gives 2.
        if (pxToDpInt > 600) {
            devtype = DEV_TYPE_LARGE;
        } else {
            devtype = DEV_TYPE_SMALL;
        }
        properties.put("devtype", devtype);
        properties.put("termtype", MobileUtil.getManufacturer());
        properties.put("nettype", NetStatusHelper.getCurrentMobileType());

        // Null strings are sent as empty strings.
        properties.put("domain", StringUtils.nullToEmpty(domain));
        properties.put("cgi", StringUtils.nullToEmpty(cgi));
        // dnsTime, tcpTime and tlsTime are always sent as 0, since probeUrl measures none of them.
        properties.put("dnsTime", 0);
        properties.put("tcpTime", 0);
        properties.put("tlsTime", 0);
        properties.put("transferTime", transferTime);
        properties.put("retcode", StringUtils.nullToEmpty(retCode));
        properties.put("data_len", dataLen);
        // server_ip carries the host name taken from the URL, not a resolved address.
        properties.put("server_ip", StringUtils.nullToEmpty(serverHost));
        properties.put("server_code", String.valueOf(responseCode));

        properties.put("firstPacketTime", firstPacketTime);
        properties.put("msg", StringUtils.nullToEmpty(msg));
    }

}
