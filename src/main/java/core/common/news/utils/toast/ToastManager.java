package core.common.news.utils.toast;

import tips.toast.TipsToast2;

/**
 * Short messages at the bottom of the screen.
 */
public class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void showToast(String msg) {
        TipsToast2.getInstance().showTips(msg);
    }
}
