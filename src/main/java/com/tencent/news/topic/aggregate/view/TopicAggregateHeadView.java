/*
 * The header of a topic aggregate page: icon, follow button, title, a collapsible intro, an
 * optional ranking entry and the tab bar. Constructors inflate and bind the widgets and attach
 * listeners. bindData fills them from a TopicItem and, when the remote boolean
 * topic_leaderboard_entry is on, styles the ranking entry from a config string map. Expanding the
 * intro opens a description dialog, tapping the icon opens an image preview, and tapping the
 * ranking area opens a web page at the configured jumpUrl. The height getters measure the view
 * when no layout has happened yet.
 */
package com.tencent.news.topic.aggregate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ishow.detail.view.ExpandTextView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.cp.model.PageTabItem;
import com.tencent.news.ui.imagedetail.DetailPreViewActivity;
import com.tencent.news.ui.view.CustomFocusBtn;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import app.topic.tabs.TopicTabUtils;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

import app.net.CacheClient;
import app.log.upload.UploadLog;
import app.report.ElementReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专题聚合页头部，包含专题基本信息、排行榜入口、专题频道栏
 */
public class TopicAggregateHeadView extends RelativeLayout {
    public RoundedAsyncImageView headIcon;
    public CustomFocusBtn focusBtn;
    public TextView titleView;
    public RelativeLayout rankingArea;
    public ImageView rankingBg;
    public TextView rankingText;
    public TextView rankingMore;
    public ExpandTextView introView;
    public TopicAggregateChannelBar channelBar;
    public Context context;
    public TopicItem topicItem;
    public TopicHeadDescDialog descDialog;
    public String jumpUrl;

    public TopicAggregateHeadView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TopicAggregateHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TopicAggregateHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {

        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        introView.setOnExpandListener(new ExpandTextView.OnExpandListener() {
            @Override
            public void onExpand() {
                // The dialog is created once and reused. Its constructor already shows it through
                // onInitDone, so on the first expand the data is bound after it is on screen;
                // later expands rebind the current topicItem before showing.
                if (descDialog == null) {
                    descDialog = new TopicHeadDescDialog(context);
                }
                descDialog.bindData(topicItem);
                descDialog.show();
            }

            @Override
            public void onClose() {

            }
        });
        // Taps on the icon are throttled to one per 1000 ms.
        headIcon.setOnClickListener(ClickUtils.throttleClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewHeadIcon();
                ClickReporter.getInstance().report(view);
            }
        }, 1000));

        rankingArea.setOnClickListener(v -> {
            // The URL reaches the browser wrapped in an Item under the detail extra key. jumpUrl
            // stays null until loadRankingArea has read it from config.
            Intent intent = new Intent(context, CustomWebBrowserForItemActivity.class);
            Bundle bundle = new Bundle();
            Item mItem = new Item();

            mItem.setUrl(jumpUrl);
            bundle.putParcelable("com.tencent.news.detail", mItem);
            intent.putExtras(bundle);
            context.startActivity(intent);

            ClickReporter.getInstance().report(v);
        });
    }

    private void loadRankingArea(){
        try {
            // Colours go through Color.parseColor and font sizes through Integer.parseInt, applied
            // as sp by setTextSize. A missing key or bad value throws, and the catch only logs it,
            // so settings applied before the failure stay. For example, if leftTitleFontSize is
            // "abc", the background and jumpUrl are already set but neither text is.
            Map<String, String> leEntryStringMap = (Map<String, String>) CacheClient.fetchStringMap("topic_leaderboard_entry","","YOUR_CONFIG_APP_ID","288").getValue();
            String backGroundHexColor = leEntryStringMap.get("backGroundHexColor");
            rankingBg.setBackgroundColor(Color.parseColor(backGroundHexColor));
            jumpUrl = leEntryStringMap.get("jumpURL");
            rankingText.setTextSize(Integer.parseInt(leEntryStringMap.get("leftTitleFontSize")));
            rankingText.setTextColor(Color.parseColor(leEntryStringMap.get("leftTitleHexColor")));
            String leftTitleSuffix = leEntryStringMap.get("leftTitleSuffix");
            rankingText.setText(leftTitleSuffix);

            rankingMore.setTextSize(Integer.parseInt(leEntryStringMap.get("rightTitleFontSize")));
            rankingMore.setTextColor(Color.parseColor(leEntryStringMap.get("rightTitleHexColor")));
            rankingMore.setText(leEntryStringMap.get("rightTitle"));
        }catch (Exception e){
            UploadLog.logInfoAlt("TopicAggregateHeadView :initRankingArea",e.getMessage());
        }
    }

    private void bindViews() {
        View topicHeadView = LayoutInflater.from(context).inflate(R.layout.topic_aggregate_head, this, true);
        headIcon = topicHeadView.findViewById(R.id.topic_icon);
        focusBtn = topicHeadView.findViewById(R.id.topic_focus);
        titleView = topicHeadView.findViewById(R.id.topic_title);
        rankingArea = topicHeadView.findViewById(R.id.ranking_area);
        rankingBg = topicHeadView.findViewById(R.id.ranking_bg);
        rankingText = topicHeadView.findViewById(R.id.ranking_text);
        rankingMore = topicHeadView.findViewById(R.id.ranking_more);
        introView = topicHeadView.findViewById(R.id.topic_introduce);
        channelBar = topicHeadView.findViewById(R.id.topic_channel_bar);
        // Config is checked here and again in bindData, but only to hide the area; nothing makes
        // it visible again later.
        if (!isRankingEnabled()){
            rankingArea.setVisibility(GONE);
        }
        // Exposure reporting is registered even when the area has just been hidden.
        trackRankingExposure();
    }

    private boolean isRankingEnabled(){
        return CacheClient.getBoolean("topic_leaderboard_entry",false,"YOUR_CONFIG_APP_ID","288");
    }

    private void trackRankingExposure(){
        new ElementReporter.ElementReporterBuilder().setElement(rankingArea, "em_huo_more_rank_detail")
                .setEnableExposure(true)
                .report();
    }

    public void bindData(TopicItem topicItem) {
        // A null item is ignored and the previous content stays.
        if (topicItem == null) {
            return;
        }
        this.topicItem = topicItem;
        headIcon.setUrl(topicItem.getTopicHeadIcon(), ImageType.SMALL_IMAGE, R.drawable.default_avatar_square);
        titleView.setText(topicItem.getTpname());
        updateIntro(topicItem.getDesc());
        // When the topic has no tabs, toChannelNames returns null and the bar stores that null.
        channelBar.setChannelInfos(toChannelNames(TopicTabUtils.getTabList(topicItem)));
        if (isRankingEnabled()){
            loadRankingArea();
        }
    }

    private void updateIntro(String desc){
        // An empty description hides the intro entirely.
        if (StringUtils.isEmpty((CharSequence) desc)){
            ViewUtils.setVisibility(introView, View.GONE);
            return;
        }
        ViewUtils.setVisibility(introView, View.VISIBLE);
        // ExpandTextView is given an explicit width of screen width minus 30 dp, for example 1080
        // − 90 = 990 px at density 3, and collapses to two lines.
        int width = DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(30);
        introView.setLayoutWidth(width);
        introView.setMaxLines(2);
        introView.setNeedClose(false);
        introView.setFromTopic(true);
        introView.setCloseText(desc);
    }

    public int getChannelBarHeight() {
        // Checks run in order: visible but not yet laid out gives the D40 dimension, GONE gives 0,
        // anything else gives the real height (so INVISIBLE before layout gives 0).
        if (channelBar.getHeight() == 0 && channelBar.getVisibility() == VISIBLE) {
            return getResources().getDimensionPixelOffset(R.dimen.D40);
        }
        if (channelBar.getVisibility() == GONE) {
            return 0;
        }
        return channelBar.getHeight();
    }


    private List<String> toChannelNames(List<PageTabItem> typeInfoList) {
        // A null or empty tab list gives null, not an empty list.
        if (typeInfoList == null || typeInfoList.size() == 0) {
            return null;
        }
        List<String> nameList = new ArrayList<>(typeInfoList.size());
        for (int i = 0; i < typeInfoList.size(); i++) {
            nameList.add(typeInfoList.get(i).tabName);
        }
        return nameList;
    }

    private void previewHeadIcon() {
        // Nothing happens without a topic or an icon URL; otherwise the preview gets a one-image
        // list.
        if (topicItem == null || StringUtils.isEmpty((CharSequence) topicItem.getTopicHeadIcon())) {
            return;
        }
        String url = topicItem.getTopicHeadIcon();
        ArrayList<ImgTxtLiveImage> list = new ArrayList<>();
        ImgTxtLiveImage img = new ImgTxtLiveImage();
        img.setImgurl(url);
        list.add(img);
        Intent intent = new Intent(context, DetailPreViewActivity.class);
        intent.putExtra("com.tencent.news.view_image", list);
        context.startActivity(intent);

    }

    /**
     * Closes the description dialog only if it exists and is showing.
     */
    public void dismissDescDialog(){
        if (descDialog != null && descDialog.isShowing()){
            descDialog.dismiss();
        }
    }

    public CustomFocusBtn getFocusBtn() {
        return focusBtn;
    }

    public int getHeadHeight() {
        // Before the first layout getHeight is 0, so the view measures itself against screen width
        // and display height.
        if (getHeight() > 0) {
            return getHeight();
        }
        measureSelf();
        return getMeasuredHeight();
    }

    public void measureSelf() {
        int limitWidthMeasureSpec = MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth(), MeasureSpec
                .EXACTLY);
        int limitHeightMeasureSpec = MeasureSpec.makeMeasureSpec(DeviceConfig.getDisplayHeight(), MeasureSpec
                .AT_MOST);
        measure(limitWidthMeasureSpec, limitHeightMeasureSpec);
    }
}
