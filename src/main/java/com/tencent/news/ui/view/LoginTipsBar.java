/*
 * Shows a login prompt from an inflated layout; tapping its inner layout opens the login screen
 * and hides that layout. Each setVisibility(VISIBLE) schedules a hide message on a handler, which
 * holds the bar only weakly. When the message arrives, the handler hides the inner layout, not the
 * bar itself. refreshTheme recolors the text and the background.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.LoginActivity;

import app.util.ThemeManager;

import report.api.click.ClickReporter;

import java.lang.ref.WeakReference;

public class LoginTipsBar extends LinearLayout {

	/** 文本 */
	public TextView textView;
	/** 图片 */
	public ImageView arrowImage;
	public LinearLayout layout;
	public Context context;

	public LoginTipsBar(Context context) {
		this(context, null);
	}

	public LoginTipsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public LoginTipsBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		inflateViews(context);
		setupClick();

	}

	public static final int MSG_HIDE = 0;

	/**
	 * Created without a Looper, so it posts to the Looper of the thread that constructs the bar.
	 */
	public Handler handler = new WeakHandler(this);

	/**
	 * Static and holding the bar through a WeakReference, so a queued hide does not keep the bar
	 * reachable. Once the bar is collected, the message is ignored.
	 */
	public static final class WeakHandler extends Handler {

		public WeakReference<LoginTipsBar> barRef;

		public WeakHandler(LoginTipsBar bar) {
			if (bar != null) {
				barRef = new WeakReference<LoginTipsBar>(bar);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (barRef == null) {
				return;
			}

			LoginTipsBar bar = barRef.get();
			if (bar == null) {
				return;
			}

			switch (msg.what) {
			case MSG_HIDE:
				layoutOf(bar).setVisibility(View.GONE);
				break;
			default:
				break;
			}

		}

	}

	public static LinearLayout layoutOf(LoginTipsBar bar) {
		return bar.layout;
	}

	public static Context contextOf(LoginTipsBar bar) {
		return bar.context;
	}

	public static Handler handlerOf(LoginTipsBar bar) {
		return bar.handler;
	}

	private void setupClick() {
		// Attached only when the inflated layout has login_tips_layout; without it, a tap does
		// nothing.
		if (layout != null) {
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(contextOf(LoginTipsBar.this),
							LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// CLEAR_TOP reuses a login screen already in the task and closes the
					// activities above it. The extra carries 25 under the login_from key.
					intent.putExtra("com.tencent.news.login_from", 25);
					contextOf(LoginTipsBar.this).startActivity(intent);
					// Sent as a message, not applied directly, so the layout is hidden on a later
					// pass of the handler's Looper.
					handlerOf(LoginTipsBar.this).sendEmptyMessage(MSG_HIDE);
                    ClickReporter.getInstance().report(arg0);
				}
			});
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Every call with VISIBLE queues a new hide in place of any earlier pending hide.
		handleVisibility(visibility);
		super.setVisibility(visibility);
	}

	public void setmImage(ImageView mImage) {
		this.arrowImage = mImage;
	}

	/**
	 * Replaces only the reference: the click listener stays on the layout inflated in init, while
	 * later hides and theme colors apply to this one.
	 */
	public void setmLayout(LinearLayout mLayout) {
		this.layout = mLayout;
	}

	public void setmText(TextView mText) {
		this.textView = mText;
	}

	private void inflateViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.login_tips_bar, this,
				true);
		layout = (LinearLayout) findViewById(R.id.login_tips_layout);
		textView = (TextView) findViewById(R.id.login_tips_text);
		arrowImage = (ImageView) findViewById(R.id.login_tips_img_arrow);
	}

	public ImageView getArrowImage() {
		return arrowImage;
	}

	public TextView getText() {
		return textView;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	/**
	 * Only VISIBLE touches the queue, so GONE or INVISIBLE leave any pending hide in place; the
	 * delay is 10000 ms.
	 */
	private void handleVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			handler.removeMessages(MSG_HIDE);
			handler.sendEmptyMessageDelayed(MSG_HIDE, 10000);

		}
	}

	/**
	 * Applies the logintips color resources in both modes, and skips views that were not found at
	 * inflation.
	 */
	public void refreshTheme() {

		if (ThemeManager.getInstance().isNightMode()) {
			if (layout != null)
				layout.setBackgroundColor(context.getResources().getColor(
						R.color.logintips_bg_color));
			if (textView != null)
				textView.setTextColor(context.getResources().getColor(
						R.color.logintips_text_color));
		} else {
			if (layout != null)
				layout.setBackgroundColor(context.getResources().getColor(
						R.color.logintips_bg_color));
			if (textView != null)
				textView.setTextColor(context.getResources().getColor(
						R.color.logintips_text_color));
		}
	}

}
