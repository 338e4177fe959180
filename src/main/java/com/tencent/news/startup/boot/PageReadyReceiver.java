/*
 * Turns two broadcast actions into PageReadyListener callbacks: the first-sight action calls
 * onFirstSightReady and the page-list action calls onPageListReady. Null intents, a null listener
 * and any other action are ignored.
 */
package com.tencent.news.startup.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PageReadyReceiver extends BroadcastReceiver {

    public final static String ACTION_FIRST_SIGHT_READY ="action_first_sight_ready";
    public final static String ACTION_PAGE_LIST_READY ="action_page_list_ready";
    public PageReadyListener listener;

    public PageReadyReceiver(PageReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || listener == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_FIRST_SIGHT_READY.equals(action)) {
            listener.onFirstSightReady();
        } else if (ACTION_PAGE_LIST_READY.equals(action)) {
            listener.onPageListReady();
        }
    }

    /**
     * Implemented by the code that registers this receiver; both callbacks are invoked from
     * onReceive.
     */
    public  interface PageReadyListener{
        void onFirstSightReady();
        void onPageListReady();
    }
}
