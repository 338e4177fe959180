/*
 * A RecyclerView adapter base that loads a new data list under a chosen animation mode and
 * forwards list write-back events to the attached recycler view. While the adapter is attached, it
 * holds one sticky-bus subscription for ListWriteBackEvent. Each event goes to
 * ListWriteBackDispatcher together with the current recycler view. Both attach paths subscribe and
 * both detach paths unsubscribe, and a null check keeps a second subscription from forming.
 * addDataList stops any running range animation, optionally arms a new one, loads the data through
 * initData, and then refreshes according to the mode. safeNotifyDataSetChanged defers notification
 * while layout is being computed.
 */
package app.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.common.utils.CommonUtils2;
import app.feed.list.writeback.ListWriteBackDispatcher;
import app.rx.StickyEventBus;
import app.textsize.DataListProvider;
import app.util.ThemeManager;

import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.pullrefreshrecyclerview.util.ReverseIteratorReadOnly;

import androidx.annotation.CallSuper;

import rx.Subscription;
import rx.functions.Action1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class AnimatedListAdapter<T> extends RecyclerViewAdapterEx<T> implements DataListProvider{

    public ThemeManager themeSettingsHelper = null;

    public AnimatedListAdapter(){
        super();
        themeSettingsHelper = ThemeManager.getInstance();
    }

    /**
     * Non-null exactly while subscribed; registerReceiver and unRegisterReceiver use null as the
     * "not subscribed" flag.
     */
    public Subscription mListEventReceiver;

    /**
     * Modes for addDataList. NONE refreshes at once, DEFAULT refreshes after a configured delay,
     * RANGE arms setRangeAnimation(false) and RANGE_RESET arms setRangeAnimation(true).
     */
    public static final int NONE_ANIMATION = -1;
    public static final int DEFAULT_ANIMATION = 0;
    public static final int RANGE_ANIMATION = 1;
    public static final int RANGE_RESET_ANIM = 2;

    /**
     * Source-only marker for the mode parameter; it lists no allowed values, so any int still
     * compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationMode {
    }

    public void addDataList(final List<T> newList) {
        addDataList(newList, DEFAULT_ANIMATION);
    }

    @Override
    public IteratorReadOnly getDataListIterator() {
        return getListIterator();
    }

    @Override
    public ReverseIteratorReadOnly getDataListReverseIterator() {
        return getReverseListIterator();
    }

    @CallSuper
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        registerReceiver();
    }

    @CallSuper
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the subscription here stops the bus from delivering events to an adapter that
        // has no recycler view.
        unRegisterReceiver();
    }

    @Override
    public void onRecyclerViewAttachToWindow() {
        super.onRecyclerViewAttachToWindow();
        // Window attach can follow adapter attach; the null check in registerReceiver makes the
        // repeat call a no-op.
        registerReceiver();
    }

    @Override
    public void onRecyclerViewDetachFromWindow() {
        super.onRecyclerViewDetachFromWindow();
        unRegisterReceiver();
    }

    private void registerReceiver() {
        if (null == mListEventReceiver) {
            mListEventReceiver = StickyEventBus.getInstance()
                    .observe(ListWriteBackEvent.class)
                    .subscribe(new Action1<ListWriteBackEvent>() {
                        @Override
                        public void call(ListWriteBackEvent event) {
                            // The recycler view is looked up when each event arrives, not when the
                            // subscription is made.
                            ListWriteBackDispatcher.dispatchListWriteBackEvent(getRecyclerView(), event);
                        }
                    });
        }
    }

    private void unRegisterReceiver(){
        if (null != mListEventReceiver) {
            mListEventReceiver.unsubscribe();
            // Resetting to null lets a later attach subscribe again.
            mListEventReceiver = null;
        }
    }

    public void addDataList(final List<T> newList,@AnimationMode int animationMode) {
        // Any running range animation is ended first, so the new list never lands in the middle of
        // an old one.
        getRecyclerView().endRangeAnimation();

        if (animationMode==RANGE_ANIMATION||animationMode==RANGE_RESET_ANIM){
            // The flag is true only for RANGE_RESET_ANIM.
            getRecyclerView().setRangeAnimation(animationMode == RANGE_RESET_ANIM);
        }

        // In the RANGE modes this method issues no notify call of its own after loading.
        super.initData(newList, false);
        if (animationMode==NONE_ANIMATION){
            notifyDataSetChanged();
        }
        if (animationMode==DEFAULT_ANIMATION){
            // A delay of zero or less means DEFAULT mode schedules no refresh at all.
            final int animationDelay = ImageDisplayConfig.getConfig().getAnimationDelay();
            if (animationDelay>0){
                getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ItemAnimator itemAnimator = getRecyclerView().getItemAnimator();
                        if (itemAnimator!=null){
                            // ItemAnimator.isRunning(listener) calls back once the current
                            // animations finish, or at once if none are running. With a delay of
                            // 300, the refresh comes 300 ms later, after any animations.
                            itemAnimator.isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                                @Override
                                public void onAnimationsFinished() {
                                    safeNotifyDataSetChanged();
                                }
                            });
                        }
                    }
                }, animationDelay);
            }
        }
    }

    /**
     * If layout is being computed, the call reposts itself to the view's queue until layout ends.
     * Without a recycler view it notifies directly.
     */
    public void safeNotifyDataSetChanged() {
        RecyclerViewEx recyclerView = getRecyclerView();
        if (recyclerView == null) {
            notifyDataSetChanged();
        } else {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        safeNotifyDataSetChanged();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public boolean tLAnimSwitchOn() {
        // Reads the config flag and logs it on every call.
        boolean animationEnabled = ImageDisplayConfig.getConfig().isAnimationEnabled();
        CommonUtils2.getErrorHandler().i("animatorsss", "tLAnimSwitchOn=" + animationEnabled);
        return animationEnabled;
    }
}
