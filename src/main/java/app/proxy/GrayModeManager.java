/*
 * Decides whether the app's grayscale mode is on and stores that decision in GreyModeUtil.
 * initGrayMode first reloads the stored flag, then subscribes to remote-config events, and each
 * event re-runs updateGrayMode and refreshes the resident search box. The new value comes from a
 * debug-only local simulation switch, or else from the remote value, and a change is logged and,
 * in debug with list logging on, shown as a tip.
 */
package app.proxy;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.item.SearchBoxResidentUtil;
import app.article.meta.RemoteConfigHelper;
import app.prefs.AppPreferences;
import app.rx.StickyEventBus;
import app.core.lib.util.DeviceConfig;
import app.util.GreyModeUtil;
import tips.toast.TipsToast2;

import java.util.Locale;

public class GrayModeManager {

    public static void refreshGrayMode() {
        updateGrayMode();
    }

    public static void updateGrayMode() {
        // Read before setEnabled so the comparison below can see a transition; e.g. stored false
        // with a remote true yields a logged false -> true change.
        boolean preEnabled = GreyModeUtil.isEnabled();

        // In debug builds a locally simulated gray mode overrides the remote switch
        boolean newEnabled;
        if(DeviceConfig.isDebugMode() && AppPreferences.isAnalogGrayScaleModeEnabled()) {
            newEnabled = true;
        } else {
            newEnabled = RemoteValuesHelper.getEnableAppGrayScaleMode();
        }
        GreyModeUtil.setEnabled(newEnabled);

        // Equal values produce no log or tip, so repeated config events carrying the same remote
        // value stay silent.
        if(preEnabled != newEnabled) {
            GreyModeUtil.logInfo("应用黑白模式发生变化 %b -> %b，杀进程后生效", preEnabled, newEnabled);
            if(DeviceConfig.isDebugMode() && ListItemHelper.isLogPrintEnabled()) {
                TipsToast2.getInstance().showGatedTips(String.format(Locale.CHINA,"黑白模式发生变化：%b -> %b\n杀进程生效", preEnabled, newEnabled));
            }
        }
    }

    public static void initGrayMode() {
        GreyModeUtil.refreshEnabled();

        // Re-evaluate whenever a new remote config arrives
        StickyEventBus.getInstance()
                .observeSticky(RemoteConfigHelper.ConfigEvent.class)
                .subscribe(new rx.functions.Action1<RemoteConfigHelper.ConfigEvent>() {
                    @Override
                    public void call(RemoteConfigHelper.ConfigEvent configEvent) {
                        // Both refreshes run on every config event, gray mode first and then the
                        // search box.
                        refreshGrayMode();
                        SearchBoxResidentUtil.updateSearchBoxResident();
                    }
                });
    }
}
