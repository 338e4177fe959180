/*
 * Resolves a host name to an IP address by asking a DNS-over-HTTP server and caches each answer in
 * a static map. getIp first checks the cache, then sends a GET and parses a single response line
 * of semicolon-separated addresses, a comma, and a TTL in seconds. Any bad response or exception
 * yields null and nothing is cached, so the next call asks again. getUrl is the hook HttpFileUtil
 * calls when it retries a download.
 */
package com.tencent.hobby.publisher.http;

import com.tencent.ttpic.baseutils.io.IOUtils;
import com.tencent.ttpic.baseutils.log.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpDns {
    public static final int TIME_OUT = 5000;
    public static final int BUFFER_SIZE = 256;
    /**
     * Keyed by host name. This is a plain HashMap shared by all callers, and entries are never
     * removed.
     */
    public static Map<String, HttpDns> cache = new HashMap<String, HttpDns>();

    public String[] ips;
    /**
     * Expiry time in epoch milliseconds, set to 15 s before the server's TTL ends.
     */
    public long ttl;
    public static String server = "203.0.113.10";

    /**
     * 获取url，当前直接返回原url
     */

    public static String getUrl(String url) {

            return url;

    }
    /**
     * 通过HttpDNS服务解析域名对应的ip，结果缓存
     */
    public static String getIp(String host) {
        // Any cached entry answers directly with its first address. The ttl field is not consulted
        // here.
        HttpDns hp = cache.get(host);
        if(hp != null) {
            return hp.ips[0];
        }
        BufferedReader r = null;
        try {
            final URL url = new URL("http://" + server + "/d?dn=" + host + "&ttl=1");
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("GET");
            conn.connect();
            if (conn.getResponseCode() == 200) {
                final long now = System.currentTimeMillis();
                final InputStream in = conn.getInputStream();
                r = new BufferedReader(new InputStreamReader(in), BUFFER_SIZE);
                final String line = r.readLine();
                if (line == null) {
                    return null;
                }
                // Split only at the first comma. For example, "a;b,60" gives the addresses "a;b"
                // and the TTL "60".
                final String[] ipAndTTL = line.split(",", 2);
                if (ipAndTTL.length != 2) {
                    return null;
                }
                final String[] ips = ipAndTTL[0].split(";");
                // An empty address part, as in ",60", splits to [""], so the check fails and null
                // is returned.
                if (ips[0].length() <= 0) {
                    return null;
                }

                HttpDns newHp = new HttpDns();
                newHp.ips = ips;
                // 比服务端返回的ttl提前15秒过期
                newHp.ttl = now + 1000 * Long.parseLong(ipAndTTL[1]) - 15000;
                cache.put(host, newHp);
                return ips[0];
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.closeQuietly(r);
        }
        return null;
    }
}
