/*
 * Applies a user's follow or unfollow of a CpInfo to UserFocusCache and refreshes the list adapter
 * when done. A logged-out user is sent to login, and the pending choice is parked in the followed
 * and cpInfo fields. The inner CpLoginListener then replays that choice on login success or
 * discards it on cancel or failure. Each new selection clears any parked choice first, so only the
 * latest one survives.
 */
package search.follow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.tencent.news.ui.cp.model.CpInfo;

import app.cache.UserFocusCache;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import search.result.ui.CpSelectListener;

public class CpFollowPresenter implements CpSelectListener {

    public Context context;
    public BaseAdapter adapter;
    public boolean followed = false;
    public CpInfo cpInfo;

    public CpFollowPresenter(Context context, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void onCpSelected(boolean followed, CpInfo cpInfo) {

        // Drops any choice still waiting on an earlier login so it cannot be replayed after this
        // newer selection.
        clearFollow();

        updateFollow(followed, cpInfo);
    }

    private void updateFollow(boolean followed, CpInfo cpInfo) {

        if (cpInfo == null) {
            return;
        }

        // An empty QQ/WeChat user id means not logged in. In that case the follow is deferred
        // until login succeeds.
        if (TextUtils.isEmpty(UserInfoManager.getQqOrWxUserId())) {

            showLoginDialog();

            // The choice is parked so CpLoginListener.onLoginSuccess can pass it back into this
            // method. By then a user id exists, so that replay takes the else branch.
            storeFollow(followed, cpInfo);

        } else {

            if (followed) {
                UserFocusCache.getInstance().addSub(cpInfo);
            } else {
                UserFocusCache.getInstance().cancelSub(cpInfo);
            }

            // Clears the parked choice once it has been applied, so a later login callback has
            // nothing left to replay.
            clearFollow();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    private void storeFollow(boolean followed, CpInfo cpInfo) {
        this.followed = followed;
        this.cpInfo = cpInfo;
    }

    private void showLoginDialog() {

        if (context == null) {
            return;
        }

        LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new CpLoginListener())
                .setContext(context)
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setLoginFrom(24));
    }

    public class CpLoginListener extends AbsLoginSubscriber {
        @Override
        public void onLoginSuccess(String message) {
            // Reuses the fields that storeFollow parked. If clearFollow already ran, cpInfo is
            // null and the call returns without doing anything.
            updateFollow(followed, cpInfo);
        }

        @Override
        public void onLoginCancel() {

            clearFollow();
        }

        @Override
        public void onLoginFailure(String message) {

            clearFollow();
        }
    }

    private void clearFollow() {
        storeFollow(false, null);
    }

    public void onDetach() {
    }
}
