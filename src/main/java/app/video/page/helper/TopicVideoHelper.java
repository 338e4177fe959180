/*
 * Connects a topic aggregate activity and its TopicListFragment pages to video playback. The
 * player container comes from the activity, while scroll, filter and selection events go to the
 * fragment's FullScreenController. That controller is used through NewsListPlayLogic methods, so
 * it has to be a NewsListPlayLogic. Every method fetches the controller again per call and does
 * nothing when the page is not a TopicListFragment or has no controller.
 */
package app.video.page.helper;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.topic.TopicAggregateActivity;
import com.tencent.news.ui.BaseActivity;

import app.news.channel.page.BasePageFragment;
import app.player.detail.anim.VideoPageLogic;
import app.video.channel.list.DetailPageView;
import app.video.playlogic.FullScreenController;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;
import topic.aggregate.list.TopicListFragment;

public class TopicVideoHelper {

	public BaseActivity activity;

	public TopicVideoHelper(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only a TopicAggregateActivity provides a container; for any other activity, or null,
	 * stopVideo does nothing.
	 */
	private VideoPlayerViewContainer findContainer() {
		if (activity != null && activity instanceof TopicAggregateActivity) {
			TopicAggregateActivity aplication = (TopicAggregateActivity) activity;
			if (null != aplication) {
				return aplication.getVideoPlayerViewContainer();
			}
		}
		return null;
	}

	/**
	 * 停止播放视频
	 */
	public void stopVideo() {
		VideoPlayerViewContainer container = findContainer();
		if (null != container) {
			container.clearPlayerCallback();
		}
	}


	/**
	 * 获取页面内的视频播放逻辑
	 */
	private FullScreenController getVideoListLogicOf(BasePageFragment page) {
		// Pages other than TopicListFragment give null, so dispatchScrollState,
		// dispatchPageScrolled and dispatchFilter skip them.
		FullScreenController logic = null;
		if (null != page && page instanceof TopicListFragment) {
			logic = ((TopicListFragment) page).getVideoController();
		}
		return logic;
	}


	/**
	 * 分发页面的滚动态
	 */
	public void dispatchScrollState(BasePageFragment page, int state) {
		NewsListPlayLogic logic = getVideoListLogicOf(page);
		if (null != logic) {
			logic.onPageScrollStateChanged(state);
		}
	}

	/**
	 * 分发页面的滚动位置
	 */
	public void dispatchPageScrolled(BasePageFragment page, int position, float positionOffset, int positionOffsetPixels) {
		NewsListPlayLogic logic = getVideoListLogicOf(page);
		if (null != logic) {
			logic.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * Hands the detail page view to the page's controller through setFilter.
	 */
	public void dispatchFilter(BasePageFragment page, DetailPageView pageView) {
		NewsListPlayLogic logic = getVideoListLogicOf(page);
		if (null != logic) {
			logic.setFilter(pageView);
		}
	}

	/**
	 * Anything that is not a TopicListFragment with a controller is ignored.
	 */
	public void handleSelected(Object mFragment) {
		if (null != mFragment && mFragment instanceof TopicListFragment) {
			FullScreenController controller = ((TopicListFragment) mFragment).getVideoController();
			if (controller == null) return;
			VideoPageLogic videoPageLogic = controller.getPageLogic();
			// No switch happens when the page logic has a list page and is in mode 100, 113 or
			// 101, or is on the news_recommend_main channel.
			if (null != videoPageLogic.getListPage()
					&& (videoPageLogic.getLogicMode() == 100
					|| videoPageLogic.getLogicMode() == 113
					|| videoPageLogic.getLogicMode() == 101
					|| "news_recommend_main".equals(videoPageLogic.getChannelName())
			)) {
				return;
			}
			// Otherwise the player moves to this controller only once its play context is bound to
			// a list view.
			if (controller.getPlayContext().getBindListView() != null) {
				VideoPlaySwitcher.switchPlayLogic(controller.getPageLogic(), controller);
			}
		}
	}
}
