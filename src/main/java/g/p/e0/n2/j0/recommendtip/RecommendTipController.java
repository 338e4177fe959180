/*
 * Shows or hides a recommendation tip over an anchor view for one channel, and holds static
 * helpers for the stored choice. Call bind before show: show checks shouldRecommend, creates the
 * RecommendTipView once and attaches it to channelRule, then binds and shows it. The two find
 * methods redirect to the channel with id news_news_twentyf only when the selected channel is in
 * the remotely configured list and the stored state is CLOSE.
 */
package g.p.e0.n2.j0.recommendtip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.ui.mainchannel.recommendtip.RecommendTipView;

import app.article.meta.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendTipController {
	/**
	 * Tracks the last show or hide call, not what the view reports.
	 */
	public boolean shown = false;
	public Context context;
	public View anchorView;
	public RecommendTipView tipView;
	public String channelId;
	public String pageName;
	public RecommendTipView2 channelRule = new RecommendTipView2();

	public static void resetRecommendState() {
		RecommendPrefs.saveRecommendState(RecommendState.UNCHOOSE);
	}

	public static void syncRecommendState() {
		boolean error = RecommendPrefs.isSyncError();
		String state = RecommendPrefs.loadRecommendState();
		// A sync is sent only after an earlier sync error or while no choice is stored, and it
		// sends the current state.
		if (error || RecommendState.UNCHOOSE.equals(state)) {
			RecommendTipSwitchModel model = new RecommendTipSwitchModel();
			model.syncRecommendSwitch(state);
		}

	}

	public void bind(Context context, View anchorView, String channelId, String pageName) {
		this.context = context;
		this.anchorView = anchorView;
		this.channelId = channelId;
		this.pageName = pageName;
	}

	public boolean isShown() {
		return shown;
	}

	public void hide() {
		if (tipView != null) {
			// Only a created tip view is hidden, but shown is cleared either way.
			channelRule.hideView();
		}
		shown = false;
	}

	public void show() {
		if (!shouldRecommend(channelId)) {
			hide();
			return;
		}
		// The view is created and attached once; later calls only rebind it to the current anchor,
		// channel and page.
		if (tipView == null) {
			tipView = new RecommendTipView(context);
			channelRule.attachView(tipView);
		}
		channelRule.bindView(anchorView, channelId, pageName);
		channelRule.show();
		shown = true;
	}

	/**
	 * True only for a non-empty id in the tip channel list while the state is not OPEN, so
	 * UNCHOOSE and CLOSE both show the tip.
	 */
	public static boolean shouldRecommend(String channelId) {
		if (TextUtils.isEmpty(channelId)) {
			return false;
		}
		if (!RecommendTipView2.getRecommendTipChannels().contains(channelId)) {
			return false;
		}
		return !RecommendPrefs.getRecommendState().equals(RecommendState.OPEN);
	}

	public static ChannelInfo findRecommendChannel(ChannelInfo channelSelected, List<ChannelInfo> channels) {
		if (channelSelected != null) {
			List<String> ruleChannelList = RemoteConfigHelper.getInstance().getConfig().getRecommendTipActionChannelList();
			// A null configured list counts as empty, so the selected channel is returned
			// unchanged.
			if (ruleChannelList == null) {
				ruleChannelList = new ArrayList<>();
			}
			if (!ruleChannelList.contains(channelSelected.getChannelId())) {
				return channelSelected;
			}

			if (!RecommendPrefs.loadRecommendState().equals(RecommendState.CLOSE)) {
				return channelSelected;
			}
			if ("news_news_twentyf".equals(channelSelected.getChannelId())) {
				return channelSelected;
			}

			// Returns the first match, or null when no channel has that id.
			for (ChannelInfo channel : channels) {
				if ("news_news_twentyf".equals(channel.getChannelId())) {
					return channel;
				}
			}
		}
		return null;
	}

	/**
	 * Index form of findRecommendChannel; selectedId comes back whenever no redirect applies,
	 * including a null selected channel.
	 */
	public static int findRecommendIndex(ChannelInfo channelSelected, List<ChannelInfo> channels, int selectedId) {
		if (channelSelected != null) {
			List<String> ruleChannelList = RemoteConfigHelper.getInstance().getConfig().getRecommendTipActionChannelList();
			if (ruleChannelList == null) {
				ruleChannelList = new ArrayList<>();
			}
			if (!ruleChannelList.contains(channelSelected.getChannelId())) {
				return selectedId;
			}

			if (!RecommendPrefs.loadRecommendState().equals(RecommendState.CLOSE)) {
				return selectedId;
			}
			if ("news_news_twentyf".equals(channelSelected.getChannelId())) {
				return selectedId;
			}
			// Example: for channels [a, b, news_news_twentyf] the result is 2; without a match in
			// three channels it is 3, one past the end.
			int index = 0;
			for (ChannelInfo channel : channels) {
				if ("news_news_twentyf".equals(channel.getChannelId())) {
					return index;
				}
				index++;
			}
			// Not found: the channel count is returned
			return index;
		}
		return selectedId;
	}
}
