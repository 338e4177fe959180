/*
 * Exposes a data list through read-only iterators for both forward and reverse traversal.
 */
package app.textsize;

import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.pullrefreshrecyclerview.util.ReverseIteratorReadOnly;

public interface DataListProvider<T> {
    IteratorReadOnly<T> getDataListIterator();

    ReverseIteratorReadOnly<T> getDataListReverseIterator();
}
