/*
 * Gives the image pipeline a new HttpFetcher on every call, so no fetch state is shared between
 * fetches.
 */
package g.p.e0.m1.fetch;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;

public class FrescoHttpFactory implements Fresco.FrescoInterface {
    @Override
    public HttpFetcher obtainHttpInterface() {
        return new HttpFetcher();
    }
}
