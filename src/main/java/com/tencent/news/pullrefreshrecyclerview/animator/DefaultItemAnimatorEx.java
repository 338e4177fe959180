/*
 * Drives RecyclerView item animations by handing each add, remove, move or change to a pluggable
 * provider, which configures a ViewPropertyAnimatorCompat and sets flags on an AnimatorInfo. Infos
 * marked pending wait in one list per type until runPendingAnimations starts them. Removals go
 * first. Moves and changes follow after the remove duration when removals ran, and additions wait
 * for the remove duration plus the longer of move and change. In range mode every list starts at
 * once, and each list is staggered by item order instead. A listener on each started animator
 * keeps its holders in holderAnimators and reports start and finish to RecyclerView; infos that
 * hold position get their finish only when nothing is running any more. When queues, groups and
 * the holder map are all empty, range mode is switched off, held infos are finished and the global
 * finished callback fires.
 */
package com.tencent.news.pullrefreshrecyclerview.animator;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.common.log.Log2;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * State shared by all callbacks below consists of the per-type pending lists, the started groups,
 * the holder-to-animator map and the hold-position infos; isRunning is true while any of the first
 * three kinds is non-empty.
 */
public class DefaultItemAnimatorEx extends SimpleItemAnimator {
    public static final String TAG = "animatorsss";

    /**
     * These values serve both as the animateType of an AnimatorInfo and as its sortGroup;
     * TYPE_UNKNOWN equals the default sortGroup of -1, which means the info is queued by its
     * animateType.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_REMOVE = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_MOVE = 2;
    public static final int TYPE_CHANGE = 3;

    /**
     * Every provider in this class sets these 300 ms on its animator, independent of the
     * ItemAnimator durations that runPendingAnimations uses for its delays.
     */
    public static final int DEFAULT_DURATION = 300; //  默认动画时间
    /**
     * Base slide distance in dp: DefaultAdd uses 1.5 times it, the range providers use it as is.
     */
    public static final int SPACING = 8;
    /**
     * Start delay step in ms after a range sort: the item at sorted index j waits 40 × j ms, so
     * the third item waits 80 ms.
     */
    public static final int SORT_STEP = 40;
    /**
     * Read once when the class loads; logd, logi and logw print only when it is true.
     */
    public static final boolean DEBUG = DeviceConfig.isDebugMode();
    /**
     * Pending infos wait in these lists, chosen by listForType, until runPendingAnimations starts
     * or groups them; each queued info has a non-null animator because only such infos are queued.
     */
    public ArrayList<AnimatorInfo> removeList = new ArrayList<>();
    public ArrayList<AnimatorInfo> addList = new ArrayList<>();
    public ArrayList<AnimatorInfo> moveList = new ArrayList<>();
    public ArrayList<AnimatorInfo> changeList = new ArrayList<>();
    /**
     * Lists of moves, changes or adds handed to a runnable by runPendingAnimations; a list stays
     * here until its runnable has started it, or until an end call aborts it.
     */
    public ArrayList<ArrayList<AnimatorInfo>> groupedAnimators = new ArrayList<>();
    /**
     * Each holder whose animator was started, mapped to that animator; the listener removes the
     * entry when the animation ends, and until then isRunning reports true.
     */
    public HashMap<RecyclerView.ViewHolder, ViewPropertyAnimatorCompat> holderAnimators = new HashMap<>();
    /**
     * Started infos with holdPosition set; their per-item finish is sent only by
     * finishDelayedInfos once the animator is idle.
     */
    public ArrayList<AnimatorInfo> finishedInfos = new ArrayList<>();

    /**
     * Reorders pending lists and sets staggered start delays, used only in range mode; a null
     * value turns sorting off.
     */
    public RangeSorter rangeSorter = ItemSorter.getInstance();
    /**
     * Providers for normal mode; any may be null, and that action then finishes at once without
     * animating.
     */
    public AnimateActionProvider removeProvider;
    public AnimateActionProvider addProvider;
    public AnimateActionProvider moveProvider;
    public AnimateActionProvider changeProvider;
    /**
     * Used instead of the three normal providers while rangeMode is on; a change always uses
     * changeProvider.
     */
    public AnimateActionProvider rangeRemoveProvider;
    public AnimateActionProvider rangeAddProvider;
    public AnimateActionProvider rangeMoveProvider;

    /**
     * Set by setRangeAnimation and cleared by endRangeAnimation, which runs each time the animator
     * goes idle, so range mode covers one batch of animations.
     */
    public boolean rangeMode;
    /**
     * Only reported through isResetRangeAnim, and only while rangeMode is also true.
     */
    public boolean rangeReset;
    /**
     * Used for the channel and header count in logs and for the footer handling in animateAdd.
     */
    @Nullable
    public RecyclerViewEx recyclerView;

    /**
     * Logs at debug level only when DEBUG is true; logi and logw below do the same at info and
     * warning level.
     */
    public static void logd(String msg) {
        if (DEBUG) {
            AppLog.debug(TAG, msg);
        }
    }

    public static void logi(String msg) {
        if (DEBUG) {
            AppLog.info(TAG, msg);
        }
    }

    public static void logw(String msg) {
        if (DEBUG) {
            AppLog.warn(TAG, msg);
        }
    }

    /**
     * Builds an add info from rangeAddProvider in range mode or addProvider otherwise; returns
     * true only when the info was queued for runPendingAnimations.
     */
    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {

        // An earlier info for the same holder is finished and removed before the new one is built.
        resetItemAnimation(holder);

        Log2.e2(TAG, "begin add animate info=" + holder + " channel=" + channelText());
        if (rangeMode) {
            // For a range add in a staggered grid inside an AbsPullRefreshRecyclerView,
            // setNeverShow(true) is called on the footer and a runnable posted 60 ms later sets it
            // back to false; other layouts skip this.
            if (holder != null && holder.itemView != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                if (recyclerView instanceof AbsPullRefreshRecyclerView) {
                    AbsPullRefreshRecyclerView absPullRefreshRecyclerView = (AbsPullRefreshRecyclerView) recyclerView;
                    absPullRefreshRecyclerView.getmFooterImpl().setNeverShow(true);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((AbsPullRefreshRecyclerView) recyclerView).getmFooterImpl().setNeverShow(false);
                        }
                    }, 60);
                }
            }
            return applyAnimation(TYPE_ADD, holder, rangeAddProvider);
        }
        return applyAnimation(TYPE_ADD, holder, addProvider);
    }

    /**
     * Builds one info holding both holders with changeProvider; returns true only when that info
     * was queued.
     */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft,
                                 int fromTop, int toLeft, int toTop) {
        Log2.e2(TAG, "begin changed animate info=" + oldHolder + "new=" + newHolder + " channel=" + channelText());
        AnimatorInfo animatorInfo = new AnimatorInfo(oldHolder, changeProvider, TYPE_CHANGE, newHolder);
        // With one holder on both sides, dispatchFinished marks the info finished after this
        // single call, because newHolder equals holder.
        if (oldHolder == newHolder) {
            dispatchFinished(animatorInfo, oldHolder, true);
            return false;
        }
        // Neither useDefaultForOtherAction nor buildDefault sets a change provider, so unless
        // changed() supplied one, every change ends at the two dispatchFinished calls below.
        if (changeProvider != null) {
            if (newHolder != null) {
                resetItemAnimation(newHolder);
            }
            resetItemAnimation(oldHolder);
            AppLog.debug(TAG, "animateChange, headViewCnt=" + headViewCountText());
            // Only animator decides whether the change runs; a newAnimator, if the provider set
            // one, is started alongside it in startAnimatorInfo.
            changeProvider.setAnimatorInfo(animatorInfo, fromLeft, fromTop, toLeft, toTop);
            if (animatorInfo.animator != null) {
                if (AnimatorInfo.isPending(animatorInfo)) {
                    changeList.add(animatorInfo);
                } else {
                    startAnimatorInfo(animatorInfo);
                }
                // True tells RecyclerView that runPendingAnimations must be called; a change
                // started at once returns false.
                return AnimatorInfo.isPending(animatorInfo);
            }
        }
        // The old side goes first. The second call passes the guard because only oldFinished was
        // set, and it then marks the info finished. A null newHolder is skipped by the guard.
        dispatchFinished(animatorInfo, oldHolder, true);
        dispatchFinished(animatorInfo, newHolder, false);

        return false;
    }

    /**
     * Same flow as animateAdd, with the four coordinates passed to the provider; the default range
     * move provider queues its info among the removals because it sets sortGroup to TYPE_REMOVE.
     */
    @Override
    public boolean animateMove(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        resetItemAnimation(holder);

        Log2.e2(TAG, "begin move animate info=" + holder + " channel=" + channelText());
        if (rangeMode) {
            return applyAnimation(TYPE_MOVE, holder, rangeMoveProvider, fromX, fromY, toX, toY);
        }
        return applyAnimation(TYPE_MOVE, holder, moveProvider, fromX, fromY, toX, toY);
    }

    /**
     * Same flow as animateAdd without coordinates; both default remove providers set holdPosition,
     * so their finish waits until the animator is idle.
     */
    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        resetItemAnimation(holder);

        Log2.e2(TAG, "begin remove animate info=" + holder + " channel=" + channelText());
        if (rangeMode) {
            return applyAnimation(TYPE_REMOVE, holder, rangeRemoveProvider);
        }
        return applyAnimation(TYPE_REMOVE, holder, removeProvider);
    }

    /**
     * Stops one holder. It cancels the view animator and takes the matching info out of each
     * pending list and each group, dropping groups that become empty. It then removes the
     * holder-map entry and sends the global finish if nothing else runs. resetItemAnimation calls
     * this before every new animation.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // ViewCompat.animate returns the animator kept for this view, the same object the
        // providers configured, so this cancels whatever runs on it.
        ViewPropertyAnimatorCompat viewAnimator = ViewCompat.animate(view);
        viewAnimator.cancel();

        abortHolderAnimators(removeList, holder);
        abortHolderAnimators(changeList, holder);
        abortHolderAnimators(addList, holder);
        abortHolderAnimators(moveList, holder);
        // Backwards, so removing an emptied group does not skip the next index.
        for (int i = groupedAnimators.size() - 1; i >= 0; i--) {
            ArrayList<AnimatorInfo> changes = groupedAnimators.get(i);
            abortHolderAnimators(changes, holder);
            if (changes.isEmpty()) {
                groupedAnimators.remove(i);
            }
        }
        // The entry is removed before the cancel, so the holder stops counting toward isRunning
        // whether or not the cancel reaches the listener.
        ViewPropertyAnimatorCompat propertyAnimatorCompat = holderAnimators.remove(holder);
        if (propertyAnimatorCompat != null) {
            propertyAnimatorCompat.cancel();
        }
        // With nothing queued, grouped or mapped, RecyclerView is told that all animations are
        // done.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Aborts every pending info. If anything is still grouped or mapped, it then aborts the groups
     * and cancels each started animator, and ends through dispatchAnimationsIfIdle.
     */
    @Override
    public void endAnimations() {
        abortAnimators(moveList);
        abortAnimators(addList);
        abortAnimators(changeList);
        abortAnimators(removeList);

        // When only the pending lists had work, aborting them emptied everything, and this returns
        // without sending the global finish or clearing range mode.
        if (!isRunning()) {
            return;
        }

        // abortAnimators clears each group list in place, so a mover, changer or adder runnable
        // still posted on a view later loops over an empty list and starts nothing.
        for (int i = groupedAnimators.size() - 1; i >= 0; i--) {
            abortAnimators(groupedAnimators.get(i));
        }
        groupedAnimators.clear();

        // The loop runs over a copy because a cancel can reach the listener set in attachListener,
        // whose onAnimationEnd removes entries from holderAnimators.
        HashMap<RecyclerView.ViewHolder, ViewPropertyAnimatorCompat> temp = new HashMap<>();
        temp.putAll(holderAnimators);

        for (Map.Entry<RecyclerView.ViewHolder, ViewPropertyAnimatorCompat> entry : temp.entrySet()) {
            ViewPropertyAnimatorCompat anim = entry.getValue();
            anim.cancel();
        }

        holderAnimators.clear();
        // With the map cleared nothing is running, so this turns range mode off, finishes held
        // infos and sends the global finish.
        dispatchAnimationsIfIdle();
    }

    /**
     * dispatchAnimationsIfIdle calls this each time the animator goes idle; it may also be called
     * directly.
     */
    public void endRangeAnimation() {
        rangeMode = false;
        rangeReset = false;

        AppLog.error(TAG, "endRangeAnimation, mRange = false, hash=" + hashCode() + " mChannel=" + channelText());
    }

    public boolean isRangeAnimation() {
        return rangeMode;
    }

    /**
     * True only for a range batch that was started with reset set.
     */
    public boolean isResetRangeAnim() {
        return rangeReset && rangeMode;
    }

    /**
     * Held infos in finishedInfos do not count, since their map entries are removed when their
     * animation ends.
     */
    @Override
    public boolean isRunning() {
        return !addList.isEmpty()
                || !changeList.isEmpty()
                || !moveList.isEmpty()
                || !removeList.isEmpty()
                || !groupedAnimators.isEmpty()
                || !holderAnimators.isEmpty();
    }

    /**
     * Starts queued work in type order: removals now, then moves, changes and adds, each list
     * copied into a group that its runnable starts now or after a delay.
     */
    @Override
    public void runPendingAnimations() {
        boolean removalsPending = !removeList.isEmpty();
        boolean movesPending = !moveList.isEmpty();
        boolean changesPending = !changeList.isEmpty();
        boolean additionsPending = !addList.isEmpty();
        // Nothing queued: return without creating groups.
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            return;
        }
        if (removalsPending) {
            // In range mode the sorter rewrites the list in order and gives each info a start
            // delay of 40 ms times its index.
            if (rangeMode && rangeSorter != null) {
                rangeSorter.pendingSort(removeList);
            }
            // Removals start at once, not through a group, so after the clear they count toward
            // isRunning only through holderAnimators.
            for (AnimatorInfo animatorInfo : removeList) {
                startAnimatorInfo(animatorInfo);
            }
            removeList.clear();
        }
        if (movesPending) {
            // The group is a copy registered in groupedAnimators, which keeps isRunning true while
            // the runnable is posted and lets endAnimation and endAnimations abort its infos.
            final ArrayList<AnimatorInfo> group = new ArrayList<>();
            if (rangeMode && rangeSorter != null) {
                rangeSorter.pendingSort(moveList);
            }
            group.addAll(moveList);
            groupedAnimators.add(group);
            moveList.clear();
            Runnable mover = new Runnable() {
                @Override
                public void run() {
                    for (AnimatorInfo animatorInfo : group) {
                        runAnimatorInfo(DefaultItemAnimatorEx.this, animatorInfo);
                    }
                    group.clear();
                    groupedAnimators.remove(group);
                }
            };
            // Outside range mode, moves wait while removals play; the delay is getRemoveDuration,
            // not the 300 ms that the providers set on their animators.
            boolean removing = !rangeMode && removalsPending;
            if (removing) {
                // Only the first item's view is used to post the runnable, which then runs on an
                // animation frame of that view after the delay.
                View view = AnimatorInfo.getHolder2(group.get(0)).itemView;
                ViewCompat.postOnAnimationDelayed(view, mover, getRemoveDuration());
            } else {
                mover.run();
            }
        }
        if (changesPending) {
            final ArrayList<AnimatorInfo> group = new ArrayList<>();
            if (rangeMode && rangeSorter != null) {
                rangeSorter.pendingSort(changeList);
            }
            group.addAll(changeList);
            groupedAnimators.add(group);
            changeList.clear();
            Runnable changer = new Runnable() {
                @Override
                public void run() {
                    for (AnimatorInfo animatorInfo : group) {
                        runAnimatorInfo(DefaultItemAnimatorEx.this, animatorInfo);
                    }
                    group.clear();
                    groupedAnimators.remove(group);
                }
            };
            // Changes follow the same rule as moves: delayed only when removals ran and range mode
            // is off.
            boolean removing = !rangeMode && removalsPending;
            if (removing) {
                View view = AnimatorInfo.getHolder2(group.get(0)).itemView;
                ViewCompat.postOnAnimationDelayed(view, changer, getRemoveDuration());
            } else {
                changer.run();
            }
        }
        if (additionsPending) {
            final ArrayList<AnimatorInfo> group = new ArrayList<>();
            if (rangeMode && rangeSorter != null) {
                rangeSorter.pendingSort(addList);
            }
            group.addAll(addList);
            groupedAnimators.add(group);
            addList.clear();
            Runnable adder = new Runnable() {
                @Override
                public void run() {
                    for (AnimatorInfo animatorInfo : group) {
                        runAnimatorInfo(DefaultItemAnimatorEx.this, animatorInfo);
                    }
                    group.clear();
                    groupedAnimators.remove(group);
                }
            };
            // Adds wait whenever any other type ran outside range mode.
            boolean removing = !rangeMode && (removalsPending || movesPending || changesPending);
            if (removing) {
                long removeDuration = removalsPending ? getRemoveDuration() : 0;
                long moveDuration = movesPending ? getMoveDuration() : 0;
                long changeDuration = changesPending ? getChangeDuration() : 0;
                // Removals play first, then moves and changes side by side, so only the longer of
                // those two counts. Example: remove 120, move 250 and no change give 120 + 250 =
                // 370 ms.
                long totalDelay = removeDuration + Math.max(moveDuration, changeDuration);
                View view = AnimatorInfo.getHolder2(group.get(0)).itemView;
                ViewCompat.postOnAnimationDelayed(view, adder, totalDelay);
            } else {
                adder.run();
            }
        }

    }

    /**
     * Switches the next batch to the range providers and to sorted, staggered starts; range mode
     * stays on until the animator goes idle.
     */
    public void setRangeAnimation(boolean reset) {
        rangeMode = true;
        rangeReset = reset;

        AppLog.error(TAG, "setRangeAnimation, mRange = true, hash=" + hashCode() + " mChannel=" + channelText());
    }

    /**
     * Unchecked wrapper; the constructor taking a cause uses TAG as its message.
     */
    public static class AnimatorException extends RuntimeException {
        public AnimatorException(Exception e) {
            super(TAG, e);
        }

        public AnimatorException(String message) {
            super(message);
        }
    }

    /**
     * setAnimatorInfo prepares the view and fills the info, and leaving animator null means no
     * animation; abort cancels and restores the view. The listener methods are reached through the
     * listener set in attachListener.
     */
    public interface AnimateActionProvider extends ViewPropertyAnimatorListener {
        void abort(AnimatorInfo animatorInfo);

        /**
         * values holds fromX, fromY, toX, toY for moves and fromLeft, fromTop, toLeft, toTop for
         * changes, and is empty for adds and removes.
         */
        void setAnimatorInfo(AnimatorInfo animatorInfo, int... values);
    }

    /**
     * Called by DefaultMove with the moved view when its move ends or is cancelled.
     */
    public interface ItemAnimUpdateListener {
        void onUpdate(View view);
    }

    /**
     * Copies the builder's providers and view once, so later changes to the builder do not reach
     * this animator; rangeSorter keeps its ItemSorter default.
     */
    public DefaultItemAnimatorEx(Builder builder) {
        removeProvider = builder.removeProvider;
        //新增
        addProvider = builder.addProvider;
        //位移
        moveProvider = builder.moveProvider;
        //改变
        changeProvider = builder.changeProvider;
        rangeRemoveProvider = builder.rangeRemoveProvider;
        rangeAddProvider = builder.rangeAddProvider;
        rangeMoveProvider = builder.rangeMoveProvider;
        this.recyclerView = builder.recyclerView;
    }

    /**
     * Static entry that the group runnables use to start an info on the given animator.
     */
    public static void runAnimatorInfo(DefaultItemAnimatorEx defaultItemAnimatorEx, AnimatorInfo animatorInfo) {
        defaultItemAnimatorEx.startAnimatorInfo(animatorInfo);
    }

    /**
     * Registers the holders in holderAnimators before starting, so isRunning already holds when
     * the start callback fires; hold-position infos are also parked in finishedInfos for the idle
     * pass.
     */
    private void startAnimatorInfo(AnimatorInfo animatorInfo) {
        attachListener(animatorInfo, AnimatorInfo.getHolder2(animatorInfo), true);
        attachListener(animatorInfo, AnimatorInfo.getNewHolder2(animatorInfo), false);

        if (AnimatorInfo.isHoldPosition(animatorInfo)) {
            finishedInfos.add(animatorInfo);
        }

        // Both animators are started, but only animator carries the listener that reports to
        // RecyclerView.
        if (animatorInfo.animator != null) {
            animatorInfo.animator.start();
        }
        if (AnimatorInfo.getNewAnimator(animatorInfo) != null) {
            AnimatorInfo.getNewAnimator(animatorInfo).start();
        }
    }

    /**
     * sortGroup overrides animateType, so a provider can queue one type with another, and the
     * default range move uses this to start with removals. An unknown type throws in debug builds
     * and returns null otherwise, and applyAnimation then finishes the info at once.
     */
    private ArrayList<AnimatorInfo> listForType(AnimatorInfo animatorInfo) {
        int type = AnimatorInfo.getSortGroup(animatorInfo);
        if (type == TYPE_UNKNOWN) {
            type = AnimatorInfo.getAnimateType(animatorInfo);
        }

        switch (type) {
            case TYPE_ADD:
                return addList;
            case TYPE_MOVE:
                return moveList;
            case TYPE_REMOVE:
                return removeList;
            case TYPE_CHANGE:
                return changeList;
            default:
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException("UnExpected Animation Type, type=" + type);
                }
                return null;
        }
    }

    private String headViewCountText() {
        return recyclerView == null ? "null" : recyclerView.getHeaderViewsCount() + "";
    }

    /**
     * The provider fills the info; a pending info is queued and true returned, and a non-pending
     * one is started at once. A null provider, a missing animator or an unknown list finishes the
     * holder now. Every provider in this file marks its info pending.
     */
    private boolean applyAnimation(int animateType, final RecyclerView.ViewHolder holder,
                                   AnimateActionProvider provider, int... values) {
        AnimatorInfo animatorInfo = new AnimatorInfo(holder, provider, animateType);
        if (provider != null) {
            AppLog.debug(TAG, "applyOrPendingAnimation, headViewCnt=" + headViewCountText());
            provider.setAnimatorInfo(animatorInfo, values);
            if (animatorInfo.animator != null) {
                if (AnimatorInfo.isPending(animatorInfo)) {
                    ArrayList<AnimatorInfo> animatorInfos = listForType(animatorInfo);
                    if (animatorInfos != null) {
                        animatorInfos.add(animatorInfo);
                        return true;
                    }
                } else {
                    startAnimatorInfo(animatorInfo);
                    return false;
                }
            }
        }

        // Passed as the new side; because add, move and remove infos have no newHolder, this one
        // call marks the info finished.
        dispatchFinished(animatorInfo, holder, false);

        return false;
    }

    /**
     * Maps the holder to the info's animator. For the old holder, or the new one when there is no
     * old, it also sets the single listener that forwards to the provider and reports to
     * RecyclerView.
     */
    private void attachListener(final AnimatorInfo animatorInfo, final RecyclerView.ViewHolder holder, final boolean oldFlag) {
        if (animatorInfo == null || holder == null || animatorInfo.animator == null) {
            return;
        }

        // The same animatorInfo.animator is used for the old and the new holder. Each holder's map
        // entry keeps isRunning() true until onAnimationEnd removes it. One listener, set for the
        // old holder, reports both holders.
        ViewPropertyAnimatorCompat animator = animatorInfo.animator;
        holderAnimators.put(holder, animator);
        // A new holder next to an old one only needs its map entry, since the old holder's
        // listener already reports it.
        if (!oldFlag && AnimatorInfo.getHolder2(animatorInfo) != null) {
            return;
        }
        final RecyclerView.ViewHolder pairedHolder = oldFlag ? AnimatorInfo.getNewHolder2(animatorInfo) : null;
        // setListener replaces any listener the provider put on this animator, so provider
        // callbacks arrive only through the forwarding below.
        animator.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationCancel(View view) {
                if (AnimatorInfo.getProvider(animatorInfo) != null) {
                    AnimatorInfo.getProvider(animatorInfo).onAnimationCancel(view);
                }
            }

            @Override
            public void onAnimationEnd(View view) {
                if (AnimatorInfo.getProvider(animatorInfo) != null) {
                    AnimatorInfo.getProvider(animatorInfo).onAnimationEnd(view);
                }

                // Hold-position infos only release their map entries here; finishDelayedInfos
                // sends their finish later, so the view keeps its end state until then.
                if (AnimatorInfo.isHoldPosition(animatorInfo)) {
                    holderAnimators.remove(holder);
                    if (pairedHolder != null) {
                        holderAnimators.remove(pairedHolder);
                    }
                    dispatchAnimationsIfIdle();
                } else {
                    // Each holder is reported finished and removed from the map before the idle
                    // check, so the global finish can follow only after the last holder has ended.
                    dispatchFinished(animatorInfo, holder, oldFlag);
                    if (pairedHolder != null) {
                        dispatchFinished(animatorInfo, pairedHolder, false);
                        holderAnimators.remove(pairedHolder);
                    }
                    holderAnimators.remove(holder);
                    dispatchAnimationsIfIdle();
                }
            }

            @Override
            public void onAnimationStart(View view) {
                if (AnimatorInfo.getProvider(animatorInfo) != null) {
                    AnimatorInfo.getProvider(animatorInfo).onAnimationStart(view);
                }
                // RecyclerView gets the start callback for the old side and, for a change, for the
                // new side too.
                dispatchStarting(AnimatorInfo.getAnimateType(animatorInfo), holder, oldFlag);
                if (pairedHolder != null) {
                    dispatchStarting(AnimatorInfo.getAnimateType(animatorInfo), pairedHolder, false);
                }
            }
        });
    }

    private String channelText() {
        return recyclerView == null ? "null" : recyclerView.getChannel() + "";
    }

    private void resetItemAnimation(RecyclerView.ViewHolder holder) {
        //  restore the default interpolator, then end any running animation of the holder
        ValueAnimator animator = new ValueAnimator();
        // A fresh ValueAnimator reports the platform default interpolator, which replaces any
        // interpolator an earlier animation left on the view's animator.
        TimeInterpolator interpolator = animator.getInterpolator();
        ViewPropertyAnimator viewPropertyAnimator = holder.itemView.animate();
        viewPropertyAnimator.setInterpolator(interpolator);

        // endAnimation also finishes any queued info for this holder and may send the global
        // finish when nothing else runs.
        endAnimation(holder);
    }

    /**
     * Maps the info type to the matching RecyclerView start callback; a null holder and unknown
     * types are ignored.
     */
    private void dispatchStarting(int animateType, RecyclerView.ViewHolder holder, boolean oldFlag) {
        if (holder == null) {
            return;
        }
        switch (animateType) {
            case TYPE_ADD:
                dispatchAddStarting(holder);
                break;
            case TYPE_CHANGE:
                dispatchChangeStarting(holder, oldFlag);
                break;
            case TYPE_MOVE:
                dispatchMoveStarting(holder);
                break;
            case TYPE_REMOVE:
                dispatchRemoveStarting(holder);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the per-type finish callback for one side of an info at most once.
     */
    private void dispatchFinished(AnimatorInfo animatorInfo, RecyclerView.ViewHolder holder, boolean oldFlag) {
        // Each side of an info gets past this check once; after both sides, or the only side, are
        // done, every later call for that info returns here, whichever holder it passes.
        if (holder == null || animatorInfo == null || animatorInfo.finished
                || (oldFlag ? animatorInfo.oldFinished : animatorInfo.newFinished)) {
            Log2.e2(TAG, "has already dispatchXXFinished, animatorInfo:" + animatorInfo + " channel=" + channelText());
            return;
        }
        Log2.e2(TAG, "dispatchXXFinished, Info=" + holder + " old " + oldFlag + " animateType=" + AnimatorInfo.getAnimateType(animatorInfo) + " channel=" + channelText());
        switch (AnimatorInfo.getAnimateType(animatorInfo)) {
            case TYPE_ADD:
                dispatchAddFinished(holder);
                break;
            case TYPE_CHANGE:
                dispatchChangeFinished(holder, oldFlag);
                break;
            case TYPE_MOVE:
                dispatchMoveFinished(holder);
                break;
            case TYPE_REMOVE:
                dispatchRemoveFinished(holder);
                break;
            default:
                // Unknown types throw in debug builds; otherwise the side is still marked
                // finished.
                if (DeviceConfig.isDebugMode()) {
                    throw new RuntimeException("UnExceptedAnimationType type=" + AnimatorInfo.getAnimateType(animatorInfo));
                }
                break;
        }
        if (oldFlag) {
            animatorInfo.oldFinished = true;
        } else {
            animatorInfo.newFinished = true;
        }
        RecyclerView.ViewHolder newHolder = AnimatorInfo.getNewHolder2(animatorInfo);
        // One side is enough when there is no new holder or it equals the old one; otherwise both
        // sides are needed. Example: a change with two holders gets oldFinished after the first
        // call with finished still false, and the new-side call then sets it true.
        animatorInfo.finished = newHolder == null || newHolder == AnimatorInfo.getHolder2(animatorInfo)
                || (animatorInfo.oldFinished && animatorInfo.newFinished);
    }

    /**
     * Aborts every info in the list. The provider cancels and restores the view, both sides are
     * marked dispatched and reported finished, and the list is emptied in place, which also
     * empties a group that is still referenced elsewhere.
     */
    private void abortAnimators(List<AnimatorInfo> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            AnimatorInfo animatorInfo = list.get(i);
            if (AnimatorInfo.getProvider(animatorInfo) != null) {
                AnimatorInfo.getProvider(animatorInfo).abort(animatorInfo);
            }
            AnimatorInfo.setOldDispatched(animatorInfo, true);
            AnimatorInfo.setNewDispatched(animatorInfo, true);
            dispatchFinished(animatorInfo, AnimatorInfo.getHolder2(animatorInfo), true);
            dispatchFinished(animatorInfo, AnimatorInfo.getNewHolder2(animatorInfo), false);
        }
        list.clear();
    }

    /**
     * Removes at most one info per call, the last in the list whose old or new holder is the given
     * one, and reports only that side finished.
     */
    private void abortHolderAnimators(List<AnimatorInfo> list, RecyclerView.ViewHolder holder) {
        for (int i = list.size() - 1; i >= 0; i--) {
            AnimatorInfo animatorInfo = list.get(i);
            if (AnimatorInfo.getHolder2(animatorInfo) == holder) {
                if (AnimatorInfo.getProvider(animatorInfo) != null) {
                    AnimatorInfo.getProvider(animatorInfo).abort(animatorInfo);
                }
                AnimatorInfo.setOldDispatched(animatorInfo, true);
                list.remove(i);
                dispatchFinished(animatorInfo, holder, true);
                break;
            } else if (AnimatorInfo.getNewHolder2(animatorInfo) == holder) {
                if (AnimatorInfo.getProvider(animatorInfo) != null) {
                    AnimatorInfo.getProvider(animatorInfo).abort(animatorInfo);
                }
                AnimatorInfo.setNewDispatched(animatorInfo, true);
                list.remove(i);
                dispatchFinished(animatorInfo, holder, false);
                break;
            }
        }
    }

    private void dispatchAnimationsIfIdle() {
        //在启动动画任务所有动画都完成了，则结束任务
        if (!isRunning()) {
            AppLog.debug(TAG, "dispatch end ");
            // Range mode is cleared first. Held infos then get their per-item finish and
            // onHoldFinished, and only after that does RecyclerView get the global finish.
            endRangeAnimation();
            finishDelayedInfos();
            dispatchAnimationsFinished();
        }
    }

    /**
     * Both sides pass through dispatchFinished, whose guard makes repeats harmless, and then the
     * hold listener restores the view.
     */
    private void finishDelayedInfos() {
        if (!finishedInfos.isEmpty()) {
            for (AnimatorInfo animatorInfo : finishedInfos) {
                RecyclerView.ViewHolder oldHolder = AnimatorInfo.getHolder2(animatorInfo);
                dispatchFinished(animatorInfo, oldHolder, true);
                if (AnimatorInfo.getNewHolder2(animatorInfo) != null) {
                    dispatchFinished(animatorInfo, AnimatorInfo.getNewHolder2(animatorInfo), false);
                }
                notifyHoldFinished(animatorInfo);
            }
            finishedInfos.clear();
        }
    }

    private void notifyHoldFinished(AnimatorInfo animatorInfo) {
        if (AnimatorInfo.getHoldFinishListener(animatorInfo) != null) {
            AnimatorInfo.getHoldFinishListener(animatorInfo).onHoldFinished(animatorInfo);
        }
    }

    /**
     * Slides a moved item from its old place back to its layout position over 300 ms, and notifies
     * updateListener when the move ends or is cancelled.
     */
    public static class DefaultMove implements AnimateActionProvider {

        public ItemAnimUpdateListener updateListener;

        public DefaultMove setAnimUpdateListener(ItemAnimUpdateListener listener) {
            this.updateListener = listener;
            return this;
        }

        @Override
        public void setAnimatorInfo(AnimatorInfo animatorInfo, int... values) {
            // Without exactly four values no animator is set, so applyAnimation finishes the move
            // at once.
            if (values == null || values.length != 4) {
                return;
            }

            RecyclerView.ViewHolder holder = animatorInfo.getHolder();
            View view = holder.itemView;
            int fromX = values[0];
            int fromY = values[1];
            int toX = values[2];
            int toY = values[3];
            // The view's current translationX and translationY values are added to the start point. With fromX
            // 0, toX 100 and 20 already applied, dx is 80, so setTranslationX gets -80 and the animator gets
            // 0.
            fromX += ViewCompat.getTranslationX(view);
            fromY += ViewCompat.getTranslationY(view);

            int dx = toX - fromX;
            int dy = toY - fromY;
            if (dx != 0) {
                ViewCompat.setTranslationX(view, -dx);
                // ViewCompat.animate returns the same animator for the view each time, so the
                // translations, duration and listener below all configure one animation.
                ViewPropertyAnimatorCompat animatorTranslationX = ViewCompat.animate(view);
                animatorTranslationX.translationX(0);
            }
            if (dy != 0) {
                ViewCompat.setTranslationY(view, -dy);
                ViewPropertyAnimatorCompat animatorTranslationY = ViewCompat.animate(view);
                animatorTranslationY.translationY(0);
            }
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.setDuration(DEFAULT_DURATION).setStartDelay(0);
            animator.setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    if (updateListener != null) {
                        updateListener.onUpdate(view);
                    }
                }
            });

            // No sortGroup is set, so the info goes to moveList by its type; with holdPosition
            // false the finish is sent as soon as the animation ends.
            animatorInfo.animator(animator).pending(true).holdPosition(false);

        }

        @Override
        public void abort(AnimatorInfo animatorInfo) {
            ViewPropertyAnimatorCompat propertyAnimatorCompat = animatorInfo.animator;
            propertyAnimatorCompat.cancel();
            View view = AnimatorInfo.getHolder2(animatorInfo).itemView;
            ViewCompat.setTranslationX(view, 0f);
            ViewCompat.setTranslationY(view, 0f);
        }

        /**
         * A cancel restores the view exactly as a normal end does.
         */
        @Override
        public void onAnimationCancel(View view) {
            onAnimationEnd(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.setTranslationX(view, 0f);
            ViewCompat.setTranslationY(view, 0f);
            if (updateListener != null) {
                updateListener.onUpdate(view);
            }
        }

        @Override
        public void onAnimationStart(View view) {

        }
    }

    /**
     * Fades an added item in while it slides down into place from 1.5 × SPACING dp above it.
     */
    public static class DefaultAdd implements AnimateActionProvider {
        /**
         * dpToPx(8) times 1.5, truncated to int; with a dpToPx result of 24 px this is 36.
         */
        public static final int ITEM_OFFSET = (int) (DeviceConfig.dpToPx(SPACING) * 1.5);

        @Override
        public void setAnimatorInfo(AnimatorInfo animatorInfo, int... values) {
            RecyclerView.ViewHolder holder = animatorInfo.getHolder();
            View view = holder.itemView;
            ViewCompat.setTranslationY(view, -ITEM_OFFSET);
            ViewCompat.setAlpha(view, 0f);
            ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(view);
            animatorCompat.alpha(1.0f).translationY(0.f).setDuration(DEFAULT_DURATION);

            // The adapter position only matters when range mode sorts the list; sortGroup TYPE_ADD
            // keeps the info in addList.
            int startAdapterPosition = holder.getAdapterPosition();
            animatorInfo.animator(animatorCompat).pending(true).sort(startAdapterPosition).sortGroup(TYPE_ADD);
        }

        @Override
        public void abort(AnimatorInfo animatorInfo) {
            ViewPropertyAnimatorCompat propertyAnimatorCompat = animatorInfo.animator;
            propertyAnimatorCompat.cancel();
            // After abort the view is opaque and at its place.
            onAnimationEnd(AnimatorInfo.getHolder2(animatorInfo).itemView);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.setTranslationY(view, 0f);
            ViewCompat.setAlpha(view, 1f);
        }

        @Override
        public void onAnimationCancel(View view) {
            onAnimationEnd(view);
        }

        @Override
        public void onAnimationStart(View view) {

        }
    }

    /**
     * Pushes a removed item back in Z over 300 ms without moving or fading it; as a hold-position
     * info its finish waits until the animator is idle, when onHoldFinished resets Z.
     */
    public static class DefaultRemove implements AnimateActionProvider, HoldFinishListener {
        @Override
        public void setAnimatorInfo(AnimatorInfo animatorInfo, int... values) {
            RecyclerView.ViewHolder holder = animatorInfo.getHolder();
            View view = holder.itemView;
            ViewPropertyAnimatorCompat propertyAnimatorCompat = ViewCompat.animate(view);
            propertyAnimatorCompat.setDuration(DEFAULT_DURATION).setStartDelay(0).translationZ(-5);

            // holdFinishWith(this) makes onHoldFinished below run from finishDelayedInfos.
            animatorInfo.animator(propertyAnimatorCompat).holdPosition(true).pending(true).holdFinishWith(this);
        }

        @Override
        public void abort(AnimatorInfo animatorInfo) {
            ViewPropertyAnimatorCompat propertyAnimatorCompat = animatorInfo.animator;
            propertyAnimatorCompat.cancel();
            View view = AnimatorInfo.getHolder2(animatorInfo).itemView;
            ViewCompat.setTranslationZ(view, 0f);
        }

        @Override
        public void onAnimationCancel(View view) {
            ViewCompat.setTranslationZ(view, 0f);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.setTranslationZ(view, 0f);
        }

        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onHoldFinished(AnimatorInfo animatorInfo) {
            View view = AnimatorInfo.getHolder2(animatorInfo).itemView;
            ViewCompat.setTranslationZ(view, 0);
        }
    }

    /**
     * In range mode, fades out an item that moves downwards while it slides ITEM_OFFSET down from
     * its old place. Items moving up or with view type -2 get no animator and finish at once.
     */
    public static class DefaultRangeMove implements AnimateActionProvider, HoldFinishListener {

        public static final int ITEM_OFFSET = DeviceConfig.dpToPx(SPACING);

        @Override
        public void setAnimatorInfo(AnimatorInfo animatorInfo, int... values) {
            if (values == null || values.length != 4) {
                return;
            }

            RecyclerView.ViewHolder holder = animatorInfo.getHolder();
            // View type -2 is never animated here.
            if (holder.getItemViewType() == -2) {
                return;
            }

            AppLog.debug(TAG, "range move, layout_pos=" + holder.getLayoutPosition() + " adapter_pos=" + holder.getAdapterPosition());

            View view = holder.itemView;
            // Only the vertical coordinates are used.
            int fromY = values[1];
            int toY = values[3];

            // With fromY 100, toY 300 and 0 already applied, dy is 200. setTranslationY then gets -200 and translationY
            // gets -200 + ITEM_OFFSET. A dy of 0 still gets an animator.
            int dy = toY - (int) (fromY + ViewCompat.getTranslationY(view));
            // only items that move downwards are animated
            if (dy < 0) {
                return;
            }
            dy = -dy;
            ViewCompat.setTranslationY(view, dy);

            ViewPropertyAnimatorCompat animatorTranslationY = ViewCompat.animate(view);
            animatorTranslationY.translationY(dy + ITEM_OFFSET);

            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.setDuration(DEFAULT_DURATION).alpha(0.0f);

            int startAdapterPosition = holder.getAdapterPosition();

            // sortGroup TYPE_REMOVE queues the move in removeList, so it starts with the removals;
            // holdPosition keeps it faded at the offset until the animator is idle, when
            // onHoldFinished puts it back at its new place, opaque.
            animatorInfo.animator(animator).pending(true).holdPosition(true).sort(startAdapterPosition).sortGroup(TYPE_REMOVE).holdFinishWith(this);

        }

        @Override
        public void abort(AnimatorInfo animatorInfo) {
            ViewPropertyAnimatorCompat propertyAnimatorCompat = animatorInfo.animator;
            propertyAnimatorCompat.cancel();
            onAnimationEnd(AnimatorInfo.getHolder2(animatorInfo).itemView);
        }

        @Override
        public void onAnimationCancel(View view) {
            onAnimationEnd(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.setTranslationY(view, 0f);
            ViewCompat.setAlpha(view, 1f);
        }

        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onHoldFinished(AnimatorInfo animatorInfo) {
            View view = AnimatorInfo.getHolder2(animatorInfo).itemView;
            onAnimationEnd(view);
        }
    }

    /**
     * Fades an added item in while it rises into place from ITEM_OFFSET below it; its adapter
     * position sets its turn in the staggered start.
     */
    public static class DefaultRangeAdd implements AnimateActionProvider {

        public static final int ITEM_OFFSET = DeviceConfig.dpToPx(SPACING);

        @Override
        public void setAnimatorInfo(AnimatorInfo animatorInfo, int... values) {
            RecyclerView.ViewHolder holder = animatorInfo.getHolder();

            AppLog.debug(TAG, "range add, layout_pos=" + holder.getLayoutPosition() + " adapter_pos=" + holder.getAdapterPosition());

            View view = holder.itemView;
            ViewCompat.setTranslationY(view, ITEM_OFFSET);
            ViewCompat.setAlpha(view, 0f);

            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.alpha(1.0f).translationY(0.f).setDuration(DEFAULT_DURATION);

            int startAdapterPosition = holder.getAdapterPosition();

            animatorInfo.animator(animator).pending(true).sort(startAdapterPosition).sortGroup(TYPE_ADD);
        }

        @Override
        public void abort(AnimatorInfo animatorInfo) {
            ViewPropertyAnimatorCompat propertyAnimatorCompat = animatorInfo.animator;
            propertyAnimatorCompat.cancel();
            onAnimationEnd(AnimatorInfo.getHolder2(animatorInfo).itemView);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.setTranslationY(view, 0f);
            ViewCompat.setAlpha(view, 1f);
        }

        @Override
        public void onAnimationCancel(View view) {
            onAnimationEnd(view);
        }

        @Override
        public void onAnimationStart(View view) {

        }

    }

    /**
     * Fades a removed item out while it slides ITEM_OFFSET down; as a hold-position info it stays
     * that way until idle, when onHoldFinished makes it opaque and unshifted again.
     */
    public static class DefaultRangeRemove implements AnimateActionProvider, HoldFinishListener {

        public static final int ITEM_OFFSET = DeviceConfig.dpToPx(SPACING);

        @Override
        public void setAnimatorInfo(AnimatorInfo animatorInfo, int... values) {
            RecyclerView.ViewHolder holder = animatorInfo.getHolder();

            AppLog.debug(TAG, "range remove, layout_pos=" + holder.getLayoutPosition() + " adapter_pos=" + holder.getAdapterPosition());

            View view = holder.itemView;
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.alpha(0.0f).translationY(ITEM_OFFSET).setDuration(DEFAULT_DURATION);

            int startAdapterPosition = holder.getPosition();

            animatorInfo.animator(animator).pending(true).sort(startAdapterPosition).sortGroup(TYPE_REMOVE).holdPosition(true).holdFinishWith(this);
        }

        @Override
        public void abort(AnimatorInfo animatorInfo) {
            ViewPropertyAnimatorCompat propertyAnimatorCompat = animatorInfo.animator;
            propertyAnimatorCompat.cancel();
            onAnimationEnd(AnimatorInfo.getHolder2(animatorInfo).itemView);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.setTranslationY(view, 0f);
            ViewCompat.setAlpha(view, 1f);
        }

        @Override
        public void onAnimationCancel(View view) {
            onAnimationEnd(view);
        }

        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onHoldFinished(AnimatorInfo animatorInfo) {
            View view = AnimatorInfo.getHolder2(animatorInfo).itemView;
            onAnimationEnd(view);
        }
    }

    /**
     * Sorts by ascending order and turns each sorted index into a start delay.
     */
    public static class ItemSorter implements Comparator<AnimatorInfo>, RangeSorter {

        public static final ItemSorter INSTANCE = new ItemSorter();

        public static ItemSorter getInstance() {
            return INSTANCE;
        }

        @Override
        public void pendingSort(ArrayList<AnimatorInfo> list) {
            // Sorting an array copy and writing it back through a list iterator reorders the
            // caller's list in place, and equal orders keep their list order. Example: orders 5,
            // 2, 9 become 2, 5, 9 with delays of 0, 40 and 80 ms.
            AnimatorInfo[] objects = list.toArray(new AnimatorInfo[0]);

            Arrays.sort(objects, INSTANCE);

            ListIterator<AnimatorInfo> i = list.listIterator();

            for (int j = 0; j < objects.length; j++) {
                i.next();
                AnimatorInfo animatorInfo = (AnimatorInfo) objects[j];
                animatorInfo.animator().setStartDelay(SORT_STEP * j);
                i.set(animatorInfo);
            }
        }

        @Override
        public int compare(AnimatorInfo arg1, AnimatorInfo arg2) {
            return AnimatorInfo.getOrder(arg1) - AnimatorInfo.getOrder(arg2);
        }
    }

    /**
     * One queued or running item animation. It holds the old holder and, for changes, the new one;
     * the provider that filled it; queuing flags (pending, order, sortGroup); deferred finish
     * (holdPosition, holdFinishListener); and the dispatch flags finished, oldFinished and newFinished.
     */
    public static class AnimatorInfo {
        public int animateType;
        public RecyclerView.ViewHolder holder;
        public RecyclerView.ViewHolder newHolder;
        public AnimateActionProvider provider;
        /**
         * animator drives the old holder and carries the listener; newAnimator is only started.
         */
        public ViewPropertyAnimatorCompat animator;
        public ViewPropertyAnimatorCompat newAnimator;
        /**
         * finished, oldFinished and newFinished are written only by dispatchFinished and make it
         * report each side once.
         */
        public boolean finished;
        /**
         * holdPosition defers the finish to finishDelayedInfos.
         */
        public boolean holdPosition;
        /**
         * A pending info is queued for runPendingAnimations; otherwise it starts at once.
         */
        public boolean pending;
        /**
         * order is the sort key in range mode; sortGroup picks the pending list, where -1, equal
         * to TYPE_UNKNOWN, means by animateType.
         */
        public int order;
        public int sortGroup = -1;
        public boolean oldDispatched;
        public boolean newDispatched;
        public boolean oldFinished;
        public boolean newFinished;
        public HoldFinishListener holdFinishListener;

        public AnimatorInfo(RecyclerView.ViewHolder holder, AnimateActionProvider animatorProvider, int animateType) {
            this.holder = holder;
            this.provider = animatorProvider;
            this.animateType = animateType;
        }

        /**
         * Used for changes, where newHolder replaces oldHolder.
         */
        public AnimatorInfo(RecyclerView.ViewHolder oldHolder, AnimateActionProvider animatorProvider,
                            int animateType, RecyclerView.ViewHolder newHolder) {
            this(oldHolder, animatorProvider, animateType);
            this.newHolder = newHolder;
        }

        public AnimatorInfo animator(ViewPropertyAnimatorCompat animator) {
            this.animator = animator;
            return this;
        }

        public AnimatorInfo animatorNew(ViewPropertyAnimatorCompat animator) {
            newAnimator = animator;
            return this;
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
        }

        public RecyclerView.ViewHolder getHolder() {
            return holder;
        }

        public RecyclerView.ViewHolder getNewHolder() {
            return newHolder;
        }

        public AnimatorInfo holdFinishWith(HoldFinishListener holdFinishListener) {
            this.holdFinishListener = holdFinishListener;
            return this;
        }

        public AnimatorInfo holdPosition(boolean flag) {
            holdPosition = flag;
            return this;
        }

        public int order() {
            return order;
        }

        public AnimatorInfo pending(boolean pending) {
            this.pending = pending;
            return this;
        }

        public AnimatorInfo sort(int order) {
            this.order = order;
            return this;
        }

        public AnimatorInfo sortGroup(int order) {
            this.sortGroup = order;
            return this;
        }

        @Override
        public String toString() {
            return "mDisPatchFinished=" + finished + " animateType=" + animateType + " holdAnimateView=" + holdPosition + " pend=" + pending + " order=" + order
                    + " orderGroup=" + sortGroup + " onHoldFinished=" + holdFinishListener + " newHolder=" + newHolder + " holder=" + holder +
                    " old dispatched=" + oldDispatched + " new dispatched=" + newDispatched;
        }

        public ViewPropertyAnimatorCompat animator() {
            return animator;
        }


        /**
         * The static accessors below read and write the same public fields.
         */
        public static int getSortGroup(AnimatorInfo animatorInfo) {
            return animatorInfo.sortGroup;
        }

        public static int getAnimateType(AnimatorInfo animatorInfo) {
            return animatorInfo.animateType;
        }

        public static RecyclerView.ViewHolder getHolder2(AnimatorInfo animatorInfo) {
            return animatorInfo.holder;
        }

        public static RecyclerView.ViewHolder getNewHolder2(AnimatorInfo animatorInfo) {
            return animatorInfo.newHolder;
        }

        public static boolean isHoldPosition(AnimatorInfo animatorInfo) {
            return animatorInfo.holdPosition;
        }

        public static ViewPropertyAnimatorCompat getNewAnimator(AnimatorInfo animatorInfo) {
            return animatorInfo.newAnimator;
        }

        public static AnimateActionProvider getProvider(AnimatorInfo animatorInfo) {
            return animatorInfo.provider;
        }

        public static HoldFinishListener getHoldFinishListener(AnimatorInfo animatorInfo) {
            return animatorInfo.holdFinishListener;
        }

        public static int getOrder(AnimatorInfo animatorInfo) {
            return animatorInfo.order;
        }

        public static boolean isPending(AnimatorInfo animatorInfo) {
            return animatorInfo.pending;
        }

        public static boolean setOldDispatched(AnimatorInfo animatorInfo, boolean value) {
            animatorInfo.oldDispatched = value;
            return value;
        }

        public static boolean setNewDispatched(AnimatorInfo animatorInfo, boolean value) {
            animatorInfo.newDispatched = value;
            return value;
        }

    }

    /**
     * Called by finishDelayedInfos after a held info's finish was sent, to restore its view.
     */
    public interface HoldFinishListener {
        void onHoldFinished(AnimatorInfo animatorInfo);
    }

    /**
     * Given a pending list in range mode, may reorder it and set start delays before the list is
     * started.
     */
    public interface RangeSorter {
        void pendingSort(ArrayList<AnimatorInfo> list);
    }

    /**
     * Collects providers and the bound view; build passes them on as they are, so any provider
     * left unset leaves its action unanimated.
     */
    public static class Builder {

        public AnimateActionProvider removeProvider;
        public AnimateActionProvider addProvider;
        public AnimateActionProvider moveProvider;
        public AnimateActionProvider changeProvider;
        public AnimateActionProvider rangeRemoveProvider;
        public AnimateActionProvider rangeAddProvider;
        public AnimateActionProvider rangeMoveProvider;
        public RecyclerViewEx recyclerView;

        public Builder remove(AnimateActionProvider provider) {
            this.removeProvider = provider;
            return this;
        }

        public Builder addition(AnimateActionProvider provider) {
            this.addProvider = provider;
            return this;
        }

        public Builder moved(AnimateActionProvider provider) {
            this.moveProvider = provider;
            return this;
        }

        public Builder changed(AnimateActionProvider provider) {
            this.changeProvider = provider;
            return this;
        }

        public Builder bindRecyclerView(RecyclerViewEx recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }


        /**
         * Fills only providers that are still null, keeping those set earlier; the change provider
         * is left as it is.
         */
        public Builder useDefaultForOtherAction() {
            if (addProvider == null) {
                addProvider = new DefaultAdd();
            }
            if (moveProvider == null) {
                moveProvider = new DefaultMove();
            }
            if (removeProvider == null) {
                removeProvider = new DefaultRemove();
            }
            if (rangeAddProvider == null) {
                rangeAddProvider = new DefaultRangeAdd();
            }
            if (rangeRemoveProvider == null) {
                rangeRemoveProvider = new DefaultRangeRemove();
            }
            if (rangeMoveProvider == null) {
                rangeMoveProvider = new DefaultRangeMove();
            }
            return this;
        }

        /**
         * Replaces the add, move, remove and range providers regardless of earlier calls, keeping
         * the change provider and the bound view.
         */
        public DefaultItemAnimatorEx buildDefault() {
            addProvider = new DefaultAdd();
            moveProvider = new DefaultMove().setAnimUpdateListener(new ItemAnimUpdateListener() {
                @Override
                public void onUpdate(View view) {
                    // Reads the Builder's recyclerView when each move ends, and calls
                    // triggerScroll when it is an AbsPullRefreshRecyclerView.
                    if (recyclerView instanceof AbsPullRefreshRecyclerView) {
                        ((AbsPullRefreshRecyclerView) recyclerView).triggerScroll();
                    }
                }
            });
            removeProvider = new DefaultRemove();
            rangeAddProvider = new DefaultRangeAdd();
            rangeRemoveProvider = new DefaultRangeRemove();
            rangeMoveProvider = new DefaultRangeMove();
            return build();
        }

        public DefaultItemAnimatorEx build() {
            return new DefaultItemAnimatorEx(this);
        }

    }

}
