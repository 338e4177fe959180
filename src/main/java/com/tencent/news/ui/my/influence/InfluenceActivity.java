/*
 * Shows a user's influence page by reusing the fans screen it extends. startSelf launches it with
 * the guest id, login flag and channel id in the intent extras. The overridden hooks swap in an
 * InfluencePresenter, retitle the bar and reveal a tips view, and they route both the first load
 * and the retry button to presenter3.loadPage. Touch dispatch and configuration changes are also
 * passed on to ClickReporter.
 */
package com.tencent.news.ui.my.influence;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import report.api.click.ClickReporter;
import app.list.influence.InfluencePresenter;
import app.util.ViewUtils;
import com.tencent.news.R;
import com.tencent.news.ui.my.focusfans.fans.MyFansActivity;

public class InfluenceActivity extends MyFansActivity {
    /**
     * Created in initPresenter; startLoadData and the retry listener both dereference it, so
     * initPresenter must run before either of them.
     */
    public InfluencePresenter presenter3;
    public TextView influenceTips;

    public static void startSelf(Context context, String uid, String chlid, boolean isCurrentLoginUser) {
        // A null context returns silently, and no activity is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, InfluenceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("guest_user_id", uid);
        bundle.putBoolean("is_current_login_user", isCurrentLoginUser);
        bundle.putString("com.tencent_news_detail_chlid", chlid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initPresenter() {
        presenter3 = new InfluencePresenter(this.channel, this.isCurrentLoginUser, this);
    }

    @Override
    public void initListener() {
        this.pullRefreshFrameLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfluenceActivity.this.presenter3.loadPage(InfluenceActivity.this.guestUserId, InfluenceActivity.this.guestInteractId);
                ClickReporter.getInstance().onClick(v);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        this.logTag = "InfluenceActivity";
        // Uses guest_my_influence when the page belongs to the current login user and
        // guest_ta_influence otherwise.
        this.titleBar.setTitleText(this.isCurrentLoginUser ? getResources().getString(R.string.guest_my_influence) : getResources().getString(R.string.guest_ta_influence));
        this.influenceTips = (TextView) findViewById(R.id.influence_tips);
        ViewUtils.setVisibility(this.influenceTips, View.VISIBLE);
    }

    @Override
    public void startLoadData() {
        this.presenter3.loadPage(this.guestUserId, this.guestInteractId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter is called twice around the normal dispatch: first with false and true, then
        // with the real dispatch result and false, so it sees each event before and after
        // handling.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
