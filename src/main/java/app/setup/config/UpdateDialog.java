/*
 * Shows an update prompt that the user must answer with the close icon or the action button.
 * newInstance puts the message and the wifi flag into the arguments. initViews reads them back to
 * fill the scrollable text, set the button label and show or hide the wifi tip. bindListeners
 * tells the listener which choice was made, clears AppUpdateDialogHelper's showing flag and
 * reports the click. It also sizes the message view each time it draws.
 */
package app.setup.config;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.commonutils.UpdateTextView;
import com.tencent.news.questions.view.NineGridLayout;

import app.comment.image.CommentHelper;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

public class UpdateDialog extends BaseDialogFragment {
    /**
     * bindListeners calls a method on this view without a null check, so initViews must have run
     * and found it first.
     */
    public UpdateTextView messageView;

    @Override
    public void initViews() {
        // Back and outside taps do not close the dialog, so the dialog ends only through the two
        // handlers below.
        setCancelable(false);
        Bundle args = getArguments();
        messageView = (UpdateTextView) findView(R.id.tv_dialog_update_msg);
        if (messageView != null) {
            messageView.setText(args.getString("msg"));
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // With the wifi flag, the button reads "one-tap install" and the tip shows. Without it,
        // the button reads "update now" and the tip is removed from layout.
        if (args.getBoolean("showWifiTip")) {
            setText2(R.id.tv_dialog_update_btn, "一键安装");
            ViewUtils.setVisibility(findView(R.id.tv_dialog_update_wifi_tip), View.VISIBLE);
        } else {
            setText2(R.id.tv_dialog_update_btn, "立即更新");
            ViewUtils.setVisibility(findView(R.id.tv_dialog_update_wifi_tip), View.GONE);
        }
    }

    @Override
    public void bindListeners() {
        // Close dismisses the dialog first, then notifies onCancel, then clears the showing flag.
        setOnClick(R.id.iv_dialog_update_close, v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel(UpdateDialog.this);
            }
            AppUpdateDialogHelper.setDialogShowing(false);
            ClickReporter.getInstance().report(v);
        });
        // Unlike close, this does not call dismiss, so the dialog stays up unless the listener's
        // onConfirm closes it.
        setOnClick(R.id.tv_dialog_update_btn, v -> {
            if (listener != null) {
                listener.onConfirm(UpdateDialog.this);
            }
            AppUpdateDialogHelper.setDialogShowing(false);
            ClickReporter.getInstance().report(v);
        });

        messageView.setOnDispatchDrawListener(() -> {
            if (messageView == null) {
                return;
            }

            //6：行数
            int lines = CommentHelper.countTextLines(messageView.getText(), messageView.getWidth(), messageView);
            if (lines == 0) {
                //异常情况下：取4
                lines = Math.max(4, messageView.getLineCount());
            }
            lines = Math.min(lines, 6);
            int height = lines * (messageView.getLineHeight() + 1);
            // Taking the larger value means the height only grows. Once it reaches the computed
            // value, later draws leave it unchanged.
            messageView.setHeight(Math.max(messageView.getHeight(), height));
        });
    }

    /**
     * The arguments bundle is the only input initViews reads, so create the dialog through this
     * method rather than the bare constructor.
     */
    public static UpdateDialog newInstance(boolean isWifi, String msg) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putBoolean("showWifiTip", isWifi);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_layout;
    }

    @Override
    public String getDialogName() {
        return "update_dialog";
    }
}
