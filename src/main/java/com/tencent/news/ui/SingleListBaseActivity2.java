/*
 * Base detail activity for one pull-refresh list: null-guarded helpers switch the frame between
 * its numbered display states, show, hide and configure the list footer, and scroll to the top,
 * while every dispatched touch event and configuration change is also reported to ClickReporter.
 * The frameLayout and recyclerView fields are not assigned here, so each helper does nothing until
 * they are set.
 */
package com.tencent.news.ui;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import report.api.click.ClickReporter;

/**
 * 基础类，单一列表，包含loading页面
 */
public class SingleListBaseActivity2 extends AbsDetailActivity {


	/**
	 * Public and never assigned in this class; while it is null, showError, showList and
	 * showLoading return without effect.
	 */
	public PullRefreshRecyclerFrameLayout frameLayout;
	public PullRefreshRecyclerView recyclerView;


	/**
	 * 显示错误
	 */
	public void showError() {
		if (frameLayout != null) {
			frameLayout.showState(2);
		}
	}

	public void showList() {
		if (frameLayout != null) {
			frameLayout.showState(0);
		}

	}

	public void showLoading() {
		if (frameLayout != null) {
			frameLayout.showState(3);
		}
	}
	public void showFooter(){
		if (recyclerView != null && recyclerView.getFootView() != null) {
			recyclerView.getFootView().setVisibility(View.VISIBLE);
		}
	}
	public void hideFooter(){
		if (recyclerView != null && recyclerView.getFootView() != null) {
			recyclerView.getFootView().setVisibility(View.GONE);
		}
	}
	public void setFooterNoMore(){
		if (recyclerView != null) {
			// The footer is set with all three flags false and then reset; setFooterHaveMore and
			// showManualMessage pass other flag combinations to the same call.
			recyclerView.setFootViewAddMore(false, false, false);
			recyclerView.resetFooter();
		}
	}
	public void setFooterHaveMore(){
		if (recyclerView != null) {
			recyclerView.setFootViewAddMore(true, true, false);
		}
	}

	public void showManualMessage(){
		if (recyclerView != null) {
			// Auto loading is switched off before the footer flags are set.
			recyclerView.setAutoLoading(false);
			recyclerView.setFootViewAddMore(false, true, true);
		}
	}


	public void listGoTop(){
		if(recyclerView != null){
			recyclerView.setSelection(0);
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The touch is reported before and after super so the second report can carry the real
		// handled result r.
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true); //分发之前先上报
		boolean r = super.dispatchTouchEvent(event);
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, r, false); //分发之后后上报
		return r;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
	}
}
