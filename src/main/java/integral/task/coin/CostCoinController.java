/*
 * Runs the coin reward panel laid over an item's view. show attaches a shared CostCoinLayout,
 * fills it with the configured coin amounts and the user's balance, and wires its clicks. Tapping
 * a coin checks login and network, then sends one reward request through RewardRequester. Results
 * are posted to the UI thread: success highlights the coin and animates, failure shows a tip, and
 * either then hides the panel after a delay. The single instance keeps the current item, listener
 * and flags between show and hide, and showSession stops results and delayed hides of an earlier
 * show from acting on a later one.
 */
package integral.task.coin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.ui.integral.cost.CostCoinLayout;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.netutil.StringUtils;
import app.util.ViewUtils;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import app.user.session.UserInfoManager;
import app.user.session.LoginDispatcher;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.integral.reward.RewardRequester;
import app.log.upload.UploadLog;
import report.api.click.ClickReporter;
import com.tencent.hobby.publisher.http.NetStatus;

import java.util.List;

public class CostCoinController {

    public CostCoinLayout layout;
    public CoinRequestListener listener;
    /**
     * Set when a reward request starts and cleared only by hide, so a show sends at most one
     * request and repeated taps are ignored.
     */
    public boolean requesting = false;
    public static final String TAG = "CostCoinController";
    public Item item;
    /**
     * True between show and hide; posted results check it so they do nothing once the panel is
     * hidden.
     */
    public boolean shown = false;
    /**
     * Counts shows, so work started for one show does not act on a later one.
     */
    private volatile int showSession = 0;

    public static class ControllerHolder {
        public static CostCoinController INSTANCE = new CostCoinController();
    }

    public static CostCoinController getInstance() {
        return ControllerHolder.INSTANCE;
    }

    public CostCoinController() {
    }

    /**
     * The listeners read the controller's fields when clicked, so they act on the item and
     * listener of the current show.
     */
    private void bindLayoutListeners() {
        layout.setCoinClickListener(new CostCoinLayout.OnCoinClickListener() {
            /**
             * 金币点击了
             */
            @Override
            public void onCoinClick(View v, final int position, int points) {
                if (requesting) {
                    return;
                }
                // Without a valid login the tap starts the login flow instead; after login only
                // the balance is refreshed, and the user must tap again.
                if (!UserInfoManager.hasValidLogin()) {
                    onLoginSuccessRetry();
                    // 未登陆则到登陆
                    return;
                }
                if (!NetStatus.isNetAvailable()) {
                    TipsToast.getInstance().showTips(Application.getInstance().getString(R.string.audio_channel_no_net));
                    return;
                }
                requestCoin(points, position);
            }
        });
        layout.setOnDismissClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出
                hide();
                ClickReporter.getInstance().report(v);
            }
        });
        layout.setLearnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 了解详情
                View rootView = layout.getRootView();
                if (rootView != null) {
                    Context context = rootView.getContext();
                    // The page address comes from remote config under welfareUrl, with a fixed
                    // fallback; the context used is that of the hierarchy's root view.
                    context.startActivity(new WebBrowserIntent.Builder(context).url(RemoteValuesHelper.get("welfareUrl", "https://welfare.example/")).build());
                }
                ClickReporter.getInstance().report(v);
            }

        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出
                hide();
                ClickReporter.getInstance().report(v);
            }
        });
    }

    public static boolean hasCoinReward(Item item) {
        // Only an explicit "0" turns rewards off: "1", any other text and a null flag all count as
        // enabled.
        return item != null && !"0".equals(item.rewardEnable);
    }

    /**
     * Binds a list item's coin icon and points: coinRes and rewardCoinRes are the icons of the
     * unrewarded and the rewarded state.
     */
    public void bindCoinView(View parent, ImageView coinImg, TextView coinPointTv, Item item, int coinRes, int rewardCoinRes) {
        CoinCountManager.getInstance().bindCoinView(parent, coinImg, coinPointTv, item, coinRes, rewardCoinRes);
    }

    /**
     * 获取channelId
     */
    private String getCpChannelId(Item item) {
        if (item == null) {
            return null;
        }
        if (item.card != null) {
            return item.card.chlid;
        }
        return null;
    }

    /**
     * 获取OmId
     */
    private String getCoinOmUin(Item item) {
        if (item == null) {
            return null;
        }
        // A card with an empty om_uin falls through to userInfo.uid, so the card's value wins only
        // when it is set.
        if (item.card != null && !StringUtils.isEmpty(item.card.om_uin)) {
            return item.card.om_uin;
        } else if (item.userInfo != null) {
            return item.userInfo.uid;
        }
        return null;
    }

    private String getItemId(Item item) {
        if (item != null) {
            return item.id;
        }
        return null;
    }

    private void loadCoinPoints() {
        if (layout == null) {
            return;
        }
        List<Integer> coinPointList = CommonValuesHelper.getCoinPointsList();
        layout.setData(coinPointList);
        // A null hint clears any text left from an earlier show's success or failure.
        layout.showErrorContent((String) null);
        layout.hideAnimation();
        refreshCoinCount();
    }

    private void refreshCoinCount() {
        if (layout == null) {
            return;
        }
        layout.setCoinCount(CoinCountManager.getInstance().getCoinCountText());
    }

    /**
     * 跳转登录，登录成功后刷新金币数量
     */
    private void onLoginSuccessRetry() {
        LoginDispatcher.startLogin(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
            @Override
            public void onLoginSuccess(String action) {
                // The reload runs on the UI thread 200ms after login succeeds and takes the
                // balance from the new user's guest info.
                int delay = 200;
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        CoinCountManager.getInstance().loadCoinCount();
                        CostCoinController.this.refreshCoinCount();
                    }
                }, delay);
            }
        }));
    }

    /**
     * 请求后台，添加Coin值
     */
    private void requestCoin(final int points, final int position) {
        if (item == null) {
            return;
        }
        requesting = true;
        final String itemId = item.getId();
        // Captured before the request, so the callbacks can tell whether the panel was closed and
        // shown again in the meantime.
        final int session = showSession;
        UploadLog.logVerbose(TAG, "start coin request, itemId:" + itemId);
        RewardRequester.requestReward(points, getCoinOmUin(item), getCpChannelId(item), getItemId(item), new RewardRequester.RewardCallback() {
            @Override
            public void onRewarded(long totalPoints, String totalPointsText) {
                // The item's local tally and the reward mark are updated whatever the session, so
                // the list shows the reward even if the panel was closed.
                ItemCoinStore.addCoinCount(itemId, points);
                if (session == showSession) {
                    showCoinSuccess(position, points, totalPointsText);
                }
                CoinCountManager.getInstance().markItemRewarded(itemId);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Code 2 asks for a new login: a tip is shown and the login flow started, and then
                // the normal failure handling runs as well.
                if (errorCode == 2) {
                    // 需要重新登陆
                    TipsToast.getInstance().showGatedTips(Application.getInstance().getString(R.string.oauth_need_relogin));
                    onLoginSuccessRetry();
                }
                if (session == showSession) {
                    showCoinFailure(errorCode, errorMsg);
                }
            }
        });
    }

    private void showCoinFailure(final int errorCode, final String errorMsg) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // hide may have run before this post executed; the layout is then detached and
                // nothing is shown.
                if (!shown) {
                    // 已经隐藏了
                    return;
                }
                layout.hideAnimation();
                layout.showErrorContent("");
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg);
                }
                TipsToast.getInstance().showGatedTips(errorMsg);
                // Example: a failure in show 3 schedules this hide; if the panel is closed and
                // opened again (show 4) within 200ms, 3 differs from 4 and the new panel stays.
                final int session = showSession;
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (session == showSession) {
                            hide();
                        }
                    }
                }, 200);
            }
        });
    }

    private void showCoinSuccess(final int position, final long points, final String totalPointsText) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    // 已经隐藏了
                    return;
                }
                layout.setSelected(position);
                layout.showErrorContent(totalPointsText);
                // The panel stays up for 1500ms while the animation plays, then hides only if it
                // is still the same show.
                layout.playCoinAnimation();
                int hideAniDuration = 1500;
                final int session = showSession;
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (session == showSession) {
                            hide();
                        }
                    }
                }, hideAniDuration);
                if (listener != null) {
                    // The listener receives the amount just given, not the total; the total
                    // appears only as text in the layout.
                    listener.onSuccess(points);
                }
            }
        });
    }

    public void show(ViewGroup viewGroup, Item item, CoinRequestListener coinRequestListener) {
        if (viewGroup == null) {
            return;
        }
        if (!hasCoinReward(item)) {
            // 如果这条Item没有设置金币
            return;
        }
        if (layout == null) {
            // Built once with the application context and reused for every show, moved between
            // parents as needed.
            layout = new CostCoinLayout(Application.getInstance());
        }
        listener = coinRequestListener;
        this.item = item;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtils.removeFromParent(layout);
        viewGroup.addView(layout, layoutParams);
        layout.setVisibility(View.VISIBLE);
        layout.hideAnimation();
        loadCoinPoints();
        bindLayoutListeners();
        // Incremented after the layout is set up, so anything captured under the previous value is
        // now stale.
        showSession++;
        shown = true;
        Animation animation = AnimationUtils.loadAnimation(Application.getInstance(), R.anim.activity_alpha_in);
        animation.setDuration(150);
        layout.startAnimation(animation);
    }

    /**
     * 隐藏金币奖励界面
     */
    public void hide() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
            layout.clearSelected();
            ViewUtils.removeFromParent(layout);
            layout.hideAnimation();
        }
        // hide does not change showSession; pending result posts stop because shown is now false.
        listener = null;
        requesting = false;
        item = null;
        shown = false;
    }

    public interface CoinRequestListener {
        void onSuccess(long totalPoints);

        void onFail(int errorCode, String errorMessage);

        /**
         * Falls back to the plain onFail, so implementers only need to supply the two abstract
         * methods.
         */
        default void onFail2(int errorCode, String errorMessage) {
            onFail(errorCode, errorMessage);
        }
    }

    public void showCostCoinDialog(ViewGroup viewGroup, Item item, CoinRequestListener coinRequestListener) {
        show(viewGroup, item, coinRequestListener);
    }
}
