/*
 * Topic-tag version of the guest page. It reuses FocusUserFragment's layout, grid and state views
 * but swaps in FollowTagsPresenter and its own listeners. The base onCreateView calls
 * initPresenter, initListener and reload, and all three are overridden here, so the inherited
 * presenter field stays null and every load goes through presenter6. A tap on an item opens the
 * topic either by its scheme URL or through TopicNavigator, and the click is then reported.
 */
package g.p.e0.n2.m0.e.c.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;

import app.elravel.ElraVelUtil;
import app.list.cell.CellDataHolder;
import app.news.list.item.FocusTopicItem;
import g.p.e0.n2.m0.e.c.presenter.FollowTagsPresenter;
import app.focus.cache2.FocusReporter;
import app.topic.report2.TopicNavigator;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

public class FocusTagFragment extends FocusUserFragment {
    public FollowTagsPresenter presenter6;

    @Override
    public void initListener() {
        this.contentLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FocusTagFragment.this.reload();
                ClickReporter.getInstance().report(view);
            }
        });
        this.recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int footerCode) {
                // Footer codes 10 and 11 request the next page and return true; code 12 returns
                // false and does nothing else; any other code returns true without doing anything.
                switch (footerCode) {
                    case 10:
                    case 11:
                        FocusTagFragment.this.presenter6.onDone();
                        return true;
                    case 12:
                        return false;
                    default:
                        return true;
                }
            }
        });
        this.recyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TopicItem topicItem;
                CellDataHolder cellDataHolder = FocusTagFragment.this.adapter.getItem(position);
                // Ignores clicks at negative positions, on cells that are not topics and on topic
                // cells without a TopicItem.
                if (cellDataHolder != null && position >= 0 && (cellDataHolder instanceof FocusTopicItem) && (topicItem = ((FocusTopicItem) cellDataHolder).getTopicItem()) != null) {
                    // With no scheme the topic opens through TopicNavigator. Otherwise "&type="
                    // and the topic type are appended to the scheme, so scheme S with type 2 opens
                    // "S&type=2".
                    if (StringUtils.isEmpty(topicItem.getScheme())) {
                        TopicNavigator.openTopic(topicItem, FocusTagFragment.this.mContext, FocusTagFragment.this.channelId, "FocusUserFragment");
                    } else {
                        ElraVelUtil.jumpToUrl(FocusTagFragment.this.mContext, topicItem.getScheme() + "&type=" + topicItem.type);
                    }
                    FocusReporter.reportTopicClick(topicItem);
                }
            }
        }, "onItemClick", null, 1000));
    }

    @Override
    public void initPresenter() {
        // Takes the same arguments as the base presenter: guest user, tab id as source, channel id
        // as extra, and interaction id.
        this.presenter6 = new FollowTagsPresenter(this, this.guestUserId, this.tabId, this.channelId, this.interactId);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        PageExposureReporter.report(this, onCreateView);
        return onCreateView;
    }

    @Override
    public void reload() {
        showLoading();
        this.presenter6.onDone();
    }
}
