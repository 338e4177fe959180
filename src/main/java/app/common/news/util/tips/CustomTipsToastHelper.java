package app.common.news.util.tips;

import tips.toast.TipsToast2;

/**
 * Shows the web page's short tips (no network, not available...) through the app's toast.
 */
public class CustomTipsToastHelper {

    private static final CustomTipsToastHelper INSTANCE = new CustomTipsToastHelper();

    public static CustomTipsToastHelper getInstance() {
        return INSTANCE;
    }

    public void showGatedTips(String msg) {
        TipsToast2.getInstance().showGatedTips(msg);
    }

    public void showGatedDefaultTips(String msg) {
        TipsToast2.getInstance().showGatedDefaultTips(msg);
    }

    public void showTipsV2(String msg) {
        TipsToast2.getInstance().showTips(msg);
    }
}
