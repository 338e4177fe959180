/*
 * Does the rich-media work on the looper thread. Setters update one live RequestConfig. Each
 * requestMediaInfo snapshots that config into a new RichMediaRequest, opens a RichMediaSession for
 * it and files the session under a fresh request id. Sessions report back through onResult and
 * onError, which recover the id from the request tag and forward to the
 * OnRichMediaProcessListener. stopRequest closes a session and drops it from the id map.
 */
package richmedia.process;

import android.os.Looper;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo.TVKRichMediaRequestInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.richmediainfo.TVKObjectRecognitionInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.richmediainfo.TVKRichMediaInfo;

import androidx.annotation.NonNull;

import app.richmedia.session.RichMediaRequest;
import app.richmedia.session.RichMediaResponse;
import app.richmedia.session.RichMediaSession;

import app.download.config.Logger2;
import media.player.kit.core.tools.utils.ExceptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RichMediaProcessInternal implements ITVKRichMediaProcess, RichMediaWorker, RichMediaSession.Listener {

    public static final String LOG_TAG = "TVKRichMedia[TVKRichMediaProcessInternal.java]";
    /**
     * Static and atomic, so ids are unique across every instance; incrementAndGet makes the first
     * id 2000001, then 2000002, far above the 0 that RichMediaProcess uses for no id.
     */
    public static AtomicInteger requestIdSeed = new AtomicInteger(2000000);

    public Looper looper;
    /**
     * One session per request id; entries are removed only by stopRequest.
     */
    public Map<Integer, RichMediaSession> requests;
    public OnRichMediaProcessListener listener;
    public InnerListener innerListener;
    public ArrayList<TVKRichMediaInfo> allInfos;

    /**
     * Holds the latest settings; buildRequestParams copies it per request, so later setter calls
     * do not change a request already opened.
     */
    public RichMediaRequest.RequestConfig internalConfig;

    /**
     * allInfos starts with a single TVKObjectRecognitionInfo, and getAllRichMediaInfos hands out
     * this list itself.
     */
    public RichMediaProcessInternal(Looper looper) {
        this.looper = looper;
        requests = new HashMap<>();
        internalConfig = new RichMediaRequest.RequestConfig();
        allInfos = new ArrayList<>();
        TVKRichMediaInfo tvkObjectRecognitionInfo = new TVKObjectRecognitionInfo();
        allInfos.add(tvkObjectRecognitionInfo);
    }

    @Override
    public ArrayList<TVKRichMediaInfo> getAllRichMediaInfos() {
        return allInfos;
    }

    /**
     * The start time is refreshed from innerListener before buildRequestParams copies the config,
     * and the session is put in requests before open, so stopRequest can find it even when open
     * fails. If open throws IllegalArgumentException, the listener gets an error with model 0 and
     * the id is still returned.
     */
    @Override
    public int requestMediaInfo(@NonNull TVKRichMediaRequestInfo richMediaRequestInfo) {
        Logger2.info(LOG_TAG, "requestMediaInfo:" + richMediaRequestInfo);
        int requestId = requestIdSeed.incrementAndGet();
        RichMediaSession session = new RichMediaSession(looper);
        session.setListener(this);
        //拉取最新的播放时间戳
        notifyInnerListener();
        RichMediaRequest request = new RichMediaRequest();
        request.setRequestInfo(richMediaRequestInfo);
        request.setConfig(buildRequestParams());
        request.setTag(requestId);
        requests.put(requestId, session);
        try {
            session.open(request);
        } catch (IllegalArgumentException e) {
            Logger2.error(LOG_TAG, "requestMediaInfo exception:" + e.toString());
            int errorCode = ExceptionUtil.getErrorCode(e.getCause());
            dispatchError(requestId, 0, errorCode, e.toString(), null);
        }
        return requestId;
    }

    /**
     * 切换到最新时间戳
     */
    private void notifyInnerListener() {
        // Without an innerListener the start time stays at the last value set by updatePositionMs.
        if(innerListener != null){
            internalConfig.setStartTime(innerListener.getPosition(this));
        }
    }

    @Override
    public void setOnRichMediaProcessListener(OnRichMediaProcessListener onRichMediaProcessListener) {
        this.listener = onRichMediaProcessListener;
    }

    @Override
    public void setVideoWidthAndHeight(int width, int height) {
        internalConfig.setVideoWidth(width);
        internalConfig.setVideoHeight(height);
    }

    @Override
    public void setXYaxis(int i) {
        internalConfig.setMode(i);
    }

    /**
     * Unknown ids, including ones already stopped, are only logged, so stopping twice is harmless.
     */
    @Override
    public void stopRequest(int requestId) {
        Logger2.info(LOG_TAG, "stopRequest:" + requestId);
        if(!requests.containsKey(requestId)){
            Logger2.info(LOG_TAG, "stopRequest return coz requestId:" + requestId + " not in requesting");
            return;
        }
        RichMediaSession session = requests.get(requestId);
        session.close();
        requests.remove(requestId);
    }

    @Override
    public void setInnerListener(InnerListener innerListener) {
        this.innerListener = innerListener;
    }

    @Override
    public void setVideoInfo(TVKNetVideoInfo videoInfo) {
        internalConfig.setVideoInfo(videoInfo);
    }

    @Override
    public void setViewWidthAndHeight(int w, int h) {
        internalConfig.setViewWidth(w);
        internalConfig.setViewHeight(h);
    }

    @Override
    public void setFlowId(String flowId) {
        internalConfig.setVid(flowId);
    }

    @Override
    public void updatePositionMs(long position) {
        internalConfig.setStartTime(position);
    }

    /**
     * The tag is the request id set in requestMediaInfo, which maps the session back to the id the
     * caller received.
     */
    @Override
    public void onResult(RichMediaSession session, RichMediaResponse response) {
        int id = (int) session.getRequest().getTag();
        dispatchResponse(id, response);
    }

    @Override
    public void onError(RichMediaSession session, int i, int errorCode, String msg, Object errorData) {
        int id = (int) session.getRequest().getTag();
        dispatchError(id, i, errorCode, msg, errorData);
    }

    /**
     * Cid is taken from the video info's vid, while Vid comes from the value given to setFlowId.
     */
    private RichMediaRequest.RequestConfig buildRequestParams() {
        RichMediaRequest.RequestConfig config = new RichMediaRequest.RequestConfig();
        config.setStartTime(internalConfig.getStartTime());
        config.setMode(internalConfig.getMode());
        config.setVideoWidth(internalConfig.getVideoWidth());
        config.setVideoHeight(internalConfig.getVideoHeight());
        config.setViewWidth(internalConfig.getViewWidth());
        config.setViewHeight(internalConfig.getViewHeight());
        config.setRotation(internalConfig.getRotation());
        config.setCid(internalConfig.getVideoInfo().getVid());
        config.setVid(internalConfig.getVid());
        config.setVideoInfo(internalConfig.getVideoInfo());
        return config;
    }

    private void dispatchResponse(int requestId, RichMediaResponse response) {
        Logger2.info(LOG_TAG, "requestId:" + requestId + ", richMediaResponseInfo" + response.getInfo());
        // With no listener set, the response is only logged and then dropped; dispatchError does
        // the same for errors.
        if (listener != null) {
            listener.onRichMediaProcessResponseInfo(this, requestId, response.getInfo());
        }
    }

    private void dispatchError(int requestId, int model, int errorCode, String errorMessage, Object errorInfo) {
        Logger2.info(LOG_TAG, "requestId:" + requestId + ", model:" + model + "errorCode:" + errorCode +
                "errorMessage:" + errorMessage + ", info" + errorInfo);
        if (listener != null) {
            listener.onRichMediaProcessError(this, requestId, model, errorCode, errorMessage, errorInfo);
        }
    }
}
