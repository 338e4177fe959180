package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.tencent.news.R;

/**
 * 设置最大高度的ScrollView，内部View超过最大高度时就可以滚动,
 * 也就是说会根据childView的大小进行适配
 */
public class MaxHeightScrollView extends ScrollView {

	/**
	 * 0 or any negative value means no limit. The one-argument constructor never reads attributes,
	 * so the value stays 0 there.
	 */
	public int maxHeight;

	/**
	 * Instantiates a new max height scroll view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readStyleAttributes(context, attrs);
	}

	/**
	 * Instantiates a new max height scroll view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readStyleAttributes(context, attrs);
	}

	/**
	 * Instantiates a new max height scroll view.
	 *
	 * @param context the context
	 */
	public MaxHeightScrollView(Context context) {
		super(context);
	}

	/**
	 * Read style attributes.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	private void readStyleAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
		// Keeps the current value when the attribute is absent. MATCH_PARENT and WRAP_CONTENT come
		// back negative and are ignored by onMeasure.
		this.maxHeight = a.getLayoutDimension(0, this.maxHeight);
		a.recycle();
	}

	/* (non-Javadoc)
	 * @see android.widget.ScrollView#onMeasure(int, int)
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height spec with AT_MOST maxHeight. With maxHeight 600, content of
		// 400 measures 400; content of 900 measures 600 and scrolls.
		heightMeasureSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
				: heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
