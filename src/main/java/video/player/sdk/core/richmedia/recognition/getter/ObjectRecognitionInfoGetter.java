/*
 * Posts a video id, timestamp and bounding box as JSON to a frame-analysis endpoint, then turns
 * the reply into a list of typed items. requestRecognition checks the request, assigns an id,
 * starts the asynchronous post and records the request in pendingRequests. The HTTP outcome
 * arrives at a ResponseCallback, which reposts to the handler's looper before doing any work. On
 * success the reply is parsed through parseHttpResponse, parseServerData, parseAnalysedItem and
 * parseStarTimeEntry, and buildResult then picks one segment per block. dispatchSuccess or
 * dispatchError removes the pending entry and notifies the client, while cancelRequest flags the
 * callback so a late reply is dropped.
 */
package video.player.sdk.core.richmedia.recognition.getter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor.HttpResponse;
import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor.InvalidResponseCodeException;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import player.config.ConfigUrl;
import app.player.common.utils.HttpClient;
import app.download.config.Logger2;
import app.richmedia.result.ObjectResult;
import app.richmedia.result.ResultBase;
import app.richmedia.response.ListResponse;
import app.richmedia.response.ListResponse.Item2;
import app.richmedia.response.status.ProcessingState;
import app.richmedia.response.status.ResponseData;
import app.richmedia.response.status.ResponseData.Block;
import app.richmedia.response.status.ResponseData.Content;
import app.richmedia.response.status.ResponseData.Segment;
import video.player.sdk.core.util.error.ErrorCodeMapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectRecognitionInfoGetter implements ObjectRecognitionGetter {

    public static final String LOG_TAG = "TVKRichMedia[TVKObjectRecognitionInfoGetter.java]";
    /**
     * The counter is static and shared by every instance, so ids stay distinct across getters;
     * incrementAndGet makes the first id 2000001.
     */
    public static AtomicInteger requestIdCounter = new AtomicInteger(2000000);
    public Handler handler;
    public Looper looper;
    /**
     * This is the single client listener; when it is null, finished requests are still removed
     * from pendingRequests but nobody is told.
     */
    public ObjectRecognitionGetter.ObjectRecognitionCallback callback;
    /**
     * Maps a request id to its parameters and HTTP callback; an entry lives from a successful
     * start until it is dispatched or cancelled.
     */
    public Map<Integer, PendingRequest> pendingRequests;

    public ObjectRecognitionInfoGetter(Looper looper_) {
        this.looper = looper_;
        // Both response paths post through this handler, so parsing, pendingRequests updates and
        // client callbacks for responses run on this looper's thread.
        this.handler = new Handler(this.looper);
        this.pendingRequests = new HashMap();
    }

    @Override
    public void setCallback(ObjectRecognitionCallback callback_) {
        // This replaces any earlier listener; requests already in flight report to whichever
        // listener is set when they finish.
        this.callback = callback_;
    }

    @Override
    public int requestRecognition(ResultBase param) throws IllegalArgumentException {
        Logger2.i(LOG_TAG, "requestWithParam:" + param);
        if (param == null) {
            throw new IllegalArgumentException("requestParam is null");
        } else if (param.getType() != 1) {
            throw new IllegalArgumentException("requestParam's media getter type:" + param.getType() + "is wrong");
        } else {
            ObjectResult requestParam = (ObjectResult) param;
            // Both a box and a non-empty vid are required, because buildRequestBody reads every
            // box field.
            if (requestParam.getBox() != null && !TextUtils.isEmpty(requestParam.getVid())) {
                // The id is taken before the body is built, so a request that fails serialization
                // still uses up a counter value.
                int requestId = requestIdCounter.incrementAndGet();
                byte[] content;
                try {
                    content = this.buildRequestBody(requestParam);
                } catch (Exception e) {
                    // Serialization failures reach the caller synchronously as
                    // IllegalArgumentException and never go through the callback.
                    throw new IllegalArgumentException(e.toString());
                }

                ResponseCallback resCallback = new ResponseCallback();
                // The callback carries the id so that the asynchronous response can be matched
                // back to its pending entry and reported under the same id.
                resCallback.setCode(requestId);
                Logger2.i(LOG_TAG, "requestId:" + requestId + ", url:" + ConfigUrl.frameAnalysisUrl);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                // The timeout is read from the player config and unboxed to an int.
                HttpClient.getInstance().postAsyncOptional(ConfigUrl.frameAnalysisUrl, headers, content, (int) (Integer) TVKMediaPlayerConfig.PlayerConfig.object_recognition_network_timeout.getValue(), resCallback);
                // The entry is stored only after the post starts; if this method runs on the
                // handler's looper thread, the reposted response cannot run before this put.
                this.pendingRequests.put(requestId, new ObjectRecognitionInfoGetter.PendingRequest(requestParam, resCallback));
                return requestId;
            } else {
                throw new IllegalArgumentException("box or vid is null or empty");
            }
        }
    }

    @Override
    public void cancelRequest(int requestId_) {
        Logger2.i(LOG_TAG, "stopWithRequestId:" + requestId_);
        // Unknown ids, including ids that were already dispatched, only log a warning.
        if (!this.pendingRequests.containsKey(requestId_)) {
            Logger2.w(LOG_TAG, "stopWithRequestId return coz it didn't request or did finished");
        } else {
            // Marks the pending callback so that a late response is ignored
            this.pendingRequests.get(requestId_).callback.setReady(true);
            this.pendingRequests.remove(requestId_);
        }
    }

    /**
     * The body holds vid, time, and a box object with corner, size and total frame dimensions;
     * getBytes uses the platform default charset.
     */
    private byte[] buildRequestBody(ObjectResult requestParam) throws JSONException {
        JSONObject postObj = new JSONObject();
        postObj.put("vid", requestParam.getVid());
        postObj.put("time", requestParam.getTime());
        JSONObject bboxObj = new JSONObject();
        bboxObj.put("upper_left_x", requestParam.getBox().getUpperLeftX());
        bboxObj.put("upper_left_y", requestParam.getBox().getUpperLeftY());
        bboxObj.put("width", requestParam.getBox().getWidth());
        bboxObj.put("height", requestParam.getBox().getHeight());
        bboxObj.put("total_width", requestParam.getBox().getTotalWidth());
        bboxObj.put("total_height", requestParam.getBox().getTotalHeight());
        postObj.put("box", bboxObj);
        byte[] content = postObj.toString().getBytes();
        Logger2.i(LOG_TAG, "post content:" + postObj);
        return content;
    }

    /**
     * A nonzero ret returns early with only id and title set and no content, and handleSuccess
     * then reports ret and msg as the error. When ret is 0, a missing data object throws
     * JSONException.
     */
    private ResponseData parseHttpResponse(HttpResponse resData) throws JSONException {
        ResponseData data = new ResponseData();
        String resStr = new String(resData.body, Charset.forName("UTF-8"));
        Logger2.i(LOG_TAG, "server response:" + resStr);
        JSONObject resObj = new JSONObject(resStr);
        data.setId(resObj.optInt("ret"));
        data.setTitle(resObj.optString("msg"));
        if (data.getId() != 0) {
            return data;
        } else {
            JSONObject datObj = resObj.getJSONObject("data");
            Content content = this.parseServerData(datObj);
            data.setContent(content);
            return data;
        }
    }

    /**
     * A nonzero errcode returns without setting blocks. When analysed_data is absent or empty, the
     * content still gets an empty block list.
     */
    private Content parseServerData(JSONObject datObj) throws JSONException {
        Content content = new Content();
        content.setId(datObj.optInt("errcode"));
        content.setTitle(datObj.optString("errmsg"));
        if (content.getId() != 0) {
            return content;
        } else {
            ArrayList blocks = new ArrayList();
            JSONArray aryAnalysed = datObj.optJSONArray("analysed_data");
            if (aryAnalysed != null && aryAnalysed.length() > 0) {
                for (int i = 0; i < aryAnalysed.length(); ++i) {
                    JSONObject objAnalysed = (JSONObject) aryAnalysed.get(i);
                    Block block = this.parseAnalysedItem(objAnalysed);
                    blocks.add(block);
                }
            }
            content.setBlocks(blocks);
            return content;
        }
    }

    /**
     * The value field is a JSON array encoded as a string, so it is parsed a second time; a
     * missing type or value throws JSONException.
     */
    private Block parseAnalysedItem(JSONObject objAnalysed) throws JSONException {
        Block block = new Block();
        block.setIndex(objAnalysed.getInt("type"));
        ArrayList segments = new ArrayList();
        String value = objAnalysed.getString("value");
        JSONArray aryStarIds = new JSONArray(value);
        for (int j = 0; j < aryStarIds.length(); ++j) {
            JSONObject objStar = (JSONObject) aryStarIds.get(j);
            Segment segment = this.parseStarTimeEntry(objStar);
            segments.add(segment);
        }
        block.setSegments(segments);
        return block;
    }

    /**
     * Both time and starid are required, and each entry becomes exactly one Segment.
     */
    private Segment parseStarTimeEntry(JSONObject objStar) throws JSONException {
        Segment segment = new Segment();
        segment.setStartTime(objStar.getLong("time"));
        segment.setText(objStar.getString("starid"));
        return segment;
    }

    // For each block, keeps the segment whose time is closest to the requested time
    private ListResponse buildResult(int requestId, ResponseData res) {
        // The request time comes from pendingRequests, so this must run before dispatchSuccess
        // removes the entry.
        long requestTime = this.pendingRequests.get(requestId).request.getTime();
        ArrayList<Item2> items = new ArrayList();
        Iterator blockIterator = res.getContent().getBlocks().iterator();

        while (true) {
            while (blockIterator.hasNext()) {
                Block block = (Block) blockIterator.next();
                long minTimeDiff = Long.MAX_VALUE;
                Segment matchedSegment = null;
                Iterator segmentIterator = block.getSegments().iterator();

                while (segmentIterator.hasNext()) {
                    Segment sk = (Segment) segmentIterator.next();
                    // The strict less-than keeps the earliest segment on a tie. Example: with a
                    // request time of 50 and segments at 40, 58 and 45, the differences are 10, 8
                    // and 5, so 45 is chosen.
                    if (Math.abs(sk.getStartTime() - requestTime) < minTimeDiff) {
                        minTimeDiff = Math.abs(sk.getStartTime() - requestTime);
                        matchedSegment = sk;
                    }
                }

                Item2 item = new Item2();
                item.setType(block.getIndex());
                // A block with no segments still yields an item, with only its type set.
                if (matchedSegment != null) {
                    item.setTimestamp(matchedSegment.getStartTime());
                    item.setName(matchedSegment.getText());
                }

                items.add(item);
            }

            ListResponse result = new ListResponse();
            result.setItems(items);
            return result;
        }
    }

    private void dispatchSuccess(int requestId, ListResponse result) {
        // The entry is removed before the callback runs, so calling cancelRequest for this id from
        // inside the callback only logs a warning.
        this.pendingRequests.remove(requestId);
        if (this.callback != null) {
            this.callback.onSuccess(this, requestId, result);
        }

    }

    private void dispatchError(int requestId, int errorCode, String errorMessage) {
        this.pendingRequests.remove(requestId);
        if (this.callback != null) {
            // Every error is reported with the same error type, 105; only the code and message
            // vary by cause.
            this.callback.onError(this, requestId, 105, errorCode, errorMessage);
        }

    }

    /**
     * Pairs the original parameters, which buildResult needs for the request time, with the
     * callback that cancelRequest flags.
     */
    public static class PendingRequest {
        public ObjectResult request;
        public ResponseCallback callback;

        public PendingRequest(ObjectResult requestParam, ResponseCallback callback) {
            this.request = requestParam;
            this.callback = callback;
        }
    }

    /**
     * Receives the HTTP outcome for one request; its code holds the request id, and its ready flag
     * is what cancelRequest sets.
     */
    public class ResponseCallback extends ProcessingState {
        @Override
        public void onSuccess(HttpResponse res) {
            // Reposts to the getter's looper so handling runs on that thread, whatever thread
            // delivered the response.
            ObjectRecognitionInfoGetter.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ResponseCallback.this.handleSuccess(res);
                }
            });
        }

        @Override
        public void onFailure(IOException ex) {
            ObjectRecognitionInfoGetter.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    ResponseCallback.this.handleFailure(ex);
                }
            });
        }

        private void handleSuccess(HttpResponse res) {
            // The flag is checked after the repost, so a cancel made before this runnable runs is
            // still honoured.
            if (this.isReady()) {
                Logger2.i(LOG_TAG, "onSuccess, current request is cancled, ignore");
            } else {
                ResponseData resObj;
                try {
                    resObj = ObjectRecognitionInfoGetter.this.parseHttpResponse(res);
                } catch (JSONException e) {
                    Logger2.e(LOG_TAG, e);
                    // Parse failures are turned into an error code from the exception's cause.
                    int errorCode = ErrorCodeMapper.toErrorCode(e.getCause());
                    ObjectRecognitionInfoGetter.this.dispatchError(this.getCode(), errorCode, e.toString());
                    return;
                }

                // A nonzero top-level ret is reported with the server's ret and msg.
                if (resObj.getId() != 0) {
                    ObjectRecognitionInfoGetter.this.dispatchError(this.getCode(), resObj.getId(), resObj.getTitle());
                } else if (resObj.getContent() != null && resObj.getContent().getId() == 0) {
                    ListResponse result = ObjectRecognitionInfoGetter.this.buildResult(this.getCode(), resObj);
                    ObjectRecognitionInfoGetter.this.dispatchSuccess(this.getCode(), result);
                } else {
                    ObjectRecognitionInfoGetter.this.dispatchError(this.getCode(), resObj.getContent().getId(), resObj.getContent().getTitle());
                }
            }
        }

        private void handleFailure(IOException ex) {
            if (this.isReady()) {
                Logger2.i(LOG_TAG, "onFailure, current request is cancled, ignore");
            } else {
                Logger2.w(LOG_TAG, "server onFailure:" + ex);
                int icode;
                // An HTTP status error reports the status code itself as the error code; other I/O
                // errors are mapped from their cause.
                if (ex instanceof InvalidResponseCodeException) {
                    icode = ((InvalidResponseCodeException) ex).responseCode;
                } else {
                    icode = ErrorCodeMapper.toErrorCode(ex.getCause());
                }

                String errorMessage = null;
                if (ex != null) {
                    errorMessage = ex.toString();
                }

                ObjectRecognitionInfoGetter.this.dispatchError(this.getCode(), icode, errorMessage);
            }
        }
    }
}
