/*
 * Reuses the fans screen to list a user's visitors. startSelf packs the target user id, an
 * interaction int, the viewer flag and a channel id into extras. initPresenter swaps in a
 * GuestListAdapter built from the inherited channel and isCurrentLoginUser fields, and initView
 * picks the page title from that same flag. Touch events and configuration changes are also passed
 * to ClickReporter.
 */
package com.tencent.news.ui.my.visit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import app.usercenter.guest.GuestListAdapter;
import report.api.click.ClickReporter;
import com.tencent.news.R;
import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;

/**
 * 我的访客页面
 */

public class UserVisitActivity extends MyFansActivity {
    /**
     * A null context returns without starting anything; the int parameter named intent is stored
     * under guest_interact_id and is not used as an Intent.
     */
    public static void startSelf(Context context, String uin, int intent, String channelId, boolean isMyFans) {
        if (context == null) return;

        Intent intentVisit = new Intent(context, UserVisitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("guest_user_id", uin);
        bundle.putInt("guest_interact_id", intent);
        bundle.putBoolean("is_current_login_user", isMyFans);
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        intentVisit.putExtras(bundle);
        context.startActivity(intentVisit);
    }

    @Override
    public void initPresenter() {
        presenter = new GuestListAdapter(channel, isCurrentLoginUser, this);
    }

    @Override
    public void initView() {
        super.initView();
        // Set after super.initView, so anything the parent logs during its own initView still uses
        // the inherited tag.
        logTag = "InfluenceActivity";
        titleBar.setTitleText(isCurrentLoginUser ? getResources().getString(R.string.guest_my_visit) : getResources().getString(R.string.guest_ta_visit));
    }

    /**
     * 触摸事件分发前后各上报一次。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the touch once before dispatch with no result, then again after it with the real
        // dispatch result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean bDispatch = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, bDispatch, false);
        return bDispatch;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
