/*
 * Runs one HTTP request for a Diagnosis and turns the outcome into a NetDiagnoser code. probe
 * builds the request and sends it through the diagnosis proxy. It then stores the response chain
 * or the exception in the Diagnosis and maps the outcome with interpret or classifyException.
 * Subclasses change only these hooks.
 */
package app.net.diagnose;

import java.io.IOException;
import java.net.Proxy;

import network.HttpClientHolder;
import okhttp3.ConnectionPool;
import okhttp3.Request;
import okhttp3.Response;

public class HttpProbe implements Probe {


    /**
     * Only IOException is caught; other runtime exceptions propagate. The body is never read: the
     * response is closed in finally after its status has been recorded and interpreted.
     */
    @Override
    public int probe(Diagnosis diagnosis) {
        int resultCode = 0;
        Request request = buildRequest(diagnosis);
        Response response = null;
        try {
            response = execute3(request, diagnosis.getProxy());
            recordResponse(response, diagnosis);
            resultCode = interpret(response);
        } catch (IOException e) {
            recordException(e,diagnosis);
            resultCode = classifyException(e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return resultCode;
    }


    /**
     * Uses httpUrl, which is set only when the original URL was http or https.
     */
    public Request buildRequest(Diagnosis diagnosis) {
        Request request = new Request.Builder()
                .get()
                .url(diagnosis.getHttpUrl())
                .addHeader("Referer", "xrefer")
                .addHeader("Range", "bytes=0-")
                .addHeader("User-Agent", "Dalvik/2.1.0 (Linux; U; Android 7.0; Google Nexus 9 - 7.0.0 - API 24 - 1536x2048 Build/NRD90M)")
                .build();
        return request;
    }

    /**
     * 401 or 407 takes precedence. Otherwise only an unredirected 204 is OK. Any other answer is
     * NETWORK_CHANGED, for example a 200 page, a 3xx returned as is, or a 204 reached through a
     * followed redirect.
     */
    public int interpret(Response response) {
        int resultCode;
        if (isAuthRequired(response)) {
            resultCode = NetDiagnoser.CODE_AUTH_REQUIRED;
        } else if (!response.isRedirect() && response.priorResponse() == null) {
            if (response.code() == 204) {
                resultCode = NetDiagnoser.CODE_OK;
            } else {
                resultCode = NetDiagnoser.CODE_NETWORK_CHANGED;
            }
        } else {
            resultCode = NetDiagnoser.CODE_NETWORK_CHANGED;
        }
        return resultCode;
    }

    public int classifyException(IOException e) {
        return NetDiagnoser.CODE_IO_ERROR;
    }


    public void recordException(IOException exception,Diagnosis diagnosis) {
        diagnosis.addException(exception);
    }

    public void recordResponse(Response response,Diagnosis diagnosis) {
        diagnosis.addResponseChain(response);
    }

    public boolean isAuthRequired(Response response) {
        return (response.code() == 401 || response.code() == 407);
    }

    /**
     * Derives a client from the shared one with a new ConnectionPool, so no connection pooled
     * earlier is reused. The diagnosis proxy applies to this call only.
     */
    public Response execute3(Request request, Proxy proxy) throws IOException {
        return HttpClientHolder.getClient().newBuilder()
                .connectionPool(new ConnectionPool())
                .proxy(proxy)
                .build().newCall(request).execute();
    }
}
