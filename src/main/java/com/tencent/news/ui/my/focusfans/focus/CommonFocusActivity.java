package com.tencent.news.ui.my.focusfans.focus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import news.module.main.ui.my.focusfans.focus.FocusListPresenter;

/**
 * <pre>
 * 共同关注好友列表
 * </pre>
 */
public class CommonFocusActivity extends MyFansActivity {


	public static final String TITLE = "共同关注";

	/**
	 * MyFansActivity's guest id, list presenter, log tag and title bar under the names this page
	 * uses; each is handed to the base where it is set.
	 */
	public String mGuestUserId;
	public FocusListPresenter mListPresenter;
	public String mTag;
	public TitleBarType1 mTitleBar;

	/**
	 * 启动共同关注列表
	 *
	 * @param context context
	 * @param uid     用户id
	 * @param channel channel
	 */
	public static void startSelf(Context context, String uid,
								 String channel) {
		// A null context is ignored and nothing starts.
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, CommonFocusActivity.class);
		Bundle extras = new Bundle();
		extras.putString("guest_user_id", uid);
		// The channel uses the same extra key that ZanFansActivity reads its channel from.
		extras.putString("com.tencent_news_detail_chlid", channel);
		intent.putExtras(extras);
		context.startActivity(intent);
	}


	@Override
	public void initPresenter() {
		// The list is keyed by mGuestUserId, the guest id MyFansActivity read from the extras.
		mGuestUserId = guestUserId;
		mListPresenter = new FocusListPresenter(mGuestUserId, false, this);
		presenter = mListPresenter;
	}


	@Override
	public void initView() {
		super.initView();
		// These are set after super.initView, so they replace whatever the parent set up.
		mTitleBar = titleBar;
		mTag = "CommonFocusActivity";
		logTag = mTag;
		mTitleBar.setTitleText(TITLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Same before/after touch reporting as the other pages.
		EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);

		boolean dispatchRet = super.dispatchTouchEvent(ev);

		EventCollector.getInstance().onActivityDispatchTouchEvent(this, ev, dispatchRet, false);

		return dispatchRet;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
	}
}
