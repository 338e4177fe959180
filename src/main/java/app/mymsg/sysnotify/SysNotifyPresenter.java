package app.mymsg.sysnotify;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.ui.my.msg.notifymsg.data.MyMsgSysNotifyDataItem;
import com.tencent.news.ui.my.msg.notifymsg.data.SysNotifyMsgResponse;
import com.tencent.renews.network.base.command.HttpCode;

import java.util.List;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;

/**
 * Loads the system notifications page by page; each next page continues from the last
 * notification of the page before.
 */
public class SysNotifyPresenter implements SysNotifyContract.SysNotifyActions, HttpCallback {

    public final SysNotifyContract.SysNotifyView view;
    public final SysNotifyAdapter model;

    public int page = 1;
    public String lastReplyId = "";
    public String lastPubTime = "";
    public boolean loading;

    public SysNotifyPresenter(SysNotifyContract.SysNotifyView view, SysNotifyAdapter model) {
        this.view = view;
        this.model = model;
        view.setActions(this);
    }

    @Override
    public void refresh() {
        view.showLoading();
        reload();
    }

    @Override
    public void reload() {
        page = 1;
        lastReplyId = "";
        lastPubTime = "";
        request();
    }

    @Override
    public void loadNextPage() {
        if (page <= 1 && model.getDataCount() == 0) {
            reload();
            return;
        }
        page++;
        request();
    }

    @Override
    public void onThemeChanged() {
        view.applyTheme();
        model.notifyDataSetChanged();
    }

    private void request() {
        loading = true;
        HttpRequest request = NewsRequestFactory.getInstance().getSystemMsgList(lastReplyId, lastPubTime, page);
        TaskDispatcher.submitRequest(request, this);
    }

    private static boolean isFirstPage(HttpRequest request) {
        return request == null || !HttpTagDispatch.HttpTag.GET_MSG_SYSTEM_NOTIFY_LIST_MORE.equals(request.getTag());
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        loading = false;
        boolean firstPage = isFirstPage(request);
        if (!(result instanceof SysNotifyMsgResponse)) {
            onFailed(firstPage);
            return;
        }
        SysNotifyMsgResponse response = (SysNotifyMsgResponse) result;
        if (response.isLoginExpired()) {
            view.onRefreshStart();
            return;
        }
        if (response.isRetError()) {
            onFailed(firstPage);
            return;
        }
        List<MyMsgSysNotifyDataItem> items = response.getSysNotifyItems();
        if (firstPage) {
            model.initData(items);
            if (items.isEmpty()) {
                view.onLoadDataEmpty();
                return;
            }
        } else {
            model.addData(items);
        }
        if (!items.isEmpty()) {
            lastReplyId = response.getLastReplyId();
            lastPubTime = response.getLastPubTime();
        }
        // The list shows the notices either way; the footer says whether more follow.
        view.setHasMore(response.hasMore());
    }

    private void onFailed(boolean firstPage) {
        if (firstPage) {
            view.showRefreshError();
        } else {
            if (page > 1) {
                page--;
            }
            view.showLoadingError();
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
        loading = false;
        onFailed(isFirstPage(request));
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        loading = false;
        onFailed(isFirstPage(request));
    }
}
