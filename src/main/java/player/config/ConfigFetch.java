/*
 * Downloads player configuration text over HTTP, retrying and then falling back to a backup host,
 * and offers static helpers to rewrite a URL's host, cut out query text, turn off keep-alive and
 * read a connection's body. fetchConfigWithFallback walks the original URL and then its
 * bk-prefixed form, with each attempt going through HttpClient and taking its per-attempt value
 * from RETRY_TIMEOUTS. readContent works separately on an HttpURLConnection, unzipping gzip bodies
 * before decoding.
 */
package player.config;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.player.common.utils.HttpClient;
import app.download.config.Logger2;
import app.device2.DeviceInfo;
import media.player.config.SdkConfigHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

/*
 * 配置获取类
 */
public class ConfigFetch
{
	public static final String TAG = "TVKPlayer[TVKConfigFetch.java]";

	public static final String HOST = "config.player.example";

	/** HOST 域名增加 bk. 前缀，其他域名增加 bk 前缀*/
	public static final String BK_PREFIX = "bk";

	public static final String BK_HOST_PREFIX = "bk.";

	public static final int CONNECT_TIMEOUT = 5 * 1000;

	public static final int READ_TIMEOUT = 5 * 1000;

	public static final int RETRY_TIMEOUT = 10 * 1000;

	/** 重试次数，依次拉取不同域名重试 */
	public static final int RETRY_COUNTS[] = new int[] { 3, 2 };

	/** 超时时间*/
	public static final int RETRY_TIMEOUTS[] = new int[] { CONNECT_TIMEOUT, READ_TIMEOUT, RETRY_TIMEOUT };

	//播放器ua
	public static String USER_AGENT = "qqlive4Android/" + DeviceInfo.getAppVersionName(SdkConfigHelper.getAppContext()) + "  Dalvik (Android "
			+ Build.VERSION.RELEASE + ";" + Build.MODEL + ")";

	/**
	 * 获取配置
	 *
	 * @param url 根域名
	 */
	public static String fetchConfigWithFallback(String url) throws IOException {
		IOException exception = null;
		//依次拉取普通域名，主备机域名
		for (int j = 0; j < 2; ++j) {
			url = j == 1 ? replaceHostWithBk(url) : url;
			// i indexes RETRY_TIMEOUTS, which has three entries, so no RETRY_COUNTS entry may
			// exceed three.
			for (int i = 0; i < RETRY_COUNTS[j]; ++i) {
				try {
					// Returns on the first success, decoding the bytes with the platform default
					// charset; only IOException is caught and retried.
					return new String(HttpClient.getInstance().getSync(url, null, RETRY_TIMEOUTS[i]).data);
				} catch (IOException e) {
					exception = e;
				}
			}
		}
		// Reached only after every attempt failed, so this is the last IOException caught; earlier
		// ones are discarded.
		throw exception;
	}

	public static String fetchConfig(String url) throws IOException
	{
		IOException exception = null;

		// Two attempts on the same URL with no backup host, both using 5000 from RETRY_TIMEOUTS.
		for (int i = 0; i < 2; ++i)
		{
			try
			{
				return new String(HttpClient.getInstance().getSync(url, null, RETRY_TIMEOUTS[i]).data);
			}
			catch (IOException e)
			{
				exception = e;
			}
		}

		throw exception;
	}

	public static String replaceHostWithBk(String url)
	{
		try {
			Uri uri = Uri.parse(url);
			String path = uri.getHost();
			if (path != null) {
				// Example: config.player.example becomes bk.config.player.example, while a.example
				// becomes bka.example with no dot.
				String newHost = path.equals(HOST) ? BK_HOST_PREFIX + path : BK_PREFIX + path;
				// String.replace swaps every occurrence of the host text anywhere in the URL, not
				// only the host part.
				return url.replace(path, newHost);
			}
		}
		catch (Exception e) {
			Logger2.printException(TAG, e);
		}
		// A parse error or a URL without a host leaves the input unchanged.
		return url;
	}

	public static String stripQuery(String url)
	{
		// Returns the text after the first '?'; with no '?', indexOf gives -1, so the whole string
		// comes back, and null or empty input is returned as is.
		return !TextUtils.isEmpty(url) ? url.substring(url.indexOf("?") + 1, url.length()) : url;
	}

	public static void disableKeepAlive()
	{
		// A JVM-wide property read by HttpURLConnection, so it affects connections opened
		// afterwards anywhere in the process.
		System.setProperty("http.keepAlive", "false");
	}

	/**
	 * 读取页面内容
	 *
	 * @return 页面内容
	 */
    public static String readContent(HttpURLConnection conn, String encode) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		InputStream in = null;
		// A null connection yields an empty string, not null.
		if (conn == null) {
			try {
				outputStream.close();
			} catch (IOException e1) {
				Logger2.error(TAG, "[getContentFromIn] when close stream, throw exception = " + e1.toString());
			}
			return "";
		}

		String retStr = null;

		try {
			String contentEncoding = null;
			if (conn.getContentEncoding() != null)
				contentEncoding = conn.getContentEncoding();

			//gzip 解压缩
			if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {
				in = new GZIPInputStream(conn.getInputStream());
			}

			// Used when Content-Encoding is absent or not gzip, compared ignoring case.
			if (null == in) {
				in = conn.getInputStream();
			}

			if (in != null) {
				byte[] readBuf = new byte[2 * 1024];
				int readLen;
				while ((readLen = in.read(readBuf)) != -1) {
					outputStream.write(readBuf, 0, readLen);
				}

				outputStream.flush();
				// An unknown charset name raises UnsupportedEncodingException, an IOException, so
				// it is logged and rethrown below.
				retStr = new String(outputStream.toByteArray(), encode);
			}
		} catch (IOException e) {
			Logger2.error(TAG, "[getContentFromIn] stream operation, throw exception = " + e.toString());
			throw e;
		} catch (OutOfMemoryError e) {
			Logger2.error(TAG, "[getContentFromIn] stream operation, throw exception = " + e.toString());
			throw e;
		} finally {
			// Close failures are only logged, so they never replace the result or an exception
			// already thrown.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				Logger2.error(TAG, "[getContentFromIn] when close stream, throw exception = " + e.toString());
			}

			try {
				outputStream.close();
			} catch (IOException e1) {
				Logger2.error(TAG, "[getContentFromIn] when close stream, throw exception = " + e1.toString());
			}
		}
		return retStr;
    }

}
