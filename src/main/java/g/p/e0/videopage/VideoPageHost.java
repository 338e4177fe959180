package g.p.e0.videopage;

import androidx.annotation.Nullable;

/**
 * 视频 vid页面 页面容器
 * 建议使用的时候使用泛型: class ActivityVideo<Logic extends VideoLogic> implement VideoPageHost<Logic>
 */
public interface VideoPageHost<Logic extends VideoPageLogic> {
    /**
     * May return null before setVideoPageLogic is called, so callers must check.
     */
    @Nullable Logic getVideoPageLogic();
    // 逻辑控制器
    void setVideoPageLogic(Logic logic);

    /**
     * 透明主页
     * 需要在 Activity#onCreate() 中调用
     * 实现对透明主页(不需要设置onNewIntent)的通用处理过程
     */
    void onTransparentActivityCreate();

}
