/*
 * Extends the RecyclerView view pool to record every view type it receives and to pass each
 * recycled holder on to SubItemViewPool. printViewPoolLog then logs, for each type seen, how many
 * holders the pool currently keeps.
 */
package com.tencent.news.pullrefreshrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;

import java.util.HashSet;
import java.util.Iterator;

/**
     * 对系统{@link androidx.recyclerview.widget.RecyclerView.RecycledViewPool} 的拓展，用来统计viewpool 使用的情况
     */
    public class RecycledViewPoolEx extends RecyclerView.RecycledViewPool {
        public static final String TAG = "RecycledViewPoolEx";
        public static boolean DEBUG = true;
        public HashSet<Integer> mKeySet;

        /**
         * The set is created on the first recycle and types are never removed, so a type whose
         * holders were all reused still logs a count of 0.
         */
        private void recordViewType(RecyclerView.ViewHolder holder) {
            if (null == mKeySet) {
                mKeySet = new HashSet<Integer>();
            }

            if (null != holder) {
                mKeySet.add(holder.getItemViewType());
            }
        }

        public void printViewPoolLog() {
            // DEBUG is a static flag shared by all pools.
            if (!DEBUG) {
                return;
            }

            if (null != mKeySet) {
                Iterator it = mKeySet.iterator();
                while (it.hasNext()) {
                    int key = (Integer) it.next();
                    AppLog.warn(TAG, " key:" + key + " count:" + getRecycledViewCount(key));
                }
            }

        }

        @Override
        public void putRecycledView(RecyclerView.ViewHolder scrap) {
            // The parent stores the holder first; then it is checked for sub-item views and its
            // type is recorded.
            super.putRecycledView(scrap);
            //这里监测所有进入viewpool的view，如果是SubItemView的，则统一回收至SubItemViewPool中处理
            SubItemViewPool.getInstance().checkRecycleSubItemView(scrap);
            recordViewType(scrap);
        }
    }
