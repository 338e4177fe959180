/*
 * Shares recycled sub-item views across lists, pooled by view class and by Activity, so a view is
 * only handed back to the screen it belongs to. Callers add views with putRecycledView and take
 * them out one at a time with getRecycledView. An Activity's entries are removed when its
 * onActivityDestroyed callback fires, and each put also sweeps out activities whose isDestroyed
 * reports true. A remote switch can turn pooling off; puts are then refused and gets return null.
 */
package com.tencent.news.pullrefreshrecyclerview;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.RemoteValuesHelper;

import app.util.AppLog;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 子item对象的缓存池
 */
public class SubItemViewPool {
    public static final String TAG = "SubItemViewPool";
    /**
     * Keyed by view class, then by Activity in a WeakHashMap so the Activity key itself does not
     * keep the entry alive. It is changed only through synchronized methods or private helpers
     * called from them.
     */
    public HashMap<Class, WeakHashMap<Activity, List<View>>> viewPools = new HashMap<>();

    /**
     * Ensures the lifecycle callbacks are registered only once, through the first non-null
     * Activity that gets a new list.
     */
    private boolean lifecycleRegistered;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            removeActivity(activity);
        }
    };

    /**
     * Synchronized so it takes the same lock as the get and put methods that also change
     * viewPools.
     */
    private synchronized void removeActivity(Activity activity) {
        for (WeakHashMap<Activity, List<View>> value : viewPools.values()) {
            value.remove(activity);
        }
    }

    public SubItemViewPool() {
    }

    /**
     * The holder class is initialized on first use, so INSTANCE is created lazily and only once,
     * with JVM class initialization handling thread safety. The public constructor still allows
     * separate pools.
     */
    public static class SingletonHolder {
        public static final SubItemViewPool INSTANCE = new SubItemViewPool();

        public static SubItemViewPool getInstance() {
            return INSTANCE;
        }
    }

    public static SubItemViewPool getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Creates the class map and the Activity list on demand, so even getViewCount adds empty
     * entries. A null activity is accepted as a WeakHashMap key, but it never triggers callback
     * registration.
     */
    private List<View> getViewList(Class clazz, Activity activity) {
        WeakHashMap<Activity, List<View>> activityListWeakHashMap = viewPools.get(clazz);
        if (activityListWeakHashMap == null) {
            activityListWeakHashMap = new WeakHashMap<>();
            viewPools.put(clazz, activityListWeakHashMap);
        }
        List<View> viewList = activityListWeakHashMap.get(activity);
        if (viewList == null) {
            viewList = new ArrayList<>();
            activityListWeakHashMap.put(activity, viewList);
            if (!lifecycleRegistered && activity != null) {
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleRegistered = true;
            }
        }
        return viewList;
    }

    /**
     * A provider set as the item view's tag takes precedence over the holder itself implementing
     * ISubItemViewPoolProvider; if neither applies, nothing happens.
     */
    public void checkRecycleSubItemView(RecyclerView.ViewHolder holder) {
        if (holder != null && null != holder.itemView && (holder.itemView.getTag() instanceof ISubItemViewPoolProvider)) {
            ((ISubItemViewPoolProvider) holder.itemView.getTag()).recycleSubItemView();
        } else if (holder instanceof ISubItemViewPoolProvider) {
            ((ISubItemViewPoolProvider) holder).recycleSubItemView();
        }
    }

    private String getLogTag() {
        return "Weibo_List";
    }

    public boolean enableViewPool() {
        // Reads the remote value on every call. Pooling stays on unless
        // "disable_sub_item_view_pool" is non-zero, and the default of 0 keeps it on.
        return RemoteValuesHelper.get("disable_sub_item_view_pool", 0) == 0;
    }

    /**
     * Takes the view at index 0, so views come back in the order they were put in. A null
     * activity, a disabled pool or an empty list each log an error and return null, and this path
     * never creates map entries.
     */
    public synchronized View getRecycledView(Class clazz, Activity activity) {
        if (activity != null && enableViewPool()) {
            WeakHashMap<Activity, List<View>> activityListWeakHashMap = viewPools.get(clazz);
            if (activityListWeakHashMap != null) {
                List<View> viewList = activityListWeakHashMap.get(activity);
                if (viewList != null && viewList.size() > 0) {
                    return viewList.remove(0);
                }
            }
        }
        AppLog.error(TAG, getLogTag() + "getRecycledView faill NULL!!!");
        return null;

    }

    public synchronized int getViewCount(Class clazz, Activity activity) {
        List<View> viewList = getViewList(clazz, activity);
        return viewList.size();
    }

    public synchronized boolean putRecycledView(Class clazz, Activity activity, View view) {
        // The view is appended before the sweep. If the activity is already destroyed, its entry
        // is removed at once and the view is not kept, and the getViewList call in the log line
        // then recreates an empty list.
        if (clazz != null && activity != null && view != null && enableViewPool()) {
            getViewList(clazz, activity).add(view);
            removeDestroyedActivities();
            AppLog.warn(TAG, getLogTag() + "putRecycledView success size: 1 viewListSize:" + getViewList(clazz, activity).size());
            return true;
        } else {
            return false;
        }
    }

    private boolean isActivityDestroyed(Activity activity) {
        // Below API 17 Activity.isDestroyed does not exist, so activities there are never treated
        // as destroyed and are cleared only by onActivityDestroyed.
        return activity != null && (Build.VERSION.SDK_INT < 17 ? false : activity.isDestroyed());
    }

    /**
     * Uses the iterator's remove so entries can be dropped while walking. A class key stays even
     * after its Activity map becomes empty.
     */
    private void removeDestroyedActivities() {
        Set<Map.Entry<Class, WeakHashMap<Activity, List<View>>>> entries = viewPools.entrySet();
        Iterator<Map.Entry<Class, WeakHashMap<Activity, List<View>>>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Class, WeakHashMap<Activity, List<View>>> next = iterator.next();
            WeakHashMap<Activity, List<View>> value = next.getValue();
            if (!CollectionUtils2.isEmpty(value)) {
                Iterator<Map.Entry<Activity, List<View>>> entryIterator2 = value.entrySet().iterator();
                while (entryIterator2.hasNext()) {
                    Map.Entry<Activity, List<View>> next2 = entryIterator2.next();
                    if (isActivityDestroyed(next2.getKey())) {
                        entryIterator2.remove();
                    }
                }
            }
        }
    }

    public synchronized boolean putRecycledView(Class clazz, Activity activity, List<View> views) {
        // Unlike the single-view put, a null clazz is not rejected, and an empty list returns
        // false. Views are appended in list order, so getRecycledView hands out the first of them
        // first.
        if (activity != null && !CollectionUtils2.isEmpty(views) && enableViewPool()) {
            getViewList(clazz, activity).addAll(views);
            removeDestroyedActivities();

            AppLog.warn(TAG, getLogTag() + "putRecycledView success size:" + views.size() + " viewListSize:" + getViewList(clazz, activity).size());
            return true;
        } else {
            return false;
        }
    }

}
