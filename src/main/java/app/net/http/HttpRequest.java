/*
 * Holds the settings and results of one HTTP exchange as mutable fields: the target URL and its
 * rawUrl copy, method, headers, body bytes, output stream, listener, buffer size and cache flags,
 * plus response values such as responseCode, contentLength, date, lastModified and contentType.
 * The constructors chain into the four-argument form, which sets every default. The setters store
 * values as given, except setUrl, setOutputStream and setBufferSize, which apply the rules noted
 * on them. HttpConnector reads the WML and WMLC type strings declared here to decide whether a
 * response is a WAP page.
 */
package app.net.http;

import download.listener.ItemMoveListener;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class HttpRequest {

    public static final String WBXML_MIME_TYPE = "application/vnd.wap.wbxml";
    public static final String JAD_MIME_TYPE = "text/vnd.sun.j2me.app-descriptor";
    public static final String JAR_MIME_TYPE = "application/java-archive";
    public static final String HTML_MIME_TYPE = "text/html";
    public static final String TEXT_PLAIN_MIME_TYPE = "text/plain";
    public static final String IMAGE_TYPE = "image";
    public static final String OCTET_STREAM_TYPE = "octet-stream";
    public static final String MAX_LIMIT_MESSAGE = "the package is over max limit";
    public static final String JAD_EXTENSION = "jad";
    public static final String JAR_EXTENSION = "jar";
    public static final String SIS_EXTENSION = "sis";
    public static final String SISX_EXTENSION = "sisx";
    public static final String NTH_EXTENSION = "nth";
    public static final String WTAI_PREFIX = "wtai://wp/mc;";
    public static final String UNKNOWN = "unknown";
    public static final String CHARSET = "charset";
    public static final String UTF8 = "utf-8";
    public static final String GB2312 = "GB2312";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final int DEFAULT_PRIORITY = 50;
    public static final int DEFAULT_RETRY_COUNT = 52;
    public static final int MAX_PRIORITY = 51;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final String CACHE_CONTROL_HEADER = "cache-control";
    public static final int BUFFER_SIZE = 1024;
    public static final String MAX_AGE_DIRECTIVE = "max-age";
    public static final String LAST_MODIFIED_HEADER = "last-modified";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String NO_CACHE_DIRECTIVE = "no-cache";
    public static final String SET_COOKIE_HEADER = "Set-Cookie";
    public static final String REFERER_HEADER = "REFERER";
    public static final int MIN_PRIORITY = 53;
    /**
     * HttpConnector looks for this text, or WMLC_MIME_TYPE, anywhere in the lowercased content
     * type; a match makes it close the response and request the same URL once more.
     */
    public static final String WML_MIME_TYPE = "text/vnd.wap.wml";
    public static final String COOKIE_HEADER = "Cookie";
    public static final String WMLC_MIME_TYPE = "application/vnd.wap.wmlc";
    /**
     * Final and set only in the four-argument constructor; the other two constructors pass false.
     */
    public final boolean cacheOnly;
    /**
     * A Hashtable, so a null header name or value throws NullPointerException on put, and lookups
     * in getHeader match the exact case of the stored name.
     */
    public Hashtable<String, String> headers;
    public String url;
    public int protocolVersion;
    public int priority;
    public String userAgent;
    public byte[] data;
    public int responseCode;
    public String method;
    public int redirectCount;
    public boolean followRedirects;
    public boolean keepAlive;
    public int bufferSize;
    public boolean useCache;
    public OutputStream outputStream;
    public ItemMoveListener listener;
    public int contentLength;
    public long date;
    public String rawUrl;
    public long lastModified;
    public String contentType;

    public HttpRequest(String str, byte[] bArr, ItemMoveListener listener) {
        this(str, bArr, listener, false);
    }

    /**
     * Starts priority at 50, which equals DEFAULT_PRIORITY. bufferSize starts at 16384 rather than
     * BUFFER_SIZE, and contentLength starts at -1 so that "no length recorded" differs from a zero
     * length.
     */
    public HttpRequest(String str, byte[] bArr, ItemMoveListener listener, boolean cacheOnly) {
        responseCode = 0;
        protocolVersion = 1;
        priority = 50;
        userAgent = null;
        method = "GET";
        redirectCount = 0;
        headers = new Hashtable<String, String>();
        followRedirects = false;
        keepAlive = false;
        bufferSize = 16384;
        outputStream = null;
        contentLength = -1;
        date = 0;
        lastModified = 0;
        contentType = null;
        url = str;
        // A null url is accepted here and leaves rawUrl null, while setUrl throws on null.
        if (url != null) {
            rawUrl = url.substring(0, url.length());
        } else {
            rawUrl = null;
        }
        this.listener = listener;
        data = bArr;
        this.cacheOnly = cacheOnly;
    }

    /**
     * responseCode must be assigned after the chained call, because the delegated constructor
     * resets it to 0.
     */
    public HttpRequest(int responseCode, String url, byte[] data, ItemMoveListener listener) {
        this(url, data, listener, false);
        this.responseCode = responseCode;
    }

    /**
     * Hashtable enumerates its keys in no defined order, so callers must not rely on insertion
     * order.
     */
    public Enumeration<String> getHeaderNames() {
        return headers.keys();
    }

    public byte[] getData() {
        return data;
    }

    public boolean isUseCache() {
        return useCache;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    /**
     * Always overwrites rawUrl with the new url, so a value set earlier through setRawUrl is lost;
     * call setRawUrl after setUrl to keep a separate raw URL. A null url throws
     * NullPointerException here.
     */
    public void setUrl(String url) {
        this.url = url;
        rawUrl = this.url.substring(0, this.url.length());
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setListener(ItemMoveListener listener) {
        this.listener = listener;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setRedirectCount(int redirectCount) {
        this.redirectCount = redirectCount;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * Replaces any earlier value stored under the same name.
     */
    public void setHeaderName(String name, String value) {
        headers.put(name, value);
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    /**
     * Takes the stream only while none is set, so once a non-null stream is stored, later calls
     * have no effect. Passing null while the field is null leaves it null, and the next call can
     * still set a stream.
     */
    public void setOutputStream(OutputStream outputStream) {
        if (this.outputStream == null) {
            this.outputStream = outputStream;
        }
    }

    public long getLastModified() {
        return lastModified;
    }

    /**
     * Zero or negative sizes are ignored and the previous value is kept; for example,
     * setBufferSize(0) on a new request leaves 16384.
     */
    public void setBufferSize(int bufferSize) {
        if (bufferSize > 0) {
            this.bufferSize = bufferSize;
        }
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public String getContentType() {
        return contentType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public ItemMoveListener getListener() {
        return listener;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public String getMethod() {
        return method;
    }

    public int getPriority() {
        return priority;
    }

    public int getContentLength() {
        return contentLength;
    }

    public int getRedirectCount() {
        return redirectCount;
    }

    public long getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }
}
