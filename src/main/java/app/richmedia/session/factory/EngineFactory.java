/*
 * Picks the recognition engine for a request by its rich-media type: type 1 gets an
 * ObjectRecognitionInfoGetter on the given looper, and every other type gets null, which
 * RichMediaSession.open treats as unsupported.
 */
package app.richmedia.session.factory;

import android.os.Looper;

import video.player.sdk.core.richmedia.recognition.getter.ObjectRecognitionGetter;
import video.player.sdk.core.richmedia.recognition.getter.ObjectRecognitionInfoGetter;
import app.richmedia.session.RichMediaRequest;

public class EngineFactory {
    public static ObjectRecognitionGetter createEngine(RichMediaRequest richMediaRequestInfo, Looper looper) {

        int richMediaType = richMediaRequestInfo.getRequestInfo().getRichMediaType();
        // 1: object recognition
        if (richMediaType == 1)
            return new ObjectRecognitionInfoGetter(looper);
        else return null;
    }
}
