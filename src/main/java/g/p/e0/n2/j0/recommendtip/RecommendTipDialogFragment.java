/*
 * Dialog asking the user to allow or refuse personalised recommendation, built around a
 * RecommendTipView. initViews builds the view and the switch model, and bindListeners wires the
 * two buttons to applyChoice. applyChoice submits the choice, stores it, notifies the dismiss
 * listener, refreshes the current channel, reports the state, shows a toast and closes the dialog.
 */
package g.p.e0.n2.j0.recommendtip;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.ui.mainchannel.recommendtip.RecommendTipView;

import app.channel.data.ChannelDataManager;
import app.setup.config.SupportBaseDialogFragment;
import app.util.ClickUtils;
import tips.toast.TipsToast2;

public class RecommendTipDialogFragment extends SupportBaseDialogFragment {

	public static final String TAG = "RecommendTipDialogFragment";
	public FrameLayout rootLayout;
	public RecommendTipView tipView;
	public RecommendDismissListener dismissListener;
	public RecommendTipSwitchModel switchModel;

	public RecommendTipDialogFragment() {
	}


	@Override
	public int getLayoutId() {
		return R.layout.dialog_recommend_tip;
	}

	@Override
	public String getDialogName() {
		return TAG;
	}

	@Override
	public void initViews() {
		// Back press and outside taps do not close the dialog, so one of the two buttons must be
		// used.
		setCancelable(false);
		rootLayout = (FrameLayout) findView(R.id.root);
		if (tipView == null) {
			tipView = new RecommendTipView(getActivity());
		}
		// Adds the view, filling the root with MATCH_PARENT on both sides, only if it is not a
		// child already, so a repeated initViews adds no duplicate.
		if (rootLayout.indexOfChild(tipView) == -1) {
			rootLayout.addView(tipView, -1, -1);
		}
		tipView.setTopImageUrl("https://images.example/pics/hv1/119/220/2318/150784169.png");
		// Without an activity the template stays empty and the formatted content is empty too.
		String template = "";
		if (getActivity() != null) {
			template = getActivity().getResources().getString(R.string.recommend_tip_content);
		}
		String content = String.format(template, "推荐数据");
		tipView.setRecommendContent(content);
		switchModel = new RecommendTipSwitchModel();
	}

	@Override
	public void bindListeners() {
		tipView.setOnAllowListener(new ClickUtils.SingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				applyChoice(true);
			}
		});

		tipView.setOnDisallowListener(new ClickUtils.SingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				applyChoice(false);
			}
		});

	}

	private void applyChoice(boolean isRecommend) {
		if (switchModel != null) {
			// Both callback bodies are empty, so the local state below is written without waiting
			// for the request's result.
			switchModel.submitChoice(isRecommend, new RecommendResultCallback() {
				@Override
				public void onFailure() {

				}

				@Override
				public void onSuccess() {

				}
			});
		}
		if (isRecommend) {
			// setRecommendEnabled(true) stores OPEN; the write is skipped when OPEN is already
			// stored.
			if (!RecommendPrefs.getRecommendState().equals(RecommendState.OPEN)) {
				RecommendPrefs.setRecommendEnabled(true);
			}
			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
			ChannelDataManager.getInstance().getCurrentChannel(false);
			// Runs after the state is written, and the cache is updated at once, so the report
			// carries the new choice.
			RecommendStatReporter.reportRecommendState();
			TipsToast2.getInstance().showGatedTips("已为您开启个性化推荐");
			// Dismisses even after the activity has saved its state, where a plain dismiss would
			// throw.
			dismissAllowingStateLoss();

		} else {
			if (!RecommendPrefs.getRecommendState().equals(RecommendState.CLOSE)) {
				RecommendPrefs.setRecommendEnabled(false);
			}

			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
			ChannelDataManager.getInstance().getCurrentChannel(false);
			RecommendStatReporter.reportRecommendState();
			TipsToast2.getInstance().showGatedTips("已为您关闭个性化推荐");
			dismissAllowingStateLoss();
		}
	}


	/**
	 * Left null, a choice still closes the dialog but notifies nobody.
	 */
	public void setDismissListener(RecommendDismissListener listener) {
		this.dismissListener = listener;
	}
}
