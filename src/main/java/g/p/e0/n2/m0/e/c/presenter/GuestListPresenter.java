/*
 * Works like FollowTagsPresenter but lists people. onDone loads the next page from
 * GuestListRequest, and guest lists are turned into cells with FocusListHelper.toGuestItems before
 * they reach the view. A non-empty page always leaves the footer in the have-more state, because
 * only an empty page marks the end of the list.
 */
package g.p.e0.n2.m0.e.c.presenter;

import com.tencent.news.model.pojo.GuestInfo;

import app.focus.page.FocusContract;
import g.p.e0.n2.m0.e.c.network.GuestListRequest;
import app.focus.cache2.FocusListHelper;
import app.util.CollectionUtils2;

import java.util.Collection;
import java.util.List;

public class GuestListPresenter implements FocusContract.Callback, GuestListRequest.Callback {
    public static final String TAG = "UserFocusPresenter";
    public String extra;
    public int interactId;
    public GuestListRequest request;
    public String sourceId;
    public String userId;
    public FocusContract.FocusListView view;

    public GuestListPresenter(FocusContract.FocusListView focusListView, String uid, String source, String extraInfo, int interactTypeId) {
        this.view = focusListView;
        this.userId = uid;
        this.sourceId = source;
        this.extra = extraInfo;
        this.interactId = interactTypeId;
        // The source argument, which is a tab id when FocusUserFragment builds this presenter,
        // becomes the request's type parameter.
        this.request = new GuestListRequest(this, uid, source, interactTypeId);
    }

    @Override
    public void onDone() {
        GuestListRequest guestListRequest = this.request;
        if (guestListRequest != null) {
            guestListRequest.load();
        }
    }

    @Override
    public void onMoreLoaded(List<GuestInfo> list) {
        if (CollectionUtils2.isEmpty((Collection<?>) list)) {
            this.view.setFooterNoMore();
            return;
        }
        this.view.addAdapterData(FocusListHelper.toGuestItems(list));
        this.view.setFooterHaveMore();
    }

    @Override
    public void onRefreshed(List<GuestInfo> list) {
        // On an empty first page the view switches to the empty state and the adapter is left as
        // it was.
        if (CollectionUtils2.isEmpty((Collection<?>) list)) {
            this.view.showEmpty();
            return;
        }
        this.view.showList();
        this.view.setAdapterData(FocusListHelper.toGuestItems(list));
        this.view.setFooterHaveMore();
    }

    @Override
    public void onError(String msg, boolean firstPage) {
        // firstPage chooses between the full error state and the footer retry message; the view's
        // showError still falls back to the footer when the adapter already holds data.
        if (firstPage) {
            this.view.showError();
        } else {
            this.view.showManualMessage();
        }
    }
}
