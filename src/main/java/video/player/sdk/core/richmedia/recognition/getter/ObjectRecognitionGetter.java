/*
 * Defines an asynchronous object recognition contract: a request returns an int id at once, and
 * the registered callback later reports success or failure for that id, along with the getter.
 */
package video.player.sdk.core.richmedia.recognition.getter;

import app.richmedia.result.ResultBase;
import app.richmedia.response.ResponseBase2;

public interface ObjectRecognitionGetter {

    int requestRecognition(ResultBase param) throws IllegalArgumentException;
    void cancelRequest(int requestId);

    void setCallback(ObjectRecognitionCallback callback);

    public interface ObjectRecognitionCallback {

        void onSuccess(ObjectRecognitionGetter getter, int requestId, ResponseBase2 response);

        void onError(ObjectRecognitionGetter getter, int requestId, int errorType, int errorCode, String errorMessage);
    }
}
