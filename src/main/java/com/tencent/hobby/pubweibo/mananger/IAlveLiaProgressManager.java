/*
 * Callbacks for an item's publishing lifecycle: start, progress updates, then success or failure.
 */
package com.tencent.hobby.pubweibo.mananger;

import com.tencent.hobby.pubweibo.pojo.AlveLiaItem;

/**
 * 发布进度管理
 */
public interface IAlveLiaProgressManager {
    void onPubStart(AlveLiaItem item);
    void onPubProgressUpdate(AlveLiaItem item, int progress);
    void onPubSuccess(AlveLiaItem item);
    void onPubFailure(AlveLiaItem item);
}
