package media.player.io;

import com.tencent.qqlive.tvkplayer.thirdparties.httpclient.Request;

/**
 * Told when a request has finished, with a response or with an error (see {@link Request#finish()}).
 */
public interface ResponseDelivery {

    void finish(Request request);
}
