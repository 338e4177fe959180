/*
 * Hosts a two-column grid of related images that the user can drag vertically away as a panel. A
 * touch down records the start point and the panel's positions. Moves then pass to the grid until
 * the layout manager reports that the list hit its top or bottom edge; at that point the drag
 * origin is re-taken and the gesture is classed as vertical or horizontal. A vertical drag moves
 * the panel through SlidePanelAnimator. On release, a drag over 240 pixels plays the exit
 * animation and a shorter one springs back. Mask-view and horizontal-slide calls are forwarded to
 * the hosting context when it implements the matching type.
 */
package com.tencent.news.ui.imagedetail.relate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.ui.imagedetail.SlideUpDownViewBase;
import com.tencent.news.ui.slidingout.SlidingBaseActivity;
import com.tencent.news.ui.view.titlebar.GalleryImageTitleBar;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.gallery.GalleryPhotoUtil;
import ui.slide.image.SlidePanelAnimator;
import app.image.relate.RelateImageAdapter;
import app.slide.core.IMaskViewController;
import app.slide.core.MaskViewUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

public class RelateImageView extends SlideUpDownViewBase implements IMaskViewController {
    public static final int SPAN_COUNT = 2;
    public static final String TAG = "RelateImageView";
    public Context mContext;
    public RelateImageAdapter mAdapter;
    public ViewGroup mContentRoot;
    public GridLayoutManagerEx mLayoutManager;
    public RecyclerView mRecyclerView;
    public View mSlideView;
    public View mViewPager;
    public ViewGroup mlvWrapper;
    public WeakReference<WritingCommentView> mvCommentRef;
    public SlidePanelAnimator slideAnimator;
    /**
     * Set by the global layout listener. slideBy ignores drag updates until then, so the animator
     * does not work from positions taken before the panel was measured.
     */
    public boolean layoutFinished = false;
    /**
     * True while a second finger is down. It blocks panel dragging until an up event arrives with
     * at most one pointer.
     */
    public boolean multiPointer = false;
    /**
     * Latched once a drag passes 240 pixels and passed to the animator on every update. It is
     * cleared when the panel springs back or exits.
     */
    public boolean dismissPending = false;
    /**
     * Captured at touch down. The animator uses listViewY as the panel's rest position.
     */
    public float listViewY = 0.0f;
    public float bottomY = 0.0f;
    public Item item;
    public String channel;
    // Set once the list has scrolled to an edge, so a vertical drag may move the panel
    public boolean dragReady = false;
    /**
     * Ensures the drag origin is re-taken only on the first move after an edge is reached, so
     * distance is measured from the edge rather than from the original touch.
     */
    public boolean dragStartRecorded = false;
    /**
     * Either edge sets dragReady, because once the list cannot scroll further in that direction,
     * the same drag may move the panel instead.
     */
    public GridLayoutManagerEx.OnScrollDirectionListener scrollListener = new GridLayoutManagerEx.OnScrollDirectionListener() {
        @Override
        public void onReachBottom() {
            RelateImageView.this.dragReady = true;
        }

        @Override
        public void onReachTop() {
            RelateImageView.this.dragReady = true;
        }
    };

    public RelateImageView(@NonNull Context context, GalleryImageTitleBar galleryImageTitleBar, WritingCommentView writingCommentView, String channelName, Item item) {
        super(context);
        this.item = item;
        this.channel = channelName;
        initViews(context, galleryImageTitleBar, writingCommentView);
    }

    /**
     * Looked up once from the activity's decor view and then cached. The context must be an
     * Activity or the cast fails.
     */
    private View getViewPager() {
        if (this.mViewPager == null) {
            this.mViewPager = ((Activity) this.mContext).getWindow().getDecorView().findViewById(R.id.image_detail_viewpager);
        }
        return this.mViewPager;
    }

    private void initRecyclerView() {
        this.mRecyclerView.setLayoutManager(getOrCreateLayoutManager());
        this.mAdapter = new RelateImageAdapter(this.mContext, this.channel, this.item);
        this.mRecyclerView.setAdapter(this.mAdapter);
        if (this.mLayoutManager != null) {
            this.mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Rows whose adapter view type is 1 span both columns, and every other row
                    // takes one column.
                    return (RelateImageView.this.mAdapter != null && RelateImageView.this.mAdapter.getItemViewType(i) == 1) ? 2 : 1;
                }
            });
        }
    }

    private void registerLayoutListener() {
        this.mContentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelateImageView.this.layoutFinished = true;
            }
        });
    }

    /**
     * The value 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape, dispatchTouchEvent skips
     * all drag handling.
     */
    private boolean isLandscape() {
        int i = getResources().getConfiguration().orientation;
        log("isLandscape() ori:" + i);
        return i == 2;
    }

    /**
     * State 1 is the vertical state set by the move handler. The panel moves only with a single
     * finger and while no animation is running.
     */
    private boolean isVerticalSlideActive() {
        return this.slideState == 1 && !this.multiPointer && !this.slideAnimator.isAnimating();
    }

    /**
     * diff is the raw Y distance from the drag origin. For example, a diff of -260 exceeds 240, so
     * dismissPending becomes true and stays set even if the finger drifts back.
     */
    private void slideBy(float diff) {
        log("slideAnimation:diff=" + diff);
        if (!this.layoutFinished) {
            log("@silde: layout no finished, return.");
            return;
        }
        if (Math.abs(diff) > 240.0f) {
            this.dismissPending = true;
        }
        this.slideAnimator.onDragUpdate(this.listViewY, diff, this.dismissPending);
    }

    /**
     * Skipped once isDismissed is set. Otherwise it reads the panel's current Y and, if the
     * comment view is still alive, that view's Y.
     */
    private void recordPositions() {
        log("initPosReal()");
        if (this.isDismissed) {
            return;
        }
        this.listViewY = this.mSlideView.getY();
        if (this.mvCommentRef != null) {
            WritingCommentView writingCommentView = this.mvCommentRef.get();
            if (writingCommentView != null) {
                this.bottomY = writingCommentView.getY();
            }
        }
        log("initPosReal() end. lvY:" + this.listViewY + "/bottomY:" + this.bottomY);
    }

    /**
     * Springs the panel back to the listViewY captured at touch down.
     */
    private void resetSlideState() {
        this.dismissPending = false;
        this.slideAnimator.animateBack(this.listViewY);
        this.isDismissed = true;
    }

    /**
     * z is true when the release point was above the start point, that is, for an upward drag.
     */
    private void quitAnimation(boolean z) {
        log("quiteAnimation(" + z + ")");
        this.dismissPending = false;
        this.slideAnimator.animateSlide(z);
    }

    private void log(String msg) {
    }

    /**
     * Order matters here. mContext must be set before the view pager lookup, the views must be
     * found before initRecyclerView uses mRecyclerView, and mSlideView must be assigned before the
     * animator is built around it.
     */
    private void initViews(Context context, GalleryImageTitleBar galleryImageTitleBar, WritingCommentView writingCommentView) {
        this.mContext = context;
        LayoutInflater.from(this.mContext).inflate(R.layout.image_detail_relate_image_layout, (ViewGroup) this, true);
        this.mContentRoot = (ViewGroup) findViewById(R.id.root);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.listView);
        this.mlvWrapper = (ViewGroup) findViewById(R.id.lvWrapper);
        this.mSlideView = this.mlvWrapper;
        initRecyclerView();
        reserved();
        this.mvCommentRef = new WeakReference<>(writingCommentView);
        this.slideAnimator = new SlidePanelAnimator(this.mContext, this, this.mSlideView, null, null, getViewPager(), galleryImageTitleBar, writingCommentView);
        registerLayoutListener();
    }

    /**
     * Created only once. The scroll listener is attached here so that edge callbacks reach
     * dragReady.
     */
    private GridLayoutManager getOrCreateLayoutManager() {
        if (this.mLayoutManager == null) {
            this.mLayoutManager = new GridLayoutManagerEx(this.mContext, 2);
            this.mLayoutManager.setScrollListener(this.scrollListener);
        }
        return this.mLayoutManager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (isLandscape()) {
            log("isLandscape");
            return super.dispatchTouchEvent(motionEvent);
        }
        switch (motionEvent.getActionMasked()) {
            // Cases 0 and 5 are ACTION_DOWN and ACTION_POINTER_DOWN. Each new finger resets the
            // gesture to the undecided state 0 and clears dragReady, so the list must reach an
            // edge again before the panel can move.
            case 0:
            case 5:
                log("_DWON");
                if (motionEvent.getPointerCount() >= 2) {
                    this.multiPointer = true;
                    log("multiPointer begin");
                }
                this.slideState = 0;
                this.startX = motionEvent.getRawX();
                this.startY = motionEvent.getRawY();
                this.isSliding = false;
                recordPositions();
                this.dragReady = false;
                this.dragStartRecorded = false;
                return super.dispatchTouchEvent(motionEvent);
            // Cases 1 and 6 are ACTION_UP and ACTION_POINTER_UP. For example, a start Y of 500 and
            // a release at 200 give -300, which exceeds 240, so quitAnimation(true) runs. A
            // release at 400 gives -100, so the panel springs back; it also springs back whenever
            // isBaseStackFinished() returns true. The event is consumed so the grid does not see
            // this up.
            case 1:
            case 6:
                log("_UP");
                this.isDismissed = true;
                if (isVerticalSlideActive()) {
                    log("_UP dire = 1");
                    float rawY = motionEvent.getRawY() - this.startY;
                    if (Math.abs(rawY) <= 240.0f || ActivityHierarchyManager.isBaseStackFinished()) {
                        resetSlideState();
                    } else {
                        quitAnimation(rawY < 0.0f);
                    }
                    return true;
                }
                // For ACTION_POINTER_UP the pointer count still includes the lifting finger, so in
                // practice multiPointer clears on the final ACTION_UP.
                if (motionEvent.getPointerCount() <= 1) {
                    this.multiPointer = false;
                    log("multiPointer end");
                }
                return super.dispatchTouchEvent(motionEvent);
            // Case 2 is ACTION_MOVE. Until the list has reached an edge, moves go straight to the
            // grid.
            case 2:
                if (!this.multiPointer && motionEvent.getPointerCount() <= 1) {
                    if (!this.dragReady) {
                        return super.dispatchTouchEvent(motionEvent);
                    }
                    if (this.dragReady && !this.dragStartRecorded) {
                        this.startX = motionEvent.getRawX();
                        this.startY = motionEvent.getRawY();
                        this.dragStartRecorded = true;
                    }
                    // Example: a move of 3 pixels across and 14 down gives a vertical slide, state
                    // 1, and binds the mask. A move of 15 across and 4 down gives state 2, which
                    // the panel never acts on. The deciding move still reaches the grid.
                    if (this.slideState == 0) {
                        float absDx = Math.abs(motionEvent.getRawX() - this.startX);
                        float absDy = Math.abs(motionEvent.getRawY() - this.startY);
                        if (absDy > absDx && absDy > 10.0f) {
                            this.slideState = 1;
                            MaskViewUtils.bindMaskView(this, true);
                        }
                        if (absDy < absDx && absDx > 10.0f) {
                            this.slideState = 2;
                        }
                        return super.dispatchTouchEvent(motionEvent);
                    }
                    // From here, vertical moves go to the animator and are consumed, so the grid
                    // stops scrolling.
                    if (isVerticalSlideActive()) {
                        slideBy(motionEvent.getRawY() - this.startY);
                        this.isSliding = true;
                        return true;
                    }
                    return super.dispatchTouchEvent(motionEvent);
                }
                log("MOVEing but multiPointer, return.");
                return super.dispatchTouchEvent(motionEvent);
            default:
                return super.dispatchTouchEvent(motionEvent);
        }
    }

    public ViewGroup getContentRoot() {
        return this.mContentRoot;
    }

    @Override
    public void refreshMaskViewDragOffset() {
        if (this.mSlideView != null) {
            // Example: a panel Y of 400 on a 1200-pixel display gives 600/1200 = 0.5, so the pager
            // background is drawn at alpha 0.5. A Y of 1000 gives 1.25, which is clamped to 1, so
            // the background becomes fully transparent.
            float offset = Math.min(1.0f, Math.abs((this.mSlideView.getY() * 1.5f) / DeviceConfig.getDisplayHeight()));
            setMaskViewDragOffset(offset);
            // Only the colour resource differs between video mode and image mode.
            if (GalleryPhotoUtil.isVideoMode()) {
                ViewUtils.setBackgroundColorWithAlpha(getViewPager(), 1.0f - offset, R.color.gallery_night_bg_color);
            } else {
                ViewUtils.setBackgroundColorWithAlpha(getViewPager(), 1.0f - offset, R.color.image_background_new);
            }
        }
    }

    /**
     * Ignored before the adapter exists. Otherwise the whole list is replaced and redrawn.
     */
    public void setData(List<Item> list) {
        if (this.mAdapter != null) {
            this.mAdapter.setData(list);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public void checkAdapterEmpty() {
        if (this.mAdapter == null) {
            return;
        }
        if (CollectionUtils2.isEmpty((Collection) this.mAdapter.getData())) {
        }
    }

    @Override
    public void bindWithMaskView(boolean z) {
        Context context = this.mContext;
        // Does nothing when the context is not an IMaskViewController.
        if (context instanceof IMaskViewController) {
            IMaskViewController iMaskViewController = (IMaskViewController) context;
            iMaskViewController.bindWithMaskView(z);
        }
    }

    @Override
    public void disableHorizontalSlide(boolean disable) {
        Context context = this.mContext;
        // Only a SlidingBaseActivity context receives the call. Other contexts are left unchanged.
        if (context instanceof SlidingBaseActivity) {
            ((SlidingBaseActivity) context).disableSlide(disable);
        }
    }

    @Override
    public void setMaskViewDragOffset(float offset) {
        Context context = this.mContext;
        if (context instanceof IMaskViewController) {
            IMaskViewController iMaskViewController = (IMaskViewController) context;
            iMaskViewController.setMaskViewDragOffset(offset);
        }
    }

    private void reserved() {
    }

    public ViewGroup getContentView() {
        return getContentRoot();
    }

    public void onShow() {
        checkAdapterEmpty();
    }
}
