package cp.worthread;

import cp.subscribe.rss.RssContract;

/**
 * Presenter of a media page's article list. The list is keyed by the media's channel id (empty
 * for the worth-read page) and loaded for the given account: a request "succeeded" reloads the
 * first page, a "failed" one (the footer's retry) loads the next page.
 */
public class RssListPresenterImpl extends SearchListPresenter implements RssContract.RssListener {

    public String uin;

    public RssListPresenterImpl(RssContract.RssListView view, String omChannelId, boolean isWorthReadPage, String uin) {
        super(view, omChannelId, isWorthReadPage, "");
        this.uin = uin;
    }

    @Override
    public void onRequestSucceeded(String openId, String access) {
        search(uin, access);
    }

    @Override
    public void onRequestFailed(String msg) {
        loadMore(uin);
    }
}
