/*
 * Maps the album detail screen's contract view calls onto widgets found under a supplied root.
 * These are a view pager, a title bar, a remove button in its container, a pub-add text view, and
 * a scrolling header pager with its head view. The constructor looks them up once and sets the
 * starting state: share and edit hidden, pub-add text gone, remove button disabled. Each contract
 * method forwards to a small private helper, and that helper decides which widget it reaches, so
 * back clicks land on the pub-add text and share or delete clicks on the remove button. The
 * loading overlay is inflated lazily from a view stub on the first showLoading.
 */
package album.invite.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.topic.album.view.AlbumDetailHeadView;
import com.tencent.news.topic.album.view.AlbumTitleBar;
import com.tencent.news.ui.guest.view.ScrollHeaderViewPager;
import com.tencent.news.ui.view.LoadingAnimView;
import com.tencent.news.ui.view.ViewPagerEx;

import androidx.annotation.Nullable;

import album.detail.pager.AlbumDetailContract;
import app.util.ViewUtils;

public class AlbumDetailView implements AlbumDetailContract.View2<Item> {

  public Context context;
  public ViewGroup rootGroup;

  public ViewPagerEx viewPager;
  public AlbumTitleBar titleBar;

  public RelativeLayout removeContainer;
  public Button removeButton;
  public TextView pubAddText;

  public ScrollHeaderViewPager scrollHeaderViewPager;
  public AlbumDetailHeadView headView;

  public View loadingRoot;
  public LoadingAnimView loadingView;

  public AlbumDetailView(@Nullable Context context, @Nullable ViewGroup rootGroup) {
    // With a null context or root the constructor returns early and every widget field stays null,
    // so the null-guarded helpers below do nothing.
    if (context == null || rootGroup == null) {
      return;
    }
    this.context = context;
    this.rootGroup = rootGroup;
    viewPager = rootGroup.findViewById(R.id.album_content_view_pager);
    titleBar = rootGroup.findViewById(R.id.album_title_bar);
    titleBar.setShareBtnVisibility(false);
    titleBar.setEditBtnVisibility(false);
    removeContainer = rootGroup.findViewById(R.id.album_remove_container_rlt);
    removeButton = rootGroup.findViewById(R.id.album_remove_btn);
    pubAddText = rootGroup.findViewById(R.id.album_pub_add);
    scrollHeaderViewPager = rootGroup.findViewById(R.id.album_scroll_header_viewPager);
    headView = rootGroup.findViewById(R.id.album_detail_head_view);
    setLoadingVisible(false);
    resetRemoveButton();
  }

  @Override
  public ViewPagerEx getViewPager() {
    return viewPager;
  }

  @Override
  public void showLoading() {
    showLoadingView();
  }

  @Override
  public void updateData(@Nullable Item data, boolean endLoading) {
    // A null item is ignored entirely. The loading overlay is hidden only when endLoading is true,
    // so an intermediate update keeps it showing.
    if (data == null) {
      return;
    }
    setTitleText(data.getTitle());
    if (endLoading) {
      hideLoading();
    }
  }

  @Override
  public void bindHeadItem(Item item, View.OnClickListener onClickShareListener) {
    setShareClickListener(item, onClickShareListener);
  }

  /**
   * Switches the pub-add text between visible and gone. The constructor calls this with false, so
   * that text starts hidden.
   */
  @Override
  public void setLoadingVisible(boolean visible) {
    setPubAddVisibility(visible);
  }

  @Override
  public void setHeaderVisible(boolean visible) {
    setEditVisible(visible);
  }

  @Override
  public void setTabVisible(boolean visible, int chosenCount) {
    updateRemoveButton(visible, chosenCount);
  }

  @Override
  public void setShareVisible(boolean visible) {
    setShareVisible2(visible);
  }

  @Override
  public void setShareClickListener(View.OnClickListener onClickShareListener) {
    setRemoveClickListener(onClickShareListener);
  }

  @Override
  public void setBackClickListener(View.OnClickListener onClickBackListener) {
    setPubAddClickListener(onClickBackListener);
  }

  @Override
  public void setHeadClickListener(View.OnClickListener onClickHeadListener) {
    setEditClickListener(onClickHeadListener);

  }

  @Override
  public void setRetryClickListener(View.OnClickListener onClickRetryListener) {
    setLoadingRetryListener(onClickRetryListener);
  }

  /**
   * The message is written onto the title bar's edit button text, the same place setManageText
   * writes.
   */
  @Override
  public void showError(String msg) {
    setEditBtnText(msg);
  }

  @Override
  public AlbumDetailHeadView getHeadView() {
    return headView;
  }

  @Override
  public ScrollHeaderViewPager getScrollHeaderViewPager() {
    return scrollHeaderViewPager;
  }

  /**
   * Returns the pub-add text view, which is also the target of setBackClickListener.
   */
  @Override
  public TextView getTitleView() {
    return pubAddText;
  }

  private void setEditBtnText(String text) {
    if (titleBar != null) {
      titleBar.setEditBtnText(text);
    }
  }

  private void updateRemoveButton(boolean visible, int chosenCount) {
    if (removeContainer == null || removeButton == null) {
      return;
    }
    // Visibility only moves between GONE and VISIBLE; both branches leave an INVISIBLE container
    // as it is.
    int containerVisible = removeContainer.getVisibility();
    if (visible && containerVisible == View.GONE) {
      removeContainer.setVisibility(View.VISIBLE);
    }
    else if (!visible && containerVisible == View.VISIBLE) {
      removeContainer.setVisibility(View.GONE);
    }
    // A positive count enables and selects the button and shows the count, so 3 gives "移除 (3)".
    // Zero or less disables it with the bare label.
    if (chosenCount > 0) {
      removeButton.setEnabled(true);
      removeButton.setSelected(true);
      removeButton.setText("移除 (" + chosenCount + ")");
    }
    else {
      removeButton.setEnabled(false);
      removeButton.setSelected(false);
      removeButton.setText("移除");
    }
  }

  /**
   * Requires both remove widgets to be non-null, as they are after the constructor's lookups. It
   * restores the disabled, unselected, hidden state.
   */
  private void resetRemoveButton() {
    removeButton.setEnabled(false);
    removeButton.setSelected(false);
    removeButton.setText("移除");
    removeContainer.setVisibility(View.GONE);
  }

  private void hideLoading() {
    // Does nothing before the first showLoading, because the overlay widgets exist only after the
    // stub is inflated.
    if (loadingRoot != null && loadingView != null) {
      loadingRoot.setVisibility(View.GONE);
      loadingView.hideLoading();
    }
  }

  private void showLoadingView() {
    // loadingRoot also marks that inflation has happened. A view stub can be inflated only once,
    // so later calls reuse the cached views.
    if (loadingRoot == null && rootGroup != null) {

      ViewStub storybookLoadingStub = rootGroup.findViewById(R.id.album_stub_loading);
      View storybookLoadingView = storybookLoadingStub.inflate();
      loadingRoot = storybookLoadingView.findViewById(R.id.cp_loading_root);
      loadingView = storybookLoadingView.findViewById(R.id.loading_anim_view);
      loadingView.setLoadingViewStyle(0);
    }
    // Every call restarts the animation and reapplies the theme, whether or not the stub was just
    // inflated.
    if (loadingView != null && loadingRoot != null) {
      loadingRoot.setVisibility(View.VISIBLE);
      loadingView.showLoading();
      loadingView.applyTheme();
    }
  }

  private void setTitleText(String text) {
    if (titleBar != null) {
      titleBar.setTitleText(text);
    }
  }

  private void setPubAddVisibility(boolean visible) {
    ViewUtils.setVisibleOrGone(pubAddText, visible);
  }

  private void setPubAddClickListener(View.OnClickListener clickListener) {
    if (pubAddText != null) {
      pubAddText.setOnClickListener(clickListener);
    }
  }

  private void setShareClickListener(Item item, View.OnClickListener clickListener) {
    if (titleBar != null) {
      titleBar.setShareClickListener(item, clickListener);
    }
  }

  private void setLoadingRetryListener(View.OnClickListener clickListener) {
    // A retry listener given before the overlay is inflated is dropped. After inflation it is
    // passed to the loading view's error display.
    if (loadingRoot != null && loadingView != null) {
      loadingView.showError(clickListener);
    }
  }

  /**
   * Both setShareClickListener and setDeleteClickListener end here, so the later call replaces the
   * earlier listener.
   */
  private void setRemoveClickListener(View.OnClickListener clickListener) {
    if (removeButton != null) {
      removeButton.setOnClickListener(clickListener);
    }
  }

  private void setEditVisible(boolean visible) {
    if (titleBar != null) {
      titleBar.setEditBtnVisibility(visible);
    }
  }

  /**
   * Shared by setHeadClickListener and setManageClickListener; whichever runs last owns the title
   * bar's edit click.
   */
  private void setEditClickListener(View.OnClickListener clickListener) {
    if (titleBar != null) {
      titleBar.setEditClickListener(clickListener);
    }
  }

  private void setShareVisible2(boolean visible) {
    if (titleBar != null) {
      titleBar.setShareBtnVisibility(visible);
    }
  }

  @Override
  public void setManageText(String text) {
    setEditBtnText(text);
  }

  @Override
  public void setManageClickListener(View.OnClickListener onClickListener) {
    setEditClickListener(onClickListener);
  }

  @Override
  public void setDeleteClickListener(View.OnClickListener onClickListener) {
    setRemoveClickListener(onClickListener);
  }
}
