/*
 * Presenter for the recommendation tip overlay. bind stores the host root view and fills the
 * attached content view with text, image, background and click listeners. show adds that view over
 * the root, and dismiss removes it. A click sends the choice to the server through
 * RecommendTipSwitchModel and, without waiting for the reply, applies it locally. Enabling writes
 * prefs, dismisses the tip, notifies config listeners and shows a toast. Disabling writes prefs
 * and opens the hobby square for the current channel or a fallback channel.
 */
package g.p.e0.n2.j0.recommendtip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.channel.data.ChannelDataManager;
import app.article.meta.RemoteConfigHelper;
import app.elravel.ElraVelUtil;
import app.util.ClickUtils;
import tips.toast.TipsToast2;
import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that shows the recommendation tip and applies the user's choice.
 */
public class RecommendTipView2 implements RecommendViewContract.RecommendPresenter {

    /**
     * Image URL passed to the content view in bind.
     */
    public static final String TOP_IMAGE_URL =
            "https://img1.images.example/pingjs/pics/hv1/119/220/2318/150784169.png";

    public RecommendViewContract.RecommendSwitchListener switchModel =
            new RecommendTipSwitchModel();
    public RecommendViewContract.RecommendView contentView;
    public View rootView;
    public Context context;

    /**
     * Returns the stored recommendation state from RecommendPrefs, not a channel id;
     * enableRecommend and disableRecommend compare this same value with "open" and "close".
     */
    @Override
    public String getChannelId() {
        return RecommendPrefs.getRecommendState();
    }

    @Override
    public void show() {
        if (rootView != null && rootView instanceof FrameLayout
                || rootView instanceof RelativeLayout) {
            ViewGroup container = (ViewGroup) rootView;
            // The index check keeps repeated show calls from adding the same content view twice.
            // It is added to fill the container.
            if (container.indexOfChild((View) contentView) == -1) {
                container.addView((View) contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void setViewListener(RecommendViewContract.RecommendView view) {
        this.contentView = view;
    }

    @Override
    public void bind(View rootView, String channelId, String channelName) {
        // The root is stored before the null check, so a null root also clears any earlier one.
        this.rootView = rootView;
        if (this.rootView == null) {
            return;
        }
        context = rootView.getContext();
        // An empty channel name falls back to a default label; either way, a channel suffix is
        // appended before it is formatted into the resource string.
        String lastWeek = TextUtils.isEmpty(channelName) ? "推荐" : channelName;
        String tipText = context != null
                ? String.format(context.getResources().getString(R.string.recommend_tip_content), lastWeek + "频道")
                : String.format("", lastWeek + "频道");

        // Content setup and listeners need an attached view, so setViewListener or attachView must
        // be called before bind; otherwise bind does nothing visible.
        if (contentView == null) {
            return;
        }

        contentView.setRecommendContent(tipText);
        contentView.setTopImageUrl(TOP_IMAGE_URL);
        contentView.setRootBackgroundColor(com.tencent.R.color.color_80000000);

        contentView.setOnAllowListener(new ClickUtils.SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                handleUserChoice(true);
            }
        });
        contentView.setOnDisallowListener(new ClickUtils.SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                handleUserChoice(false);
            }
        });
    }

    @Override
    public void dismiss() {
        if (rootView != null) {
            ((ViewGroup) rootView).removeView((View) contentView);
        }
    }

    private void handleUserChoice(final boolean isEnable) {
        if (switchModel != null) {
            // The server outcome is ignored here; the sync-error flag set by the model is the only
            // record of a failed request.
            switchModel.onSwitch(isEnable, new RecommendResultCallback() {
                @Override
                public void onSuccess() {
                    // no-op
                }

                @Override
                public void onFailure() {
                    // no-op
                }
            });
        }
        // The local change runs right after the request is queued, so the UI does not depend on
        // the network reply.
        if (isEnable) {
            enableRecommend();
        } else {
            disableRecommend();
        }
    }

    private void enableRecommend() {
        // The pref is written only when the state is not already "open", which avoids a redundant
        // write.
        if (!RecommendPrefs.getRecommendState().equals("open")) {
            RecommendPrefs.setRecommendEnabled(true);
        }
        ChannelDataManager.getInstance().getCurrentChannel(false);
        dismiss();
        ConfigNotifier.notifyChange();
        TipsToast2.getInstance().showGatedTips("已为您开启个性化推荐");
    }

    private void disableRecommend() {
        if (!RecommendPrefs.getRecommendState().equals("close")) {
            RecommendPrefs.setRecommendEnabled(false);
        }
        // The channel id falls back to "news_news_twentyf" both when there is no current channel
        // and when the current channel is one of the tip channels.
        ChannelInfo channelInfo = ChannelDataManager.getInstance().getCurrentChannel(false);
        String channelId = channelInfo != null ? channelInfo.getChannelId() : "news_news_twentyf";
        if (getRecommendTipChannels().contains(channelId)) {
            channelId = "news_news_twentyf";
        }
        // Uses the context saved in bind, so bind must have run with a non-null root first.
        ElraVelUtil.jumpToHobbySquareFor(context, channelId, true);
        ConfigNotifier.notifyChange();
        TipsToast2.getInstance().showGatedTips("已为您关闭个性化推荐");
    }

    /**
     * Channel list to show recommend tips.
     */
    public static List<String> getRecommendTipChannels() {
        // A null config list becomes an empty list, so callers can call contains without a null
        // check.
        List<String> list = RemoteConfigHelper.getInstance().getConfig().getRecommendTipActionChannelList();
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void hideView() {
        dismiss();
    }

    public void attachView(RecommendViewContract.RecommendContentView view) {
        setViewListener(view);
    }

    public void bindView(View rootView, String channelId, String channelName) {
        bind(rootView, channelId, channelName);
    }

    /**
     * The tip view is a RecommendView (the main channel's tip).
     */
    @Override
    public void setViewListener(RecommendViewContract.RecommendContentView view) {
        // Casts to RecommendView, so a content view that doesn't also implement RecommendView
        // throws ClassCastException here.
        setViewListener((RecommendViewContract.RecommendView) view);
    }
}
