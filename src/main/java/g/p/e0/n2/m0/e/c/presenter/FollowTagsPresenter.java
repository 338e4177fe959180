/*
 * Connects a focus list view to FollowTagsRequest. onDone asks for the next page, and the
 * request's callbacks turn topic lists into list cells through FocusListHelper before passing them
 * to the view. An empty first page shows the empty state and an empty later page closes the
 * footer. Errors show the error state for the first page and the manual-retry footer for later
 * pages.
 */
package g.p.e0.n2.m0.e.c.presenter;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.focus.page.FocusContract;
import g.p.e0.n2.m0.e.c.network.FollowTagsRequest;
import app.focus.cache2.FocusListHelper;
import app.util.CollectionUtils2;

import java.util.Collection;
import java.util.List;

public class FollowTagsPresenter implements FocusContract.Callback, FollowTagsRequest.Callback {
    public static final String TAG = "UserFocusPresenter";
    public String extra;
    public FollowTagsRequest request;
    public String sourceId;
    public String userId;
    public FocusContract.FocusListView view;
    public int interactId;

    public FollowTagsPresenter(FocusContract.FocusListView focusListView, String str, String str2, String str3, int i2) {
        this.view = focusListView;
        this.userId = str;
        this.sourceId = str2;
        this.extra = str3;
        this.interactId = i2;
        // The request receives userId, sourceId as its extra parameter and interactId as its
        // source id; extra itself is kept only in this presenter.
        this.request = new FollowTagsRequest(this, str, str2, i2);
    }

    @Override
    public void onDone() {
        this.request.load();
    }

    @Override
    public void onMoreLoaded(List<TopicItem> list) {
        if (CollectionUtils2.isEmpty((Collection<?>) list)) {
            this.view.setFooterNoMore();
            return;
        }
        this.view.addAdapterData(FocusListHelper.toTopicItems(list));
        this.view.setFooterHaveMore();
    }

    @Override
    public void onRefreshed(List<TopicItem> list) {
        if (CollectionUtils2.isEmpty((Collection<?>) list)) {
            this.view.showEmpty();
            return;
        }
        this.view.showList();
        this.view.setAdapterData(FocusListHelper.toTopicItems(list));
        this.view.setFooterHaveMore();
    }

    @Override
    public void onError(String str, boolean z) {
        if (z) {
            this.view.showError();
        } else {
            this.view.showManualMessage();
        }
    }
}
