/*
 * Declares the setters that RichMediaProcess forwards to its looper and RichMediaProcessInternal
 * stores in its request config. It also declares InnerListener, which the internal worker asks for
 * the playback position each time a request starts.
 */
package richmedia.process;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

public interface RichMediaWorker {

    /**
     * 设置视频宽高
     */
    void setVideoWidthAndHeight(int width, int height);

    /**
     * 设置坐标
     */
    void setXYaxis(int xyAxis);

    /**
     * 设置view尺寸
     * @param width view宽度
     * @param height view高度
     */
    void setViewWidthAndHeight(int width, int height);

    /**
     * 更新播放时间
     */
    void updatePositionMs(long position);

    /**
     * 设置videoInfo
     */
    void setVideoInfo(TVKNetVideoInfo videoInfo);

    /**
     * 设置监听
     */
    void setInnerListener(InnerListener listener);

    /**
     * 设置flowId
     */
    void setFlowId(String flowId);

    /**
     * 获取当前时间戳回调
     */
    interface InnerListener{

        /**
         * @return 请求位置的时间戳
         */
        long getPosition(RichMediaWorker worker);

    }
}
