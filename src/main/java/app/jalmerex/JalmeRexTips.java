/*
 * Shows a short text tip in a custom toast view. getInstance lazily creates one shared instance.
 * showTips2 acts only while the app is in the foreground and posts to the UI thread. There,
 * buildTipsView fills the tip view with the message and passes it to the inherited showView.
 */
package app.jalmerex;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

public class JalmeRexTips extends TipsToast2 {
    public static JalmeRexTips instance2;

    public static JalmeRexTips getInstance() {
        if (instance2 == null) {
            instance2 = new JalmeRexTips();
        }
        return instance2;
    }

    public synchronized View buildTipsView(final String message) {
        LayoutInflater inflater = LayoutInflater.from(Application.getInstance());
        // The layout is inflated only on the first call and reused afterwards, so later calls just
        // replace the message text.
        if (tipsView == null) {
            tipsView = inflater.inflate(R.layout.king_card_view_tips, null, true);
        }
        TextView tipsMsg = (TextView) tipsView.findViewById(com.tencent.R.id.tips_msg);
        if (tipsMsg != null) {
            tipsMsg.setText(message);
        }
        return tipsView;
    }

    public void showTips2(final String message) {
        if (DeviceConfig.isAppInForeground()) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showView(buildTipsView(message), 0);
                }
            });
        }
    }
}
