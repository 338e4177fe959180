/*
 * Runs one rich-media request. open(RichMediaRequest) converts the request into a ResultBase,
 * obtains an engine for its type, hooks the engine's callback to the registered Listener and
 * starts recognition, keeping the returned handle for close. Successful results are converted
 * through ResponseConverter before they reach onResult, while errors pass through to onError with
 * a null extra. The listener is looked up at callback time, so it can be set or replaced after
 * open.
 */
package app.richmedia.session;

import android.os.Looper;

import video.player.sdk.core.richmedia.recognition.getter.ObjectRecognitionGetter;
import app.richmedia.response.ResponseBase2;
import app.richmedia.result.ResultBase;
import app.richmedia.session.factory.EngineFactory;
import app.richmedia.session.factory.RequestConverter;
import app.richmedia.session.factory.ResponseConverter;

public class RichMediaSession {
    public Listener listener;

    public static Listener getListener(RichMediaSession session) {
        return session.listener;
    }

    public RichMediaRequest request;

    public RichMediaRequest getRequest() {
        return request;
    }

    public interface Listener {
        void onResult(RichMediaSession session, RichMediaResponse richMediaResponseInfo);

        void onError(RichMediaSession session, int richMediaType, int errorCode, String msg, Object uniqueExtra);
    }

    public void open(Listener listener) {
        this.listener = listener;
    }

    public Looper looper;

    public RichMediaSession(Looper looper) {
        this.looper = looper;
    }

    public void open(RichMediaRequest richMediaRequestInfo) throws IllegalArgumentException {
        this.request = richMediaRequestInfo;

        // converter request
        ResultBase cliResult = RequestConverter.convertRequest(richMediaRequestInfo);

        // Conversion runs first, so a zero-size view or rectangle throws IllegalArgumentException
        // out of open before any engine is created.
        engine = EngineFactory.createEngine(richMediaRequestInfo, looper);
        // Unsupported types yield no engine: open returns silently, no callback is registered, and
        // engine stays null, so close does nothing.
        if (engine == null) {
            return;
        }

        engine.setCallback(new ObjectRecognitionGetter.ObjectRecognitionCallback() {
            @Override
            public void onSuccess(ObjectRecognitionGetter getter, int handle, ResponseBase2 result) {
                RichMediaResponse richMediaResponse = ResponseConverter.convertResponse(result);
                Listener l = getListener(RichMediaSession.this);
                if (l != null) {
                    l.onResult(RichMediaSession.this, richMediaResponse);
                }
            }

            @Override
            public void onError(ObjectRecognitionGetter getter, int handle, int rmType, int ec, String msg) {
                Listener l = getListener(RichMediaSession.this);
                if (l != null) {
                    l.onError(RichMediaSession.this, rmType, ec, msg, null);
                }
            }
        });

        // request
        this.handle = engine.requestRecognition(cliResult);
    }

    /**
     * Cancels using the handle saved by the last open that created an engine.
     */
    public void close() {
        if (engine != null) {
            engine.cancelRequest(handle);
        }
    }

    public ObjectRecognitionGetter engine;
    public int handle;

    public void setListener(Listener listener) {
        open(listener);
    }
}
