/*
 * Draws a row of page dots for an image carousel. setPageTotalCount builds one ImageView per page
 * and hides the row for one page or fewer. setCurrentPage marks the dot at the given index as
 * selected and the rest as normal, and setResId swaps both drawables and repaints the current
 * page.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.news.R;

/**
 * 视频 轮播图 计数点
 */
public class VideoCircleView extends LinearLayout {
    public int selectedResId = R.drawable.video_circle_view_selected;
    public int normalResId = R.drawable.video_circle_view_normal;
	public VideoCircleView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VideoCircleView(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);
	}
	
	public int mCurrentPage = 0;
	
	public void setCurrentPage(int pageIndex) {
		mCurrentPage = pageIndex;
		// Every child is cast to ImageView; an index outside the children leaves all dots normal.
		for (int i = 0; i < getChildCount(); i++) {
			ImageView iv = (ImageView) getChildAt(i);
			if (i == pageIndex) {
				iv.setImageResource(selectedResId);
			}else {
				iv.setImageResource(normalResId);
			}
		}
	}
	/**
	 * 设置 播放图片的张数
	 */
	public void setPageTotalCount(int count) {
		// New dots start with circle_view_normal and 10px left margins until setCurrentPage or
		// setResId repaints them. The stored page is not reset.
		this.removeAllViews();
		if (count <= 1) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(R.drawable.circle_view_normal);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			this.addView(iv,lp);
		}
	}
    public void setResId(int selectedResId,int normalResId){
        this.selectedResId = selectedResId;
        this.normalResId = normalResId;
        setCurrentPage(mCurrentPage);
    }
}
