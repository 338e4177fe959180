/*
 * Connects a channel page fragment to video playback. It finds the activity's player container to
 * stop or pause playback, and passes channel-list updates, pager scroll events and page selection
 * on to a page's list play logic. Each forwarding method looks up that logic again on every call
 * from the page passed in, and does nothing unless that page is an AbsChannelContentView with a
 * play logic. The page given to the constructor is used only to find the container.
 */
package app.video.page.helper;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.channel.Channel;

import app.news.channel.page.BasePageFragment;
import app.channel.content.AbsChannelContentView;
import app.device.ChannelConverter;
import app.player.detail.anim.VideoPageLogic;
import app.video.playlogic.NewsListPlayLogic;
import app.video.playlogic.VideoPlaySwitcher;
import news.channel.bridge.ChannelBridge;

import java.util.ArrayList;
import java.util.List;

public class FragmentVideoHelper {

	public BasePageFragment page;

	public FragmentVideoHelper(BasePageFragment page) {
		this.page = page;
	}

	/**
	 * Gives null when there is no page or the page is not attached to an activity, so stopVideo
	 * and pauseIfPlaying do nothing in that case.
	 */
	private VideoPlayerViewContainer findContainer() {
		if(page != null && page.getActivity() != null){
			return ChannelBridge.getVideoContainer(page.getActivity());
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
	 * 暂停视频的播放，通过切换空逻辑
	 */
	public void pauseIfPlaying() {
		VideoPlayerViewContainer container = findContainer();
		if (null != container && container.getVideoPageLogic() != null) {
			// The page logic is first switched to no list logic; the player is released only if it
			// is still playing after that switch.
			VideoPlaySwitcher.switchPlayLogic(container.getVideoPageLogic(), null);
			if(container.getVideoPageLogic().isPlaying()){
				container.getVideoPageLogic().release3();
			}
		}
	}
	
	/**
	 * 获取页面内的视频播放逻辑
	 */
	private NewsListPlayLogic getVideoLogicOf(BasePageFragment page) {
		NewsListPlayLogic logic = null;
		// Only AbsChannelContentView pages carry a play logic; any other page, or null, yields
		// null.
		if (null != page && page instanceof AbsChannelContentView) {
			AbsChannelContentView webEditLogic = (AbsChannelContentView) page;
			if (null != webEditLogic) {
				logic = webEditLogic.getVideoLogic();
			}
		}
		return logic;
	}

	/**
	 * 同步当前频道数据
	 */
	public void updateChannels(BasePageFragment page, List<Channel> channels, int index) {
		// A null list or page leaves the play logic's channel list unchanged.
		if (null == channels || page == null) {
			return;
		}
		List<ChannelInfo> cs = new ArrayList<>();
		int pos = 0;
		// Example: channels [A, null, B, C] with index 2 gives cs [A', B', C'], and the one null
		// before position 2 lowers listIndex to 1, which is still B.
		int listIndex = index;
		for (Channel channel : channels) {
			if (null != channel) {
				cs.add(ChannelConverter.convert(channel));
			} else if (pos < index) {
				listIndex--;
			}
			pos++;
		}
		// The index is shifted down by the entries skipped before it, so it indexes cs. If the
		// page has no play logic, the converted list is dropped.
		NewsListPlayLogic logic = getVideoLogicOf(page);
		if (null != logic) {
			logic.updateChannelList(cs, listIndex);
		}
	}

	/**
	 * 分发页面的滚动态
	 */
	public void dispatchScrollState(BasePageFragment page, int state) {
		NewsListPlayLogic logic = getVideoLogicOf(page);
		if (null != logic) {
			logic.onPageScrollStateChanged(state);
		}
	}

	/**
	 * 分发页面的滚动位置
	 */
	public void dispatchPageScrolled(BasePageFragment page, int position, float positionOffset, int positionOffsetPixels) {
		NewsListPlayLogic logic = getVideoLogicOf(page);
		if (null != logic) {
			logic.onPageScrolled(position, positionOffset, positionOffsetPixels);

		}
	}

	/**
	 * The argument is untyped; anything that is not an AbsChannelContentView with a play logic is
	 * ignored.
	 */
	public void handleSelected(Object mFragment) {
		if (null != mFragment && mFragment instanceof AbsChannelContentView) {
			NewsListPlayLogic selfLogic = ((AbsChannelContentView) mFragment).getVideoLogic();
			if (selfLogic == null) return;
			VideoPageLogic videoPageLogic = selfLogic.getPageLogic();
			// Selection does not move the player to this page's logic when the page logic has a
			// list page and is in mode 100, 113 or 101, or is on the news_recommend_main channel.
			if (null != videoPageLogic.getListPage()
					&& (videoPageLogic.getLogicMode() == 100
					|| videoPageLogic.getLogicMode() == 113
					|| videoPageLogic.getLogicMode() == 101
					|| "news_recommend_main".equals(videoPageLogic.getChannelName())
					)) {
				return;
			}

			// Otherwise the switch happens only after the play context has been bound to a list
			// view.
			if (selfLogic.getPlayContext().getBindListView() != null) {
				VideoPlaySwitcher.switchPlayLogic(selfLogic.getPageLogic(), selfLogic);
			}
		}
	}
}
