/*
 * Defines the view and presenter contract for an album detail screen. The view exposes its header,
 * title, tabs, pager, and loading and error states, and it accepts click listeners for back,
 * share, retry, manage and delete. A presenter is first attached to a view, then told to load, and
 * finally destroyed. Item clicks reach callers through ItemClickListener.
 */
package album.detail.pager;

import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.topic.album.view.AlbumDetailHeadView;
import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;
import com.tencent.news.ui.view.ViewPagerEx;

public interface AlbumDetailContract {

	interface View2<T> {
		void setHeadClickListener(View.OnClickListener listener);

		void setHeaderVisible(boolean visible);

		TextView getTitleView();

		void setBackClickListener(View.OnClickListener onClickListener);

		void setShareVisible(boolean visible);

		void setShareClickListener(View.OnClickListener onClickListener);

		void setRetryClickListener(View.OnClickListener onClickListener);

		void setTabVisible(boolean needShowTab, int position);

		void showLoading();

		void setLoadingVisible(boolean isVisible);

		void bindHeadItem(Item item, View.OnClickListener shareClickListener);

		void updateData(T pageItem, boolean isPagination);

		void showError(String errorMessage);

		AlbumDetailHeadView getHeadView();

		ScrollHeaderViewPager getScrollHeaderViewPager();

		ViewPagerEx getViewPager();

		void setManageText(String text);

		void setManageClickListener(View.OnClickListener onClickListener);

		void setDeleteClickListener(View.OnClickListener onClickListener);
	}

	interface Presenter<T> {
		void setItemListener(ItemClickListener listener);

		void load();

		void destroy();

		/**
		 * attachView takes the raw View2 type, so the presenter's type parameter is not carried
		 * over to the view it drives.
		 */
		void attachView(View2 view);
	}

	interface ItemClickListener {
		void onItemClick(Item item);
	}
}
