package com.tencent.news.topic.toppop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

import app.article.meta.NewsConstants;
import app.netutil.StringUtils;
import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.PlayerLayoutHelper;
import app.report.PageReporter;
import app.toppop.view.TopPopView;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.VideoPlayLogic;
import app.player.detail.anim.VideoPageLogic;
import topic.toppop.presenter.TopPopPresenter;

/**
 * The topic list screen opened for a special label (the "SpeciallabelDetail" link, with
 * special_label_id and special_label_type) or for an article of type 5 (the item's first tag is
 * the topic). It hosts TopPopView, whose list plays videos in place through the player container
 * added under player_root, and TopPopPresenter, which loads the tag's items page by page.
 */
public class TopPopActivity extends AbsDetailActivity implements ChannelIndexProvider {

    public TopPopView topPopView;
    public TopPopPresenter topPopPresenter;
    public VideoPlayLogic videoPlayLogic;
    public String specialLabelId;
    public String specialLabelType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_pop);
        getIntentData();
        initView();
        initPresenter();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Bundle data = intent != null ? intent.getExtras() : null;
        if (data == null) {
            return;
        }
        mItem = data.getParcelable("com.tencent.news.detail");
        mChlid = data.getString("com.tencent_news_detail_chlid");
        mSchemeFrom = data.getString("scheme_from");
        specialLabelId = data.getString(NewsConstants.SPECIAL_LABEL_ID);
        specialLabelType = data.getString(NewsConstants.SPECIAL_LABEL_TYPE);
    }

    private void initView() {
        topPopView = new TopPopView(this, findViewById(R.id.top_pop_root));
        topPopView.addPlayerContainer();
        videoPlayLogic = PlayLogicFactory.createPlayLogic(PlayLogicFactory.MODE_7, this, topPopView.getPlayerContainer());
    }

    private void initPresenter() {
        topPopPresenter = new TopPopPresenter(topPopView, mChlid, mItem, specialLabelId, videoPlayLogic);
        // The label type from the link is the topic type new posts of this screen carry.
        if (!StringUtils.isEmpty(specialLabelType)) {
            topPopPresenter.setType(specialLabelType);
        }
    }

    @Override
    public void setPageInfo() {
        new PageReporter.Builder().withPage(this, "pg_detail").withParam("article_type", (Object) "5").report();
    }

    @Override
    public VideoPlayerViewContainer getVideoPlayerViewContainer() {
        return topPopView != null ? topPopView.getPlayerContainer() : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VideoPageLogic videoLogic = getVideoPageLogic();
        // While a video plays full screen, its logic sees the keys first (Back leaves full screen).
        if (videoLogic != null && videoLogic.isFullScreen() && videoLogic.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topPopPresenter != null) {
            topPopPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (topPopPresenter != null) {
            topPopPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (topPopPresenter != null) {
            topPopPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (topPopPresenter != null) {
            topPopPresenter.onDestroy();
        }
        super.onDestroy();
    }

    // The player host: the list plays its videos in place, in the container under player_root.

    @Override
    public void bindPlayer() {
    }

    @Override
    public void unBindPlayer() {
    }

    @Override
    public void videoInnerScreen() {
    }

    @Override
    public void refreshTopHeaderHeight() {
        PlayerLayoutHelper.adjustListPlayerArea(videoPlayLogic);
    }

    @Override
    public ViewGroup getBindListView() {
        return topPopView != null ? topPopView.getListView() : null;
    }

    @Override
    public ViewGroup getRoot() {
        return topPopView != null ? topPopView.getPlayerRoot() : null;
    }

    @Override
    public int getTopHeaderHeight() {
        View title = topPopView != null ? topPopView.getTitleView() : null;
        return title != null ? title.getHeight() : 0;
    }

    @Override
    public String getChannel() {
        return mChlid;
    }

    @Override
    public int getAbsoluteTopMarin() {
        return 0;
    }

    @Override
    public int getCurrentChannelIndex() {
        return 0;
    }
}
