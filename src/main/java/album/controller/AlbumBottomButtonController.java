/*
 * Drives the one bottom button of an album page as a small state machine. setItem stores the
 * album's topic id and calls refreshState, which picks a ButtonState from the current user's
 * relation to the album and lets applyState restyle or hide the button. Taps act on the stored
 * state, so a tap before any item is set does nothing. Joining goes through inviteDispatcher,
 * whose dispatch callback switches the button to publishing and posts a UserChangeRecord that
 * AlbumDetailHeadController listens for. Logging in from the button runs refreshState again and
 * joins at once if the new state is INVITED.
 */
package album.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.TopicItem;

import androidx.annotation.NonNull;

import app.album.topic.AlbumItemDataFetcher;
import app.album.topic.AlbumTopicContract;
import app.list.item.GuestUtils;
import app.rx.StickyEventBus;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.util.ClickUtils;
import album.detail.pager.UserChangeRecord;
import tips.toast.TipsToast2;
import g.p.e0.d2.login.AbsLoginSubscriber;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AlbumBottomButtonController {
    public static final String TAG = "AlbumBottomButtonController";

    public Item item;

    public String tpid;

    public Context context;

    public TextView button;

    /**
     * When true, a user who cannot publish still sees a join or login button instead of nothing;
     * see refreshState.
     */
    public boolean isMaster = false;

    /**
     * Set by refreshState or the dispatch callback and read by the click listener, so it decides
     * what a tap does; the starting value NONE makes taps do nothing.
     */
    public int state = ButtonState.NONE;

    public String source;

    /**
     * Plain int constants; SOURCE retention means the annotation exists only at compile time and
     * is not kept in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonState {
        int NONE = -1;
        int PUBLISH = 0;
        int UN_LOGIN = 1;
        int INVITED = 2;
    }

    /**
     * Created on the first publish tap and reused for every later one.
     */
    public LocalAlbumPublishTab publishHelper;

    public AlbumItemDataFetcher inviteDispatcher;

    public AlbumBottomButtonController(Context context, boolean isMaster, String source,
                                       TextView button) {
        this.context = context;
        this.isMaster = isMaster;
        this.button = button;
        this.source = source;
        initListeners();
    }

    public void setItem(@NonNull Item item) {
        this.item = item;
        // An item without a topic leaves tpid empty, and addUser then returns without sending a
        // request.
        String tpid = "";
        if (item != null && item.topicItem != null) {
            tpid = item.topicItem.getTpid();
        }
        this.tpid = tpid;
        refreshState();
    }

    private void addUserFromClick() {
        addUser();
    }

    private void initListeners() {
        if (button != null) {
            button.setOnClickListener(new ClickUtils.SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The action follows the last applied state, not the item itself: PUBLISH
                    // opens the publisher, INVITED joins the album, and UN_LOGIN starts login
                    // first.
                    switch (state) {
                        case ButtonState.PUBLISH:
                            publish(item);
                            break;
                        case ButtonState.INVITED:
                            addUserFromClick();
                            break;
                        case ButtonState.UN_LOGIN:
                            registerLoginListener();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        inviteDispatcher = new AlbumItemDataFetcher(new AlbumTopicContract.TopicDispatchListener() {
            @Override
            public void onDispatched(String ret, String tpid, String uid, String roomId, String action, String message) {
                // Only shows the returned message; the button state is left as it was.
                TipsToast2.getInstance().showGatedTips(message);
            }

            @Override
            public void onDispatch(String ret, String oid, String otype, String type, String rn) {
                // Treated as a completed join: the user may now publish, so the button switches to
                // PUBLISH and a UserChangeRecord built from oid and type is posted so the header
                // can add the user locally.
                state = ButtonState.PUBLISH;
                applyState(state);
                StickyEventBus.getInstance().post(new UserChangeRecord(oid, type, "addUser"));
            }
        });
    }

    /**
     * Needs a non-null item, the remote publish switch on, and a topic that allows the publish
     * button; if any of these is missing the result is false.
     */
    private boolean canPublish(Item item) {
        if (null == item) {
            return false;
        }
        TopicItem topicItem = item.topicItem;
        if (!RemoteValuesHelper.isPublishEnabled()) {
            return false;
        }
        return topicItem != null && topicItem.isAllowShowPublishBtn();
    }

    /**
     * The context must be an Activity, because the helper is built with a cast. The topic id is
     * passed only when the item has a topic.
     */
    private void publish(Item item) {
        if (item == null) {
            return;
        }
        if (publishHelper == null) {
            publishHelper = new LocalAlbumPublishTab((Activity) context, source);
        }

        TopicItem topicItem = item.topicItem;
        if (topicItem != null) {
            publishHelper.setTopicId(topicItem.getTpid());
        }
        publishHelper.startPublish();
    }

    private void refreshState() {
        // Checks run in priority order. The owner or an invited guest gets PUBLISH when publishing
        // is allowed. Otherwise, with isMaster set, the state is INVITED if the main account is
        // available and UN_LOGIN if not. Everything else hides the button. Example: an invited
        // guest on a topic that disallows the publish button falls through to INVITED or UN_LOGIN
        // when isMaster is true, and to NONE otherwise.
        if (GuestUtils.isSelfItem(item) && canPublish(item)) {
            state = ButtonState.PUBLISH;
            applyState(state);
            return;
        }
        if (isUserInvited(item) && canPublish(item)) {
            state = ButtonState.PUBLISH;
            applyState(state);
            return;
        }
        if (isMaster) {
            state = UserInfoManager.getUserInfo().isMainAvailable() ? ButtonState.INVITED : ButtonState.UN_LOGIN;
            applyState(state);
            return;
        }
        state = ButtonState.NONE;
        applyState(state);
    }

    /**
     * True when any non-null guest in the topic's user list is the current user; a missing topic
     * or list gives false.
     */
    private boolean isUserInvited(Item item) {
        List<GuestInfo> guestInfoList = null;
        if (item != null && item.topicItem != null) {
            guestInfoList = item.topicItem.getUserList();
        }
        if (guestInfoList == null) {
            return false;
        }
        for (GuestInfo guest : guestInfoList) {
            if (guest != null && GuestUtils.isCurrentUser(guest)) {
                return true;
            }
        }
        return false;
    }

    private void registerLoginListener() {
        LoginDispatcher.launchLogin(new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String from) {
                // The state is worked out again before deciding, so the join request goes out only
                // when the newly logged-in user lands in INVITED. A user who can already publish
                // skips it.
                refreshState();
                if (ButtonState.INVITED == state) {
                    addUser();
                }
            }
        });
    }

    private void applyState(int state) {
        // Any value other than PUBLISH, INVITED or UN_LOGIN, NONE included, hides the button.
        switch (state) {
            case ButtonState.PUBLISH:
                showPublishButton();
                break;
            case ButtonState.INVITED:
                showInvitedButton();
                break;
            case ButtonState.UN_LOGIN:
                showUnloginButton();
                break;
            default:
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void showPublishButton() {
        if (button != null && context != null) {
            button.setVisibility(View.VISIBLE);
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.album_pub_add_icon);
            // Bounds must be set by hand because setCompoundDrawables draws nothing for a drawable
            // whose bounds are not set.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setCompoundDrawables(drawable, null, null, null);
            button.setText(context.getResources().getString(R.string.album_bottom_button_can_publish));
        }
    }

    private void showInvitedButton() {
        if (button != null && context != null) {
            button.setVisibility(View.VISIBLE);
            // Clears the icon that showPublishButton may have set, since the same view is reused
            // across states.
            button.setCompoundDrawables(null, null, null, null);
            button.setText(context.getResources().getString(R.string.album_bottom_button_is_invited));
        }
    }

    private void showUnloginButton() {
        if (button != null && context != null) {
            button.setVisibility(View.VISIBLE);
            button.setCompoundDrawables(null, null, null, null);
            button.setText(context.getResources().getString(R.string.album_bottom_button_un_login));
        }
    }

    private void addUser() {
        // Sends an addUser request for the current guest's uid on this topic, and the reply
        // arrives in the listener set up in initListeners. An empty tpid stops here, and missing
        // guest info sends an empty uid.
        if (TextUtils.isEmpty(tpid)) {
            return;
        }
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        String uid = "";
        if (guestInfo != null) {
            uid = guestInfo.getUid();
        }
        inviteDispatcher.manageTopicUsers(tpid, uid, "addUser");
    }

}
