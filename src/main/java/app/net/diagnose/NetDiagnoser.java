/*
 * Works out why a URL fails by chaining probes. diagnose runs runProbes once per proxy the default
 * ProxySelector returns, stopping at the first CODE_OK. If none succeeds, it reruns runProbes with
 * Proxy.NO_PROXY and merges both codes into the Diagnosis. runProbes starts with secureProbe and
 * escalates through probeHttp (HEAD, then GET) and pingHost depending on each result. Every probe
 * shares the one Diagnosis, so its current proxy decides how they connect and what PingProbe
 * pings.
 */
package app.net.diagnose;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

public class NetDiagnoser {
    // 可抵达
    public static final int CODE_REACHABLE = -1;
    public static final int CODE_UNREACHABLE = -2;
    // 不可抵达
    public static final int CODE_UNKNOWN_HOST = -3;
    // 域名解析失败
    public static final int CODE_TIMEOUT = -4;

    // 需要认证
    public static final int CODE_AUTH_REQUIRED = -6;
    /**
     * Returned by HttpProbe.interpret for any answer except an unredirected 204 or a 401/407, such
     * as a 200 or a followed 302.
     */
    public static final int CODE_NETWORK_CHANGED = -7;
    // TLS/SSL 异常
    public static final int CODE_SSL_ERROR = -8;
    // 发生io异常
    public static final int CODE_IO_ERROR = -9;
    /**
     * Set by probeHttp when HEAD is judged changed but GET then gets an unredirected 204.
     */
    public static final int CODE_NO_ROUTE = -10;
    /**
     * Has two roles. tryProxies returns it when no proxy was tried, and diagnose stores it as the
     * final code when only the direct pass succeeds.
     */
    public static final int CODE_NO_PROXY_OK = -11;

    // 正常
    public static final int CODE_OK = 0;

    /**
     * The fields are public and non-final, so probes can be swapped. secureProbe sends the same
     * GET to httpUrl as httpProbe and differs only in SSL handling.
     */
    public Probe secureProbe = new SecureProbe();

    public Probe httpProbe = new HttpProbe();

    public Probe headProbe = new HeadProbe();

    public Probe pingProbe = new PingProbe();


    /**
     * Ping codes can become the final result. Example: GET gives NETWORK_CHANGED and probeHttp
     * then gets OK from HEAD, so the result is whatever the ping returns. On SSL_ERROR, an OK from
     * plain HTTP keeps SSL_ERROR, while codes other than auth and changed trigger a second
     * probeHttp.
     */
    private int runProbes(Diagnosis diagnosis) {
        final int result;
        int tmp = secureProbe.probe(diagnosis);
        switch (tmp) {
            case CODE_AUTH_REQUIRED:
                result = CODE_AUTH_REQUIRED;
                break;
            case CODE_NETWORK_CHANGED: {
                final int finalResult = probeHttp(diagnosis);
                result = (finalResult == CODE_NETWORK_CHANGED ? CODE_NETWORK_CHANGED : pingHost(diagnosis));
            }
            break;
            case CODE_SSL_ERROR:
                final int delta = probeHttp(diagnosis);
                switch (delta) {
                    case CODE_OK:
                        result = CODE_SSL_ERROR;
                        break;
                    case CODE_AUTH_REQUIRED:
                        result = CODE_AUTH_REQUIRED;
                        break;
                    case CODE_NETWORK_CHANGED:
                        result = CODE_NETWORK_CHANGED;
                        break;
                    default:
                        final int finalResult = probeHttp(diagnosis);
                        result = (finalResult == CODE_NETWORK_CHANGED ? CODE_NETWORK_CHANGED : pingHost(diagnosis));
                }
                break;
            case CODE_IO_ERROR:
                result = pingHost(diagnosis);
                break;
            case CODE_OK:
            default:
                result = CODE_OK;
                break;
        }
        return result;
    }

    private int pingHost(Diagnosis diagnosis) {
        return pingProbe.probe(diagnosis);
    }


    /**
     * Overwrites the proxy left by the proxy pass; PingProbe checks for NO_PROXY by identity.
     */
    private int useDirect(Diagnosis diagnosis) {
        diagnosis.setProxy(Proxy.NO_PROXY);
        return runProbes(diagnosis);
    }

    /**
     * originalUrl is null unless the URL was http or https; then no proxies are selected. With no
     * proxy configured, the default selector returns a single direct entry.
     */
    private int tryProxies(Diagnosis diagnosis) {
        ProxySelector proxySelector = ProxySelector.getDefault();
        String url = diagnosis.getOriginalUrl();
        List<Proxy> proxies = url == null ? null : proxySelector.select(URI.create(url));
        int resultCode = CODE_NO_PROXY_OK;
        if (proxies != null && proxies.size() != 0) {
            Iterator<Proxy> iterator = proxies.iterator();
            while (iterator.hasNext()) {
                Proxy proxy = iterator.next();
                diagnosis.setProxy(proxy);
                resultCode = runProbes(diagnosis);
                // 0 is CODE_OK. A failing proxy's code survives only if it was the last one tried.
                if (resultCode == 0) {
                    break;
                }
            }
        }
        return resultCode;
    }


    /**
     * Probes through the proxies first and directly only if that fails. No proxies: the direct
     * result is used. Direct unknown host: the proxy code is used. Direct OK: CODE_NO_PROXY_OK.
     * Equal failures: that code. Differing failures: the direct code.
     */
    public Diagnosis diagnose(String originalUrl) {
        Diagnosis diagnosis = new Diagnosis(originalUrl);
        // Examples: proxy -7 with direct -4 gives -4; both -9 gives -9; proxy -7 with direct
        // unknown host (-3) keeps -7.
        int viaProxyResult = tryProxies(diagnosis);
        if (viaProxyResult != CODE_OK) {
            final int noProxyResult = useDirect(diagnosis);
            switch (viaProxyResult) {
                case CODE_NO_PROXY_OK: {
                    diagnosis.setResultCode(noProxyResult);
                    return diagnosis;
                }
                case CODE_UNKNOWN_HOST:
                default:
                    break;
            }
            switch (noProxyResult) {
                case CODE_NO_PROXY_OK:
                    break;
                case CODE_UNKNOWN_HOST:
                    diagnosis.setResultCode(viaProxyResult);
                    break;
                case CODE_OK:
                    diagnosis.setResultCode(NetDiagnoser.CODE_NO_PROXY_OK);
                    // only proxy -> fail
                    break;
                default:
                    if (viaProxyResult == noProxyResult) {
                        diagnosis.setResultCode(viaProxyResult);
                    } else {
                        diagnosis.setResultCode(noProxyResult);
                    }
                    break;
            }

        } else {
            diagnosis.setResultCode(CODE_OK);
        }
        return diagnosis;
    }

    /**
     * HEAD goes first, and GET runs only when HEAD is judged changed. An I/O error followed by a
     * reachable ping becomes NETWORK_CHANGED, while other ping codes pass through. A GET answering
     * AUTH_REQUIRED or IO_ERROR throws IllegalStateException, which escapes diagnose.
     */
    private int probeHttp(Diagnosis diagnosis) {
        int result;
        int head = headProbe.probe(diagnosis);
        switch (head) {
            case CODE_OK:
            case CODE_AUTH_REQUIRED:
                result = head;
                break;
            case CODE_IO_ERROR:
                int ping = pingHost(diagnosis);
                result = (ping == CODE_REACHABLE ? CODE_NETWORK_CHANGED : ping);
                break;
            case CODE_NETWORK_CHANGED: {
                int get = httpProbe.probe(diagnosis);
                switch (get) {
                    case CODE_OK:
                        result = CODE_NO_ROUTE;
                        break;
                    case CODE_NETWORK_CHANGED:
                        result = CODE_NETWORK_CHANGED;
                        break;
                    default:
                        throw new IllegalStateException("network has changed");
                }
            }
            break;
            default:
                throw new IllegalStateException("unknown state");
        }
        return result;
    }

}
