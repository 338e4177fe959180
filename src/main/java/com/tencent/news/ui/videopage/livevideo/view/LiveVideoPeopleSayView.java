/*
 * A RelativeLayout that inflates live_video_people_say_layout into itself from every constructor
 * and keeps the context it was given.
 */
package com.tencent.news.ui.videopage.livevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.news.R;

public class LiveVideoPeopleSayView extends RelativeLayout {

	public Context context;

	public LiveVideoPeopleSayView(Context context) {
		super(context);
		initView(context);
	}

	public LiveVideoPeopleSayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LiveVideoPeopleSayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * All three constructors route here, so the layout is inflated exactly once per instance.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.live_video_people_say_layout, this, true);
		initChildViews();
	}

	private void initChildViews() {

	}

	public void refresh() {

	}
}
