/*
 * Shows the detail page for an album or topic. Static helpers pack a TopicItem or Item, channel
 * id, article id, scheme source and invited flag into an Intent bundle. onCreate unpacks that
 * bundle in getIntentData, then builds the views and the presenter. initView must run before
 * initPresenter because the presenter attaches to the AlbumDetailView that initView creates. The
 * VideoContainerHolder built there receives the pause, resume, multi-window and leave callbacks,
 * and touch dispatch and configuration changes are also reported to ClickReporter.
 */
package com.tencent.news.topic.album;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.model.pojo.topic.TopicItemModelConverter;
import com.tencent.news.ui.AbsDetailActivity;

import album.detail.pager.AlbumDetailContract;
import album.detail.pager.VideoContainerHolder;
import app.album.invite.TopicHeaderPresenter;
import album.invite.dialog.AlbumDetailView;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

/**
 * 专辑/合辑/话题详情页
 */

public class AlbumDetailActivity extends AbsDetailActivity {

    /**
     * Extra key shared by getJumpIntent and getIntentData for the invited flag; getIntentData
     * reads false when the extra is absent.
     */
    public static final String KEY_ALBUM_IS_INVITED = "param_album_is_invited";

    /**
     * Set by getIntentData from mItem.topicItem; its tpid is copied into tpid.
     */
    public TopicItem topicItem;


    /**
     * Starts as an empty string so it is non-null if getIntentData returns before reading the
     * topic.
     */
    public String tpid = "";
    public String chlid;
    public String schemeFrom;
    public String articleId;
    public boolean invited;
    public ViewGroup rootView;
    public AlbumDetailContract.View2 albumDetailView;
    public AlbumDetailContract.Presenter presenter;
    public VideoContainerHolder playerPresenter;

    /**
     * Reads the extras written by getJumpIntent(Context, Item, ...), so every key string here must
     * match the one used there. The page finishes when there are no extras, or when the Item is
     * missing or has no topicItem.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (null == intent || intent.getExtras() == null) {
            finish();
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            mItem = (Item) extras.getParcelable("com.tencent.news.detail");
            // An Item without a topicItem cannot supply a tpid, so the page closes instead of
            // continuing.
            if (mItem == null || mItem.topicItem == null) {
                finish();
                return;
            }
            topicItem = mItem.topicItem;
            chlid = extras.getString("com.tencent_news_detail_chlid");
            schemeFrom = extras.getString("scheme_from");
            articleId = extras.getString("article_id", "");
            invited = extras.getBoolean(KEY_ALBUM_IS_INVITED, false);
            tpid = topicItem.getTpid();
            // The base class field mChlid gets the same channel id as chlid.
            mChlid = chlid;
        } catch (Throwable th) {
            // In debug builds, a failure while unpacking shows a debug tip and closes the page.
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showDebugTips(getResources().getString(R.string.topic_tips));
                finish();
            }
        }
    }


    /**
     * Same as the overload below, with invited passed as false.
     */
    public static Intent getJumpIntent(Context context, TopicItem topicItem, String schemeFrom, String articleId, String channelId) {
        return getJumpIntent(context, topicItem, schemeFrom, articleId, channelId, false);
    }

    /**
     * Needs albumDetailView from initView, because the presenter is attached to it. The click
     * listener replaces mItem with each clicked item, so mItem follows the last click rather than
     * the item from the intent. load() runs last, after the view and the listener are in place.
     */
    private void initPresenter() {
        presenter = new TopicHeaderPresenter(this, mItem, topicItem, tpid, chlid, schemeFrom, articleId, invited);
        presenter.attachView(albumDetailView);
        presenter.setItemListener(new AlbumDetailContract.ItemClickListener() {
            @Override
            public void onItemClick(Item item) {
                mItem = item;
            }
        });
        presenter.load();
    }

    /**
     * The detail view and the player holder are both built on the same R.id.root view, so
     * setContentView must have run first.
     */
    private void initView() {
        rootView = findViewById(R.id.root);
        albumDetailView = new AlbumDetailView(this, rootView);
        playerPresenter = new VideoContainerHolder(this, rootView);
    }

    /**
     * Converts the topic into an Item, attaches the original topic and sets article type "330"
     * before launching, the same steps getJumpIntent(Context, TopicItem, ...) takes.
     */
    public static void startActivity(Context context, TopicItem topicItem, String schemeFrom, String articleId, String channelId, boolean isInvited) {
        Item item = TopicItemModelConverter.topicItem2Item(topicItem);
        item.topicItem = topicItem;
        item.setArticletype("330");
        startActivity(context, item, schemeFrom, articleId, channelId, isInvited);
    }

    public AlbumDetailContract.View2 getAlbumDetailView() {
        return albumDetailView;
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * Returns the holder's container; playerPresenter exists only after initView has run in
     * onCreate.
     */
    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return playerPresenter.getPlayerContainer();
    }

    @Override
    public void onAndroidNActivityLeave() {
        super.onAndroidNActivityLeave();
        playerPresenter.onAndroidNActivityLeave();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(getLayout());
        initView();
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is released only if it was created.
        if (playerPresenter != null) playerPresenter.onDestroy();
        if (presenter != null) presenter.destroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        playerPresenter.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * The base class handles the pause first, then the player holder is told.
     */
    @Override
    public void onPause() {
        super.onPause();
        playerPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerPresenter.onResume();
    }

    /**
     * 外部构造专辑页Intent
     */
    public static Intent getJumpIntent(Context context, TopicItem topicItem, String schemeFrom, String articleId, String channelId, boolean invited) {
        // The topic is set on the converted Item so that getIntentData's topicItem check passes
        // when the page opens.
        Item item = TopicItemModelConverter.topicItem2Item(topicItem);
        item.setArticletype("330");
        item.topicItem = topicItem;
        return getJumpIntent(context, item, schemeFrom, articleId, channelId, invited);
    }

    public static void startActivity(Context context, Item item, String schemeFrom, String articleId, String channelId, boolean invited) {
        context.startActivity(getJumpIntent(context, item, schemeFrom, articleId, channelId, invited));
    }

    /**
     * 外部构造专辑页Intent
     */
    public static Intent getJumpIntent(Context context, Item item, String schemeFrom, String articleId, String channelId, boolean invited) {
        // Example: a channelId of "news" stored under "com.tencent_news_detail_chlid" is read back
        // by getIntentData into both chlid and mChlid.
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.tencent_news_detail_chlid", channelId);
        bundle.putString("article_id", articleId);
        bundle.putString("scheme_from", schemeFrom);
        bundle.putSerializable("com.tencent.news.detail", item);
        bundle.putBoolean(KEY_ALBUM_IS_INVITED, invited);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ClickReporter is called once before the base dispatch and once after it, and only the
        // second call receives the result ret. The method returns the base result unchanged.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
    }


    /**
     * onCreate inflates whatever this returns, so any layout used here must still contain
     * R.id.root for initView.
     */
    public int getLayout() {
        return R.layout.activity_album_detail;
    }

}
