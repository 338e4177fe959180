/*
 * Connects the topic picker view to the hot topic fetcher and the shared suggestion fetcher. Hot
 * topics are fetched and shown, and a blank search keyword returns the view to the last fetched
 * hot list.
 */
package app.topic.search;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.netutil.StringUtils;

import java.util.List;

import rx.functions.Action2;
import rx.functions.Action3;

/**
 * 热门专题
 */
public class HotTopicPresenter implements TopicContract.Presenter {
    public TopicContract.View view;
    public HotTopicFetcher fetcher;

    public HotTopicPresenter(TopicContract.View view) {
        this.view = view;
        this.fetcher = new HotTopicFetcher();
    }

    @Override
    public void loadHotTopics() {
        if (view == null) {
            return;
        }
        // Pull layout state 3 is set before the request and 2 after a failed one; a success passes
        // the list on without changing that state.
        view.updatePullLayoutState(3);
        fetcher.fetchTopics(new Action2<Boolean, List<TopicItem>>() {
            @Override
            public void call(Boolean flag, List<TopicItem> list) {
                if (flag) {
                    view.onHotTopicDataLoad(list);
                } else {
                    view.updatePullLayoutState(2);
                }
            }
        });
    }

    @Override
    public void loadCachedHotTopics() {
        if (view == null) {
            return;
        }
        view.onHotTopicDataLoadBack(fetcher.getTopicList());
    }

    @Override
    public void searchTopics(String keyword) {
        // Blank input cancels any pending suggestion request before the cached hot list is shown.
        if (StringUtils.isBlank(keyword)) {
            // 取消搜索
            TopicSugFetcher.getInstance().cancelRequest();
            loadCachedHotTopics();
            return;
        }
        TopicSugFetcher.getInstance().search(keyword, new Action3<String, Boolean, List<TopicItem>>() {
            @Override
            public void call(String keyword, Boolean flag, List<TopicItem> list) {
                if (view == null) {
                    return;
                }
                // Failed searches are dropped, so the view keeps what it showed before.
                if (flag) {
                    view.onSearchDataLoad(keyword, list);
                }
            }
        });
    }
}
