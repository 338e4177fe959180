/*
 * Loads the thumb-up user list saved on disk in the background and, if it holds at least one user
 * and the activity's adapter exists, hands those users to the adapter on the UI thread. It then
 * always posts the activity's network refresh, whether or not the cache was used.
 */
package com.tencent.news.ui.my.msg;

import com.tencent.news.cache.JsonCache.JsonCacheObject;
import com.tencent.news.system.Application;
import com.tencent.news.ui.my.msg.cache.GetUpUserListCacheObject;

import app.guest.profile.fans.cache.UpUserListCache;
import app.thread.NamedTask;

public class LoadCachedUsersTask extends NamedTask {
    private final MyMsgThumbupListActivity activity;

    public LoadCachedUsersTask(MyMsgThumbupListActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        JsonCacheObject cacheObject = UpUserListCache.getInstance().loadFromDisk();
        if (cacheObject != null && cacheObject instanceof GetUpUserListCacheObject) {
            final GetUpUserListCacheObject cacheObj = (GetUpUserListCacheObject) cacheObject;
            if (cacheObj.list != null && cacheObj.list.size() > 0
                    && activity.adapter != null) {
                Application.getInstance().runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.adapter.setUsers(cacheObj.list);
                        activity.adapter.notifyDataSetChanged();
                    }
                });
            }
        }
        // Runs whether or not the cache was applied. If cached rows are already in the adapter
        // when refreshData runs, its hasCache check keeps them on screen rather than switching the
        // whole page to the loading state.
        Application.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                activity.refreshData();
            }
        });
    }
}
