/*
 * Keeps one album dialog, built on first show and reused, and sets its item and listener before
 * each display.
 */
package app.favor.album.dialog;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.favorite.favor.favorDialog.AlbumDialogImpl;

import app.album.topic.AlbumTopicContract;

public class AlbumDialogHelper {

    public AlbumDialogImpl dialog;

    public void show(Context context, Item item, AlbumTopicContract.TopicOpListener listener) {
        if (dialog != null) {
            dismiss();
        }

        // dismiss() leaves the field set, so a dialog is built only on the first call and keeps
        // that call's context and style afterward.
        if (dialog == null) {
            this.dialog = new AlbumDialogImpl(context, R.style.MMTheme_DataSheet);
        }

        dialog.setItem(item);
        dialog.setCallback(listener);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
