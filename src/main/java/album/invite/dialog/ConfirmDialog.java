/*
 * Base two-button dialog with a close icon. It finds the title, both buttons and the icon in
 * initViews, then bindListeners wires their clicks to the listener held by the base class. The
 * close icon and the confirm button both report onConfirm, while the delete button reports
 * onCancel. Every click is also passed to the click reporter, whether or not a listener is set.
 * Subclasses can swap the layout id and set the button texts.
 */
package album.invite.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import app.setup.config.SupportBaseDialogFragment;
import report.api.click.ClickReporter;

/**
 * 弹框样式
 */

public class ConfirmDialog extends SupportBaseDialogFragment {
    public static final String TAG = "ConfirmDialogImpl";

    public ImageView closeIcon;
    public Button confirmButton;
    public TextView titleView;
    public Button deleteButton;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_album_delete;
    }

    @Override
    public void initViews() {
        // With this setting the user cannot cancel the dialog by pressing back or touching outside
        // it, so the dialog is closed only through the button handlers.
        setCancelable(false);
        titleView = (TextView) findView(R.id.title_tv);
        confirmButton = (Button) findView(R.id.try_confirm_btn);
        deleteButton = (Button) findView(R.id.confirm_delete_btn);
        closeIcon = (ImageView) findView(R.id.close_iv);
    }

    @Override
    public void bindListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm(ConfirmDialog.this);
                }
                ClickReporter.getInstance().report(v);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm(ConfirmDialog.this);
                }
                ClickReporter.getInstance().report(v);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel(ConfirmDialog.this);
                }
                ClickReporter.getInstance().report(v);
            }
        });
    }


    /**
     * The text setters do nothing until initViews has found the views, so any call made before
     * that is dropped.
     */
    public void setConfirmText(String text){
        if(null != confirmButton){
            confirmButton.setText(text);
        }
    }

    public void setDeleteText(String text){
        if (null != deleteButton){
            deleteButton.setText(text);
        }
    }

    public void setTitleText(String text){
        if(null!= titleView){
            titleView.setText(text);
        }
    }


    @Override
    public String getDialogName() {
        return TAG;
    }
}
