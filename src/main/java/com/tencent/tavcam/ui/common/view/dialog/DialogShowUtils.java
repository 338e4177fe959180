/*
 * Static helpers that show, dismiss or cancel a Dialog only when the call makes sense, and return
 * whether it was actually made. Each helper refuses a null dialog or one whose Activity is
 * finishing, logs a warning and returns false. Any Throwable from the dialog call is caught and
 * logged rather than rethrown. Dismiss and cancel share the isDialogAvailable gate, which also
 * requires the dialog to be showing. Show does its own checks because it needs the opposite state.
 */
package com.tencent.tavcam.ui.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.tavcam.base.common.log.Logger;

public class DialogShowUtils {
    public static final String TAG = "DialogShowUtils";

    /**
     * Returns true only when dismiss() was really invoked; a failed gate, a dialog that is not
     * showing, or an exception all give false.
     */
    public static boolean dismiss(Dialog dialog) {
        if (!isDialogAvailable(dialog, "dismiss")) {
            return false;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
                return true;
            } else {
                Logger.w(TAG, "[dismiss] current dialog is not showing, not repeat dismiss.");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        return false;
    }

    /**
     * Same flow as dismiss, but Dialog.cancel() also fires the dialog's cancel listener before it
     * dismisses.
     */
    public static boolean cancel(Dialog dialog) {
        if (!isDialogAvailable(dialog, "cancel")) {
            return false;
        }
        try {
            if (dialog.isShowing()) {
                dialog.cancel();
                return true;
            } else {
                Logger.w(TAG, "[cancel] current dialog is not showing, not repeat cancel.");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        return false;
    }

    public static boolean isDialogAvailable(Dialog dialog, @NonNull String method) {
        if (dialog == null) {
            Logger.w(TAG, method + " dialog is null.");
            return false;
        }
        if (!dialog.isShowing()) {
            Logger.w(TAG, method + " dialog is not showing.");
            return false;
        }
        Context context = dialog.getContext();
        // Only an Activity context can be checked here; a context of any other type passes this
        // test.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger.w(TAG, method + " current activity is finish state, not available dialog.");
            return false;
        }
        return true;
    }

    /**
     * Returns true only when show() was invoked. A dialog that is already showing is left alone
     * and yields false, so repeated calls do not stack.
     */
    public static boolean show(Dialog dialog) {
        if (dialog == null) {
            Logger.w(TAG, "[show] dialog is null.");
            return false;
        }
        Context context = dialog.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger.w(TAG, "[show] current activity is finish state, not show dialog.");
            return false;
        }
        try {
            if (!dialog.isShowing()) {
                dialog.show();
                return true;
            } else {
                Logger.w(TAG, "[show] current dialog is showing, not repeat show.");
            }
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        return false;
    }
}
