/*
 * Pairs a view contract for loading and content states with a callback that reports an action, its
 * parameter and its result.
 */
package album.detail.pager;

public interface ActionContract {
	interface View2 {
		void showLoading();

		void hideLoading();

		void showContent();
	}


	interface Callback {
		void onResult(String action, String param, String result);
	}
}
