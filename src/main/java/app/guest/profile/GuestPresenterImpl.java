/*
 * Presents a user profile: loadUser picks the own-account or other-user request in
 * GuestRepository, and the repository's callbacks are passed on to the view.
 */
package app.guest.profile;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;
import com.tencent.news.system.Application;

import app.user.session.GuestInfoStore;
import app.netutil.StringUtils;
import g.p.l0.a.netstatus.NetStatusUtils;

public class GuestPresenterImpl implements GuestContract.GuestPresenter, GuestRepository.GuestRepositoryCallback {
    public GuestContract.GuestView view;
    public GuestRepository repository;

    public GuestPresenterImpl(GuestContract.GuestView view) {
        this.view = view;
        this.repository = new GuestRepository(this);
    }

    /**
     * Returns false when no GuestInfo is stored; otherwise it compares the stored user id with uId
     * through StringUtils.isEqual.
     */
    public boolean isSelf(String uId) {
        GuestInfo info = GuestInfoStore.getGuestInfo();
        if (info == null) {
            return false;
        }
        if (StringUtils.isEqual(info.getUserId(), uId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void loadUser(String uId) {
        view.showLoading();
        // Without a connection, showLoading has already run, the error is posted to the UI thread
        // after 100 ms, and no request is sent.
        if (!NetStatusUtils.isConnectedOrRefresh(true)) {
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    view.showError();
                }
            }, 100L);
        } else {
            // The own account uses the master endpoint, which takes no id; any other user goes
            // through the slave endpoint with uId.
            if (isSelf(uId)) {
                repository.loadMasterUserInfo();
            } else {
                repository.loadSlaveUserInfo(uId);
            }
        }
    }

    @Override
    public void onGuestInfo(GuestInfo guestInfo) {
        // Passes true for showFis with each GuestInfo.
        view.updateHeaderInfo(guestInfo, true);
    }

    @Override
    public void onHomeStarInfo(Response4GetHomeStarInfo response4GetHomeStarInfo) {
        view.updateHeaderInfo(response4GetHomeStarInfo);
    }

    @Override
    public void onError() {
        view.showError();
    }
}
