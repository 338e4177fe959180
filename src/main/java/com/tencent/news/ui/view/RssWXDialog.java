/*
 * Builds a themed dialog with two text actions: the first opens another app's launcher activity by
 * an explicit component and dismisses, and the second only dismisses. Each constructor runs
 * initialize, which stores the context and ThemeManager, inflates the layout, finds the views and
 * only then attaches the listeners. applyTheme is not run during construction, so the caller must
 * call it to colour the views.
 */
package com.tencent.news.ui.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import app.util.ThemeManager;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

public class RssWXDialog extends ReportDialog {

	public Context context;
	public LinearLayout rootLayout;
	public TextView textLine2;
	public TextView textLine3;
	public TextView actionOneText;
	public TextView actionTwoText;
	public ThemeManager configManager;

	public RssWXDialog(Context context) {
		super(context);
		initialize(context);
	}

	public RssWXDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initialize(context);
	}

	public RssWXDialog(Context context, int theme) {
		super(context, theme);
		initialize(context);
	}

	/**
	 * Needs the views found by initView, which every constructor has already done.
	 */
	public void applyTheme() {
		this.configManager.setViewBackground(context, rootLayout,
				R.drawable.rss_wx_dlg_bg);
		this.configManager.setTextColor(context, textLine2,
				R.color.rss_wx_dlg_p1l2_text);
		this.configManager.setTextColor(context, textLine3,
				R.color.rss_wx_dlg_p1l3_text);
		this.configManager.setTextColor(context, actionOneText,
				R.color.rss_wx_dlg_p2_text);
		this.configManager.setTextColor(context, actionTwoText,
				R.color.rss_wx_dlg_p2_text);
	}

	private void initListener() {
		this.actionOneText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				try {
					// An explicit ComponentName with the MAIN action and LAUNCHER category opens
					// that app as its launcher icon would; FLAG_ACTIVITY_NEW_TASK lets a
					// non-Activity context start it.
					Intent localIntent = new Intent();
					ComponentName localComponentName = new ComponentName(
							"com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					localIntent.setAction("android.intent.action.MAIN");
					localIntent.addCategory("android.intent.category.LAUNCHER");
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					localIntent.setComponent(localComponentName);
					RssWXDialog.this.context.startActivity(localIntent);
					RssWXDialog.this.dismiss();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					RssWXDialog.this.dismiss();
					TipsToast2.getInstance().showLegacyTips("打开微信失败或未安装微信");
				}

				// The click is reported whether or not the launch succeeded.
				ClickReporter.getInstance().reportClick(paramView);
			}
		});

		this.actionTwoText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				RssWXDialog.this.dismiss();

				ClickReporter.getInstance().reportClick(paramView);
			}
		});
	}

	private void initView() {
		setContentView(R.layout.layout_rss_wxdialog);
		getWindow().setWindowAnimations(R.style.rssWxDialogWindowAnim);

		this.rootLayout = ((LinearLayout) findViewById(R.id.layout_root));
		this.textLine2 = ((TextView) findViewById(R.id.p1l2));
		this.textLine3 = ((TextView) findViewById(R.id.p1l3));
		this.actionOneText = ((TextView) findViewById(R.id.p2));
		this.actionTwoText = ((TextView) findViewById(R.id.p3));
	}

	/**
	 * Views must be found before initListener, which sets listeners on them.
	 */
	private void initialize(Context context2) {
		this.context = context2;
		this.configManager = ThemeManager.getInstance();
		initView();
		initListener();
	}
}
