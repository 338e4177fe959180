/*
 * Gives static factories for AlertDialog.Builder instances, where every no-style variant funnels
 * into createDialogBuilder with the shared Common_Dialog theme.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;

import com.tencent.news.common_utils.R;

public class DialogUtils {
    
    /**
     * Base factory that the other methods delegate to; style is a theme resource id handed
     * straight to the builder.
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, int style) {
        return new AlertDialog.Builder(context, style);
    }
    
    public static AlertDialog.Builder createDefaultDialogBuilder(Context context) {
        return createDialogBuilder(context, R.style.Common_Dialog);
    }

    /**
     * Same result as createDefaultDialogBuilder, reached through it.
     */
    public static AlertDialog.Builder createDialog(Context context) {
        return createDefaultDialogBuilder(context);
    }

    /**
     * A dialog builder in the app's shared dialog theme.
     */
    public static AlertDialog.Builder createCompatibleBuilder(Context context) {
        return createDialogBuilder(context, R.style.Common_Dialog);
    }
}
