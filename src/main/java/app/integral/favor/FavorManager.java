/*
 * Toggles an item's favorite state from a click. A logged-out user is sent to login instead. A
 * logged-in user either removes an item already found in the favorite cache, through the topic
 * dispatcher, or opens an album dialog to add it. Both paths report success through FavorCallback.
 * The manager is a process-wide singleton whose single errorCode field is overwritten by collect.
 */
package app.integral.favor;

import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.favorite.favor.cache.AlbumCacheItem;

import app.album.topic.TopicActionDispatcher;
import app.album.topic.AlbumTopicContract.TopicOpListener;
import app.guest.focus.favor.album.cache.FavorCacheManager;
import app.favor.album.dialog.AlbumDialogHelper;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import com.tencent.hobby.alvelia.util.tip.TipsToast;

public class FavorManager {

	public static FavorManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public FavorManager() {
	}

	public static class SingletonHolder {
		public static FavorManager INSTANCE = new FavorManager();
	}


	public interface FavorCallback {
		void onCollected();
	}

	/**
	 * Holds the last type passed to the login launcher; it stays -1 until a logged-out collect
	 * sets it.
	 */
	public int errorCode = -1;

	/**
	 * A null view or item returns without any action, so the callback is not called.
	 */
	public void collect(final View view, Item item, final FavorCallback callback) {
		if (view == null || item == null) {
			return;
		}
		//未登录，登录
		if (!UserInfoManager.getUserInfo().isMainAvailable()) {
			errorCode = 13;
			LoginDispatcher.launchLoginWithType(errorCode, null);
		} else {
			AlbumCacheItem target = FavorCacheManager.getInstance().findItemByEntry(item.id);
			if (target != null) {
				//如果当前已经收藏，点击之后就是取消收藏
				view.setEnabled(false);    //防止重复请求
				// The view stays disabled until this listener answers; both of its methods enable
				// the view again, so a listener that never fires leaves the button disabled.
				TopicOpListener listener = new TopicOpListener() {

					@Override
					public void onAdd(String target, String currentState, String extendParams) {
						if (callback != null) {
							callback.onCollected();
						}
						view.setEnabled(true);
					}

					@Override
					public void onDelete(String target, String currentState, String extendParams) {
						//取消失败
						view.setEnabled(true);
						TipsToast.getInstance().showTips("\u53d6\u6d88\u6536\u96c6\u5931\u8d25");
					}
				};
				// The cached entry supplies the tpid the removal is sent to, together with the
				// item id.
				TopicActionDispatcher.getInstance().unregister(target.getTpid(), item.id, listener);
			} else {
				// A fresh dialog helper is made on each click. On this path only onAdd notifies
				// the caller, and the view is not disabled.
				AlbumDialogHelper albumDialogHelper = new AlbumDialogHelper();
				albumDialogHelper.show(view.getContext(), item, new TopicOpListener() {
					@Override
					public void onAdd(String target, String currentState, String extendParams) {
						if (callback != null) {
							callback.onCollected();
						}
					}

					@Override
					public void onDelete(String target, String currentState, String extendParams) {

					}
				});
			}

		}
	}
}
