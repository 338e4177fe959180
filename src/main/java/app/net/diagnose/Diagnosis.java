/*
 * Collects what one diagnosis of a URL learns: the http URL to probe, the current proxy, each HTTP
 * answer chain or I/O failure, the pinged addresses and the final code. NetDiagnoser.diagnose
 * creates it and sets the proxy before each pass. The probes append records as they run, and
 * setResultCode comes last, so records from the proxy pass and the direct pass share the same
 * lists in run order.
 */
package app.net.diagnose;

import android.text.TextUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;

import okhttp3.Response;

public class Diagnosis {
    public ArrayList<Record> responses = new ArrayList<>();

    public ArrayList<HostEntry> directHosts = new ArrayList<>();
    public ArrayList<HostEntry> chainedHosts = new ArrayList<>();

    public int resultCode;
    public int networkType;
    public String host;
    public String originalUrl;
    public String httpUrl;
    public Proxy proxy;

    /**
     * Scheme matching is case-sensitive. Only lowercase http and https fill originalUrl and
     * httpUrl, and an https URL is probed in its http form. Any other scheme leaves both null
     * while host is still set. A malformed string makes URI.create throw IllegalArgumentException.
     */
    public Diagnosis(String originalUrl) {
        URI uri = URI.create(originalUrl);
        String scheme = uri.getScheme();
        if (TextUtils.equals(scheme, "https")) {
            this.originalUrl = originalUrl;
            this.httpUrl = originalUrl.replaceFirst("https://", "http://");
        } else if (TextUtils.equals(scheme, "http")) {
            this.originalUrl = originalUrl;
            this.httpUrl = originalUrl;
        }
        this.host = uri.getHost();
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void addHost(String host, boolean reachable) {
        directHosts.add(new HostEntry(host, reachable, null));
    }

    /**
     * The chain is built back to front so host[0] is the head. Only the last host gets
     * selectedHost, and every earlier one is marked true. Example: (false, a, b) stores a(true) ->
     * b(false). Passing no hosts adds nothing.
     */
    public void addHostChain(boolean selectedHost, String... host) {
        HostEntry tail = null;
        for (int i = host.length - 1; i >= 0; i--) {
            tail = new HostEntry(host[i], selectedHost, tail);
            selectedHost = true;
        }
        if (tail != null) {
            chainedHosts.add(tail);
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    /**
     * Walks back through priorResponse, so the head is the final answer: a followed 302 ending in
     * 204 is stored as 204 -> 302. Every record copies the current networkType and proxy, and the
     * Record constructor calls proxy.toString(), so setProxy must run first.
     */
    public void addResponseChain(Response response) {
        Record current = null;
        Record head = null;
        while (response != null) {
            Record tmp = new Record(response.code(), response.message(), networkType, proxy);
            if (current != null) {
                Record.link(current, tmp);
            } else {
                head = tmp;
            }
            response = response.priorResponse();
            current = tmp;
        }
        if (head != null) {
            responses.add(head);
        }
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Only exception is set; code stays 0 and message, proxyName and next stay null.
     */
    public void addException(IOException exception) {
        Record record = new Record(exception);
        responses.add(record);
    }

    public String getHost() {
        return host;
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;


    public static class Record {
        public int code;
        public String message;
        public int networkType;
        public String proxyName;

        public Record next;
        public Exception exception;

        public Record(int code, String message, int networkType, Proxy proxy) {
            this.code = code;
            this.message = message;
            this.networkType = networkType;
            this.proxyName = proxy.toString();
        }

        public static Record link(Record first, Record next) {
            first.next = next;
            return next;
        }


        public Record(IOException exception) {
            this.exception = exception;
        }
    }

    public class HostEntry {
        public String host;
        public boolean reachable;
        public HostEntry next;

        public HostEntry(String host, boolean reachable, HostEntry tail) {
            this.host = host;
            this.reachable = reachable;
            next = tail;
        }
    }
}
