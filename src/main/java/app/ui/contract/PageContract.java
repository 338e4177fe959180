/*
 * Groups shared constants with two view interfaces that a presenter can drive. One covers a paged
 * item list with refresh, paging, sharing and activity results; the other covers loading, message
 * display and lifecycle binding.
 */
package app.ui.contract;

import android.content.Intent;
import android.text.Spanned;

import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.trello.rxlifecycle.android.ActivityEvent;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle.LifecycleTransformer;

public class PageContract {

  public static final int TYPE_IMAGE = 1;
  public static final int TYPE_VIDEO = 2;
  /**
   * Unlike the two type codes, these limits are non-final statics, so any code can change them and
   * every reader then sees the new value.
   */
  public static int maxSelectCount = 30;
  public static int delayMillis = 2000;
  public static int maxImageCount = 9;

  public interface ItemPageView{
    void showTitle(String string);
    void showMessage(String message);
    void showItem(Item item);
    void showToast(String text);
    void onRefresh();
    void clearCache();
    void onLoadMore();
    void onRetry();
    boolean hasMore();
    int getCurrentPage();
    void scrollToTop();
    void setShareUrl(String url);
    void onShare();
    void onClose();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    Image getImageByUrl(String url);
    void setItemCount(int count);
    void setLoading(boolean isLoading);
  }


  public interface LifecycleView {
    String getContent();
    <T> LifecycleTransformer<T> bindLifecycle(@NonNull ActivityEvent event);
    void showLoadingView();
    void hideLoadingView();
    void showError(String text);
    void showHint(String text);
    void showWarning(String text);
    void showText(String text);
    void showSpannable(Spanned text);
    void dismiss();
    void setVisible(boolean visible);
  }
}
