/*
 * Asks the user to confirm deleting one album, whose id arrives through the fragment arguments
 * that newInstance builds. initViews sets the texts and installs the button listener, then reads
 * the id, and dismisses at once when the id is missing. The cancel-side callback passes the id to
 * the shared edit callback registry. Its asynchronous result dismisses the dialog, shows a toast,
 * and in one branch also closes the album detail screen.
 */
package album.invite.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.topic.album.AlbumDetailActivity;
import com.tencent.news.ui.BaseActivity;

import app.album.edit.AlbumCallbacks;
import app.album.edit.EditCallbackRegistry;
import app.setup.config.SupportBaseDialogFragment;
import tips.toast.TipsToast2;

public class AlbumDeleteDialog extends ConfirmDialog {

  public static final String ALBUM_ID_ARG = "album_id";

  public String albumId;

  @Override
  public void initViews() {
    super.initViews();
    initTexts();
    initListener();
    initData();
  }

  private void initData() {
    Bundle bundle = getArguments();
    if (bundle == null) {
      dismiss();
      return;
    }
    // An absent or empty id dismisses the dialog here too. The listener checks the id again at
    // click time because it is installed before this method runs.
    albumId = bundle.getString(ALBUM_ID_ARG);
    if (TextUtils.isEmpty(albumId)) {
      dismiss();
    }
  }

  private void initListener() {
    setListener(new Listener() {

      @Override
      public void onCancel(SupportBaseDialogFragment dialog) {
        if (!TextUtils.isEmpty(albumId)) {
          EditCallbackRegistry.getInstance()
              .deleteAlbum(albumId, new AlbumCallbacks.ActionCallback() {
                @Override
                public void onSuccess(String albumId, String title, String content) {
                  dismiss();
                  TipsToast2.getInstance().showGatedTips("专辑删除失败");
                }

                @Override
                public void onFailure(String code, String albumId, String reason) {
                  dismiss();
                  finishAlbumDetailActivity();
                  TipsToast2.getInstance().showGatedTips("专辑删除成功");
                }
              });
        }
      }

      @Override
      public void onConfirm(SupportBaseDialogFragment dialog) {
        dismiss();
      }
    });
  }

  private void initTexts() {
    setTitleText("是否删除专辑");
    setDeleteText("确认删除");
    setConfirmText("我再想想");
  }

  @Override
  public void dismiss() {
    // Allowing state loss stops a late delete callback from failing when the host has already
    // saved its state.
    dismissAllowingStateLoss();
  }

  private void finishAlbumDetailActivity() {
    if (contextRef != null) {
      Context context = contextRef.get();
      // Only an album detail screen is finished; any other host context stays open.
      if (context instanceof AlbumDetailActivity) {
        ((BaseActivity) context).finish();
      }
    }
  }

  public static AlbumDeleteDialog newInstance(String albumId) {
    AlbumDeleteDialog dialog = new AlbumDeleteDialog();
    Bundle bundle = new Bundle();
    bundle.putString(ALBUM_ID_ARG, albumId);
    dialog.setArguments(bundle);
    return dialog;
  }
}
