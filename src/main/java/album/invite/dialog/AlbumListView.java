/*
 * Implements the refreshable list view contract for an album feed. It forwards calls to a
 * pull-to-refresh recycler view, to the frame layout that hosts it and switches between list,
 * empty, error and loading states, and to a tips bridge over the girl view. The constructor finds
 * these under rootView and builds the bridge. When context or rootView is null nothing is found,
 * and each forwarding method's null check turns it into a no-op. Data comes in through setAdapter
 * followed by setAdapterData or addAdapterData, and getAdapterData returns a fresh list.
 */
package album.invite.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.RssGirlView;

import androidx.annotation.Nullable;

import app.channel.refreshtips.RssGirlBridge;
import app.feed.holder.ItemAdapter;
import app.util.CollectionUtils2;
import rss.list.RssListContract;

import java.util.ArrayList;
import java.util.List;

public class AlbumListView implements RssListContract.RefreshListView{

  public Context context;
  public View rootView;
  public PullRefreshRecyclerView recyclerView;
  public RssGirlView girlView;
  public BaseRecyclerFrameLayout frameLayout;
  public ItemAdapter adapter;
  public RssGirlBridge girlPresenter;

  /**
   * Passed to the girl bridge and to the held refresh. initPresenter runs inside the constructor
   * before any caller can set this, so the bridge is built with its initial null value.
   */
  public String albumId;


  public AlbumListView(Context context, View rootView) {
    this.context = context;
    this.rootView = rootView;
    if (this.context != null && rootView != null) {
      frameLayout = rootView.findViewById(R.id.album_content_fragment_layout);
      recyclerView = (PullRefreshRecyclerView) frameLayout.getPullRefreshRecyclerView();
      girlView = rootView.findViewById(R.id.rss_girl_view);
      initPresenter();
    }
  }
  @Override
  public PullRefreshRecyclerView getRecyclerView() {
    return recyclerView;
  }

  @Override
  public void addDecoration(String tag,RecyclerView.ItemDecoration decoration) {
    if (recyclerView != null) {
      recyclerView.addItemDecoration(decoration);
      // The pull time tag is set along with each decoration, so the last tag given wins.
      recyclerView.setPullTimeTag(tag);
    }
  }

  @Override
  public void setAdapter(ItemAdapter itemAdapter) {
    if (recyclerView != null) {
      adapter = itemAdapter;
      recyclerView.setAdapter(adapter);
    }
  }

  @Override
  public void addAdapterData(List<Item> data) {
    if (adapter != null) {
      // Appends and then resets, while setAdapterData replaces the items and refreshes the cells.
      // Both calls are ignored until setAdapter has run.
      adapter.addItems(data).reset();
    }
  }

  @Override
  public void setAdapterData(List<Item> data) {
    if (adapter != null) {
      adapter.setItems(data).refreshCells(-1);
    }
  }

  @Override
  public List<Item> getAdapterData() {
    // A new list is built on every call, empty when there is no adapter, so adding or removing
    // entries does not touch the adapter.
    List<Item> listData = new ArrayList<>();
    if (adapter != null) {
      listData.addAll(adapter.copyItems());
    }
    return listData;
  }

  @Override
  public void setTextForState(String msg,int delayTime) {
    // Without a girl bridge the refresh simply completes. Otherwise the tip is shown for delayTime
    // and completion is held by a computed extra height.
    if (girlPresenter == null) {
      refreshComplete();
      return;
    }
    girlPresenter.showTipsWithDuration(albumId, msg,null, true, delayTime);
    refreshCompleteByHold();
  }

  @Override
  public void refreshComplete() {
    if (recyclerView != null) {
      recyclerView.onRefreshComplete(true);
    }
  }

  @Override
  public void scrollToTop() {
  }

  @Override
  public void setRefreshListener(AbsPullRefreshRecyclerView.OnRefreshListener listener) {
    if (recyclerView != null) {
      recyclerView.setOnRefreshListener(listener);
    }
  }

  @Override
  public void setFootClickListener(AbsPullRefreshRecyclerView.OnClickFootViewListener listener) {
    if (recyclerView != null) {
      recyclerView.setOnClickFootViewListener(listener);
    }
  }

  @Override
  public void setEmptyClickListener(View.OnClickListener listener) {
    if (frameLayout != null) {
      frameLayout.setRetryButtonClickedListener(listener);
    }
  }

  @Override
  public void setItemClickListener(RecyclerViewEx.OnItemClickListener clickListener) {
    if (recyclerView != null) {
      recyclerView.setOnItemClickListener(clickListener);
    }
  }

  /**
   * showState codes used in this class: 0 list, 1 empty, 2 error, 3 loading.
   */
  @Override
  public void showEmpty() {
    if (frameLayout != null) {
      frameLayout.showState(1);
    }
  }

  @Override
  public void showError() {
    // With no items the whole frame switches to its error state. With items already shown, only
    // the refresh completes unsuccessfully, so the list stays visible.
    if (CollectionUtils2.isEmpty(getAdapterData())) {
      if (frameLayout != null) {
        frameLayout.showState(2);
      }
    }
    else {
      if (recyclerView != null) {
        recyclerView.onRefreshComplete(false);
      }
    }
  }

  @Override
  public void showFooter() {
    if (recyclerView != null && recyclerView.getFootView() != null) {
      recyclerView.getFootView().setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showList() {
    if (frameLayout != null) {
      frameLayout.showState(0);
    }
  }

  @Override
  public void showLoading() {
    if (frameLayout != null) {
      frameLayout.showState(3);
    }
  }

  @Override
  public void showManualMessage() {
    if (recyclerView != null) {
      recyclerView.setFootViewAddMore(false,true,true);
    }
  }

  @Override
  public void showState(
      int state, int loadingResId, int failResId, @Nullable String loadingMsg,
      @Nullable String failedText, @Nullable String emptyText) {
    if (frameLayout != null) {
      frameLayout.showState(state, loadingResId, failResId, loadingMsg, failedText, emptyText);
    }
  }

  @Override
  public void setFooterNoMore() {
    if (recyclerView != null) {
      recyclerView.setFootViewAddMore(false,false,false);
    }
  }

  @Override
  public void setFooterHaveMore() {
    if (recyclerView != null) {
      recyclerView.setFootViewAddMore(true,true,false);
    }
  }

  private void refreshCompleteByHold() {
    // Posted to the UI thread, so the heights are read when the runnable runs, not at the call.
    // For example, girl height 120 minus top 40 minus extra height 20 holds the refresh at 60.
    Application.getInstance().runOnUIThread(new Runnable() {
      @Override
      public void run() {
        int extraHeight = girlPresenter.getGirlHeight() - recyclerView.getTop() - recyclerView.getExtraHeight();
        recyclerView.onRefreshCompleteByHold(albumId, extraHeight, true);
      }
    });
  }

  private void initPresenter() {
    // The bridge exists only when the girl view was found. Otherwise girlPresenter stays null and
    // setTextForState falls back to a plain refresh completion.
    if (this.girlView != null) {
      girlPresenter = new RssGirlBridge(this.girlView, this.recyclerView, albumId);
      girlPresenter.resetToNormal(this.albumId);
    }
  }

}
