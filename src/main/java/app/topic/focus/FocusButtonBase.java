/*
 * A follow button for a target of type T. A click flips the state that isFocused reports;
 * requestFocus redraws at once when allowed, and updateFocus checks the target and the login, then
 * follows or unfollows, tells the listener and sends a report. When the user is logged out, it
 * opens the login screen and saves the target in boundObject, and LoginCallback retries the follow
 * with that object after a successful login. Subclasses supply the state, the drawing, the report
 * type and tag, and one override in each of the three method rings at the end.
 */
package app.topic.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.viewpool.ProxyActivity;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.CpActivity;
import com.tencent.news.ui.cp.model.CpInfo;

import g.p.e0.d2.login.AbsLoginSubscriber;
import app.cache.UserFocusCache;
import app.news.core.video.focus.VisibilityListener;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.valtalio.CommonParams;
import app.report2.ItemExposeReporter;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;
import topic.cache.TopicCache;

import java.lang.ref.WeakReference;

public abstract class FocusButtonBase<T> implements View.OnClickListener {

    public Context context = null;
    public T target = null;
    public T boundObject = null;
    public boolean loginPending = false;
    public boolean followEnabled = true;
    public String pageId = null;
    public VisibilityListener focusCallback;
    public Item item = null;
    public PropertiesSafeWrapper extraProperties = null;
    public String childChannelId = null;
    public ViewGroup parentView;

    /**
     * onBind, follow and onTopicExposed call each other in a ring by default, so a subclass must
     * override one of them or a follow recurses until the stack overflows; the same holds for
     * removeFocus and isValidTarget.
     */
    public void onBind(T focusTarget) {
        follow(focusTarget);
    }

    public abstract boolean isFocused();

    public boolean isValidTarget(T target) {
        return hasFocusId(target);
    }

    public abstract void onSizeChange(int w, int h);

    public abstract String getFocusType();

    public abstract String getFocusTag();

    public void removeFocus(T target) {
        unfollow(target);
    }

    public abstract void onFocusStateChanged(boolean isFocus, boolean isAnim);

    /**
     * The target stored here is the one onClick acts on until rebind replaces it.
     */
    public FocusButtonBase(Context context, T target) {
        super();
        this.context = context;
        this.target = target;
        bindTarget(target);
    }

    public FocusButtonBase(Context context, T target, ViewGroup parentView) {
        super();
        this.context = context;
        this.target = target;
        bindTarget(target);
        this.parentView = parentView;
    }

    private void bindTarget(T target) {
    }

    /**
     * Hook run in a successful follow after onBind and before the redraw; it is empty here.
     */
    public void onRefresh() {

    }

    /**
     * Holds the target while a login is pending; LoginCallback passes it back to updateFocus.
     */
    public void setBoundObject(T bo) {
        this.boundObject = bo;
    }

    /**
     * Static accessor that LoginCallback uses, since it holds its owner as a raw FocusButtonBase.
     */
    public static Object getBoundObject(FocusButtonBase focusButton) {
        return focusButton.boundObject;
    }

    /**
     * The new target is stored before the redraw, so every later click acts on it.
     */
    public void rebind(T target) {
        this.target = target;
        refreshFocus();
        bindTarget(target);
    }

    public void setChildChannelId(String childChannelId) {
        this.childChannelId = childChannelId;
    }

    public void setFollowEnabled(boolean value) {
        this.followEnabled = value;
    }

    /**
     * Redraws without animation; FocusTipAnimator, for example, hides its view at once instead of
     * fading it when isAnim is false.
     */
    public void refreshFocus() {
        onFocusStateChanged(isFocused(), false);
    }

    /**
     * The card holding the button goes away: it shows the current follow state when it comes back.
     */
    public void onDismiss() {
        refreshFocus();
    }

    public void setPageId(String id) {
        pageId = id;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setExtraProperties(PropertiesSafeWrapper extraProperties) {
        this.extraProperties = extraProperties;
    }

    /**
     * openLogin adds this extra to every login request that this button sends.
     */
    public void putNoTipsExtra(Bundle extras) {
        extras.putBoolean("com.tencent.news.login_is_show_tips", false);
    }

    /**
     * A ProxyActivity is unwrapped to its real activity, and the context field is overwritten with
     * it, so later uses of context see the unwrapped activity.
     */
    public boolean isInCpActivity() {
        if (context == null) {
            return false;
        }
        if (context instanceof ProxyActivity) {
            context = ((ProxyActivity) context).getRealActivity();
        }
        return context instanceof CpActivity;
    }

    public void setFocusCallback(VisibilityListener focusCallback) {
        this.focusCallback = focusCallback;
    }

    /**
     * The listener hears the follow state after each tap: true once followed, false once
     * unfollowed.
     */
    public void setVisibilityListener(VisibilityListener listener) {
        setFocusCallback(listener);
    }

    /**
     * Login listener that holds the button through a weak reference, so a pending login does not
     * keep the button alive; once the button is collected, every callback returns at once.
     */
    public static class LoginCallback extends AbsLoginSubscriber {
        public WeakReference<FocusButtonBase> ownerRef = null;

        public LoginCallback(FocusButtonBase owner) {
            super();
            this.ownerRef = new WeakReference<FocusButtonBase>(owner);
        }

        private FocusButtonBase getOwner() {
            if (ownerRef == null) {
                return null;
            }
            return ownerRef.get();
        }

        @Override
        public void onLoginSuccess(String successTip) {
            FocusButtonBase owner = getOwner();
            if (owner == null) {
                return;
            }
            // On success the follow is retried through updateFocus with the object saved before
            // login, not with the current target.
            owner.loginPending = true;
            owner.updateFocus(true, FocusButtonBase.getBoundObject(owner));
        }

        /**
         * Failure and cancel leave the button and the saved bound object untouched.
         */
        @Override
        public void onLoginFailure(String errorTip) {
            FocusButtonBase owner = getOwner();
            if (owner == null) {
                return;
            }
        }

        @Override
        public void onLoginCancel() {
            FocusButtonBase owner = getOwner();
            if (owner == null) {
                return;
            }
        }
    }

    /**
     * Cp and guest targets depend on the UserFocusCache sync permission and topics on the
     * TopicCache sync mode; any other type may always be followed. When this returns false,
     * updateFocus shows the follow-limit toast.
     */
    public boolean canFocus(T focusTarget) {
        if (focusTarget instanceof CpInfo || focusTarget instanceof GuestInfo) {
            return UserFocusCache.getInstance().isSyncAllowed();
        } else if (focusTarget instanceof TopicItem) {
            return TopicCache.getInstance().isSyncMode();
        }
        return true;
    }

    /**
     * Without a context no login opens. The request clears the activities above the login screen,
     * carries the no-tips extra and the focus tag, and its callback resumes the follow.
     */
    public void openLogin() {
        if (context == null) {
            return;
        }
        Bundle extras = new Bundle();
        putNoTipsExtra(extras);
        LoginDispatcher.LoginRequest request = new LoginDispatcher.LoginRequest(new LoginCallback(this)).setContext(context)
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setLoginFrom(24).putExtras(extras)
                .setBossFrom(getFocusTag());
        LoginDispatcher.launchLogin(request);
    }

    /**
     * The view redraws with animation here only for a logged-in user who is unfollowing or allowed
     * to follow; updateFocus then runs in every case. A follow is drawn again in updateFocus, but
     * an unfollow is drawn only here, because updateFocus does not redraw on that branch.
     */
    public void requestFocus(boolean isFocus, T target) {
        if (UserInfoManager.getUserInfo().isMainAvailable() && ((isFocus && canFocus(target)) || !isFocus)) {
            onFocusStateChanged(isFocus, true);
        }
        updateFocus(isFocus, target);
    }

    /**
     * Invalid targets are dropped with no login, no redraw and no report.
     */
    public void updateFocus(boolean isFocus, T target) {
        if (!isValidTarget(target)) {
            return;
        }
        // A logged-out user gets the login screen, and the target is saved for LoginCallback; no
        // report is sent until the retry.
        if (!UserInfoManager.getUserInfo().isMainAvailable()) {
            openLogin();
            setBoundObject(target);
        } else {
            if (isFocus) {
                // Over the limit, the toast shows and the method returns before any report.
                // Example: a logged-in user follows a topic while TopicCache is not in sync mode,
                // so requestFocus skips the redraw and nothing is reported.
                if (!canFocus(target)) {
                    TipsToast2.getInstance().showToast("关注人数已达上限", Toast.LENGTH_SHORT);
                    return;
                }
                // Order: store the follow through onBind, run onRefresh, redraw, then tell the
                // listener true.
                onBind(target);
                onRefresh();
                onFocusStateChanged(isFocus, true);
                if (focusCallback != null) {
                    focusCallback.onVisibilityChanged(true);
                }
                if (!(target instanceof CpInfo) && !(target instanceof GuestInfo)) {
                    if (target instanceof TopicItem) {
                    }
                }
            } else {
                removeFocus(target);
                if (focusCallback != null) {
                    focusCallback.onVisibilityChanged(false);
                }
            }
            // Only a logged-in user whose follow or unfollow went through reaches this report.
            reportFocusEvent(isFocus);
        }
    }

    /**
     * Builds the boss_focus_btn_click event. Following gives focusState add and isFocus 1;
     * unfollowing gives cancel and 0. extraProperties, the item params and chlid are added after
     * the base keys, in that order.
     */
    public void reportFocusEvent(boolean isFocus) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("focusState", isFocus ? "add" : "cancel");
        properties.put("focusType", getFocusType());
        properties.put("channel", ItemExposeReporter.currentChannel);
        properties.put("focusPosition", StringUtils.getFocusPosition(pageId));
        properties.put("isFocus", isFocus ? "1" : "0");
        if (extraProperties != null) {
            properties.putAll(extraProperties);
        }
        if (item != null) {
            CommonParams.putItemParams(properties, item);
        }
        if (childChannelId != null) {
            properties.put("chlid", childChannelId);
        }
        CommonParams.reportEventForced(Application.getInstance(), "boss_focus_btn_click", properties);
    }

    @Override
    public void onClick(View v) {
        // Without a context or a target, the click is only reported. Offline, the gated no-network
        // tip shows. Otherwise the requested state is the opposite of isFocused(), so a followed
        // target is unfollowed.
        if (context != null && target != null) {
            if(!NetStatusUtils.isConnected()) {
                TipsToast2.getInstance().showGatedTips(context.getResources()
                        .getString(R.string.string_http_data_nonet));
            } else {
                boolean isFocus = !isFocused();
                requestFocus(isFocus, target);
            }
        }
        // The click is reported in every case, offline included.
        ClickReporter.getInstance().reportClick(v);
    }

    /**
     * Binds the button to a new target and shows its follow state.
     */
    public void bindItem(T target) {
        rebind(target);
    }

    // The subclasses implement one name of each of the three below: the cp and tag buttons
    // onBind, removeFocus and isValidTarget; the guest button follow, unfollow and hasFocusId;
    // the topic button onTopicExposed, onTopicClicked and isItemValid.

    /**
     * The user follows the target.
     */
    public void follow(T target) {
        onTopicExposed(target);
    }

    public void onTopicExposed(T target) {
        onBind(target);
    }

    /**
     * The user stops following the target.
     */
    public void unfollow(T target) {
        onTopicClicked(target);
    }

    public void onTopicClicked(T target) {
        removeFocus(target);
    }

    /**
     * Whether the target can be followed (it has the id a follow is stored under).
     */
    public boolean hasFocusId(T target) {
        return isItemValid(target);
    }

    public boolean isItemValid(T target) {
        return isValidTarget(target);
    }

    /**
     * Shows the follow state of the target again.
     */
    public void refresh() {
        refreshFocus();
    }
}
