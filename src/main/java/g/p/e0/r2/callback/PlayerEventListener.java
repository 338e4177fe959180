/*
 * Playback lifecycle callbacks: start, pause, completion with an error flag, and errors carrying
 * separate video and player codes.
 */
package g.p.e0.r2.callback;

public interface PlayerEventListener {

    /**
     * 视频开始
     */
    void onStart();

    /**
     * 播发出错
     */
    void onError(int videoError, int playerError, String errMessage);

    /**
     * 视频播放暂停
     */
    void onPause2();

    /**
     * 视频结束
     */
    void onCompletion(boolean error);
}
