/*
 * A pill-shaped tip at the foot of a comment list that switches between refresh and "back to
 * bottom" text. showBackToBottomTip and hideTip both leave the tip alone while it shows
 * TEXT_REFRESH. hideRunnable hides only the inflated content, and showBackToBottomTip cancels it
 * while showing the tip.
 */
package com.tencent.news.ui.videopage.livevideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.core.lib.util.DeviceConfig;

public class RoseCommentFootTips extends RelativeLayout {

	public static final String TEXT_REFRESH = "更新至最新";
	public static final String TEXT_BACK_TO_BOTTOM = "回到底部看最新";
	public static final String TEXT_NEW_COMMENTS_FORMAT = "有%s条新评论";

	public View rootView;
	public TextView tipsText;
	public ImageView tipsImage;
	public Context context;
	/**
	 * Static padding is shared by all instances; it is computed as 8 dp when either value is still
	 * 0 and then reused.
	 */
	public static int paddingStart;
	public static int paddingEnd;

	public RoseCommentFootTips(Context context) {
		super(context);
		init(context);
	}

	public RoseCommentFootTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RoseCommentFootTips(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RoseCommentFootTips(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		rootView = LayoutInflater.from(context).inflate(R.layout.rose_comment_foot_tips_view_layout, this, true);
		tipsText = (TextView) rootView.findViewById(R.id.tips_txt);
		tipsImage = (ImageView) rootView.findViewById(R.id.tips_img);
		rootView.setBackgroundResource(R.drawable.tips_more_bg);
		if (paddingStart == 0 || paddingEnd == 0) {
			paddingStart = DeviceConfig.dpToPx(8);
			paddingEnd = paddingStart;
		}
		rootView.setPadding(paddingStart, 0, paddingEnd, 0);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// Forwards the listener to the image as well, so taps on it do the same as taps on the
		// tip.
		tipsImage.setOnClickListener(l);
	}

	public boolean showBackToBottomTip() {
		// Returns false when the tip is already visible with non-refresh text. Otherwise it shows
		// the back-to-bottom text and icon, and cancels any pending hide so the tip is not hidden
		// right after.
		if (getVisibility() == View.VISIBLE && !tipsText.getText().equals(TEXT_REFRESH)) {
			return false;
		} else {
			setVisibility(View.VISIBLE);
			rootView.clearAnimation();
			rootView.setVisibility(View.VISIBLE);
			tipsText.setText(TEXT_BACK_TO_BOTTOM);
			tipsImage.setVisibility(View.VISIBLE);
			Application.getInstance().cancelRunnableOnUIThread(hideRunnable);
			return true;
		}
	}

	public boolean hideTip() {
		// Hides the tip only when it is visible and not showing the refresh text; it returns
		// whether it hid anything.
		if (getVisibility() == View.VISIBLE && !tipsText.getText().equals(TEXT_REFRESH)) {
			setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	public Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			if (rootView.getVisibility() == View.VISIBLE) {
				rootView.setVisibility(View.GONE);
			}
		}
	};
}
