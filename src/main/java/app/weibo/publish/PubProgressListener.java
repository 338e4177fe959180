package app.weibo.publish;

import com.tencent.news.alvelia.pojo.AlveLiaItem;

/**
 * 微博发送进度
 */
public interface PubProgressListener {

    /**
     * 帖子发布中
     *
     * @param alveLiaItem 帖子
     * @param progress 进度
     */
    void onPubProgressUpdate(AlveLiaItem alveLiaItem, int progress);

    /**
     * 帖子发布成功
     *
     * @param alveLiaItem 帖子
     */
    void onPubSuccess(AlveLiaItem alveLiaItem);

    /**
     * 帖子发布开始
     *
     * @param alveLiaItem 帖子
     */
    void onPubStart(AlveLiaItem alveLiaItem);

    /**
     * 帖子发布失败
     *
     * @param alveLiaItem 帖子
     */
    void onPubFailure(AlveLiaItem alveLiaItem);
}
