/*
 * Drags a news detail page up or down to reveal a "slide to next" tips area, then animates it back
 * to rest. The page root view is translated by the drag offset while the tips view is scrolled by
 * the opposite amount, which keeps the two aligned. setSlideOffset also refreshes the tips text
 * and next title from the model. The layout height used for limits and durations comes from a
 * dimension resource only when the tips view was found.
 */
package news.detail.content;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.tencent.news.R;
import com.tencent.news.module.webdetails.SlideNextTipsView;
import com.tencent.news.system.Application;

import comment.detail.PageHost;

public class SlideNextController {

	public static final int MAX_SCROLL_DISTANCE = 400;

	public DetailContentManager model;
	public PageHost pageView;
	public ViewGroup rootView;
	public SlideNextTipsView tipsView;

	public SlideNextController() {
	}

	public SlideNextController(DetailContentManager model, PageHost pageView) {
		this.model = model;
		this.pageView = pageView;

		rootView = this.pageView.getRootView();
		// May be null when the host's window has no such view; every later use checks for that.
		tipsView = (SlideNextTipsView) this.pageView.getContext().findViewById(R.id.slide_next_layout);
	}
	
	private boolean isUpturning() {
		return model.hasState("upturning");
	}

	/**
	 * Scales the offset against the maximum: with a 200-pixel layout height, an offset of -100
	 * gives 100 * 400 / 200 = 200 ms; a height of 0 returns 0.
	 */
	private int computeScrollProgress(float yOffset) {
		int layoutHeight = getLayoutHeight();
		int duration = layoutHeight;
		if (layoutHeight > 0) {
			duration = (int) (Math.abs(yOffset) * MAX_SCROLL_DISTANCE / layoutHeight);
		}
		return duration;
	}

	private int computeRemainingScroll(float yOffset) {
		int layoutHeight = getLayoutHeight();
		int duration = layoutHeight; // A non-positive height is returned unchanged.
		if (layoutHeight > 0) {
			duration = (int) (((float)layoutHeight - Math.abs(yOffset)) * MAX_SCROLL_DISTANCE / (float) layoutHeight);
		}
		return duration;
	}

	/**
	 * 设置阅读的偏移量
	 */
	public void setSlideOffset(float yOffset) {
		// Offsets further up than the layout height are ignored, but the tips text is still
		// refreshed; with no tips view the height is 0, so only offsets of zero or more apply.
		if (-getLayoutHeight() <= yOffset) {
			rootView.setTranslationY(yOffset);
			if (tipsView != null) {
				tipsView.setScrollY(-(int)yOffset);
			}
		}
		updateTipsText();
	}
	
	/**
	 * 重置新闻和淡显页面之间的偏移量
	 * 
	 * @param rollback
	 *            为 true 且新闻正在上翻时不执行动画
	 * @param startY
	 *            重置之前的偏移量
	 * @return 新闻正在上翻而未执行动画时返回 true
	 */
	public boolean animateTranslation(boolean rollback, final float startY) {
		if (pageView == null) {
			return false;
		}
		// Clamped to [-height, height] only to bound the duration, and the animation itself starts
		// from startY; e.g. height 200 and startY -300 gives 400 ms.
		float clampedY = startY;
		if (-getLayoutHeight() > startY) {
			clampedY = -getLayoutHeight();
		} else if (getLayoutHeight() < startY ){
			clampedY = getLayoutHeight();
		}
		// 如果新闻正在上翻，直接返回
		if (rollback && pageView != null && isUpturning()) {
			return true;
		}

		// 用偏移量距离最大距离的比值*最大滚动时间作为最终的滚动时长
		int duration = this.computeScrollProgress(clampedY);
		duration = duration < 0 ? 0 : duration;

		final float endY = 0.0f;
		ObjectAnimator anim = ObjectAnimator.ofFloat(pageView.getRootView(),
				"translationY", startY, endY);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(duration);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// getAnimatedFraction is the interpolated fraction, so this matches the root
				// view's current translation and keeps the tips view scrolled by the opposite
				// amount.
				float value = startY + (endY - startY)
						* animation.getAnimatedFraction();
				if (tipsView != null) {
					tipsView.setScrollY(-(int)value);
				}
			}
		});
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			// End and cancel both reset to zero, so a cancelled animation still leaves the page at
			// rest.
			@Override
			public void onAnimationEnd(Animator animation) {
				setTranslation(0);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				setTranslation(0);
			}
		});
		anim.start();
		return false;

	}

	/**
	 * 从Model 层获取提示信息
	 */
	private void updateTipsText() {
		if (model != null && tipsView != null) {
			String slideToNext = model.getTipsText();
			tipsView.setTipsText(slideToNext);

			String nextTitle = model.getNextTitle();
			tipsView.setNextTitle(nextTitle);
		}
	}

	/**
	 * Returns 0 without a tips view, which turns off the duration scaling and the upward drag.
	 */
	public int getLayoutHeight() {
		if (tipsView != null) {
			return Application.getInstance().getResources()
					.getDimensionPixelOffset(R.dimen.sliding_up_layout_height);
		}
		return 0;

	}

	public void setTranslation(float y) {
		if (this.pageView.getRootView() == null) {
			return;
		}
		rootView.setTranslationY(y);
		if (tipsView != null) {
			tipsView.setScrollY(-(int)y);
		}
	}

	public int getTipsScrollOffset() {
		return this.tipsView != null ? this.tipsView.getBottomAreaCenterY() : 0;
	}

	public void setTipsVisible(boolean visible) {
		if (tipsView != null) {
			if (visible) {
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setVisibility(View.GONE);
			}
		}
	}

}
