package app.core.news.utils.immersive;

import android.content.Context;
import android.view.View;

import g.p.e0.o2.immersive.ImmersiveHelper;

/**
 * Immersive status bar helpers for the publish screens (ImmersiveHelper).
 */
public class QNImmersiveHelper {

    /**
     * Pads the view's top by the status bar's height when the screen draws under it.
     */
    public static void addImmersivePadding(View targetView, Context context, int positionID) {
        ImmersiveHelper.addImmersivePadding(targetView, context, positionID);
    }
}
