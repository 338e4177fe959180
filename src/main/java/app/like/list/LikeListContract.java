/*
 * Splits the like list screen into a View that only renders states and a Presenter that loads
 * pages and opens user pages. In LikeListPresenter, a first load answers with showData, a next
 * page with appendData or onLoadMoreFailed, and a refresh with showNewMessages. onRefreshComplete
 * ends both refresh and next-page loads.
 */
package app.like.list;

import com.tencent.news.widget.dialog.like.LikeListEntity;

public interface LikeListContract {
    interface View {
        /**
         * 加载
         */
        void showLoading();

        /**
         * 停止加载
         */
        void stopLoading();

        /**
         * 展示内容
         */
        void showData(LikeListEntity entity);

        /**
         * 展示下一页
         */
        void appendData(LikeListEntity entity);

        /**
         * 展示错误
         */
        void showError();

        /**
         * 显示下一页失败
         */
        void onLoadMoreFailed();

        /**
         * 刷新结束
         */
        void onRefreshComplete();

        /**
         * 展示新的点赞信息
         */
        void showNewMessages(LikeListEntity entity);

    }

    interface Presenter {

        /**
         * 跳转用户主页
         *
         * @param userId 用户id
         */
        void gotoUserPage(String userId);

        /**
         * 拉取数据
         *
         * @param index     页码
         * @param articleId 文章id
         */
        void loadPage(int index, String articleId);

        /**
         * Loads page 1 behind the full loading state; the fragment uses it for the first open and
         * for the retry button.
         */
        void loadFirstPage(String articleId);

        /**
         * 拉取新数据
         */
        void refresh(String articleId);
    }
}
