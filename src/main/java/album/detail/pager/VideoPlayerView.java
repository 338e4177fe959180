/*
 * Contract for a video player view. It plays a chosen item from a detail page and holds the video
 * list, optionally with a title. It also checks whether an item can play, tracks the item playing,
 * shows or hides itself, and shows messages.
 */
package album.detail.pager;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import app.video.channel.list.DetailPageView;

import java.util.List;

public interface VideoPlayerView {
	void playVideo(DetailPageView view, Item item, int index, boolean isListVideo, KkVideosEntity currentItem, boolean needShowPositionTitle, boolean fromListPlay);

	void setVideoList(List<Item> videoList);

	void setVideoListWithTitle(List videoList, String videoTitle);

	boolean isPlayable(Item item);

	void setPlayingItem(Item item);

	void hide();

	void show();

	void showMessage(String msg);
}
