/*
 * Connects the header view to a CpInfoLoader it creates for the stored cpId. submit first shows
 * loading. It then either starts the load or, with no network, posts an error. Load results become
 * updateHeaderInfo or showError on the view.
 */
package cp.subscribe;

import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.CpInfo;

import g.p.l0.a.netstatus.NetStatusUtils;

public class CpPresenter implements CpContract.SubmitListener, CpInfoLoader.LoadCallback {

    public CpContract.CpHeaderView2 view;
    public CpInfoLoader loader;
    public String cpId;

    public CpPresenter(CpContract.CpHeaderView2 view, String cpId) {
        this.view = view;
        this.cpId = cpId;
        loader = new CpInfoLoader(this);
    }

    @Override
    public void submit(String openId, String accessToken) {
        // The offline path still shows loading first and posts showError with a delay of 100
        // instead of calling it at once.
        if (!NetStatusUtils.isConnectedOrRefresh(true)) {
            view.showLoading();
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    view.showError();
                }
            }, 100);
        } else {
            view.showLoading();
            loader.load(openId, accessToken, cpId);
        }
    }

    @Override
    public void onLoadSuccess(CpInfo info) {
        // Every successful load passes true as the show flag.
        view.updateHeaderInfo(info, true);
    }

    @Override
    public void onLoadFailed() {
        view.showError();
    }
}
