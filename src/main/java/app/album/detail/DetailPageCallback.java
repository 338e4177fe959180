package app.album.detail;

import android.content.Context;

/**
 * 视频详情页回调接口。
 */
public interface DetailPageCallback {
    /** 初始化监听器 */
    void initListener();

    /** 获取输入上下文 */
    Context getInputContext();

    /** 显示禁止UI */
    void showForbidUI();

    /** 获取评论列表类型 */
    int getCommentListType();

    /** 获取频道ID */
    String getChlid();

    /**
     * 数据初始化后回调。
     */
    void afterDataInit(boolean hasMore);

    /** 通知评论数量变更 */
    void notifyCommentNum(int count);
}
