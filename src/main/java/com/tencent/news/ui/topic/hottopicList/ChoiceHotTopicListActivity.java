/*
 * Shows the list of selected topics, as a variant of the hot topic list screen. createAdapter
 * installs a TopicHeaderItem whose bind callback sends each bound cell to onBindItem, which
 * reports exposure for topic cells. loadHotTopics asks the shared HotTopicListProvider for data
 * through the superclass callback. onEventReceived pushes the header title, description and
 * pictures into the title bar and the header adapter. Touch dispatch and configuration changes are
 * passed to ClickReporter around the superclass handling.
 */
package com.tencent.news.ui.topic.hottopicList;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.hottopic.HotTopicListActivity;

import app.list.cell.CellDataHolder;
import app.topic.report.HotTopicBossReporter;
import app.hottopic.list.HotTopicItem;
import topic.exposure.ChoiceHotTopicExposure;
import app.topic.header.TopicHeaderItem;
import topic.hotlist.HotTopicListProvider;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

/**
 * 精选话题列表页
 *
 */
public class ChoiceHotTopicListActivity extends HotTopicListActivity {

    @Override
    public boolean isStatusBarLightMode() {
        return ImmersiveHelper.isStatusBarLightMode(this, themeSettingsHelper);
    }

    @Override
    public void createAdapter() {
        TopicHeaderItem header = new TopicHeaderItem();
        header.setOnBindDataListener(new RecyclerViewAdapterEx.OnBindDataListener<CellDataHolder>() {
            @Override
            public void onDataBind(RecyclerViewHolderEx holder, CellDataHolder data, int position) {
                onBindItem(holder, data, position);
            }
        });
        // onEventReceived calls setData only while the adapter is still a TopicHeaderItem, so
        // replacing this adapter elsewhere drops the header data.
        adapter = header;
    }

    @Override
    public void loadHotTopics() {
        HotTopicListProvider.getInstance().loadData(createCallback(), "");
    }

    @Override
    public void showWhiteTitleBar() {
        titleBar.applyWhiteStyle();
    }

    @Override
    public void initChannelData() {
        listLayout.showState(3);
    }

    @Override
    public void onEventReceived(String title, String desc, String bgPic, String hBgPic) {
        adapter.setBgColor("");
        // The title is wrapped in hash marks, so a title "Music" shows as "# Music #".
        titleBar.setTitleText("# " + title + " #");

        if (adapter instanceof TopicHeaderItem) {
            ((TopicHeaderItem) adapter).setData(title, desc, bgPic, hBgPic);
        }
    }

    @Override
    public void openTopic(HotTopicItem item, Context context) {
        // The click is reported with the source label "selected", together with the superclass's
        // channel id and name.
        HotTopicBossReporter.reportHotTopicClick(item.topicItem, channelId, channelName, "selected");
    }

    private void onBindItem(RecyclerViewHolderEx holder, CellDataHolder data, int position) {
        if (holder == null || data == null) {
            return;
        }

        if (data instanceof HotTopicItem) {
            ChoiceHotTopicExposure.reportExposure(((HotTopicItem) data).topicItem);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is reported twice: before dispatch with a false result and a final flag of
        // true, then after dispatch with the real result and a final flag of false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public String getTitleText() {
        return "精选话题";
    }
}
