/*
 * Sends an album user-management request to the fetcher and reflects the outcome in the view. The
 * fetcher is built with this presenter as its listener, so results come back through two
 * callbacks. onDispatch posts a UserChangeRecord on the sticky bus for other screens. onDispatched
 * shows errorTips as a debug tip. Both then restore the content and hide the loading state.
 */
package app.album.invite;

import album.detail.pager.ActionContract;
import album.detail.pager.UserChangeRecord;
import app.album.topic.AlbumItemDataFetcher;
import app.album.topic.AlbumTopicContract;
import app.rx.StickyEventBus;
import tips.toast.TipsToast2;

/**
 * 专辑管理: 用户操作请求及结果处理
 */
public class AlbumInviteActionPresenter implements ActionContract.Callback, AlbumTopicContract.TopicDispatchListener {
    private ActionContract.View2 view;
    private AlbumItemDataFetcher model;

    public AlbumInviteActionPresenter(ActionContract.View2 view) {
        this.view = view;
        this.model = new AlbumItemDataFetcher(this);
    }

    @Override
    public void onResult(String tpid, String id, String type) {
        view.showLoading();
        model.manageTopicUsers(tpid, id, type);
    }

    @Override
    public void onDispatch(String type, String changeType, String id, String tpid, String value) {
        StickyEventBus.getInstance().post(new UserChangeRecord(changeType, tpid, value));
        view.showContent();
        view.hideLoading();
    }

    @Override
    public void onDispatched(String type, String id, String tpid, String changeType, String value, String errorTips) {
        TipsToast2.getInstance().showDebugTips(errorTips);
        view.showContent();
        view.hideLoading();
    }
}
