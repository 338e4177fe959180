/*
 * Exposes the rich-media API as a facade that moves each call onto one Looper thread, where it is
 * forwarded to a RichMediaProcessInternal. Each public method logs, then sendMessage either runs
 * the work at once when the caller is already on that looper, or posts a Message that
 * MessageHandler later routes through dispatchMessage. Setters return without waiting.
 * getAllRichMediaInfos and requestMediaInfo take lockWrite, tag their message with a token and
 * wait up to TIMEOUT_MS until the looper records that token in answeredToken. Results come back
 * through the shared fields allInfos and lastRequestId, which the looper writes and the waiting
 * caller reads.
 */
package richmedia.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo.TVKRichMediaRequestInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.richmediainfo.TVKRichMediaInfo;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKReadWriteLock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.config.Logger2;
import video.player.kit.core.richmedia.check.RequestChecker;

import java.util.ArrayList;
import java.util.HashMap;

public class RichMediaProcess implements ITVKRichMediaProcess, RichMediaWorker {

    public static final String LOG_TAG = "TVKRichMedia[TVKRichMediaProcess.java]";

    public static final boolean ENABLE_TRACE = false;

    //响应api的函数调用
    public static final int WHAT_RESERVED_16 = 16;
    /**
     * Values 17 to 27 travel in Message.what and dispatchMessage switches on them; any other value
     * only produces an error log there.
     */
    public static final int WHAT_REQUEST_MEDIA_INFO = 17;
    public static final int WHAT_STOP_REQUEST = 18;
    public static final int WHAT_SET_INNER_LISTENER = 19;
    public static final int WHAT_SET_VIDEO_INFO = 20;
    public static final int WHAT_SET_VIDEO_SIZE = 21;
    public static final int WHAT_SET_VIEW_SIZE = 22;
    public static final int WHAT_SET_XY_AXIS = 23;
    public static final int WHAT_UPDATE_POSITION = 24;
    public static final int WHAT_SET_LISTENER = 25;
    public static final int WHAT_GET_ALL_INFOS = 26;
    public static final int WHAT_SET_FLOW_ID = 27;

    /**
     * Upper bound on how long an off-looper caller blocks. When it runs out, requestMediaInfo
     * returns 0 and getAllRichMediaInfos returns whatever allInfos held before.
     */
    public static final int TIMEOUT_MS = 500;

    /**
     * Read only by whatName to label log lines; the static block fills it once when the class
     * loads.
     */
    public static HashMap<Integer, String> WHAT_NAMES = new HashMap<>();

    static{

        WHAT_NAMES.put(WHAT_REQUEST_MEDIA_INFO, "requestMediaInfo");
        WHAT_NAMES.put(WHAT_STOP_REQUEST, "stopRequest");
        WHAT_NAMES.put(WHAT_SET_INNER_LISTENER, "setOnInnerRichMediaProcessListener");
        WHAT_NAMES.put(WHAT_SET_VIDEO_INFO, "setVideoInfo");
        WHAT_NAMES.put(WHAT_SET_VIDEO_SIZE, "setVideoWidthAndHeight");
        WHAT_NAMES.put(WHAT_SET_VIEW_SIZE, "setViewWidthAndHeight");
        WHAT_NAMES.put(WHAT_SET_XY_AXIS, "setXYaxis");
        WHAT_NAMES.put(WHAT_UPDATE_POSITION, "updatePositionMs");
        WHAT_NAMES.put(WHAT_SET_LISTENER, "setOnRichMediaProcessListener");
        WHAT_NAMES.put(WHAT_GET_ALL_INFOS, "getAllRichMediaInfos");
        WHAT_NAMES.put(WHAT_SET_FLOW_ID, "setFlowId");

    }

    /**
     * Written on the looper by fetchAllInfos and returned to the getAllRichMediaInfos caller; it
     * starts as an empty list until the first answer arrives.
     */
    public ArrayList<TVKRichMediaInfo> allInfos;
    public Looper looper;
    public MessageHandler handler;
    /**
     * Reset to 0 by requestMediaInfo before posting and set by requestInternal on the looper, so 0
     * means no id was produced for this call.
     */
    public int lastRequestId;
    public TVKReadWriteLock lock;

    /**
     * waitToken is the tag given to the newest waiting call; each caller waits for its own tag.
     * answeredToken is the tag of the last reply the looper handled.
     */
    private volatile int waitToken;
    /**
     * Token 0 marks a call made on the looper itself, which never waits; waitToken is
     * pre-incremented, so off-looper tokens start at 1.
     */
    private volatile int answeredToken;

    /**
     * Within this class it is reached only through dispatchMessage, so it only runs on the looper
     * thread.
     */
    public RichMediaProcessInternal internal;

    /**
     * The handler and the internal worker get the same looper, so posted messages and the worker's
     * sessions are tied to one thread.
     */
    public RichMediaProcess(Looper looper) {
        this.looper = looper;
        this.handler = new MessageHandler(looper);
        lock = new TVKReadWriteLock();
        allInfos = new ArrayList<>();
        internal = new RichMediaProcessInternal(looper);
    }

    /**
     * Off the looper this posts WHAT_GET_ALL_INFOS with a fresh token and waits for the looper to
     * copy the list into allInfos. On the looper the token is 0 and sendMessage runs fetchAllInfos
     * inline, so allInfos is current before awaitResponse returns at once. The token is not
     * checked afterwards, so a call that timed out returns the earlier list.
     */
    @Nullable
    @Override
    public ArrayList<TVKRichMediaInfo> getAllRichMediaInfos() {
        Logger2.info(LOG_TAG, "api call : getAllRichMediaInfos");
        lockWrite();
        int token = isOnLooper() ? 0 : ++waitToken;
        sendMessage(WHAT_GET_ALL_INFOS, token, 0, null, false, false, 0);
        awaitResponse("api call : getAllRichMediaInfos", token, TIMEOUT_MS);
        unlockWrite();
        return allInfos;
    }

    /**
     * RequestChecker.validate runs before lockWrite, so anything it throws propagates with no lock
     * taken and no message posted.
     */
    @Override
    public int requestMediaInfo(@NonNull TVKRichMediaRequestInfo richMediaRequestInfo) throws IllegalArgumentException {
        Logger2.info(LOG_TAG, "api call : requestMediaInfo:" + richMediaRequestInfo);
        RequestChecker.validate(richMediaRequestInfo);
        lockWrite();
        // Cleared so that a request that is not answered in time cannot return the id of the
        // previous request.
        lastRequestId = 0;
        int token = isOnLooper() ? 0 : ++waitToken;
        sendMessage(WHAT_REQUEST_MEDIA_INFO, token, 0, richMediaRequestInfo, false, false, 0);
        awaitResponse("api call : requestMediaInfo", token, TIMEOUT_MS);
        // Example: a caller holds token 5. If the looper handled message 5 in time, answeredToken
        // is 5 and the id set by requestInternal is returned. If the wait ended while
        // answeredToken was still 4, the result is 0. On the looper the token is 0 and the id was
        // already set inline.
        int result = (token == 0 || answeredToken == token) ? lastRequestId : 0;
        unlockWrite();
        return result;
    }

    /**
     * This and the other setters post with no delay and no removal of earlier messages, so they
     * reach internal in call order, and a later requestMediaInfo sees their values.
     */
    @Override
    public void setOnRichMediaProcessListener(OnRichMediaProcessListener onRichMediaProcessListener) {
        Logger2.info(LOG_TAG, "api call : setOnRichMediaProcessListener:" + onRichMediaProcessListener);
        sendMessage(WHAT_SET_LISTENER, 0, 0, onRichMediaProcessListener, false, false, 0);
    }

    @Override
    public void setVideoWidthAndHeight(int width, int height) {
        Logger2.info(LOG_TAG, "api call : setVideoWidthAndHeight:" + width + ", " + height);
        sendMessage(WHAT_SET_VIDEO_SIZE, width, height, null, false, false, 0);
    }

    @Override
    public void setXYaxis(int i) {
        Logger2.info(LOG_TAG, "api call : setXYaxis:" + i);
        sendMessage(WHAT_SET_XY_AXIS, i, 0, null, false, false, 0);
    }

    @Override
    public void stopRequest(int requestId) {
        Logger2.info(LOG_TAG, "api call : stopRequest:" + requestId);
        sendMessage(WHAT_STOP_REQUEST, requestId, 0, null, false, false, 0);
    }

    /**
     * Decides both whether a call runs inline and whether the lock helpers act, so code on the
     * looper itself never takes the lock or waits for its own queue.
     */
    private boolean isOnLooper(){
        return Looper.myLooper() == looper;
    }

    @Override
    public void setInnerListener(InnerListener innerListener) {
        Logger2.info(LOG_TAG, "api call : setOnInnerRichMediaProcessListener:" + innerListener);
        sendMessage(WHAT_SET_INNER_LISTENER, 0, 0, innerListener, false, false, 0);
    }

    @Override
    public void setVideoInfo(TVKNetVideoInfo videoInfo) {
        Logger2.info(LOG_TAG, "api call : setVideoInfo:" + videoInfo);
        sendMessage(WHAT_SET_VIDEO_INFO, 0, 0, videoInfo, false, false, 0);
    }

    @Override
    public void setViewWidthAndHeight(int w, int h) {
        Logger2.info(LOG_TAG, "api call : setViewWidthAndHeight:" + w + ", " + h);
        sendMessage(WHAT_SET_VIEW_SIZE, w, h, null, false, false, 0);
    }

    @Override
    public void setFlowId(String flowId) {
        Logger2.info(LOG_TAG, "api call : setFlowId:" + flowId);
        sendMessage(WHAT_SET_FLOW_ID, 0, 0, flowId, false, false, 0);
    }

    @Override
    public void updatePositionMs(long position) {
        Logger2.info(LOG_TAG, "api call : updatePositionMs:" + position);
        // Message.arg1 and arg2 are ints and cannot hold a long position, so it is boxed into obj
        // and unboxed in dispatchMessage.
        sendMessage(WHAT_UPDATE_POSITION, 0, 0, position, false, false, 0);
    }

    /**
     * delayed is true for messages arriving through MessageHandler and false when sendMessage ran
     * them inline. Only the delayed path records answeredToken and calls updateLocks, because an
     * inline call has no thread waiting on it.
     */
    private void dispatchMessage(Message msg, boolean delayed) {
        switch (msg.what){
            case WHAT_GET_ALL_INFOS:
                fetchAllInfos();
                if (delayed) {
                    // Written after fetchAllInfos; this write to a volatile field makes the new
                    // allInfos visible to a waiter that then reads answeredToken.
                    answeredToken = msg.arg1;
                }
                updateLocks(delayed);
                break;
            case WHAT_REQUEST_MEDIA_INFO:
                requestInternal((TVKRichMediaRequestInfo) msg.obj);
                if (delayed) {
                    answeredToken = msg.arg1;
                }
                updateLocks(delayed);
                break;
            case WHAT_SET_LISTENER:
                setListenerInternal((ITVKRichMediaProcess.OnRichMediaProcessListener) msg.obj);
                break;
            case WHAT_SET_VIDEO_SIZE:
                setVideoSizeInternal(msg.arg1, msg.arg2);
                break;
            case WHAT_SET_XY_AXIS:
                setXYaxisInternal(msg.arg1);
                break;
            case WHAT_STOP_REQUEST:
                stopRequestInternal(msg.arg1);
                break;
            case WHAT_SET_INNER_LISTENER:
                setInnerListenerInternal((InnerListener) msg.obj);
                break;
            case WHAT_SET_VIDEO_INFO:
                setVideoInfoInternal((TVKNetVideoInfo) msg.obj);
                break;
            case WHAT_SET_VIEW_SIZE:
                setViewWidthAndHeightInternal(msg.arg1, msg.arg2);
                break;
            case WHAT_SET_FLOW_ID:
                setFlowIdInternal((String) msg.obj);
                break;
            case WHAT_UPDATE_POSITION:
                // Unboxes the Long stored by updatePositionMs; an obj of any other type would
                // throw ClassCastException.
                updatePositionInternal(((long)msg.obj) );
                break;
            default:
                Logger2.error(LOG_TAG, msg.what + " not implement");
                break;
        }
    }

    /**
     * Runs only after the result field and answeredToken are set, so a waiter woken here compares
     * its token against the new value.
     */
    private void updateLocks(boolean delayed) {
        lockWriteIf(delayed);
        notifyIf(delayed);
        unlockWriteIf(delayed);
    }

    private void updatePositionInternal(long object) {
        internal.updatePositionMs(object);
    }

    private void stopRequestInternal(int arg1) {
        internal.stopRequest(arg1);
    }

    private void setViewWidthAndHeightInternal(int width, int height) {
        internal.setViewWidthAndHeight(width, height);

    }

    private void setFlowIdInternal(String flowId) {
        internal.setFlowId(flowId);

    }

    private void setVideoInfoInternal(TVKNetVideoInfo object) {
        internal.setVideoInfo(object);
    }

    private void setInnerListenerInternal(InnerListener object) {
        internal.setInnerListener(object);
    }

    private void setXYaxisInternal(int arg1) {
        internal.setXYaxis(arg1);
    }

    private void setVideoSizeInternal(int width, int height) {
        internal.setVideoWidthAndHeight(width, height);
    }

    private void setListenerInternal(OnRichMediaProcessListener object) {
        internal.setOnRichMediaProcessListener(object);
    }

    private void requestInternal(TVKRichMediaRequestInfo object) {
        // The id handed back is read by requestMediaInfo once its wait ends.
        lastRequestId = internal.requestMediaInfo(object);
    }

    private void fetchAllInfos() {
        // Stores the reference internal returns, which is internal's own list, so callers get that
        // same list object.
        allInfos = internal.getAllRichMediaInfos();
    }

    /**
     * Inner class so that it can reach dispatchMessage; each message it handles is treated as
     * delayed.
     */
    public class MessageHandler extends Handler{

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            RichMediaProcess.this.dispatchMessage(msg, true);
        }
    }

    /**
     * Falls back to the number as text, so the unmapped code 16 is logged as "16".
     */
    private String whatName(int what) {
        if(!WHAT_NAMES.containsKey(what)){
            return String.format("%s", what);
        }
        return WHAT_NAMES.get(what);
    }

    /**
     * Every call in this class passes false, false and 0 for checkNull, removeSame and delay. Each
     * early return calls unlockRead first, so the read side is released on every path.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj, boolean checkNull, boolean removeSame, long delay) {
        lockRead();
        if(handler == null){
            Logger2.info(LOG_TAG, whatName(what) + " , send failed , handler null");
            unlockRead();
            return;
        }

        if(checkNull){
            if(obj == null){
                Logger2.info(LOG_TAG, whatName(what) + ", send failed , params null");
                unlockRead();
                return;
            }
        }

        if(removeSame){
            handler.removeMessages(what);
        }

        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;

        //已在looper线程时直接同步处理
        if(isOnLooper()){
            // Runs on the caller's own thread with delayed false: no token is recorded and no lock
            // helper acts.
            dispatchMessage(message, false);
        }else {
            // With a delay of 0 the message goes behind those already queued, which keeps API
            // calls in order.
            handler.sendMessageDelayed(message, delay);
        }

        unlockRead();
    }

    /**
     * On the looper the work already ran inline, and waiting there would block the thread that has
     * to answer.
     */
    private void awaitResponse(String message, int token, long timeoutInMs) {
        if (isOnLooper()) {
            return;
        }
        waitForResponse(token, timeoutInMs);
    }

    /**
     * A single wait on the lock, with no token check, that logs the elapsed ms. Timeout is logged
     * as the negation of the returned flag.
     */
    private void awaitResponseAndLog(String message, long timeoutInMs) {
        long start = System.currentTimeMillis();
        boolean notified = lock.ʼ(timeoutInMs);
        Logger2.info(LOG_TAG, "api \uff1a" + message + " , notified , coast time : " + (System.currentTimeMillis() - start)
                + ", is timeout :'" + !notified);
    }

    /**
     * Loops because a wake-up can belong to another caller's token. With a 500 ms budget, a waiter
     * holding token 4 that wakes after 200 ms and finds answeredToken 3 computes 300 ms left from
     * the fixed deadline and waits again. It stops when its token is answered, time runs out, or
     * lock.ʼ returns false.
     */
    private void waitForResponse(int token, long timeoutInMs) {
        long deadline = System.currentTimeMillis() + timeoutInMs;
        long left = timeoutInMs;
        while (answeredToken != token && left > 0) {
            if (!lock.ʼ(left)) {
                break;
            }
            left = deadline - System.currentTimeMillis();
        }
    }

    private void notifyIf(boolean delayed) {
        if(delayed){
            //通知一个等待线程可以运行啦
            lock.ˆ();
        }
    }

    /**
     * These helpers act only for delayed messages, that is on the looper, while the lock helpers
     * below act only off the looper.
     */
    private void unlockWriteIf(boolean delayed) {
        if(delayed){
            lock.ʽ();
        }
    }

    private void lockWriteIf(boolean delayed) {
        if(delayed){
            lock.ʾ();
        }
    }

    private void unlockRead() {
        if(!isOnLooper()) {
            lock.readLock().unlock();
        }
    }

    private void unlockWrite() {
        if(!isOnLooper()) {
            lock.ʽ();
        }
    }

    private void lockWrite() {
        if(!isOnLooper()) {
            lock.ʾ();
        }
    }

    private void lockRead() {
        if(!isOnLooper()) {
            lock.readLock().lock();
        }
    }
}
