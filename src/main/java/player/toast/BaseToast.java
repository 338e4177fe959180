/*
 * Shared state for the player's overlay toasts: the context, the parent container and the inflated
 * view, plus the handler message codes and the hide delay.
 */
package player.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseToast implements ToastController {

    public static final int DELAY_MS = 300;

    public Context context;
    public ViewGroup container;
    public View view;

    // FLAG_OFF 触发延迟隐藏，FLAG_ON 立即隐藏
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;

    public abstract void attachView(Context context, ViewGroup container);
}
