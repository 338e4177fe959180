package com.tencent.news.ui.my.focusfans.focus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import app.fans.page.FansPagePresenter;

/**
 * <pre>
 * 共同关注好友列表
 * </pre>
 */
public class CommonFocusActivity extends MyFansActivity {


	public static final String TITLE = "共同关注";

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
		// The list (users both follow) is keyed by guestUserId, read by MyFansActivity from the
		// extras.
		presenter = new FansPagePresenter(guestUserId, false, this);
	}


	@Override
	public void initView() {
		super.initView();
		// These are set after super.initView, so they replace whatever the parent set up.
		logTag = "CommonFocusActivity";
		titleBar.setTitleText(TITLE);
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
