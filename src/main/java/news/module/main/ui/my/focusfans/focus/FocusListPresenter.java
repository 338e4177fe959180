package news.module.main.ui.my.focusfans.focus;

import app.fans.list.GuestListContract;
import app.fans.page.FansPagePresenter;

/**
 * 共同关注好友列表的处理模块: the users that both the viewer and the guest follow, loaded and
 * built like the fans list.
 */
public class FocusListPresenter extends FansPagePresenter {

    public FocusListPresenter(String uid, boolean isMine, GuestListContract.GuestListView view) {
        super(uid, isMine, view);
    }
}
