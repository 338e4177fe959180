/*
 * Applies a follow or unfollow of a tag id to FocusTagCache and refreshes the adapter. A
 * logged-out user is first sent to login, and the request is parked in the followed, tagId and
 * sourceType fields. TagLoginListener replays the parked request on login success and wipes it on
 * cancel or failure. Each onStateChanged call clears any earlier parked request before handling
 * the new one.
 */
package search.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.model.pojo.topic.TagItem;

import app.focus.tag.data.FocusTagCache;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import search.result.ui.SearchStateListener;

public class TagFollowPresenter implements SearchStateListener {

    public Context context;
    public BaseAdapter adapter;
    public boolean followed = false;
    public String tagId = "";
    /**
     * Only stored and cleared in this class. The follow and unfollow calls never read it.
     */
    public int sourceType = 0;

    public TagFollowPresenter(Context context, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void onDetach() {
    }

    public void onDestroy() {
    }

    @Override
    public void onStateChanged(boolean hasFocus, String focusTagId, int sourceType) {

        clearFollow();

        updateFollow(hasFocus, focusTagId, sourceType);
    }

    public void updateFollow(boolean hasFocus, String focusTagId, int sourceType) {
        // A null or empty id is ignored. This also makes a replay after clearFollow, which sets
        // tagId to "", do nothing.
        if (focusTagId == null || focusTagId.length() == 0) {
            return;
        }
        // Not logged in: the login screen is shown and the request is kept for TagLoginListener to
        // replay.
        if (TextUtils.isEmpty(UserInfoManager.getQqOrWxUserId())) {

            showLoginDialog();

            storeFollow(hasFocus, focusTagId, sourceType);

        } else {
            AbsTopicTagCpCache tagsCache = FocusTagCache.getInstance();
            if (hasFocus) {
                // The cache is given a new TagItem built from the id alone. For add and remove to
                // act on the same entry, the cache must match items by id.
                tagsCache.addItem(new TagItem(focusTagId));
                onDestroy();
            } else {
                tagsCache.removeItem(new TagItem(focusTagId));
            }

            // Empties the parked state after the cache update, so a stray login callback cannot
            // apply it twice.
            clearFollow();

            notifyAdapter();

        }
    }

    public void storeFollow(boolean followed, String tagId, int sourceType) {
        this.followed = followed;
        this.tagId = tagId;
        this.sourceType = sourceType;
    }

    public void clearFollow() {
        // Resets to the same values the fields start with, which tells updateFollow there is
        // nothing to replay.
        storeFollow(false, "", 0);
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showLoginDialog() {

        if (context == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // Passes false under the login_is_show_tips extra. This is the only difference from the
        // login request that CpFollowPresenter builds.
        bundle.putBoolean("com.tencent.news.login_is_show_tips", false);

        LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new TagLoginListener())
                .setContext(context)
                .putExtras(bundle)
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setLoginFrom(24));
    }

    public class TagLoginListener extends AbsLoginSubscriber {
        @Override
        public void onLoginSuccess(String message) {

            // Runs after login, so the user id check now passes and the parked request reaches
            // FocusTagCache.
            updateFollow(followed, tagId, sourceType);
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
}
