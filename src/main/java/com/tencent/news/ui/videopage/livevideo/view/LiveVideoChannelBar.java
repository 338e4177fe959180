/*
 * A horizontal tab strip for live-video channels with a sliding highlight behind the selected
 * title. Child 0 is treated as the highlight, and title i is child i+1. setTitles inflates one
 * item per TabInfo. Clicks select through itemClickHandler, and pager scrolling moves the
 * highlight through onPageScrolled. scrollOffset, shared by selectIndex, onPageScrolled and
 * onLayout, sets where onLayout places the highlight, and selectedIndex sets which title is drawn
 * bold.
 */
package com.tencent.news.ui.videopage.livevideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.tab.model.TabInfo;
import report.api.click.ClickReporter;

import java.util.List;

public class LiveVideoChannelBar extends FrameLayout {

	public Context context;
	public List<TabInfo> titles;
	public OnTitleItemClickListener itemClickListener;
	/**
	 * Index into titles; the matching view is child selectedIndex + 1.
	 */
	public int selectedIndex;
	/**
	 * Pager position as page plus fraction; for example, 1.25 means a quarter of the way from
	 * title 1 to title 2.
	 */
	public float scrollOffset;
	public final int emptyIndex = -1;

	public interface OnTitleItemClickListener {
		void onTitleItemClick(int index);
	}

	public LiveVideoChannelBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveVideoChannelBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		selectedIndex = 0;
		scrollOffset = 0f;
	}

	public void setOnItemClickListener(OnTitleItemClickListener listener) {
		itemClickListener = listener;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setTitles(List<TabInfo> titles) {
		// The base layout is inflated before the empty check, so a null or empty list leaves only
		// that layout and keeps the previous titles list.
		removeAllViews();
		LayoutInflater.from(context).inflate(R.layout.channel_bar_live_video, this, true);
		if (titles == null || titles.isEmpty()) {
			return;
		}
		this.titles = titles;
		final int size = this.titles.size();
		TextView indicator = (TextView) findViewById(R.id.indicator_channel_bar);
		for (int i = 0; i < size; i++) {
			TabInfo titleInfo = this.titles.get(i);
			// The visible text comes from getUrl, while indexOfTitle matches on getName.
			String name = titleInfo.getUrl();
			ViewGroup viewGroup = (ViewGroup) FrameLayout.inflate(getContext(), R.layout.live_video_title_item, this);
			View view = viewGroup.getChildAt(i + 1);
			view.setOnClickListener(itemClickHandler);
			if (i == selectedIndex) {
				applyTextStyle((TextView) view.findViewById(R.id.live_video_item_text), true);
			} else {
				applyTextStyle((TextView) view.findViewById(R.id.live_video_item_text), false);
			}
			((TextView) view.findViewById(R.id.live_video_item_text)).setText(name);
		}
		refreshTextStyles();
	}

	public void refreshTextStyles() {
		setBackgroundResource(R.color.white);
		for (int i = 1; i < getChildCount(); i++) {
		   View view = getChildAt(i);
		   if (view.getVisibility() != View.GONE) {
		      if (selectedIndex == i -1 ) {
		    	  applyTextStyle((TextView) view.findViewById(R.id.live_video_item_text), true);
		      } else {
		    	  applyTextStyle((TextView) view.findViewById(R.id.live_video_item_text), false);
		      }
		   }
		}
	}

	private void selectIndex(int idx) {
		selectedIndex = idx;
		// Sets scrollOffset to a whole number, so the next layout puts the highlight exactly on
		// this title.
		scrollOffset = idx;
		for (int i = 1; i < getChildCount(); i++) {
		   View view = getChildAt(i);
		   if (view.getVisibility() != View.GONE) {
		      if (selectedIndex == i - 1) {
		    	  applyTextStyle((TextView) view.findViewById(R.id.live_video_item_text), true);
		      } else {
		    	  applyTextStyle((TextView) view.findViewById(R.id.live_video_item_text), false);
		      }
		      
		   }
		}
	}

	/**
	 * Replaces the text of the title whose name matches with count; a null or empty count clears
	 * it, and an unknown title changes nothing.
	 */
	public void updateTitleText(String title, String count) {
		if (TextUtils.isEmpty(count)) {
			count = "";
		}
		int i = indexOfTitle(title);
		if (i != -1) {
			View view = getChildAt(i+1);
			if (view != null) {
				((TextView) view.findViewById(R.id.live_video_item_text)).setText(count);
			}
		}
	}

	public OnClickListener itemClickHandler = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finds the position of the clicked view among the title children, selects it, and
			// reports the zero-based index; requestLayout then moves the highlight.
			for (int i = 1; i < getChildCount(); i++) {
				View view = getChildAt(i);
				if (view.getVisibility() != View.GONE && v.equals(view)) {
					selectItem(LiveVideoChannelBar.this, i - 1);
					if (itemClickListener != null) {
						itemClickListener.onTitleItemClick(i - 1);
					}
					break;
				}
			}
			requestLayout();
			ClickReporter.getInstance().onViewClicked(v);
		}
	};

	private void applyTextStyle(TextView view, boolean isSelected) {
		if (view != null) {
			if (isSelected) {
				view.setTextColor(getSelectedTextColor());
			} else {
				view.setTextColor(getUnselectedTextColor());
			}
			view.getPaint().setFakeBoldText(isSelected);
		}
	}

	public void onPageScrolled(int position, float offset) {
		// The selection snaps only near a whole page. For example, position 2 with offset 0.995
		// gives 2.995, which rounds to 3 within 0.01, so title 3 is selected.
		scrollOffset = position + offset;
		if (Math.abs(scrollOffset - Math.round(scrollOffset)) < 0.01) {
			final int index = Math.round(scrollOffset);
			selectIndex(index);
		}
		requestLayout();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int visibleCount = 0;
		for (int i = 1; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				visibleCount++ ;
			}
		}
		if (visibleCount == 0) {
			return;
		}
		// Titles are placed left to right from a D15 start, with D24 between them. For example,
		// with widths 40 and 60, title 0 spans 15 to 55 and title 1 starts at 55 + D24.
		int padding = getResources().getDimensionPixelOffset(R.dimen.D24);
		int myWidth = getResources().getDimensionPixelOffset(R.dimen.D15);
		for (int i = 1; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int width = child.getMeasuredWidth();
			child.layout(myWidth, 0, myWidth + width, child.getMeasuredHeight());
			myWidth += width + padding;
		}
		int index = (int) scrollOffset;
		float rate = scrollOffset - index;
		int bgx = 0;
		int bgWidth = 0;
		View child = getChildAt(index + 1);
		View tmp = getChildAt(index + 2);
		View bg = getChildAt(0);
		// At a whole offset, the highlight matches one title. Otherwise it blends the current and
		// next titles: at rate 0.25, x = left0 × 0.75 + left1 × 0.25, and width is blended the
		// same way.
		if (Math.abs(rate) < 0.00001) {
			bgx = child.getLeft();
			bgWidth = child.getRight() - bgx;
			getChildAt(0).layout(bgx, 0, bgx + bgWidth, getMeasuredHeight());
		} else {
			bgx = (int)(child.getLeft() * (1 - rate) + tmp.getLeft() * rate);
			bgWidth = (int)(child.getWidth() * (1 - rate) + tmp.getWidth() * rate);
			getChildAt(0).layout(bgx, 0, bgx + bgWidth, getMeasuredHeight());
		}
	}

	/**
	 * Returns the first index whose getName equals title, or -1 for an empty title or no match.
	 */
	private int indexOfTitle(String title) {
		int result = -1;
		if (!TextUtils.isEmpty(title)) {
			for (int i = 0; i < titles.size(); i++) {
				String t = titles.get(i).getName();
				if (title.equals(t)) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	public static void selectItem(LiveVideoChannelBar titleBar, int index) {
		titleBar.selectIndex(index);
	}

	private int getSelectedTextColor() {
		return getResources().getColor(R.color.text_color_222222);
	}

	private int getUnselectedTextColor() {
		return getResources().getColor(R.color.color_7a7a7a);
	}
}
