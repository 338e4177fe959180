/*
 * Shows an album's invite list. getJumpIntent packs the Item and channel id into extras, and
 * onCreate unpacks them, inflates activity_user_invite and wraps R.id.root in an
 * AlbumUserInviteView. That view is then handed to an AlbumUserInvitePresenter through
 * onViewReady. Touch dispatch and configuration changes are reported to ClickReporter around the
 * base handling.
 */
package com.tencent.news.topic.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.BaseActivity;

import album.detail.pager.AlbumUserInviteContract;
import app.album.invite.AlbumUserInvitePresenter;
import album.invite.dialog.AlbumUserInviteView;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

/**
 * 专辑用户的邀请列表页
 */

public class AlbumUserInviteActivity extends BaseActivity {

    public Item item;
    public String chlid;
    public AlbumUserInvitePresenter presenter;
    public AlbumUserInviteContract.View2 inviteView;

    /**
     * Missing extras or a null Item finish the page, and a null Item also shows a toast in debug
     * builds. An exception is rethrown wrapped in a RuntimeException in debug builds; otherwise it
     * finishes the page.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (null == intent || intent.getExtras() == null) {
            finish();
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            item = (Item) extras.getParcelable("com.tencent.news.detail");
            chlid = extras.getString("com.tencent_news_detail_chlid");
            if (item == null) {
                if (DeviceConfig.isDebugMode()) {
                    TipsToast2.getInstance().showToast(getResources().getString(R.string.topic_tips), 0);
                }
                finish();
            }

        } catch (Throwable th) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(th);
            } else {
                finish();
            }
        }
    }

    /**
     * Must follow initView so that inviteView is set when onViewReady is called.
     */
    private void initPresenter() {
        presenter = new AlbumUserInvitePresenter(this, item, chlid);
        presenter.onViewReady(inviteView);
    }

    private void initView() {
        View view = findViewById(R.id.root);
        inviteView = new AlbumUserInviteView(this, view);
    }

    public static void startActivity(Context context, Item item, String channelId) {
        context.startActivity(getJumpIntent(context, item, channelId));
    }

    public static Intent getJumpIntent(Context context, Item item, String channelId) {
        Intent intent = new Intent(context, AlbumUserInviteActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in getIntentData.
        bundle.putParcelable("com.tencent.news.detail", item);
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: intent data, then content view, then the view wrapper, then the
        // presenter, because each step uses the result of the step before it.
        getIntentData();
        setContentView(R.layout.activity_user_invite);
        initView();
        initPresenter();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        // The base dispatch sits between two reporter calls, and the second call gets the dispatch
        // result.
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }

}
