/*
 * A bottom-docked, full-width dialog for typing and sending a danmu (an on-screen live comment).
 * show or showInActivity creates it from an arguments Bundle, attaches the result callback and
 * adds it without a back-stack entry. onActivityCreated reads the hint and reply-to text, sets up
 * the input, and binds the keyboard send action. A send that is requested while the user is logged
 * out is held in pendingAction until onLoginSuccess resumes it. A successful send passes the text
 * to the callback once and closes the dialog, and both dismiss paths clear the callback first.
 */
package com.tencent.news.ui.videopage.livevideo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.view.PublishEditText;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import g.p.e0.r2.callback.LoginResultListener;
import g.p.e0.r2.callback.ResultListener;
import app.player.tips.VideoReportHelper;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialogFragment;

import java.lang.ref.WeakReference;

/**
 * 弹幕发送对话框
 */
public class DanmuDialogFragment extends ReportDialogFragment implements View.OnClickListener, LoginResultListener {

	public LinearLayout inputLayout;
	public PublishEditText inputText;
	public Handler handler = new WeakHandler(this);
	public TextWatcher textWatcher = new WeakTextWatcher(this);
	/**
	 * Receives the final text through onResult; it is set to null on every dismiss, so at most one
	 * result reaches it.
	 */
	public ResultListener callback;

	public String defaultHint = "说两句";
	/**
	 * Replaced in readArguments by the "live_danmu_hint_key" argument; initViews only applies it
	 * when non-empty.
	 */
	public String hint = defaultHint;

	public String defaultReplyTo = "";
	/**
	 * When non-empty, this is appended after the typed text in sendDanmu; "live_danmu_replyto_key"
	 * overrides it.
	 */
	public String replyTo = defaultReplyTo;

	public static final int ACTION_SEND = 1;
	/**
	 * Set to ACTION_SEND when a send is requested before login; onLoginSuccess only sends when it
	 * holds that value.
	 */
	public int pendingAction;

	/**
	 * Snapshot of the input taken when the send action fires, so a send that is deferred until
	 * after login uses the text as it was then.
	 */
	public String inputContent;

	/**
	 * Holds the fragment only through a WeakReference, so a queued message does not keep the
	 * fragment reachable; it returns early once the fragment has been collected.
	 */
	public static class WeakHandler extends Handler {
		public WeakReference<DanmuDialogFragment> fragmentRef;

		public WeakHandler(DanmuDialogFragment fragment) {
			fragmentRef = new WeakReference<DanmuDialogFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragmentRef == null || fragmentRef.get() == null) {
				return;
			}
			DanmuDialogFragment fragment = fragmentRef.get();
			if (msg == null) {
				return;
			}
		}
	}

	public static class WeakTextWatcher implements TextWatcher {
		public WeakReference<DanmuDialogFragment> fragmentRef;

		public WeakTextWatcher(DanmuDialogFragment fragment) {
			fragmentRef = new WeakReference<DanmuDialogFragment>(fragment);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	private void closeKeyboard() {
	}

	private void bindEditorAction() {
		// The listener returns true for every IME action, so non-send actions are consumed as well
		// and the keyboard's default handling never runs.
		inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					inputContent = v.getText().toString();
					if (!VideoReportHelper.isUserLoggedIn()) {
						pendingAction = ACTION_SEND;
						VideoReportHelper.registerLoginListener(DanmuDialogFragment.this);
					} else {
						sendFromFragment(DanmuDialogFragment.this);
					}
				}
				return true;
			}
		});
	}

	public static void sendFromFragment(DanmuDialogFragment f) {
		f.sendDanmu();
	}

	private void sendDanmu() {
		// 如果输入为空，则不允许发送
		if (TextUtils.isEmpty(inputContent) || TextUtils.isEmpty(VideoReportHelper.getCookie())) {
			return;
		}
		if (TextUtils.isEmpty(inputContent.trim())) {
			TipsToast2.getInstance().showToast("说点什么吧", 0);
			return;
		}
		if (callback != null) {
			if (!TextUtils.isEmpty(replyTo)) {
				callback.onResult(inputContent + replyTo, false);
			} else {
				callback.onResult(inputContent, false);
			}
		}
		// Closes even when no callback is attached, so the dialog never stays open after a valid
		// send.
		dismissAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		closeKeyboard();
		// The callback is cleared before closing, so a later sendDanmu, such as one from a login
		// success after closing, delivers nothing.
		callback = null;
		super.dismiss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		closeKeyboard();
		callback = null;
		super.dismissAllowingStateLoss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the arguments must be read before initViews applies the hint. initViews
		// must run before bindEditorAction, because it assigns inputText.
		readArguments();
		// 获取对话框里面的对象
		Dialog dialog = getDialog();
		// 初始化
		initViews(dialog);
		// 绑定事件
		bindEditorAction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
		ClickReporter.getInstance().onViewClicked(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change, such as a rotation, closes the dialog instead of re-laying it
		// out.
		dismissAllowingStateLoss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Activity activity = (Activity) getActivity();
		Dialog dialog = new ReportDialog(activity, R.style.Theme_FullWidth_NoTitleBar_Dialog);
		dialog.setContentView(R.layout.activity_danmu_input);
		// Full width with wrapped height, docked at the bottom; the soft-input mode set here is
		// later overridden by initViews.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM); // 设定窗口停靠位置为底部
		dialog.getWindow().setWindowAnimations(R.style.PublishDialogAnim);// 设定自定义的进退出动画
		int softInputMode = LayoutParams.SOFT_INPUT_STATE_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		dialog.getWindow().setSoftInputMode(softInputMode);
		return dialog;
	}

	@Override
	public void onLoginSuccess(String sessionId) {
		if (pendingAction == ACTION_SEND) {
			sendDanmu();
		}
	}

	@Override
	public void onLoginFailure() {
		// A failed login closes the dialog and drops the typed text.
		dismissAllowingStateLoss();
	}

	public static DanmuDialogFragment newInstance(Bundle args) {
		DanmuDialogFragment f = new DanmuDialogFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * 读取参数
	 */
	private void readArguments() {
		Bundle args = getArguments();
		// With no Bundle, hint and replyTo keep their initial values, which equal the defaults; a
		// missing key also falls back to the default.
		if (args == null) {
			return;
		}
		hint = args.getString("live_danmu_hint_key", defaultHint);
		replyTo = args.getString("live_danmu_replyto_key", defaultReplyTo);
	}

	public void applyTheme() {
		inputLayout.setBackgroundColor(getResources().getColor(R.color.white));
		setBackgroundKeepPadding(inputText, R.drawable.danmu_input_bg);
		inputText.setHintTextColor(getResources().getColor(R.color.text_color_9b9b9b));
		inputText.setTextColor(getResources().getColor(R.color.black));
	}

	public static void showInActivity(Context context, Bundle arguments, ResultListener callback) {
		// Non-Activity contexts do nothing. The callback is set before the fragment is added, and
		// commitAllowingStateLoss lets this run after state is saved; any exception is printed,
		// not thrown.
		if (context instanceof Activity) {
			DanmuDialogFragment fragment = DanmuDialogFragment.newInstance(arguments);
			fragment.callback = callback;
			try {
				((Activity) context).getFragmentManager().beginTransaction().add(fragment, "danmu_dialog").commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews(Dialog dialog) {
		inputLayout = (LinearLayout)dialog.findViewById(R.id.input_layout);
		inputText = (PublishEditText) dialog.findViewById(R.id.input_text);
		if (!TextUtils.isEmpty(hint)) {
			inputText.setHint(hint);
		}
		// Focuses the field and forces the keyboard open. Landscape pans the window, while
		// portrait resizes it; both modes keep the keyboard visible.
		inputText.requestFocus();
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		IMMResult immResult = new IMMResult();
		imm.showSoftInput(inputText, InputMethodManager.SHOW_FORCED, immResult);
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN | LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else {
			dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		applyTheme();
		inputText.setOnBackPreImeListener(new PublishEditText.OnBackPreImeListener() {
			@Override
			public boolean onBackPreIme() {
				// Back before the IME closes the whole dialog, not just the keyboard; isRemoving
				// stops a second dismiss while one is already in progress.
				if (!isRemoving()) {
					dismissAllowingStateLoss();
				}
				return true;
			}
		});
	}

	/**
	 * Stores the input method's result code, where -1 means no result yet. waitForResult polls
	 * every 100 ms, up to 500 ms in all (five sleeps), and then returns whatever it has.
	 */
	public class IMMResult extends ResultReceiver {
		public int result = -1;

		public IMMResult() {
			super(null);
		}

		@Override
		public void onReceiveResult(int resultCode, Bundle data) {
			result = resultCode;
		}

		// poll result value for up to 500 milliseconds
		public int waitForResult() {
			try {
				int sleep = 0;
				while (result == -1 && sleep < 500) {
					Thread.sleep(100);
					sleep += 100;
				}
			} catch (InterruptedException ex) {
			}
			return result;
		}
	}

	private void setBackgroundKeepPadding(View view, int resid) {
		if (null == view) {
			return;
		}
		// setBackgroundResource can replace the view's padding with the drawable's own padding, so
		// the four values are saved and restored around it.
		int bottom = view.getPaddingBottom();
		int top = view.getPaddingTop();
		int left = view.getPaddingLeft();
		int right = view.getPaddingRight();

		view.setBackgroundResource(resid);
		view.setPadding(left, top, right, bottom);
	}

	public static void show(Context context, Bundle arguments, ResultListener callback) {
		showInActivity(context, arguments, callback);
	}
}
