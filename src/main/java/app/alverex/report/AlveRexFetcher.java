/*
 * Runs a retry loop of up to three rounds that gets a rand value from the server with a GET, then
 * posts an encrypted, optionally gzipped request body to obtain two entries, one parsed from "oi"
 * and one from "ohi". The state field picks where each round starts: 1 begins with the rand
 * request, and 2 reuses the current rand and only repeats the post. Valid entries are saved to
 * OmgidStorage. Errors go to reportError, which records the code, message and step in the shared
 * report, and reportElapsed posts that report before the listener gets the outcome.
 */
package app.alverex.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.omgid.exception.IllegalParamException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import device.identity.Defaults;
import device.identity.AlveRexManager;
import device.identity.omgid.crypto.Codec;
import device.identity.model.OmgIdEntry;
import device.identity.result.OmgIdResult;
import device.identity.omgid.request.RequestBuilder;
import device.identity.storage.OmgidStorage;
import app.device2.DeviceInfo;
import app.download.config.Logger2;
import device.identity.util.NetworkInfo2;
import app.device2.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器获取OMGID和BIZID
 */
public class AlveRexFetcher implements Runnable {
	public Context context = null;

	public String serverUrl;

	public String rand;

	/**
	 * Body size in bytes at or above which writeBody gzips the payload and openPostConnection
	 * announces "gzip,rc4"; e.g. a 600-byte body is compressed, while a 300-byte one is sent as is
	 * with "rc4".
	 */
	public int gzipThreshold = 512;

	public ResultListener listener;

	/**
	 * Connect and read timeouts in milliseconds, used only by the POST path; httpGet sets its own
	 * 20 s limits.
	 */
	public final int connectTimeout = 20000;

	public final int readTimeout = 30000;

	public AlveRexManager owner;

	/**
	 * Collects the timings, the result and the last error; reportElapsed posts it once per run.
	 */
	public AlverexDetail report = new AlverexDetail();

	// 状态机制，标识进入到哪一个部份了。
	// 0: 刚开始 1: getrand 2: getomgid
	public int state = 0;

	/**
	 * Set only when a ret=0 response parses into both entries; it ends the retry loop in run and
	 * is the value handed to the listener.
	 */
	public boolean gotAlverex = false;


	/**
	 * A null or empty serverUrl falls back to Defaults.getDefaultServerUrl().
	 */
	public AlveRexFetcher(Context context, String serverUrl, ResultListener listener) {
		this.context = context;
		if (!TextUtils.isEmpty(serverUrl)) {
			this.serverUrl = serverUrl;
		} else {
			this.serverUrl = Defaults.getDefaultServerUrl();
		}
		this.listener = listener;
		owner = AlveRexManager.getInstance();
	}

	private void talkWithServer() {
		Logger2.debug("talkWithServer , mState = " + state);
		// Any state other than 1 or 2 makes the round do nothing, so run's loop just counts down.
		switch (state)
		{
			case 1:
				report.errorStep = state;
				getRandFromServer();
				return;
			case 2:
				report.errorStep = state;
				getAlverexFromServer();
				return;
		}
	}

	/**
	 * Needs rand to have been set, either by getRandFromServer or by an earlier ret=101 reply that
	 * carried a new rand.
	 */
	private void getAlverexFromServer() {
		try {
			state = 2;
			long start = System.nanoTime();
			String postData = buildRequestData(true);
			Logger2.debug("request data:" + postData);
			// The rand is sent twice, raw as s and as Codec.encode of its bytes as k, after the
			// common parameters that buildUrl appends.
			String url = buildUrl(serverUrl + "?s=" + rand + "&k=" + Codec.encode(rand.getBytes()));
			String msg = send2Server(url, SystemUtil.toEncryptedBytes(postData));
			Logger2.debug("getAlverexFromServer result:" + msg);
			// send2Server has already reported an empty reply; state is unchanged, so the next
			// round repeats the same step.
			if (TextUtils.isEmpty(msg)) {
				return;
			}

			// 解析服务器返回的结果
			JSONObject result = new JSONObject(msg);
			int ret = result.optInt("ret", -1);
			// ret 0 counts as success only if both entries parse; otherwise parseAlveRexEntity has
			// already reported the cause and the round ends without setting gotAlverex.
			if (ret == 0) {
				OmgIdResult oir = parseAlveRexEntity(result);
				if (oir != null) {
					gotAlverex = true;
					long end = System.nanoTime();
					report.alverexTime = nanosToMillis(end - start);
					return;
				}
			} else if (ret == 101) {
				String rand1 = result.optString("rand");
				if (!TextUtils.isEmpty(rand1)) {
					rand = rand1;
					reportError(801, " error ret = " + ret + " , rand = " + rand1 + " , url = " + url, null,
							"getAlverexFromServer");
					// 这个本地机不重置0，还用当前的状态，重新获取的rand再使用。
				} else {
					state = 1;
					reportError(802, " error ret = " + ret + " , rand = " + rand1 + " , url = " + url, null,
							"getAlverexFromServer");
				}
				return;
			} else {
				// Any other ret, including the -1 default for a missing field, restarts from the
				// rand request in the next round.
				state = 1;
				reportError(802, " error ret = " + ret, null, "getAlverexFromServer");
			}
		} catch (JSONException e) {
			reportError(803, "JSONException " + e.toString(), e, "getAlverexFromServer");
		} catch (IOException e) {
			reportError(800, "IOException " + e.toString(), e, "getAlverexFromServer");
		}
	}

	/**
	 * On success it chains straight into getAlverexFromServer within the same round, so one round
	 * can make both requests.
	 */
	private void getRandFromServer() {
		long start = System.nanoTime();
		String url = buildUrl(serverUrl);
		String result = httpGet(url, "getRandFromServer");
		// httpGet has already reported why the result is null or empty.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		Logger2.debug("getRandFromServer result : " + result);

		try {
			JSONObject res = new JSONObject(result);
			String rand1 = res.optString("rand");
			if (TextUtils.isEmpty(rand1)) {
				reportError(802, " rand is null ", null, "getRandFromServer");
			} else {
				long end = System.nanoTime();
				report.randTime = nanosToMillis(end - start);
				rand = rand1;
				getAlverexFromServer();
			}
		} catch (JSONException e) {
			reportError(803, e.toString(), e, "getRandFromServer");
		}

	}
	
	@Override
	public void run() {
		// Fails fast when there is no connection, without posting a report.
		long start = System.nanoTime();
		if (!NetworkInfo2.isConnected(context)) {
			listener.onFinished(false);
			return;
		}

		try {
			state = 1;
			report.errorStep = state;
			// At most three rounds; each round's step comes from state as the previous round left
			// it.
			for (int i = 0; i < 3; i++) {
				talkWithServer();
				if (gotAlverex) {
					break;
				}
			}
			reportElapsed(start);
			listener.onFinished(gotAlverex);

		} catch (Throwable th) {
			reportElapsed(start);
			reportError(812, " error " + th.toString(), th, "service runnable");
			listener.onFinished(false);
		}
	}

	/**
	 * Both entries must be valid to return a result, yet parseEntity saves each valid one to
	 * storage even when the other fails. On success, device identifiers are saved only when the
	 * "oi" id differs from the one in OmgIdResult.last, which is then replaced.
	 */
	public OmgIdResult parseAlveRexEntity(JSONObject json) throws JSONException {
		OmgIdResult or = new OmgIdResult();

		boolean alverexOk = parseOiEntity(json, or);
		boolean bizidOk = parseOhiEntity(json, or);

		if (alverexOk && bizidOk) {

			// OMGID与上次结果不同时，保存设备标识
			OmgIdResult or1 = OmgIdResult.last;
			if (or1 == null || or1.alverexEntry.id == null || !or1.alverexEntry.id.equals(or.alverexEntry.id)) {
				OmgidStorage cp = OmgidStorage.getInstance(context);
				cp.saveDeviceIds(DeviceInfo.getImei(context),DeviceInfo.getMacAddress(context),DeviceInfo.getAndroidId(context));
			}

			OmgIdResult.last = or;
			return or;
		} else if (alverexOk && !bizidOk) {
			reportError(809, "parse response (ret=0) BIZID is null ", null, "parserAlveRexEntity");
		} else if (!alverexOk && bizidOk) {
			reportError(808, "parse response (ret=0) ALVEREX is null ", null, "parserAlveRexEntity");
		} else {
			reportError(811, "parse response (ret=0) ALVEREX & BIZID is null ", null, "parserAlveRexEntity");
		}

		return null;
	}

	private HttpURLConnection openPostConnection(String url, byte[] postData) throws IOException {
		URL url1 = new URL(url);
		HttpURLConnection hc = (HttpURLConnection) url1.openConnection();
		hc.setDoOutput(true);
		hc.setDoInput(true);
		hc.setRequestMethod("POST");
		hc.setRequestProperty("Connection", "Close");
		hc.setUseCaches(false);
		// This header must match the choice writeBody makes, since both compare the same length
		// with gzipThreshold.
		if (postData.length >= gzipThreshold) {
			hc.setRequestProperty("Content-Encoding", "gzip,rc4");
		} else {
			hc.setRequestProperty("Content-Encoding", "rc4");
		}
		hc.setConnectTimeout(connectTimeout);
		hc.setReadTimeout(readTimeout);
		hc.setInstanceFollowRedirects(true);
		hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

		hc.connect();
		return hc;
	}

	public void reportElapsed(long start) {
		long end = System.nanoTime();
		report.totalTime = nanosToMillis(end - start);
		report.result = gotAlverex ? 1 : 0;
		CommentDetailOpener.post(new AlverexDetailRequest(context, report));
	}

	private boolean parseOhiEntity(JSONObject json, OmgIdResult andResult) throws JSONException {
		JSONObject entity = json.optJSONObject("ohi");
		if (entity != null) {
			return parseEntity(entity, 1, andResult);
		} else {
			return false;
		}
	}

	/**
	 * Type 0 fills alverexEntry and any other type fills otherEntry. A missing ra or tm defaults
	 * to 0, and an empty id or one that SystemUtil.validate rejects yields false with nothing
	 * stored.
	 */
	private boolean parseEntity(JSONObject entity, int type, OmgIdResult result) {
		String id = entity.optString("id", "");
		int ra = entity.optInt("ra");
		long tm = entity.optLong("tm");

		if (TextUtils.isEmpty(id)) {
			return false;
		}

		OmgIdEntry alverex = new OmgIdEntry(id, ra, tm, type);
		if (SystemUtil.validate(alverex.getId(), type, false)) {
			if (type == 0) {
				result.alverexEntry = alverex;
			} else {
				result.otherEntry = alverex;
			}
			OmgidStorage.getInstance(AlveRexManager.getAppContext()).save(alverex);
		} else {
			return false;
		}
		return true;
	}

	private boolean parseOiEntity(JSONObject json, OmgIdResult andResult) throws JSONException {
		JSONObject entity = json.optJSONObject("oi");
		if (entity != null) {
			return parseEntity(entity, 0, andResult);
		} else {
			return false;
		}
	}

	/**
	 * Serializes the stored results into the request and also posts a LocalCheckRequest built from
	 * the same arrays.
	 */
	private String buildRequestData(boolean compress) {
		SparseArray omgIds = OmgidStorage.getAlverexResults(context);
		SparseArray ohiIds = OmgidStorage.getOtherResults(context);
		LocalCheckRequest request = new LocalCheckRequest(context,omgIds,ohiIds);
		CommentDetailOpener.post(request);

		String id = ConfigNotifier.serialize(omgIds);
		String ohi = ConfigNotifier.serialize(ohiIds);
		RequestBuilder rb = new RequestBuilder(context, compress);
		return rb.build(id, ohi ).toString();
	}

	public static final long nanosToMillis(long duration) {
		// Integer division truncates; e.g. 1,999,999 ns gives 1 ms.
		return duration / 1000 / 1000;
	}

	/**
	 * Returns null on a non-200 code or on any exception, reporting 806 for a timeout and 800
	 * otherwise; the connection is disconnected in every case.
	 */
	private String send2Server(String url, byte[] postData) {
		HttpURLConnection hc = null;
		String result = null;
		try {
			hc = openPostConnection(url, postData);
			writeBody(postData, hc);
			int responseCode = hc.getResponseCode();
			if (!checkResponseCode(responseCode, "send2Server")) {
				return null;
			}
			result = readResponse(hc);
			if (TextUtils.isEmpty(result)) {
				reportError(800, "http msg is null ", null, "send2Server");
			}

			Logger2.debug("result=" + result);
		} catch (SocketTimeoutException e) {
			reportError(806, "socket timeout", e, "send2Server");
		} catch (IOException e) {
			reportError(800, "IOException " + e.toString(), e, "send2Server");
		} catch (Exception e) {
			reportError(800, "exception " + e.toString(), e, "send2Server");
		} finally {
			if (hc != null) {
				hc.disconnect();
			}
		}
		return result;
	}

	private String readResponse(HttpURLConnection hc) throws IOException {
		ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
		InputStream in = null;
		String mEncode = null;
		try {
			mEncode = hc.getContentEncoding();
			Logger2.debug("encode : " + mEncode);
			Logger2.debug("getContentLength : " + hc.getContentLength());
			// The Content-Encoding header decides decoding: a value containing gzip unwraps the
			// stream, and one containing rc4 decrypts the bytes afterwards; e.g. "gzip,rc4" does
			// both.
			if (mEncode != null && mEncode.contains("gzip")) {
				GZIPInputStream gzin = new GZIPInputStream(hc.getInputStream());
				in = gzin;
			} else {
				in = hc.getInputStream();
			}

			byte[] buf = new byte[2048];
			int receiveLen = -1;
			while ((receiveLen = in.read(buf)) != -1) {
				mOutputStream.write(buf, 0, receiveLen);
			}
			mOutputStream.flush();

			if (mEncode != null && mEncode.contains("rc4")) {
				return new String(Codec.decrypt(mOutputStream.toByteArray()), "utf-8");
			} else {
				// Without rc4 the bytes are decoded with the platform default charset rather than
				// UTF-8.
				return new String(mOutputStream.toByteArray());
			}
		} finally {
			SystemUtil.closeQuietly(in);
		}
	}

	private void writeBody(byte[] postData, HttpURLConnection hc) throws IOException {
		DataOutputStream os = null;
		try {
			// A null body opens no output stream.
			if (postData != null) {
				os = new DataOutputStream(hc.getOutputStream());
				if (postData.length >= gzipThreshold) {
					byte[] gzipData = SystemUtil.gzip(postData);
					os.write(gzipData);
				} else {
					os.write(postData);
				}
				os.flush();
			}
		} finally {
			SystemUtil.closeQuietly(os);
		}
	}

	/**
	 * 发送HTTP的GET请求，获取服务器返回的结果字符串。
	 * 
	 * @return null indicates a failure.
	 */
	private String httpGet(String url, String functionName) {
		HttpURLConnection hc = null;
		String result2 = null;

		try {
			URL url1 = new URL(url);
			hc = (HttpURLConnection) url1.openConnection();
			// 连接超时的最大的时间20秒
			hc.setConnectTimeout(20 * 1000);
			hc.setRequestMethod("GET");
			hc.setRequestProperty("Accept-Encoding", "gzip, deflate");

			// 设置读取的最大时间20秒
			hc.setReadTimeout(20 * 1000);
			hc.setUseCaches(false);
			hc.setRequestProperty("Connection", "Keep-Alive");

			hc.connect();
			int code = hc.getResponseCode();
			if (!checkResponseCode(code, functionName)) {
				return null;
			}

			String result = SystemUtil.readString(hc, "utf-8");
			result2 = result;
			if (TextUtils.isEmpty(result2)) {
				reportError(800, " empty result ", null, functionName);
			}

		} catch (SocketTimeoutException e) {
			// The timeout is reported without its exception, so reportError logs it at info level.
			reportError(806, " socket timeout ", null, functionName);
		} catch (Exception ex) {
			reportError(812, " exception " + ex.toString(), ex, functionName);
		} finally {
			if (hc != null) {
				hc.disconnect();
			}
		}

		return result2;
	}


	private boolean checkResponseCode(int responseCode, String functionName) {
		if (responseCode != HttpURLConnection.HTTP_OK) {
			reportError(800, " error reponse code = " + responseCode, null, functionName);
			return false;
		}
		return true;
	}

	/**
	 * Logs the error, forwards an IllegalParamException to the manager and overwrites the report's
	 * error fields, so only the last error of a run stays in the report.
	 */
	public void reportError(int code, String message, Throwable throwable, String functionName) {
		if (throwable == null) {
			Logger2.info(functionName + " " + message);
		} else {
			Logger2.error(functionName, throwable);
		}

		IllegalParamException e = new IllegalParamException(code, functionName + " " + message);
		e.setCause(throwable);
		owner.reportError(e);

		report.errorCode = code;
		report.errorMsg = message;
		report.errorStep = state;
	}

	private String buildUrl(String url) {
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		// Uses & when the URL already has a query, which keeps the s and k parameters from
		// getAlverexFromServer intact.
		if (url.contains("?")) {
			builder.append("&ad=");
		} else {
			builder.append("?ad=");
		}
		builder.append(AlveRexManager.getAppId()).append("&av=")
				.append(SystemUtil.getAppVersion(context)).append("&sv=")
				.append("2.1.8").append("&os=").append(2)
				.append("&pv=").append(2);
		Logger2.debug("host : " + builder.toString());
		return builder.toString();
	}

}
