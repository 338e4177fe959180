/*
 * Hosts a HobbyUserCenterView as the fragment's root view and acts as its ActivityLauncher, so the
 * view starts or finishes activities through the fragment's activity. Lifecycle steps are passed
 * on to the view: it is moved to STATE_SHOW on init, marked paused on show, stopped on hide, and
 * destroyed before the fragment is. Showing the tab also switches exposure reporting to its
 * channel.
 */
package app.guest.focus;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.my.HobbyUserCenterView;
import com.tencent.news.ui.my.UserCenterActivity;

import app.news.channel.page.ChannelTabFragment;
import app.report2.ItemExposeReporter;
import g.p.e0.o2.immersive.ImmersiveHelper;

/**
 * 我的tab
 */
public class HomeUserTabFragment extends ChannelTabFragment implements ActivityLauncher {
    public static final String TAG = "HomeUserTab";
    public HobbyUserCenterView userCenterView;

    @Override
    public int getLayoutResID() {
        return R.layout.home_page_layout;
    }

    @Override
    public void refreshTab() {
    }

    @Override
    public void getIntentData(final Intent intent) {
        // no-op
    }

    @Override
    public void initView() {
        // The layout's root must be a HobbyUserCenterView; onShow and onHide use the field without
        // a null check, so they rely on this having run.
        userCenterView = (HobbyUserCenterView) mRoot;
        userCenterView.transitionTo(ContentTab.STATE_SHOW);
        userCenterView.setStartActivityListener(this);
    }

    @Override
    public String getOperationTabId() {
        return "hobby_user_center";
    }

    @Override
    public void handleImmersiveStatusBar() {
        // Only a UserCenterActivity with immersive mode enabled gets the light status bar flag,
        // which is set before immersive mode is switched on.
        if (getActivity() != null && getActivity() instanceof UserCenterActivity) {
            BaseActivity activity = ((UserCenterActivity) getActivity());
            if (activity.isImmersiveEnabled()) {
                activity.mIsStatusBarLightMode = true;
                ImmersiveHelper.enableImmersiveMode(activity);
            }
        }
    }

    @Override
    public String getTabId() {
        return "hobby_user_center";
    }

    @Override
    public void onDestroy() {
        // The view is destroyed before super.onDestroy tears down the fragment.
        if (userCenterView != null) {
            userCenterView.transitionTo(ContentTab.STATE_DESTROY);
        }

        super.onDestroy();
    }

    @Override
    public void onShow() {
        log("enter onShow");

        super.onShow();

        // Exposure reports switch to this tab's id before the view is marked.
        ItemExposeReporter.getInstance().switchChannel("hobby_user_center");

        userCenterView.markPaused();

        onTabShown();
    }

    private void onTabShown() {
    }

    @Override
    public void onHide() {
        userCenterView.markStopped();
    }

    @Override
    public void onSubPageHide() {
        super.onSubPageHide();
    }

    private void log(String msg) {
    }

    @Override
    public void startActivity(Intent intent) {
        Activity activity = getActivity();
        // Launch requests are dropped while the activity is absent or finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
