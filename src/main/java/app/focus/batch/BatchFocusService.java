/*
 * Contract for following a batch of recommended users and topics, with the outcome passed to a
 * callback.
 */
package app.focus.batch;

import com.tencent.news.cache.focus.BatchFocusResult;
import com.tencent.news.model.pojo.RecommendItem;

import java.util.List;

public interface BatchFocusService {

    void requestBatchFocus(List<RecommendItem> recommendItems, rx.functions.Action1<BatchFocusResult> callback);

}
