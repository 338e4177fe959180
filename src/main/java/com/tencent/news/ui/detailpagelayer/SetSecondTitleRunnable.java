/*
 * Carries a title to the UI thread and applies it only when the adapter's context is the half-page
 * activity; otherwise it does nothing.
 */
package com.tencent.news.ui.detailpagelayer;

public class SetSecondTitleRunnable implements Runnable {
	private final String title;
	private final HalfPageJsApiAdapter adapter;

	public SetSecondTitleRunnable(HalfPageJsApiAdapter adapter, String title) {
		this.adapter = adapter;
		this.title = title;
	}

	@Override
	public void run() {
		NewsDetailHalfPageLayerActivity activity = this.adapter.getHalfPageActivity();
		if (activity != null) {
			activity.setTagSecondTitle(this.title);
		}
	}

}
