/*
 * Paints a favorite button from an item's state. Hidden items are dimmed, disabled and shown as
 * not favored. Visible items are looked up in the favorite cache to pick the favored or the plain
 * icon and label. Callers pass in both icon resources.
 */
package app.integral.favor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.guest.focus.favor.album.cache.FavorCacheManager;
import app.util.ViewUtils;

public class FavorViewBinder {

	public static FavorViewBinder getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public FavorViewBinder() {

	}

	public static class SingletonHolder {
		public static FavorViewBinder INSTANCE = new FavorViewBinder();
	}

	/**
	 * 设置图标及状态
	 */
	public void bindFavorState(View favorBtn, ImageView iconView, TextView textView, Item item, String favorMsgId, int favorRes, int favorredRes) {
		if (item == null) {
			return;
		}

		// 判断是否已经被隐藏掉
		boolean isHidden = isHidden(item);

		// 已经被隐藏掉时半透明显示
		float alpha = isHidden ? 0.3f : 1.0f;
		ViewUtils.setAlpha(iconView, alpha);
		ViewUtils.setAlpha((View) textView, alpha);

		// 设置view是否可点击
		setViewsEnabled(isHidden, favorBtn, iconView);

		if (isHidden) {
			ViewUtils.setImageResource(iconView, favorRes);
			ViewUtils.setText(textView, (CharSequence) ViewUtils.getString(R.string.favor));
		} else {
			// 显示已收藏还是收藏操作
			if (isFavored(item)) {
				ViewUtils.setText(textView, (CharSequence) ViewUtils.getString(R.string.already_favor));
				ViewUtils.setImageResource(iconView, favorredRes);
			} else {
				ViewUtils.setText(textView, (CharSequence) ViewUtils.getString(R.string.favor));
				ViewUtils.setImageResource(iconView, favorRes);
			}
		}
	}

	/**
	 * 判断是否已经被隐藏了
	 */
	public boolean isHidden(Item item) {
		// A null item counts as hidden; otherwise hidden means isShowNotWorthSee equals 0 or
		// isSensitive equals 1.
		if (item == null) {
			return true;
		} else {
			return item.isShowNotWorthSee == 0 || item.isSensitive == 1;
		}
	}

	/**
	 * 设置view是否可点击
	 */
	private void setViewsEnabled(boolean isHidden, View favorBtn, ImageView iconView) {

		if (favorBtn != null) {
			favorBtn.setEnabled(!isHidden);
		}

		if (iconView != null) {
			iconView.setEnabled(!isHidden);
		}
	}

	/**
	 * 是否已收藏
	 */
	public boolean isFavored(Item item) {
		if (item == null) {
			return false;
		}
		// Looked up by item id in the shared favorite cache on every call, so the label follows
		// the cache rather than a field on the item.
		return FavorCacheManager.getInstance().hasItemContaining(item.getId());
	}
}
