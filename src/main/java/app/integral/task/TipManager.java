/*
 * Keeps a process-wide registry of task trackers grouped by an integer group id, each group
 * mapping video vids to trackers in insertion order. putTask detects a vid change, then resolveTip
 * finds or creates the tracker for the vid and places it in the requested group. resolveTip also
 * switches the current group and, on entering fullscreen, keeps only sticky groups. The caller
 * then configures and restarts the returned tracker; removeTipEntry pauses it, and the remove
 * methods drop vids from every group. currentGroupId, inFullscreen and currentVid are shared state
 * that each putTask reads and updates, so results depend on call order.
 */
package app.integral.task;

import android.text.TextUtils;

import com.tencent.news.ui.integral.view.GoldTaskTipsView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TipManager {
    public Map<Integer, TipGroup> groups;
    /**
     * Starts at 0, so a first call with group 0 is not treated as a group change.
     */
    public int currentGroupId;
    public boolean inFullscreen;
    public String currentVid;

    public static TipManager getInstance() {
        // The holder class is initialised on first access, which creates the single instance
        // lazily.
        return InstanceHolder.getInstance();
    }

    private TaskTracker resolveTip(String vid, int groupId, boolean fullscreen, boolean vidChanged) {
        // The status for task 6100102 and this vid drives every branch below; status 2 first drops
        // the vid from all groups.
        int status = GoldTaskHelper.checkStatus(6100102, vid);
        if (status == 2) {
            this.removeEntry(vid);
        }
        TaskTracker taskTracker = null;
        for (TipGroup group : this.groups.values()) {
            if (group == null) continue;
            if (group.getEntries() == null) continue;
            // Searches every group and keeps the first tracker found. HashMap order decides which
            // group wins when several hold the vid.
            taskTracker = group.getEntries().get(vid);
            if (taskTracker == null) continue;
            break;
        }
        boolean groupChanged = groupId != this.currentGroupId;
        // An executed 6200107 tracker is dropped when the vid or group changed, so a fresh one is
        // created below.
        if (taskTracker != null && (vidChanged || groupChanged) && taskTracker.getTaskId() == 6200107 && taskTracker.isExecuted()) {
            this.removeEntry(vid);
            taskTracker = null;
        }
        // Only a pending tracker whose id matches the status (0 with 6100102, 1 with 6200107) has
        // its progress set.
        if (taskTracker != null && !taskTracker.isExecuted() && (status == 0 && taskTracker.getTaskId() == 6100102 || status == 1 && taskTracker.getTaskId() == 6200107)) {
            if (status == 0) {
                taskTracker.setProgress(6200107, 6100102);
            } else if (status == 1) {
                taskTracker.setProgress(6100102, -1);
            }
        }
        if (taskTracker == null) {
            // If this also yields null, null is stored for the vid below and returned, and putTask
            // then returns false.
            taskTracker = GoldTaskHelper.createTaskByType(status, 6100102);
        }
        if (taskTracker != null) {
            taskTracker.setOpenWay(vid);
        }
        TipGroup tipGroup = this.groups.get(groupId);
        boolean groupExisted = tipGroup != null;
        // A new group is added here; the group-change block below then switches to it.
        if (!groupExisted) {
            tipGroup = new TipGroup();
            this.groups.put(groupId, tipGroup);
        }
        // An entry already present in this group is kept, so a tracker found in another group does
        // not replace it.
        if (!(tipGroup == null || tipGroup.getEntries() == null || tipGroup.getEntries().containsKey(vid))) {
            tipGroup.getEntries().put(vid, taskTracker);
        }
        // Example: groups 5 and 7, current 5, not fullscreen, call for group 7 with fullscreen
        // true. The first entry of 5 is copied into 7, group 5 is removed, current becomes 7, and
        // then 7 is made sticky.
        if (groupId != this.currentGroupId) {
            if (fullscreen) {
                // carry the first tip of the previous group over into the new one
                Map.Entry<String, TaskTracker> entry = null;
                TipGroup previousGroup = this.groups.get(this.currentGroupId);
                if (previousGroup != null) {
                    entry = this.firstEntry(previousGroup.getEntries());
                }
                if (entry != null && !tipGroup.getEntries().containsKey(entry.getKey())) {
                    tipGroup.getEntries().put(entry.getKey(), entry.getValue());
                }
            }
            // The previous group is removed only when the target group existed before this call
            // and the manager is not yet in fullscreen.
            if (groupExisted && !this.inFullscreen) {
                this.removeGroup(this.currentGroupId);
            }
            this.currentGroupId = groupId;
        }
        // Entering fullscreen marks the target group sticky and removes every non-sticky or null
        // group. Leaving fullscreen only clears the flag, and sticky marks remain.
        if (this.inFullscreen != fullscreen) {
            if (fullscreen) {
                tipGroup.setSticky(fullscreen);
                Iterator<Map.Entry<Integer, TipGroup>> iterator = this.groups.entrySet().iterator();
                while (iterator.hasNext()) {
                    TipGroup group = iterator.next().getValue();
                    if (group == null || group.isSticky()) continue;
                    iterator.remove();
                }
            }
            this.inFullscreen = fullscreen;
        }
        return taskTracker;
    }

    private TaskTracker getTip(String vid, int groupId) {
        LinkedHashMap<String, TaskTracker> entries;
        // Looks only in the named group, unlike resolveTip, which searches all groups.
        TipGroup tipGroup = this.groups.get(groupId);
        if (tipGroup != null) {
            entries = tipGroup.getEntries();
        } else {
            entries = null;
        }
        return entries != null ? entries.get(vid) : null;
    }

    private Map.Entry<String, TaskTracker> firstEntry(LinkedHashMap<String, TaskTracker> linkedHashMap) {
        // Returns the oldest entry by insertion order, or null for a null or empty map.
        Map.Entry<String, TaskTracker> entry = linkedHashMap != null && linkedHashMap.entrySet() != null && linkedHashMap.entrySet().iterator() != null && linkedHashMap.entrySet().iterator().hasNext() ? linkedHashMap.entrySet().iterator().next() : null;
        return entry;
    }

    /**
     * Removes the vid from every group; an empty or null vid is ignored.
     */
    public void removeEntry(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        for (TipGroup group : this.groups.values()) {
            if (group == null || group.getEntries() == null || !group.getEntries().containsKey(vid)) continue;
            group.getEntries().remove(vid);
        }
    }

    public boolean putTask(int groupId, String vid, String itemId, String articleType, GoldTaskTipsView goldTaskTipsView, boolean fullscreen, TaskTracker.ParamsProvider paramsProvider) {
        boolean vidChanged;
        // vidChanged is true when both vids are non-empty and differ, or when exactly one is null;
        // for example, null then "a" counts as a change. currentVid is updated only in that case.
        if (!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(this.currentVid) && !vid.equals(this.currentVid) || this.currentVid == null && vid != null || this.currentVid != null && vid == null) {
            this.currentVid = vid;
            vidChanged = true;
        } else {
            vidChanged = false;
        }
        TaskTracker taskTracker = this.resolveTip(vid, groupId, fullscreen, vidChanged);
        // A null tracker leaves the view and callback unset and yields false.
        if (taskTracker != null) {
            taskTracker.setView(goldTaskTipsView);
            taskTracker.setArticleTypes(itemId);
            taskTracker.setSchemeFrom(articleType);
            taskTracker.setCallback(paramsProvider);
            taskTracker.restart();
            return true;
        }
        return false;
    }

    public boolean removeTipEntry(int groupId, String vid) {
        TaskTracker taskTracker = this.getTip(vid, groupId);
        // The entry stays in its group; only the tracker is paused and its provider cleared, so
        // isTipShowing can still find it.
        if (taskTracker != null) {
            taskTracker.pause();
            taskTracker.setCallback((TaskTracker.ParamsProvider) null);
            return true;
        }
        return false;
    }

    public boolean isTipShowing(int groupId, String vid) {
        TaskTracker taskTracker = this.getTip(vid, groupId);
        // True only when the tracker exists in that group, is neither executed nor skipped, and
        // canShow agrees.
        return taskTracker != null && !taskTracker.isExecuted() && !taskTracker.isSkipped() && taskTracker.canShow();
    }

    public void removeEntryExceptSticky(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        for (TipGroup group : this.groups.values()) {
            if (group == null || group.getEntries() == null || !group.getEntries().containsKey(vid)) continue;
            TaskTracker taskTracker = group.getEntries().get(vid);
            // Entries with task id 6200107 are kept; any other tracker, or a null one, is removed.
            if (taskTracker != null && taskTracker.getTaskId() != 6200107 || taskTracker == null) {
                group.getEntries().remove(vid);
            }
        }
    }

    private void removeGroup(int groupId) {
        if (this.groups.containsKey(groupId)) {
            this.groups.remove(Integer.valueOf(groupId));
        }
    }

    public TipManager() {
        this.inFullscreen = false;
        // A HashMap, so iteration over groups has no defined order.
        this.groups = new HashMap<Integer, TipGroup>();
    }

    public static class InstanceHolder {
        public static final TipManager INSTANCE = new TipManager();

        public static TipManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A group's vid entries keep insertion order, which firstEntry relies on. sticky is set on the
     * group that is active when fullscreen is entered.
     */
    public static class TipGroup {
        public boolean sticky;
        public LinkedHashMap<String, TaskTracker> entries;

        public LinkedHashMap<String, TaskTracker> getEntries() {
            return this.entries;
        }

        public TipGroup() {
            this.entries = new LinkedHashMap<String, TaskTracker>();
        }

        public boolean isSticky() {
            return this.sticky;
        }

        public void setEntries(LinkedHashMap<String, TaskTracker> linkedHashMap) {
            this.entries = linkedHashMap;
        }

        public void setSticky(boolean sticky) {
            this.sticky = sticky;
        }
    }

    /**
     * Starts tracking a video watch task; false when the entry is not taken.
     */
    public boolean startTracking(int groupId, String vid, String itemId, String articleType, GoldTaskTipsView goldTaskTipsView, boolean fullscreen, TaskTracker.ParamsProvider paramsProvider) {
        // Returns exactly what putTask returns.
        return putTask(groupId, vid, itemId, articleType, goldTaskTipsView, fullscreen, paramsProvider);
    }
}
