/*
 * Routes touches on the gallery detail screen between a movable description panel, the image pager
 * and a vertical drag-to-close gesture. A down inside the visible description is consumed; once
 * the finger passes a slop, the saved down and the current move are replayed to the description
 * (vertical) or the pager (horizontal), and that target gets the rest of the gesture. Elsewhere,
 * and only when the orientation flag is false, a one-finger vertical drag of an unzoomed image
 * moves the views through the SlidePanelAnimator. On release the views slide out or animate back
 * to resting positions captured on down.
 */
package com.tencent.news.ui.imagedetail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.news.R;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.imagedetail.desc.ImageDescriptionView1;
import com.tencent.news.ui.imagedetail.desc.MovableImageDescriptionView;
import com.tencent.news.ui.slidingout.SlidingBaseActivity;
import com.tencent.news.ui.view.TouchImageView;
import com.tencent.news.ui.view.ViewPagerEx2;
import com.tencent.news.ui.view.titlebar.GalleryImageTitleBar;

import app.media.player.TouchNode;
import app.slide.core.IMaskViewController;
import app.slide.core.MaskViewUtils;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import ui.slide.image.PictureInfo;
import ui.slide.image.SlidePanelAnimator;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 图集详情页：分发描述区域与图片的触摸事件，处理上下滑动退出
 */

public class ImageDetailView extends SlideUpDownViewBase implements IMaskViewController{

	public Context hostContext;

	public ViewPagerEx2 imagesViewPager;

	public Boolean orientation = true;

	public MovableImageDescriptionView descView;

	public int touchSlop = 0;
	public int pagingTouchSlop = 0;

	public float downRawX;
	public float downRawY;

	public MotionEvent downEvent = null;
	public boolean dispatchingToPager = false;
	public boolean dispatchingToDesc = false;
	public boolean touchInDesc = false;

	public View pagerView;

	public int currentIndex = 0;

	// 双指状态
	public boolean multiPointer = false;

	/**
	 * Builds the layout, holds the title bar and comment bar only through weak references, and
	 * creates the SlidePanelAnimator that moves the pager, description, close button, pager
	 * background view and both bars. The context must be an Activity, because getPagerView casts
	 * it to reach the window decor.
	 */
	public ImageDetailView(Context context, GalleryImageTitleBar titleBar, WritingCommentView commentView) {

		super(context);
		initView(context);

		if (titleBar != null) {
			titleBarRef = new WeakReference<GalleryImageTitleBar>(titleBar);
		}

		if (commentView != null) {
			commentViewRef = new WeakReference<WritingCommentView>(commentView);
		}

		slideHelper = new SlidePanelAnimator(context, this, imagesViewPager, descView, getCloseButton(), getPagerView(), titleBar, commentView);
	}

	/**
	 * Inflating constructor: it creates no SlidePanelAnimator, so slideHelper stays null and
	 * isSlidingVertically reports false, which keeps drag-to-close off.
	 */
	public ImageDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Screen-space bounds, so they can be compared with MotionEvent raw coordinates, which are
	 * also screen-relative.
	 */
	private RectF getScreenRect(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
	}

	private void initView(Context context) {

		this.hostContext = context;
		LayoutInflater.from(context).inflate(R.layout.image_detail_view_layout, this, true);

		imagesViewPager = (ViewPagerEx2) findViewById(R.id.images_viewpager);
		descView = (MovableImageDescriptionView) findViewById(R.id.movable_image_desc_view);
		descView.hideButton();

		descView.setBackgroundResource(R.drawable.image_detail_gradient_up_bg);
		// Both slops come from the application context: touchSlop decides a vertical move inside
		// the description, pagingTouchSlop a horizontal one.
		touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
		pagingTouchSlop = ViewConfiguration.get(Application.getInstance()).getScaledPagingTouchSlop();

		listenForLayout();
	}

	/**
	 * set background color of pager view
	 *
	 * @param decorView
	 */
	private void setPagerBackground(View decorView) {

		if (decorView == null)
			return;

		View v = decorView.findViewById(R.id.image_detail_viewpager);
		if (v != null) {
			v.setBackgroundColor(hostContext.getResources().getColor(R.color.image_background_new));
		}
	}

	public ImageDescriptionView1 getDescView() {
		return descView;
	}

	public ViewPagerEx2 getImagesViewPager() {
		return imagesViewPager;
	}

	/**
	 * Gives the image's parent a bottom padding equal to the comment bar height when the fitted
	 * image is short, otherwise zero, keeping the other three paddings. With a 1920 px display, a
	 * fitted height of 800 gives 1600, not above 1920, so padding is applied; 1000 gives 2000, so
	 * none.
	 */
	private void applyBottomPadding(TouchImageView touchImageView, float realHeight) {

		if (touchImageView == null) {
			return;
		}

		ViewGroup vg = (ViewGroup) touchImageView.getParent();
		if (vg == null)
			return;

		int paddingLeft = vg.getPaddingLeft();
		int paddingTop = vg.getPaddingTop();
		int paddingRight = vg.getPaddingRight();
		float realScreenHeight = DeviceConfig.getDisplayHeight();
		int paddingBottom = 0;

		// orientation flag set, or image taller than half the screen: no padding
		if (orientation || realHeight * 2 > realScreenHeight) {
			vg.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			return;
		}

		// calculate real bottom padding
		paddingBottom = touchImageView.getResources().getDimensionPixelSize(R.dimen.view_writing_comment_height);
		vg.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	/**
	 * bottom padding:<br>
	 * 1. orientation flag set, no padding<br>
	 * 2. otherwise:<br>
	 * 2.1 screen_height/2 < real_height, no padding<br>
	 * 2.2 screen_height/2 >= real_height, padding=writing_comment_height
	 *
	 * @param position
	 * @param imageInfo
	 * @param touchImageView
	 */
	public void setImageLayout(int position, PictureInfo imageInfo, TouchImageView touchImageView) {

		if (imageInfo != null) {

			// Width and height arrive as strings; values that do not parse fall back to 1.
			float width = StringUtils.parseFloatOrDefault(imageInfo.getWidth(), 1f);
			float height = StringUtils.parseFloatOrDefault(imageInfo.getHeight(), 1f);
			// Height the image takes when scaled to the screen width: for a 1080 px screen and a
			// 600 x 400 picture, 1080 / 600 * 400 = 720.
			float realHeight = DeviceConfig.getScreenWidth() / width * height;
			applyBottomPadding(touchImageView, realHeight);
		}
	}

	public void setImageOrientationChangedLayout(int position, List<PictureInfo> dataList) {
		// An empty list or an out-of-range position gives a null item, which setImageLayout
		// ignores, so the padding is left as it is.
		PictureInfo imageInfo = !CollectionUtils2.isEmpty(dataList) && position >= 0 && position < dataList.size() ? dataList.get(position) : null;
		setImageLayout(position, imageInfo, (TouchImageView) imagesViewPager.getCurrentView());
	}

	/**
	 * Returns the current page's isLongImage(); false when the pager or its current view is
	 * missing or the view is not a TouchImageView.
	 */
	private boolean isPagerImageAtEdge() {

		if (imagesViewPager != null) {
			TouchNode currentObject = imagesViewPager.getCurrentView();
			if (currentObject != null && currentObject instanceof TouchImageView) {
				TouchImageView touchImage = (TouchImageView) currentObject;
				return touchImage.isLongImage();
			}
		}
		return false;
	}

	private boolean isPagerImageZoomed() {

		if (imagesViewPager == null) {
			return false;
		}

		TouchNode currentObject = imagesViewPager.getCurrentView();
		if (currentObject != null && currentObject instanceof TouchImageView) {
			TouchImageView touchImage = (TouchImageView) currentObject;
			return touchImage.isZoomed();
		}

		return false;
	}

	/**
	 * Looked up in the activity's decor view and cached; while the lookup returns null it is
	 * repeated on each call.
	 */
	private View getPagerView() {
		if (pagerView == null) {
			pagerView = ((Activity) hostContext).getWindow().getDecorView().findViewById(R.id.image_detail_viewpager);
		}
		return pagerView;
	}

	/**
	 * Null unless the host is an ImageDetailActivity; the animator receives whatever this returns.
	 */
	private View getCloseButton() {
		if (hostContext instanceof ImageDetailActivity) {
			return ((ImageDetailActivity) hostContext).getBtnClose();
		}
		return null;
	}

	/**
	 * notify parent ViewGroup to (not) intercept touch events.
	 *
	 * @param bool
	 */
	private void setParentIntercept(boolean bool) {
		// true asks the parent not to intercept the rest of the gesture, false hands interception
		// back; nothing happens if setParent was never called or the parent has been collected.
		if (parentRef != null) {
			ViewGroup parent = (ViewGroup) parentRef.get();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(bool);
			}
		}
	}

	/**
	 * Mask calls reach the host only when it implements IMaskViewController; otherwise they do
	 * nothing.
	 */
	@Override
	public void bindWithMaskView(boolean bind) {
		if (hostContext != null && hostContext instanceof IMaskViewController) {
			((IMaskViewController) hostContext).bindWithMaskView(bind);
		}
	}

	@Override
	public void refreshMaskViewDragOffset() {

		if (imagesViewPager != null) {

			float diff = imagesViewPager.getY();
			float height = DeviceConfig.getDisplayHeight();
			// Progress grows 1.5 times faster than the pager's Y offset relative to display height
			// and is clamped to 1: for 1920 px and a pager at Y = -640, 1.5 * -640 / 1920 = -0.5,
			// giving 0.5 in either direction.
			float progress = 1.5f * diff / height;
			progress = Math.min(1f, Math.abs(progress));
			setMaskViewDragOffset(progress);
			// The pager background fades as the drag grows: alpha 1 - progress, so 0.5 in the
			// example and fully clear at progress 1.
			ViewUtils.setBackgroundColorWithAlpha(getPagerView(), 1f - progress, R.color.image_background_new);
		}
	}

	@Override
	public void setMaskViewDragOffset(float offset) {

		if (hostContext != null && hostContext instanceof IMaskViewController) {
			((IMaskViewController) hostContext).setMaskViewDragOffset(offset);
		}
	}

	@Override
	public void disableHorizontalSlide(boolean disable) {
		if(hostContext instanceof SlidingBaseActivity) {
			// disable activity slide out operations.
			((SlidingBaseActivity) hostContext).disableSlide(disable);
		}
	}

	/**
	 * Resting positions read on down; initPagerY is passed to the animator in drag updates and the
	 * restore animation, and initDescY gates slideDescription.
	 */
	public float initPagerX;
	public float initPagerY;
	public float initTitleBarY;
	public float initCommentY;
	public float initDescY;

	private void saveInitPositions() {

		// After restoreViews sets isDismissed, later downs on the same page keep the positions
		// captured before; setCurrentIndex clears the flag when the page changes so they are read
		// again.
		if (isDismissed) {
			return;
		}

		initPagerX = imagesViewPager.getX();
		initPagerY = imagesViewPager.getY();
		initDescY = descView.getY();

		// A bar that is absent or collected is skipped, leaving its previous saved Y.
		if (titleBarRef != null) {
			GalleryImageTitleBar titleBar = titleBarRef.get();
			if (titleBar != null) {
				initTitleBarY = titleBar.getY();
			}
		}

		if (commentViewRef != null) {
			WritingCommentView commentView = commentViewRef.get();
			if (commentView != null) {
				initCommentY = commentView.getY();
			}
		}

		log("initpos:" + initPagerX + "/" + initPagerY + "/" + initDescY + "/" + initTitleBarY);
	}

	private boolean isActivitySliding(){
		if(hostContext instanceof SlidingBaseActivity) {
			return ((SlidingBaseActivity) hostContext).isSliding();
		}
		return false;
	}

	/**
	 * Runs when a vertical drag is released within 240 px: animates back to initPagerY, snaps the
	 * image to its edges and returns the bars' and description's background alpha to 1.
	 */
	private void restoreViews() {

		shouldDismiss = false;
		slideHelper.animateBack(initPagerY);
		isDismissed = true;
		resetImageScale();
		ViewUtils.setBackgroundAlpha(titleBarRef != null ? titleBarRef.get() : null, 1f);
		ViewUtils.setBackgroundAlpha(descView, 1f);
		ViewUtils.setBackgroundAlpha(commentViewRef != null ? commentViewRef.get() : null, 1f);
	}

	/**
	 * snap image to edges.
	 */
	private void resetImageScale() {

		if (imagesViewPager != null) {
			TouchNode currentObject = imagesViewPager.getCurrentView();
			if (currentObject != null && currentObject instanceof TouchImageView) {
				TouchImageView touchImage = (TouchImageView) currentObject;
				touchImage.snapToEdges();
			}
		}
	}

	/**
	 * dire is true when the finger moved up; the animator slides the views out in that direction.
	 */
	private void quitAnimation(boolean dire) {

		log("quiteAnimation(" + dire + ")");
		shouldDismiss = false;
		slideHelper.animateSlide(dire);
	}

	/**
	 * Set in slideDescription once a drag passes 240 px and never cleared there, so later drag
	 * updates keep passing true even if the finger moves back; release clears it.
	 */
	public boolean shouldDismiss = false;

	/**
	 * Set by a long image's over-scroll listener and cleared on each down; until it is set, moves
	 * on a long image go to the image so it can scroll.
	 */
	public boolean overScrolled = false;

	private void setupOverScrollListener() {

		if (imagesViewPager != null) {
			TouchNode currentObject = imagesViewPager.getCurrentView();
			if (currentObject != null && currentObject instanceof TouchImageView) {
				TouchImageView touchImage = (TouchImageView) currentObject;
				// Attached once per long image, since hasOverScrollListener is checked first; the
				// listener writes into this view's overScrolled field.
				if (touchImage.isLongImage() && !touchImage.hasOverScrollListener()) {
					log("@setOverScrolledListener() set listener.");
					touchImage.setOverScrolledListener(new TouchImageView.OverScrollListener() {

						@Override
						public void onOverScroll() {
							overScrolled = true;
							log("@setOverScrolledListener() rcv overScrolled.");
						}
					});
				}
			}
		}
	}

	/**
	 * Lets a long image restart the axis decision once per gesture, at the first move after it
	 * over-scrolls.
	 */
	public boolean gestureStarted = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		float rawX = ev.getRawX();
		float rawY = ev.getRawY();

		// The raw position and a copy of the down are kept so the down can be replayed to
		// whichever child later takes the gesture; the previous copy is recycled first.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downRawX = rawX;
			downRawY = rawY;
			if (downEvent != null) {
				downEvent.recycle();
			}
			downEvent = MotionEvent.obtain(ev);

			// A down inside the visible description is consumed without reaching the children; the
			// following moves pick the target.
			if (getScreenRect(descView).contains(rawX, rawY) && descView.getVisibility() == View.VISIBLE) {
				touchInDesc = true;
				dispatchingToPager = false;
				dispatchingToDesc = false;

				// Unless the pager is on its first page or mid-scroll, the parent is told not to
				// intercept from the start.
				if (!imagesViewPager.isScrolling() && imagesViewPager.getCurrentItem() != 0) {
					setParentIntercept(true);
				}

				// the rest of this gesture is routed to the pager or the description below
				return true;

			} else {
				touchInDesc = false;
				dispatchingToPager = false;
				dispatchingToDesc = false;
			}
		}

		if (touchInDesc) {

			switch (ev.getAction()) {

			case MotionEvent.ACTION_MOVE:
				if (dispatchingToPager) {
					imagesViewPager.dispatchTouchEvent(ev);
					return true;
				}

				if (dispatchingToDesc) {
					descView.dispatchTouchEvent(ev);
					return true;
				}

				// The vertical check runs first, so a diagonal move past both slops goes to the
				// description; once a target is picked, the flags send it every later move.
				if (Math.abs(rawY - downRawY) > touchSlop) {
					dispatchingToDesc = true;
					dispatchingToPager = false;
					descView.setShouldDispatchManual(true);

					setParentIntercept(true);

					// The target gets the saved down and then this move, so it sees a complete
					// gesture start; if either is refused, the event falls through to the default
					// dispatch at the end.
					if (descView.dispatchTouchEvent(downEvent) && descView.dispatchTouchEvent(ev)) {
						return true;
					}
				} else if (Math.abs(rawX - downRawX) > pagingTouchSlop) {
					dispatchingToDesc = false;
					dispatchingToPager = true;

					// On the first page the parent is kept from intercepting only when the finger
					// moves left (rawX below downRawX).
					if ((imagesViewPager.getCurrentItem() == 0) && (rawX < downRawX)) {
						setParentIntercept(true);
					}

					if (imagesViewPager.dispatchTouchEvent(downEvent) && imagesViewPager.dispatchTouchEvent(ev)) {
						return true;
					}
				} else {
					// Moves still within both slops are swallowed.
					return true;
				}
				break;

			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				// Up or cancel ends the routed gesture and hands interception back to the parent.
				if (dispatchingToPager) {
					imagesViewPager.dispatchTouchEvent(ev);
					setParentIntercept(false);
					return true;
				}

				if (dispatchingToDesc) {
					descView.dispatchTouchEvent(ev);
					descView.setShouldDispatchManual(false);
					// The description may have been dragged, so its current Y becomes the resting
					// value that slideDescription requires to be non-zero.
					initDescY = descView.getY();
					setParentIntercept(false);
					return true;
				}
				// A touch that never left the slops reaches the default dispatch below.
				break;

			default:
				break;
			}
		} else {

			// orientation flag set: default dispatching only
			if (orientation) {
				return super.dispatchTouchEvent(ev);
			}

			// While a vertical drag of an unzoomed image has moved over 100 px, extra fingers
			// going down or up are swallowed so they cannot restart or release the drag.
			if (slideState == 1 && !isPagerImageZoomed() && Math.abs(ev.getRawY() - startY) > 100
					&& (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP)) {
				log("magic finger");
				return true;
			}

			// multi-pointer gesture begins
			if ((ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) && ev.getPointerCount() >= 2) {
				multiPointer = true;
				log("multiPointer begin");
			}

			// multi pointer
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && (multiPointer || ev.getPointerCount() > 1)) {
				// Moves with several fingers go straight to the children, so the drag code below
				// sees one finger only.
				return super.dispatchTouchEvent(ev);
			}

			switch (ev.getActionMasked()) {

			// Each down or pointer down restarts the axis decision from this point and captures
			// resting positions.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				log("_DWON");
				slideState = 0;
				slideOffset = ev.getRawX();
				startY = ev.getRawY();
				isSliding = false;
				overScrolled = false;
				gestureStarted = false;
				setupOverScrollListener();
				saveInitPositions();
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				log("_UP");
				// Releases of a vertical drag are consumed: beyond 240 px the views slide out,
				// otherwise they animate back. Example: start at 900, release at 600 gives -300,
				// so quitAnimation(true).
				if (isSlidingVertically()) {

					log("_UP dire = 1");
					float diff = ev.getRawY() - startY;
					if (Math.abs(diff) > 240) {
						quitAnimation(diff < 0 ? true : false);
					} else {
						restoreViews();
					}
					return true;
				}

				// The pointer count on a pointer up still includes the lifting finger, so
				// multiPointer clears only at the final up, where the count is 1.
				if (ev.getPointerCount() <= 1) {
					multiPointer = false;
					log("multiPointer end");
				}
				break;

			case MotionEvent.ACTION_MOVE:

				if (ev.getPointerCount() > 1) {
					multiPointer = true;
					return super.dispatchTouchEvent(ev);
				}

				// An unzoomed long image scrolls itself until it over-scrolls; the first move
				// after that restarts the axis decision from the current point.
				if (isPagerImageAtEdge() && !isPagerImageZoomed()) {

					if (!overScrolled) {
						return super.dispatchTouchEvent(ev);
					}

					// only look at the following step if overScrolled got listened
					if (!gestureStarted) {
						slideState = 0;
						slideOffset = ev.getRawX();
						startY = ev.getRawY();
						gestureStarted = true;
					}
				}

				// slideState: 0 undecided, 1 vertical, 2 horizontal
				if (!isActivitySliding() && slideState == 0) {

					// Over 10 px on the dominant axis picks vertical (1) or horizontal (2): dx 4
					// and dy 15 give vertical and bind the mask view; equal offsets, or both 10 or
					// less, stay undecided. Skipped while the activity itself is sliding.
					float offsetDiffX = Math.abs(ev.getRawX() - slideOffset);
					float offsetDiffY = Math.abs(ev.getRawY() - startY);

					if (offsetDiffY > offsetDiffX && offsetDiffY > 10) {
						slideState = 1;
						MaskViewUtils.bindMaskView(this, true);
					}

					if (offsetDiffY < offsetDiffX && offsetDiffX > 10) {
						slideState = 2;
					}

					// The move that decides the axis still goes to the children.
					return super.dispatchTouchEvent(ev);
				}

				// Later vertical moves are consumed and move the views by the distance from
				// startY.
				if (isSlidingVertically()) {
					slideDescription(ev.getRawY() - startY);
					isSliding = true;
					return true;
				}

				return super.dispatchTouchEvent(ev);
			}

			return super.dispatchTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A vertical drag needs slideState 1, an unzoomed image, a single finger, and an animator that
	 * exists and is idle.
	 */
	private boolean isSlidingVertically() {
		return slideState == 1 && !isPagerImageZoomed() && !multiPointer
				&& slideHelper != null && !slideHelper.isAnimating();
	}

	/**
	 * Weak references, so this view does not keep the bars alive; each use checks for null.
	 */
	public WeakReference<GalleryImageTitleBar> titleBarRef;
	public WeakReference<WritingCommentView> commentViewRef;
	public SlidePanelAnimator slideHelper;

	/**
	 * layoutFinished becomes true after the description's first global layout and stays true;
	 * drags before that are ignored by slideDescription.
	 */
	private void listenForLayout() {
		ViewTreeObserver observer = descView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

					ImageDetailView.this.layoutFinished = true;
			}
		});
	}

	public boolean layoutFinished = false;

	private void slideDescription(float offset) {

		log("slideAnimation:diff=" + offset);
		log("@slide initY:" + initDescY + "/nowY:" + descView.getY());

		if (!layoutFinished) {
			log("@silde: layout no finished, return.");
			return;
		}

		// An exact zero is taken as positions not yet captured.
		if (initDescY == 0) {
			log("@silde: descInitY is zero, return.");
			return;
		}

		// Past 240 px in either direction the drag is flagged for dismissal.
		if (Math.abs(offset) > 240) {
			shouldDismiss = true;
		}

		slideHelper.onDragUpdate(initPagerY, offset, shouldDismiss);
	}

	/**
	 * True once a vertical drag has moved the views in this gesture; cleared on the next down.
	 */
	public boolean isVerticalSlide() {
		return isSliding;
	}

	/**
	 * Builds an animator taking the pager background's ColorDrawable alpha from its current value
	 * to 255; null when the target, the pager view or a ColorDrawable background is missing.
	 */
	private Animator createAlphaAnimator(View target) {

		if (target == null)
			return null;

		View v = target.findViewById(R.id.image_detail_viewpager);

		if (v != null) {
			Drawable backgroundDrawable = v.getBackground();
			if (backgroundDrawable != null && backgroundDrawable instanceof ColorDrawable) {

				ColorDrawable colorDrawable = (ColorDrawable) backgroundDrawable;
				return ObjectAnimator.ofInt(colorDrawable, "alpha", colorDrawable.getAlpha(), 255);
			}
		}
		return null;
	}

	/**
	 * Set through setParent and read only by setParentIntercept.
	 */
	public WeakReference<ViewGroup> parentRef = null;

	/**
	 * true, the default, turns off drag-to-close and the comment-bar padding.
	 */
	public void setOrientation(boolean orientation) {
		this.orientation = orientation;
	}

	public void setParent(WeakReference<ViewGroup> parent) {
		this.parentRef = parent;
	}

	/**
	 * Moving to a different page clears isDismissed so the next down captures fresh resting
	 * positions.
	 */
	public void setCurrentIndex(int index) {

		if (currentIndex != index) {
			isDismissed = false;
		}
		currentIndex = index;
	}

	/**
	 * The body is empty, so every log call has no effect.
	 */
	public static void log(String log) {
	}

	/**
	 * These four delegate to the accessors above.
	 */
	public ImageDescriptionView1 getDescriptionView() {
		return getDescView();
	}

	public ViewPagerEx2 getViewPager() {
		return getImagesViewPager();
	}

	public void setCurrentPosition(int index) {
		setCurrentIndex(index);
	}

	public boolean isSliding() {
		return isVerticalSlide();
	}
}
