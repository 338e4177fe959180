/*
 * Keeps two static lists of weak references to activities: `activities` holds every created
 * activity in creation order, and `hierarchyActivities` holds only trackable ones (BaseActivity
 * subclasses not hosted in a TabActivity and not of the excluded types). ActivityLifecycleListener
 * appends to both lists on create and removes from them on destroy. Right after each trackable
 * push it trims `hierarchyActivities` to MAX_STACK_SIZE by finishing its oldest entries. Lookups
 * such as top or previous activity scan a CopyOnWriteArrayList snapshot of `activities`, with the
 * last index treated as the top. The finish helpers call finish() and drop the references from the
 * lists.
 */
package app.activity.hierarchy;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.os.Bundle;

import com.tencent.news.activity.SplashActivity;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.PushDetailActivity;
import com.tencent.news.ui.detailpagelayer.NewsDetailHalfPageLayerActivity;
import com.tencent.news.ui.favorite.favor.FavorActivity;
import com.tencent.news.ui.my.focusfans.focus.qa.MyFocusQaActivity;
import com.tencent.news.ui.my.focusfans.newfocus.HobbyFocusActivity;
import com.tencent.news.ui.my.msg.MyMsgActivity;
import com.tencent.news.ui.my.publish.MyPublishActivity;
import com.tencent.news.ui.search.NewsSearchResultMoreListActivity;

import androidx.annotation.Nullable;

import app.valtalio.ScreenCaptureReporter;
import app.log.TraceLogger;
import app.util.ThemeManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.functions.Func1;

/**
 * Activity 层级管理器
 */
public class ActivityHierarchyManager {

    /**
     * Tag passed to every TraceLogger call in this class.
     */
    public static final String TAG = "ActivityHierarchyManager";

    /**
     * 层级栈中保留的最大 Activity 数量
     */
    public static final int MAX_STACK_SIZE = 6;

    /**
     * 基础 Activity 层级栈
     */
    public static List<WeakReference<Activity>> hierarchyActivities = new ArrayList<>();

    /**
     * 所有 Activity 列表（包含非基础 Activity）
     */
    public static List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * 获取 Activity 列表
     */
    public static List getActivities() {
        // Returns the shared live list, not a copy, so the lifecycle listener's add and remove
        // calls through it change what every other method here sees.
        return activities;
    }

    /**
     * 推送 Activity
     */
    public static void pushActivity(Activity activity) {
        // Only pushes; in the lifecycle listener, trimActivityStack is called right after this.
        addToHierarchy(activity);
    }

    /**
     * 移除 Activity
     */
    public static void dropActivity(Activity activity) {
        removeFromHierarchy(activity);
    }

    /**
     * 添加到层级管理器
     */
    public static void addToHierarchy(Activity activity) {
        // Appends at the end, so index 0 is the oldest trackable activity, which
        // finishOldestActivities relies on; pushing the same activity twice adds two references.
        hierarchyActivities.add(new WeakReference<>(activity));
        TraceLogger.info(TAG, activity.getClass().getSimpleName() + "-" + activity.hashCode() + " 加入到层级管理器");
    }

    /**
     * 获取前一个 Activity
     */
    public static Activity getPreviousActivity(Activity current) {
        // Scans all activities, not just the hierarchy, using a snapshot so removals from the
        // shared list during the loop cannot shift indexes.
        CopyOnWriteArrayList<WeakReference<Activity>> activityList = copyActivities();
        // Stops at i > 0 because index 0 has no predecessor; gives null when current is absent or
        // at the bottom.
        for (int i = activityList.size() - 1; i > 0; i--) {
            if (current == activityList.get(i).get()) {
                // Example: [A, B, C] with current C gives B even if B is finishing, or null if B's
                // reference was cleared.
                return activityList.get(i - 1).get();
            }
        }
        return null;
    }

    /**
     * 获取前一个未结束的 Activity
     */
    public static Activity getPreviousUnfinishedActivity(Activity current) {
        CopyOnWriteArrayList<WeakReference<Activity>> activityList = copyActivities();
        for (int i = activityList.size() - 1; i > 0; i--) {
            if (current == activityList.get(i).get()) {
                // A cleared reference stops this inner walk; the outer loop then keeps looking for
                // an earlier occurrence of current, and null results if none yields an activity.
                for (int j = i - 1; j >= 0; j--) {
                    Activity prev = activityList.get(j).get();
                    if (prev == null) {
                        break;
                    }
                    // Example: [A, B(finishing), C] with current C skips B and returns A.
                    if (!prev.isFinishing()) {
                        return prev;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断是否是可跟踪的 Activity
     */
    public static boolean isTrackableActivity(Activity activity) {
        // A null argument fails every instanceof and isBaseActivity, so the result is false.
        return !(activity instanceof SplashActivity)
                && !(activity instanceof NewsSearchResultMoreListActivity)
                && !(activity instanceof MyPublishActivity)
                && !(activity instanceof FavorActivity)
                && !(activity instanceof MyMsgActivity)
                && !(activity instanceof HobbyFocusActivity)
                && !(activity instanceof MyFocusQaActivity)
                && !(activity instanceof NewsDetailHalfPageLayerActivity)
                && isBaseActivity(activity);
    }

    /**
     * 从层级管理器中移除
     */
    public static void removeFromHierarchy(Activity activity) {
        // Matches by equals on the referent and skips cleared references without purging them; the
        // break after removing keeps the for-each from continuing over the modified list.
        for (WeakReference<Activity> ref : hierarchyActivities) {
            if (ref != null && ref.get() != null && ref.get().equals(activity)) {
                hierarchyActivities.remove(ref);
                TraceLogger.info(TAG, ref.get().getClass().getSimpleName() + "-" + activity.hashCode() + " 从层级管理器中移除");
                break;
            }
        }
    }

    /**
     * 统计活跃的 Activity 数量
     */
    public static int countAliveActivities() {
        // Example: three entries, one cleared and one finishing, give 1.
        int count = 0;
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> ref = activities.get(i);
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 复制 Activity 列表
     */
    public static CopyOnWriteArrayList<WeakReference<Activity>> copyActivities() {
        // The new list holds the same WeakReference objects, so it reflects referents being
        // cleared but not later adds or removes on `activities`.
        return new CopyOnWriteArrayList<>(activities);
    }

    /**
     * 统计 PushDetailActivity 数量
     */
    public static int countPushDetailActivities() {
        if (activities.size() == 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> ref = activities.get(i);
            // instanceof also counts subclasses of PushDetailActivity.
            if (ref != null && ref.get() != null && ref.get() instanceof PushDetailActivity) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取所有 Activity 类名
     */
    public static String getActivityNames() {
        // Every name gets a trailing comma, e.g. "MainActivity,DetailActivity,"; getLocalClassName
        // gives the name relative to the app package.
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < activities.size(); i++) {
            builder.append(activities.get(i).get().getLocalClassName() + ",");
        }
        return builder.toString();
    }

    /**
     * 获取栈顶 Activity
     */
    public static Activity getTopActivity() {
        // Offset 1 is the last entry of `activities`, the most recently created activity still
        // listed, not necessarily the one being shown.
        return getActivityFromTop(1);
    }

    /**
     * 获取栈顶 Activity，若其正在结束则取前一个未结束的
     */
    public static Activity getCurrentActivity() {
        Activity top = getTopActivity();
        // A top that is finishing is replaced by the nearest earlier unfinished activity, or by
        // null if none is found.
        if (top != null && top.isFinishing()) {
            top = getPreviousUnfinishedActivity(top);
        }
        return top;
    }

    /**
     * 判断被跟踪的基础 Activity 是否少于两个，或两个中有已结束的
     */
    public static boolean isBaseStackFinished() {
        // The list already excludes finishing activities and non-base ones, in bottom-to-top
        // order.
        ArrayList<Activity> activityList = getTrackedBaseActivities();
        int size = activityList == null ? 0 : activityList.size();
        if (size < 2) {
            return true;
        }
        // With exactly two entries, true only if one of them started finishing after the list was
        // built; three or more always give false.
        if (size == 2) {
            Activity firstActivity = activityList.get(0);
            boolean finished = firstActivity == null || firstActivity.isFinishing();
            if (!finished) {
                Activity secondActivity = activityList.get(1);
                finished = secondActivity == null || secondActivity.isFinishing();
            }
            return finished;
        } else {
            return false;
        }
    }

    /**
     * 关闭栈顶 Activity
     */
    public static void finishTopActivity() {
        // Top is taken from all activities; its reference is removed from `activities`
        // immediately, so the next getTopActivity sees the activity below, while its hierarchy
        // entry is left for onActivityDestroyed.
        Activity top = getActivityFromTop(1);
        if (top != null) {
            top.finish();
            for (WeakReference<Activity> ref : activities) {
                if (ref != null && ref.get() == top) {
                    activities.remove(ref);
                    break;
                }
            }
        }
    }

    /**
     * 判断是否应该跟踪
     */
    public static boolean shouldTrack(Activity activity) {
        // The listener uses this for both push and drop, so an activity is removed from the
        // hierarchy only if the same checks admitted it.
        return isTrackableActivity(activity);
    }

    /**
     * 裁剪栈（公开 API）
     */
    public static int trimActivityStack() {
        // Returns the excess count, zero or negative when the stack is within the limit.
        return finishOldestActivities();
    }

    /**
     * 清理旧的 Activity（超过阈值时），返回超出的数量
     */
    public static int finishOldestActivities() {
        // Example: 8 entries give diff 2, so indexes 0 and 1 are finished; 4 entries return -2
        // with nothing done.
        int diff = hierarchyActivities.size() - MAX_STACK_SIZE;
        if (diff <= 0) {
            return diff;
        }

        int startIndex = 0;
        int endIndex = diff;
        WeakReference<Activity> firstRef = hierarchyActivities.get(0);
        // 任务根 Activity 保留，顺延一位
        if (!ThemeManager.getInstance().hasSplashActivity()
                && firstRef != null
                && firstRef.get() != null
                && firstRef.get().isTaskRoot()) {
            // If ThemeManager reports no splash activity and the oldest entry is the task root,
            // the window shifts by one to keep it; with 8 entries, indexes 1 and 2 are finished
            // instead. endIndex stays within bounds because diff + 1 is at most the size.
            startIndex = 1;
            endIndex = diff + 1;
        }

        // References are collected and removed after the loop so indexes stay valid while
        // iterating; cleared references inside the window are removed too.
        List<WeakReference<Activity>> toRemove = new ArrayList<>();
        for (int j = startIndex; j < endIndex; j++) {
            WeakReference<Activity> ref = hierarchyActivities.get(j);
            if (ref != null) {
                toRemove.add(ref);
                if (ref.get() != null) {
                    // A failing finish() is caught so the remaining entries are still processed.
                    try {
                        ref.get().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TraceLogger.info(TAG, ref.get().getClass().getSimpleName() + "-" + ref.get().hashCode() + " 被层级管理器finish掉");
                }
            }
        }
        // WeakReference does not override equals, so removeAll removes exactly the collected
        // reference objects.
        hierarchyActivities.removeAll(toRemove);
        return diff;
    }

    /**
     * 注册生命周期监听器
     */
    public static void registerLifecycleListener(Application application) {
        // Every call registers a new listener instance.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }

    /**
     * Activity 生命周期监听器
     */
    public static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every activity is recorded before the trackable check; only trackable ones reach the
            // hierarchy, and trimming right after keeps it at MAX_STACK_SIZE while the newest
            // entry at the end survives.
            getActivities().add(new WeakReference<>(activity));
            if (shouldTrack(activity)) {
                pushActivity(activity);
                trimActivityStack();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any resumed page that is not an AbsDetailActivity clears the shared article id.
            if (!(activity instanceof AbsDetailActivity)) {
                ScreenCaptureReporter.articleId = "";
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Cleared whenever any activity stops.
            ScreenCaptureReporter.extInfo = "";
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The cast is needed because getActivities returns a raw List; only the first matching
            // reference is removed, and the break avoids continuing the loop over the modified
            // list.
            for (WeakReference<Activity> ref : (List<WeakReference<Activity>>) getActivities()) {
                if (ref != null && ref.get() != null && ref.get().equals(activity)) {
                    getActivities().remove(ref);
                    break;
                }
            }
            if (shouldTrack(activity)) {
                dropActivity(activity);
            }
        }
    }

    /**
     * 完结所有栈内 Activity
     */
    public static void finishAllActivities() {
        // Only hierarchy entries are finished, and their references stay in the list; removal
        // follows through onActivityDestroyed.
        for (WeakReference<Activity> ref : hierarchyActivities) {
            if (ref != null && ref.get() != null && !ref.get().isFinishing()) {
                ref.get().finish();
            }
        }
    }

    /**
     * 获取被跟踪的基础 Activity
     */
    public static ArrayList<Activity> getTrackedBaseActivities() {
        ArrayList<Activity> result = new ArrayList<>();
        List<WeakReference<Activity>> activityList = copyActivities();
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i).get();
            // isBaseActivity(null) is false, so cleared references are skipped before isFinishing
            // is called.
            if (isBaseActivity(activity) && !activity.isFinishing()) {
                result.add(activity);
            }
        }
        return result;
    }

    /**
     * 从顶部获取指定位置的 Activity
     */
    @Nullable
    public static Activity getActivityFromTop(int offset) {
        CopyOnWriteArrayList<WeakReference<Activity>> activityList = copyActivities();
        // Example with three entries: offset 1 gives index 2, offset 3 gives index 0, offset 4 or
        // 0 gives null; a cleared reference also yields null.
        if (offset > 0 && activityList.size() - offset >= 0 && activityList.get(activityList.size() - offset) != null) {
            return activityList.get(activityList.size() - offset).get();
        }
        return null;
    }

    /**
     * 关闭顶部以下的所有 Activity
     */
    public static void finishBelowTop() {
        if (activities.size() == 0) {
            return;
        }
        List<WeakReference<Activity>> toRemove = new ArrayList<>();
        // The bound size - 1 keeps the last entry, the top; a SplashActivity is not finished, but
        // its reference is still dropped from `activities`, as are cleared references.
        for (int i = 0; i < activities.size() - 1; i++) {
            WeakReference<Activity> ref = activities.get(i);
            if (ref != null && ref.get() != null) {
                Activity activity = ref.get();
                if (isTrackableActivity(activity)) {
                    // The hierarchy entry is removed now instead of waiting for destroy.
                    removeFromHierarchy(activity);
                }
                if (!(ref.get() instanceof SplashActivity) && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            toRemove.add(ref);
        }
        activities.removeAll(toRemove);
    }

    /**
     * 获取 Activity 数量
     */
    public static int getActivityCount() {
        return activities.size();
    }

    /**
     * 关闭中间的 Activity（保留栈底和栈顶）
     */
    public static void finishMiddleActivities() {
        // Example: size 5 removes indexes 3, 2, 1 and keeps 0 and 4; going downward keeps the
        // lower indexes valid, and size 2 or less removes nothing.
        int i = activities.size() - 2;
        while (i > 0) {
            WeakReference<Activity> ref = activities.remove(i);
            Activity activity = ref.get();
            if (activity != null) {
                activity.finish();
            }
            i--;
        }
    }

    /**
     * 查找前一个不被 predicate 排除的 Activity
     */
    public static Activity findPreviousActivity(Activity current, Func1<Activity, Boolean> predicate) {
        CopyOnWriteArrayList<WeakReference<Activity>> activityList = copyActivities();
        for (int i = activityList.size() - 1; i > 0; i--) {
            if (current == activityList.get(i).get()) {
                for (int j = i - 1; j >= 0; j--) {
                    Activity prev = activityList.get(j).get();
                    // A predicate returning true skips that activity, and a null predicate returns
                    // the immediate predecessor; cleared references reach the predicate as null
                    // and can be returned as null.
                    if (predicate == null || !predicate.call(prev)) {
                        return prev;
                    }
                }
                // Only the topmost occurrence of current is considered.
                break;
            }
        }
        return null;
    }

    /**
     * 判断是否是基础 Activity
     */
    public static boolean isBaseActivity(Object obj) {
        if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            // An activity hosted inside a TabActivity is excluded even when it extends
            // BaseActivity.
            if (activity.getParent() instanceof TabActivity) {
                return false;
            }
            if (activity instanceof BaseActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page a report is made on: the current activity.
     */
    public static Activity getCurrentPage() {
        // Same result as getCurrentActivity.
        return getCurrentActivity();
    }
}
