package g.p.e0.r2.callback;

/**
 * Receives playback progress as a percentage on every progress update.
 */
public interface ProgressListener {

    /**
     * 每一次播放进度回调
     *
     * @param percent 百分比
     */
    void onProgress(int percent);
}
