/*
 * Groups added objects into lists of at most maxBatchCount, kept in FIFO order, so callers can
 * drain them one batch at a time. size counts objects across all batches, and lastBatchSize tracks
 * how full the newest list is. pollBatch removes the oldest list and subtracts its length.
 */
package com.tencent.odk.client.service.task;

import com.tencent.odk.StatConfig;
import com.tencent.odk.client.utils.StatLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class EventCache {

    public ArrayDeque batches = new ArrayDeque(10);
    public int size = 0;
    public int lastBatchSize = 0;
    public int maxBatchCount = StatConfig.getMaxBatchReportCount();

    public EventCache() {
    }

    public void add(Object o) {
        if (o == null) {
            return;
        }
        List batch;
        // A new list starts when the last one is full or the cache is empty. For example, with
        // maxBatchCount 3, five adds give lists of 3 and 2, and lastBatchSize ends at 2.
        if (lastBatchSize < maxBatchCount && size != 0) {
            lastBatchSize++;
            batch = (List) batches.getLast();
        } else {
            lastBatchSize = 1;
            batch = new ArrayList(maxBatchCount);
            batches.add(batch);
        }
        size++;
        batch.add(o);
        StatLogger.debug("insert cache : " + o.toString() + " , current size :" + size + " , list count : "
                + batches.size() + " , last list size : " + lastBatchSize);
    }

    public int size() {
        return size;
    }

    public List pollBatch() {
        if (batches.size() == 0) {
            return null;
        }
        List batch = (List) batches.pop();
        size -= batch.size();
        // Once the deque is empty, lastBatchSize is reset so the next add starts a fresh list.
        if (batches.size() == 0) {
            lastBatchSize = 0;
        }
        return batch;
    }

}
