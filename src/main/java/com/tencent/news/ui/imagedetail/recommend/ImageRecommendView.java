/*
 * Shows a list of recommended items over the image detail screen and lets a vertical drag slide
 * the list panel away or back. dispatchTouchEvent records the start point on each down event,
 * classifies the first clear move as vertical or horizontal, and passes vertical drags to a
 * SlidePanelAnimator. On release, it either finishes the slide or animates the panel back. Once
 * the adapter has loaded, a drag only starts after the list reports an overscroll, so normal list
 * scrolling still works. Mask view updates and horizontal-slide locking go to the hosting Context
 * when it implements the matching interface or class.
 */
package com.tencent.news.ui.imagedetail.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.imagedetail.ImageDetailActivity;
import com.tencent.news.ui.imagedetail.ListViewEx;
import com.tencent.news.ui.imagedetail.SlideUpDownViewBase;
import com.tencent.news.ui.slidingout.SlidingBaseActivity;
import com.tencent.news.ui.view.titlebar.GalleryImageTitleBar;

import app.activity.hierarchy.ActivityHierarchyManager;
import app.article.meta.ActivityRouter;
import app.prefs.NewsReadSp;
import ui.slide.image.SlidePanelAnimator;
import app.newslist.answer.AnswerListAdapter;
import app.slide.core.IMaskViewController;
import app.slide.core.MaskViewUtils;
import app.util.ClickUtils;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

import java.lang.ref.WeakReference;

public class ImageRecommendView extends SlideUpDownViewBase implements IMaskViewController {
    public static final String TAG = "ImageRecommendView";
    /**
     * Its isLoaded state decides whether a move must wait for an overscroll before it can drag the
     * panel.
     */
    public AnswerListAdapter adapter;
    public String channelId;
    public Context context4;
    public boolean isDataLoaded;
    public ViewGroup lvWrapper;
    public View slideView;
    public SlidePanelAnimator slideController;
    /**
     * Y of the sliding panel at the last down event; while it is zero, slideAnimation ignores
     * drags.
     */
    public float descInitY = 0.0f;
    public float bottomY = 0.0f;
    /**
     * Set by the list's overscroll callback and cleared on every down event.
     */
    public boolean overScrolled = false;
    /**
     * Makes sure the start point is moved to the overscroll position only once per gesture.
     */
    public boolean touchRecorded = false;
    public View viewPager;
    public View bottomMargin;
    public WeakReference<WritingCommentView> writingCommentRef;
    public ViewGroup recommendLayout;
    public ListViewEx listView;
    /**
     * Set after the first global layout; drags are ignored until then.
     */
    public boolean layoutFinished = false;
    /**
     * True from a second-pointer down until an up leaves at most one pointer; no vertical slide
     * happens meanwhile.
     */
    public boolean multiPointer = false;
    /**
     * Latches true once a drag passes 240 px and stays so until resetSlide or quitAnimation, and
     * is passed on with every drag update.
     */
    public boolean isSliding2 = false;
    public ListViewEx.OverScrollListener overScrollListener = new ListViewEx.OverScrollListener() {
        @Override
        public void onOverScrolled2() {
            ImageRecommendView.this.overScrolled = true;
        }
    };

    private void log(String message) {
    }

    public ImageRecommendView(Context context, GalleryImageTitleBar galleryImageTitleBar, WritingCommentView writingCommentView) {
        super(context);
        if (writingCommentView != null) {
            // Held weakly, and read only in recordPositions to record the comment bar's Y.
            this.writingCommentRef = new WeakReference<>(writingCommentView);
        }
        // initView must run first, because the controller below takes slideView, which initView
        // assigns.
        initView(context);
        this.slideController = new SlidePanelAnimator(context, this, this.slideView, null, getCloseBtn(), getViewPager(), galleryImageTitleBar, writingCommentView);
    }

    private void addLayoutListener() {
        // The listener stays registered, but it only ever sets the flag to true.
        this.recommendLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ImageRecommendView.this.layoutFinished = true;
            }
        });
    }

    private View getViewPager() {
        if (this.viewPager == null) {
            // Looked up once in the host window's decor view; the cast requires the context to be
            // an Activity.
            this.viewPager = ((Activity) this.context4).getWindow().getDecorView().findViewById(R.id.image_detail_viewpager);
        }
        return this.viewPager;
    }

    private View getCloseBtn() {
        Context context = this.context4;
        if (context instanceof ImageDetailActivity) {
            return ((ImageDetailActivity) context).getBtnClose();
        }
        return null;
    }

    private void recordPositions() {
        log("initPosReal()");
        // Positions are not refreshed while isDismissed is set.
        if (this.isDismissed) {
            return;
        }
        this.descInitY = this.slideView.getY();
        WeakReference<WritingCommentView> weakReference = this.writingCommentRef;
        if (weakReference != null) {
            WritingCommentView writingCommentView = weakReference.get();
            if (writingCommentView != null) {
                this.bottomY = writingCommentView.getY();
            }
        }
        log("initPosReal() end. lvY:" + this.descInitY + "/bottomY:" + this.bottomY);
    }

    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        log("isLandscape() ori:" + orientation);
        // A value of 2 is Configuration.ORIENTATION_LANDSCAPE.
        return orientation == 2;
    }

    private void resetSlide() {
        this.isSliding2 = false;
        // Animates the panel back to the Y recorded at the down event.
        this.slideController.animateBack(this.descInitY);
        this.isDismissed = true;
    }

    private boolean isVerticalSlide() {
        // A drag is treated as vertical only when it was classified vertical, uses one pointer,
        // and no controller animation is running.
        return this.slideState == 1 && !this.multiPointer
                && this.slideController != null && !this.slideController.isAnimating();
    }

    private void slideAnimation(float diff) {
        log("slideAnimation:diff=" + diff);
        if (!this.layoutFinished) {
            log("@silde: layout no finished, return.");
        } else if (this.descInitY == 0.0f) {
            log("@silde: descInitY is zero, return.");
        } else {
            // Drags over 240 px in either direction switch the controller into its sliding mode
            // for the rest of the gesture.
            if (Math.abs(diff) > 240.0f) {
                this.isSliding2 = true;
            }
            this.slideController.onDragUpdate(this.descInitY, diff, this.isSliding2);
        }
    }

    private void quitAnimation(boolean up) {
        log("quiteAnimation(" + up + ")");
        this.isSliding2 = false;
        // Slides the panel off upward when up is true, otherwise downward.
        this.slideController.animateSlide(up);
    }

    @Override
    public void bindWithMaskView(boolean bind) {
        Context context = this.context4;
        if (context instanceof IMaskViewController) {
            ((IMaskViewController) context).bindWithMaskView(bind);
        }
    }

    @Override
    public void disableHorizontalSlide(boolean disable) {
        Context context = this.context4;
        if (context instanceof SlidingBaseActivity) {
            ((SlidingBaseActivity) context).disableSlide(disable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // In landscape no drag handling happens and every event goes straight to the children.
        if (isLandscape()) {
            log("isLandscape");
            return super.dispatchTouchEvent(motionEvent);
        }
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 2) {
            // Counting pointers on the event as well catches a second finger whose down event was
            // missed.
            if (this.multiPointer || motionEvent.getPointerCount() > 1) {
                log("MOVEing but multiPointer, return.");
                return super.dispatchTouchEvent(motionEvent);
            }
            // While data is loaded and the list has not overscrolled, the move belongs to the
            // list.
            if (this.adapter.isLoaded() && !this.overScrolled) {
                return super.dispatchTouchEvent(motionEvent);
            }
            if (this.adapter.isLoaded() && this.overScrolled && !this.touchRecorded) {
                // The start point jumps to where the overscroll began, so the drag distance is
                // counted from there rather than from the down point.
                this.slideOffset = motionEvent.getRawX();
                this.startY = motionEvent.getRawY();
                this.touchRecorded = true;
            }
            if (this.slideState == 0) {
                // Decide once per gesture whether it is a vertical or a horizontal slide.
                float dx = Math.abs(motionEvent.getRawX() - this.slideOffset);
                float dy = Math.abs(motionEvent.getRawY() - this.startY);
                // Whichever axis first passes 10 px wins; for example dx 4 and dy 12 gives a
                // vertical slide and binds the mask view.
                if (dy > dx && dy > 10.0f) {
                    this.slideState = 1;
                    MaskViewUtils.bindMaskView(this, true);
                }
                if (dy < dx && dx > 10.0f) {
                    this.slideState = 2;
                }
                return super.dispatchTouchEvent(motionEvent);
            }
            // Horizontal or undecided gestures, and vertical ones blocked by a second pointer or a
            // running animation, go to the children.
            if (!isVerticalSlide()) {
                return super.dispatchTouchEvent(motionEvent);
            }
            // The offset is signed: negative when the finger has moved up since the start point.
            slideAnimation(motionEvent.getRawY() - this.startY);
            this.isSliding = true;
            return true;
        }
        if (actionMasked == 1 || actionMasked == 6) {
            log("_UP");
            this.isDismissed = true;
            if (isVerticalSlide()) {
                log("_UP dire = 1");
                float rawY = motionEvent.getRawY() - this.startY;
                // Release beyond 240 px slides the panel off in the drag direction, unless
                // ActivityHierarchyManager reports the base stack finished; otherwise the panel
                // snaps back.
                if (Math.abs(rawY) > 240.0f && !ActivityHierarchyManager.isBaseStackFinished()) {
                    quitAnimation(rawY < 0.0f);
                } else {
                    resetSlide();
                }
                return true;
            }
            // multiPointer is cleared only once at most one pointer remains.
            if (motionEvent.getPointerCount() <= 1) {
                this.multiPointer = false;
                log("multiPointer end");
            }
            return super.dispatchTouchEvent(motionEvent);
        }
        if (actionMasked != 0 && actionMasked != 5) {
            return super.dispatchTouchEvent(motionEvent);
        }
        log("_DWON");
        // A second finger landing marks the gesture as multi-pointer, but it still resets the
        // start point below.
        if (motionEvent.getPointerCount() >= 2) {
            this.multiPointer = true;
            log("multiPointer begin");
        }
        // Every down resets classification, the start point and the overscroll flags, so each
        // gesture is judged on its own.
        this.slideState = 0;
        this.slideOffset = motionEvent.getRawX();
        this.startY = motionEvent.getRawY();
        this.isSliding = false;
        recordPositions();
        this.overScrolled = false;
        this.touchRecorded = false;
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void refreshMaskViewDragOffset() {
        View view = this.slideView;
        if (view != null) {
            // The panel's Y, scaled by 1.5 and divided by display height, capped at 1: on a 2000
            // px display, Y 400 gives 0.3, and any Y of about 1334 px or more gives 1.
            float min = Math.min(1.0f, Math.abs((view.getY() * 1.5f) / DeviceConfig.getDisplayHeight()));
            setMaskViewDragOffset(min);
            // The view pager background fades the opposite way, so an offset of 0.3 gives an alpha
            // of 0.7.
            ViewUtils.setBackgroundColorWithAlpha(getViewPager(), 1.0f - min, R.color.image_background_new);
        }
    }

    @Override
    public void setMaskViewDragOffset(float offset) {
        Context context = this.context4;
        if (context instanceof IMaskViewController) {
            ((IMaskViewController) context).setMaskViewDragOffset(offset);
        }
    }

    public void setOrientationChanged(boolean showBottomMargin) {
        if (showBottomMargin) {
            this.bottomMargin.setVisibility(View.VISIBLE);
        } else {
            this.bottomMargin.setVisibility(View.GONE);
        }
    }

    public void initView(Context context) {
        this.context4 = context;
        LayoutInflater.from(context).inflate(R.layout.image_recommend_view_layout, this, true);
        this.recommendLayout = (RelativeLayout) findViewById(R.id.image_recommend_view_layout);
        this.lvWrapper = (ViewGroup) findViewById(R.id.lvWrapper);
        this.slideView = this.lvWrapper;
        this.listView = (ListViewEx) findViewById(R.id.recmend_listview);
        this.bottomMargin = findViewById(R.id.bottom_margin);
        this.listView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item opens first, then the click is reported; the listener is wrapped by
                // ClickUtils.singleTriggerProxy.
                ImageRecommendView.this.openRecommendItem(adapterView, view, position, id);
                ClickReporter.getInstance().reportItemClick(adapterView, view, position, id);
            }
        }, "onItemClick", null, 1000));
        this.adapter = new AnswerListAdapter(context);
        this.listView.setAdapter(this.adapter);
        this.listView.setOverScrolledListener(this.overScrollListener);
        addLayoutListener();
    }

    private void openRecommendItem(AdapterView<?> adapterView, View view, int position, long id) {
        // Items open only when hosted by ImageDetailActivity, and only for Item rows.
        if (!(this.context4 instanceof ImageDetailActivity)) {
            return;
        }
        Object itemObject = adapterView.getAdapter().getItem(position);
        if (!(itemObject instanceof Item)) {
            return;
        }
        Item item = (Item) itemObject;
        // Rows with header type 1 do nothing when clicked.
        if (item.imageRecHeaderType != 1) {
            Intent intent = new Intent(this.context4, ActivityRouter.getItemActivityClass(item));
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.tencent.news.detail", item);
            bundle.putString("com.tencent_news_detail_chlid", this.channelId);
            Context detailContext = this.context4;
            if (detailContext instanceof ImageDetailActivity) {
                ImageDetailActivity imageDetailActivity = (ImageDetailActivity) detailContext;
                bundle.putBoolean("com.tencent.news.newsdetail.fromOffline", imageDetailActivity.isOffline);
                bundle.putString("com.tencent.news.newsdetail", imageDetailActivity.mTitleText);
            }
            // The list position is passed as a decimal string.
            bundle.putString("com.tencent_news_list_item", "" + position);
            intent.putExtras(bundle);
            this.context4.startActivity(intent);
            Context activityContext = this.context4;
            if (activityContext instanceof BaseActivity) {
                ((BaseActivity) activityContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
            // Marking the item read and then notifying the adapter redraws the list so the row
            // shows as read.
            NewsReadSp.markItemRead(item);
            this.adapter.notifyDataSetChanged();
        }
    }

    public ViewGroup getRecommendLayout() {
        return this.recommendLayout;
    }

    public ImageRecommendView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ListView getListView() {
        return this.listView;
    }
}
