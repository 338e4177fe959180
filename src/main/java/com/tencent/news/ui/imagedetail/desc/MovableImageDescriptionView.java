/*
 * Lets the user drag a picture-description panel taller or shorter, between a floor set by the
 * text and the collapsed size and a ceiling set by the text and 40% of the display.
 * dispatchTouchEvent reads each move's raw Y change; canMove decides whether the panel can take
 * that change, and adjustHeight applies it to the scroll view's shared layout params and clamps
 * it. A fling posts an AutoScroller on the view's Handler, which keeps resizing in fixed steps
 * until canMove refuses. updateHeight must run after the text changes, because it measures the
 * text and resets the panel to its minimum.
 */
package com.tencent.news.ui.imagedetail.desc;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.core.view.GestureDetectorCompat;

import app.article.meta.RemoteConfigHelper;
import app.textsize.TextSizeHelper;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

public class MovableImageDescriptionView extends ImageDescriptionView1 {
    public static final String TAG = "MovableImageDescriptionView";
    /**
     * collapsedHeight and expandedHeight are recomputed from the display height by updateSizes, on
     * init and on every updateHeight.
     */
    public int collapsedHeight;
    public int contentHeight;
    /**
     * Raw Y change of the latest move event; positive means the finger went down. onFling also
     * reads its sign to choose the auto-scroll direction.
     */
    public float deltaY;
    public float downRawY;
    public int expandedHeight;
    public Handler handler;
    public GestureDetectorCompat gestureDetector;
    public GestureDetector.SimpleOnGestureListener gestureListener;
    public ViewGroup.LayoutParams layoutParams;
    /**
     * Lowest panel height, set by updateHeight to the smaller of the text height and
     * collapsedHeight.
     */
    public int minHeight;
    public View jumpToRecommendBtn;
    public View relateGuideIcon;
    public TextView indexNumView;
    public TextView picCountView;
    public float lastRawY;
    public float rawY;
    /**
     * Zero until the first upward move in a gesture that could not resize the panel; once set, it
     * stops the down-event rewrite from repeating within that gesture.
     */
    public float moveDistance = 0.0f;
    public boolean isLocked = false;

    public MovableImageDescriptionView(Context context) {
        super(context);
    }

    public MovableImageDescriptionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MovableImageDescriptionView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // True if a drag by delta can still resize the panel: down shrinks it, up grows it.
    private boolean canMove(float delta) {
        // A positive delta is the finger moving down, which shrinks the panel. It may only do so while
        // the text is scrolled to its top, so a downward drag scrolls the text back first.
        if (delta > 0.0f) {
            return this.descriptionScrollView.getScrollY() == 0 && this.layoutParams.height > this.minHeight;
        }
        if (delta < 0.0f) {
            // A negative delta grows the panel, up to the text height or 40% of the display, whichever
            // is smaller.
            return this.layoutParams.height < Math.min(this.contentHeight, this.expandedHeight);
        }
        return false;
    }

    private void initGesture() {
        final AutoScroller autoScroller = new AutoScroller();
        this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
                // The direction follows the sign of the last move's deltaY, not the fling's own
                // velocity, and the speed is always the same fixed value.
                float velocity = MovableImageDescriptionView.this.deltaY * 1867.0f < 0.0f ? -1867.0f : 1867.0f;
                // Dropping any pending run first keeps only one AutoScroller stepping at a time.
                MovableImageDescriptionView.this.handler.removeCallbacks(autoScroller);
                autoScroller.setVelocity(velocity);
                MovableImageDescriptionView.this.handler.post(autoScroller);
                return false;
            }
        };
        this.gestureDetector = new GestureDetectorCompat(this.context, this.gestureListener);
    }

    private void updateSizes() {
        // With a 2000 px display this gives expandedHeight 800 and collapsedHeight 366.
        this.expandedHeight = (int) (DeviceConfig.getDisplayHeight() * 0.4f);
        this.collapsedHeight = (int) (DeviceConfig.getDisplayHeight() * 0.183f);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        updateSizes();
        // The same params object is changed in place by adjustHeight and updateHeight and then
        // reapplied, so it must be taken after super.initViews has built descriptionScrollView.
        this.layoutParams = this.descriptionScrollView.getLayoutParams();
        this.handler = new Handler();
        initGesture();
        this.jumpToRecommendBtn = findViewById(R.id.jump_to_recommend_btn);
        this.relateGuideIcon = findViewById(R.id.relate_guide_icon);
        this.indexNumView = (TextView) findViewById(R.id.index_num);
        this.picCountView = (TextView) findViewById(R.id.picCount_num);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Every event reaches the detector first, so a fling is still seen when the move events
        // before it were consumed for resizing.
        this.gestureDetector.onTouchEvent(motionEvent);
        this.rawY = motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case 0:
                // Cast to int, so the first move's delta is measured from the down position
                // truncated to a whole pixel.
                this.lastRawY = (int) motionEvent.getRawY();
                this.moveDistance = 0.0f;
                this.downRawY = motionEvent.getRawY();
                break;
            case 1:
            default:
                return super.dispatchTouchEvent(motionEvent);
            case 2:
                float f = this.rawY;
                // A finger moving from 800 to 780 gives deltaY = -20, an upward drag that grows
                // the panel.
                this.deltaY = f - this.lastRawY;
                this.lastRawY = f;
                if (canMove(this.deltaY)) {
                    // The move is consumed here, so the scroll view does not also scroll the text.
                    adjustHeight(this.deltaY);
                    return true;
                } else if (this.deltaY < 0.0f && this.moveDistance == 0.0f) {
                    // Once the panel is at its largest, an upward drag is re-sent to the children
                    // as a down event so the text starts scrolling from this point.
                    this.moveDistance = Math.abs(motionEvent.getRawY() - this.downRawY);
                    // Hand the rest of the gesture to the children as a fresh down event.
                    motionEvent.setAction(0);
                    break;
                }
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setJumpToRecommendBtnListener(View.OnClickListener onClickListener) {
        View view = this.jumpToRecommendBtn;
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setJumpToRelateBtnVisibility(boolean visible) {
        boolean isShowJumpToRelateAlbumBtn = RemoteConfigHelper.getInstance().getConfig().isShowJumpToRelateAlbumBtn();
        if (!isShowJumpToRelateAlbumBtn) {
            visible = false;
        }
        View view = this.jumpToRecommendBtn;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setOrientation(boolean landscape) {
        super.setOrientation(landscape);
    }

    @Override
    public void setText(int index, int count, String text) {
        super.setText(index, count, text);
        this.isIndexedText = false;
        if (TextUtils.isEmpty(text)) {
            this.descriptionTextView.setText("");
        }
        // Index and count are shown as plain decimal strings in their own views.
        this.indexNumView.setText("" + index);
        this.picCountView.setText("" + count);
    }

    @Override
    public int getDescTextSize() {
        // Sizes follow the user's title font scale, truncated to int.
        return (int) (super.getDescTextSize() * TextSizeHelper.getTitleFontScale());
    }

    @Override
    public int getIndexTextSize() {
        return (int) (super.getIndexTextSize() * TextSizeHelper.getTitleFontScale());
    }

    @Override
    public int getLayoutId() {
        return R.layout.gallery_image_detail_description_view_layout;
    }

    @Override
    public void updatePaddingVisibility() {
        super.updatePaddingVisibility();
    }

    @Override
    public void updateHeight() {
        updateSizes();
        // A height spec of 0 is MeasureSpec.UNSPECIFIED, so the text reports its full height at
        // the current width.
        this.descriptionTextView.measure(this.widthMeasureSpec, 0);
        this.contentHeight = this.descriptionTextView.getMeasuredHeight();
        // With a 500 px text and collapsedHeight 366, the panel starts at 366 and can grow to 500;
        // with a 200 px text it stays at 200.
        this.minHeight = Math.min(this.contentHeight, this.collapsedHeight);
        this.layoutParams.height = this.minHeight;
        this.descriptionScrollView.setLayoutParams(this.layoutParams);
        // Scrolling to the top lets a downward drag shrink the panel straight away, since canMove
        // checks for scrollY 0.
        this.descriptionScrollView.scrollTo(0, 0);
    }

    private void adjustHeight(float delta) {
        // The height moves against delta: a 50 px upward drag (delta = -50) turns 300 into 350, then the
        // clamp below caps it.
        this.layoutParams.height = (int) (this.layoutParams.height + (-delta));
        ViewGroup.LayoutParams layoutParams = this.layoutParams;
        if (layoutParams.height < this.minHeight) {
            layoutParams.height = this.minHeight;
        } else {
            // The ceiling is the text height or expandedHeight, whichever is smaller, the same
            // limit canMove uses for growing.
            int min = Math.min(this.contentHeight, this.expandedHeight);
            ViewGroup.LayoutParams params = this.layoutParams;
            if (params.height > min) {
                params.height = min;
            }
        }
        this.descriptionScrollView.setLayoutParams(this.layoutParams);
    }

    @Override
    public SpannableStringBuilder buildDisplayText(int index, int count, String text) {
        String normalize = StringUtils.normalize(text);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(normalize);
        return spannableStringBuilder;
    }

    private void animateSwitch(View view, View incomingView) {
        int dpToPx = DeviceConfig.dpToPx(8);
        view.setAlpha(1.0f);
        view.setTranslationX(0.0f);
        int i = -dpToPx;
        view.animate().alpha(0.0f).translationXBy(i).setDuration(300L);
        incomingView.setAlpha(0.0f);
        incomingView.setTranslationX(dpToPx);
        incomingView.animate().alpha(1.0f).translationXBy(i).setDuration(300L);
    }

    public class AutoScroller implements Runnable {
        public float velocityStep;
        public float distancePerTick;
        public int delayMillis = 10;

        public AutoScroller() {
        }

        @Override
        public void run() {
            // Each tick moves the panel by distancePerTick and reposts itself after delayMillis,
            // stopping as soon as the panel hits its floor, ceiling or a scrolled text.
            if (MovableImageDescriptionView.this.canMove(this.distancePerTick)) {
                MovableImageDescriptionView.this.adjustHeight(this.distancePerTick);
                MovableImageDescriptionView.this.handler.postDelayed(this, this.delayMillis);
                return;
            }
            MovableImageDescriptionView.this.handler.removeCallbacks(this);
        }

        public void setVelocity(float velocity) {
            // For a velocity of 1867, velocityStep is 3.734 and distancePerTick is 37.34 px every
            // 10 ms; a positive value shrinks the panel.
            this.velocityStep = velocity / 1000.0f * 2.0f;
            this.distancePerTick = this.velocityStep * this.delayMillis;
        }
    }
}
