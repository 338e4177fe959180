package app.list.item;

/**
 * 具备播放能力的卡片，需要实现此接口
 */
public interface ItemStateCallback extends BaseItemCallback {

    /**
     * 播放状态 停止
     */
    int STATE_STOPPED = 0;

    /**
     * 播放状态 播放中
     */
    int STATE_PLAYING = 1;

    /**
     * 播放状态 暂停
     */
    int STATE_PAUSED = 2;


    /**
     * 设置播放状态
     */
    void setState(int state);

    /**
     * 设置是否为Feed循环播放
     */
    void setAutoLoop(boolean isAutoLoop);

    /**
     * 暂停
     */
    void setPaused(boolean paused);

}
