/*
 * HttpProbe with a bare HEAD request to httpUrl; interpretation is inherited unchanged.
 */
package app.net.diagnose;

import okhttp3.Request;

public class HeadProbe extends HttpProbe {
    @Override
    public Request buildRequest(Diagnosis diagnosis) {
        Request request = new Request.Builder().head().url(diagnosis.getHttpUrl()).build();
        return request;
    }
}
