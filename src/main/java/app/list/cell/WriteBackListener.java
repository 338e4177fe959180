/*
 * Callback through which a list component receives ListWriteBackEvent notifications.
 */
package app.list.cell;

import com.tencent.news.framework.list.base.ListWriteBackEvent;

public interface WriteBackListener {
    void onReceiveWriteBackEvent(ListWriteBackEvent event);
}
