/*
 * Shows a warning dialog when the DeviceConfig force flag is set, offering either to continue or
 * to open the app-market page of the WebView package. show() clears the flag after displaying, so
 * later calls do nothing until the flag is set again. The dialog is kept in a field so that the
 * button handler and dismiss() can close it. launchMarket shows a toast instead when the market
 * link cannot be opened.
 */
package app.crashreport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tencent.R;

import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

public class WebViewPrompt {
    public Context context;
    public Dialog dialog;

    public WebViewPrompt(Context context) {
        this.context = context;
    }

    /**
     * When the flag is false nothing is built, and the dialog field keeps whatever value it had
     * before.
     */
    public void show() {
        if (DeviceConfig.isForceFlag()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.Common_Dialog);
            builder.setTitle("\u4f7f\u7528\u63d0\u793a");
            builder.setMessage("\u68c0\u6d4b\u5230\u60a8\u672a\u5b89\u88c5WebView\u7ec4\u4ef6(\u6216\u5b89\u88c5\u4e86\u975e\u6cd5\u7684Chrome)\uff0c\u8bf7\u5148\u5b89\u88c5WebView\u540e\u518d\u4f7f\u7528\u817e\u8baf\u65b0\u95fb\u3002\u5982\u679c\u5df2\u5b89\u88c5Chrome\uff0c\u8bf7\u5378\u8f7dChrome\u66f4\u65b0\u5305\u5e76\u91cd\u542f\u624b\u673a\u3002");
            builder.setPositiveButton("\u7ee7\u7eed\u4f7f\u7528", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WebViewPrompt.this.dialog.dismiss();
                }
            });
            builder.setNegativeButton("\u5b89\u88c5\u6216\u66f4\u65b0WebView", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WebViewPrompt.this.launchMarket();
                }
            });
            this.dialog = builder.create();
            // The flag is cleared only after show() returns, so if create or show throws, the flag
            // stays set and the prompt is tried again on the next call.
            this.dialog.show();
            // Only prompt once
            DeviceConfig.setForceFlag(false);
        }
    }

    /**
     * This works when no dialog was ever shown or it is already closed, and it always drops the
     * reference.
     */
    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }

    private void launchMarket() {
        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.webview"));
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context without this flag throws.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(mIntent);
        } catch (Exception e) {
            TipsToast2.getInstance().showTips("您没有安装应用市场");
        }
    }

    /**
     * This behaves exactly like dismiss().
     */
    public void dismiss2() {
        dismiss();
    }
}
