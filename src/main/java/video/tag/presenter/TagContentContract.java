/*
 * Declares the calls a tag content presenter must answer: setting up its views and listeners after
 * binding, switching between loading, error and footer states, taking refresh and load-more
 * results, and receiving HTTP callbacks through the inherited HttpCallback.
 */
package video.tag.presenter;

import android.content.Context;

import com.tencent.news.welmemex.tag.GeneralContentView;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;

import app.net.request.HttpCallback;
import app.player.detail.anim.VideoPageLogic;

public interface TagContentContract extends HttpCallback {
    void initView();
    void applyTheme();
    void initListener();
    void showErrorState();
    void showLoadingView();
    void update(Object result);
    void setLoadType(int type);
    void onLoadMoreResult(Object result);
    void showFootState();
    void setPlayer(VideoPageLogic player);
    void bind(Context context, GeneralContentView temp);
    /**
     * Returns the presenter as the contract type; the shown implementation returns itself.
     */
    TagContentContract asPresenter();
    void setScrollPositionListener(AbsPullRefreshRecyclerView.OnScrollPositionListener onListener);
    void setFootViewState(boolean showFootView, boolean showMore, boolean isLoading, boolean notNetAndDefaultView);
}
