/*
 * Learns the device's exit IP from the X-Client-Ip header of server responses and shares it
 * process-wide through the static clientIp field. ClientIpInterceptor stores each valid address
 * and then asks NetStatusMonitor to refresh. ExportIpExtender copies the stored address into net
 * status info under "export_ip". ErrorCodeExtender is the other NetInfoCallback and overrides the
 * network type to 202 only in debug mode with the simulate-3G preference on.
 */
package app.net.config;

import android.text.TextUtils;

import app.prefs.AppPreferences;
import app.core.lib.util.DeviceConfig;

import g.p.l0.a.netstatus.NetInfoCallback;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusMonitor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.dns.IpUtils;

/**
 * 网络请求扩展
 */

public class ClientIp
{

    /**
     * Shared by all callers without a lock and null until set; the interceptor only ever stores a
     * non-empty IP address here.
     */
    public static String clientIp;

    public static String getClientIp()
    {
        return clientIp;
    }

    /**
     * 设置出口IP
     */
    public static String setClientIp(String ip)
    {
        clientIp = ip;
        return clientIp;
    }

    public static NetInfoCallback createSslExtender(){
        return new ErrorCodeExtender();
    }

    /**
     * 调试模式下模拟3G时设置网络类型
     */
    public static class ErrorCodeExtender implements NetInfoCallback{

        @Override
        public void fillInfo(NetStatusInfo.NetStatusInfoBuilder infoBuilder) {
            // Both conditions must hold; otherwise the builder is left exactly as it was received.
            if (DeviceConfig.isDebugMode() && AppPreferences.isSimulate3g()){
                infoBuilder.setType(202);
            }
        }
    }

    /**
     * 获取出口Ip
     */
    public static String getClientIpValue(){
        return clientIp;
    }

    public static NetInfoCallback createExportIpExtender(){
        return new ExportIpExtender();
    }

    public static class ExportIpExtender implements NetInfoCallback
    {

        public static final String EXPORT_IP_KEY = "export_ip";

        @Override
        public void fillInfo(NetStatusInfo.NetStatusInfoBuilder infoBuilder) {
            final String exportIp = getClientIp();
            // Before any valid header has been seen the extra is left out instead of being written
            // as null.
            if (exportIp != null){
                infoBuilder.putExtra(EXPORT_IP_KEY, exportIp);
            }
        }
    }

    public static Interceptor createClientIpInterceptor(){
        return new ClientIpInterceptor();
    }

    /**
     * 拦截服务器Response中返回的X-Client-Ip Header
     */
    public static class ClientIpInterceptor implements Interceptor{

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The request runs first because the header only exists on the response; the response
            // is returned unchanged either way.
            final Response response = chain.proceed(chain.request());
            final String ip = response.header("X-Client-Ip");
            // A missing, empty or non-IP value (for example a hostname) leaves the stored address
            // as it was and schedules no refresh.
            if (!TextUtils.isEmpty(ip) && IpUtils.isIpAddress(ip)){
                setClientIp(ip);
                // Runs after the store, so anything the refresh reads through getClientIp sees the
                // new address.
                NetStatusMonitor.getInstance().scheduleRefresh();
            }
            return response;
        }
    }
}
