/*
 * Sends the user's recommendation switch to the server path taf/reportDeviceInfo under the host
 * provider's base URL. Both request methods post a "recswitch" body value, parse the JSON reply
 * into RecommendTipResponse with Gson and handle the result on the Android main thread. A reply
 * with ret 0 clears the sync-error flag in RecommendPrefs, while any other reply or an error sets
 * it. onSwitch also reports the outcome to a caller's callback, whereas syncRecommendSwitch only
 * logs.
 */
package g.p.e0.n2.j0.recommendtip;

import net.braretro.NetGlobals;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.netutil.GsonProvider2;
import app.log.upload.UploadLog;
import com.tencent.news.ui.mainchannel.recommendtip.RecommendTipResponse;

/**
 * Reports the recommendation switch state to the server.
 */
public class RecommendTipSwitchModel implements RecommendViewContract.RecommendSwitchListener {

    public final String reportPath = "taf/reportDeviceInfo";

    /**
     * A null callback is ignored, so callers may pass null when they don't need the outcome.
     */
    private void notifyCallback(boolean ok, RecommendResultCallback callback) {
        if (callback == null) return;
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void onSwitch(boolean isOpen, final RecommendResultCallback callback) {
        TnRequest
                .post(NetGlobals.getHostProvider().getBaseUrl() + reportPath)
                .addBodyParams("recswitch", isOpen ? "1" : "0")
                .parseWith(new ResponseParser<RecommendTipResponse>() {
                    @Override
                    public RecommendTipResponse parser(String json) throws Exception {
                        return GsonProvider2.getGson().fromJson(json, RecommendTipResponse.class);
                    }
                })
                .toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<RecommendTipResponse>() {
                    @Override
                    public void call(RecommendTipResponse data) {
                        // A null body counts as failure, just like a nonzero ret.
                        if (data != null && data.getRet() == 0) {
                            RecommendPrefs.setSyncError(false);
                            notifyCallback(true, callback);
                        } else {
                            RecommendPrefs.setSyncError(true);
                            UploadLog.logWarning("recommendTip", "ret !=0 error happy");
                            notifyCallback(false, callback);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // The error path logs a fixed text when the Throwable is null, then
                        // reports failure before setting the sync-error flag.
                        UploadLog.logWarning("recommendTip", error != null ? error.getMessage() : "error happy");
                        notifyCallback(false, callback);
                        RecommendPrefs.setSyncError(true);
                    }
                });
    }

    /**
     * Maps the stored state string to a server value: "open" sends 1 and "close" sends 0. Anything
     * else, including null or "Open" (the comparison is case-sensitive), sends -1.
     */
    public void syncRecommendSwitch(String recSwitch) {
        int switchValue;
        if ("open".equals(recSwitch)) {
            switchValue = 1;
        } else if ("close".equals(recSwitch)) {
            switchValue = 0;
        } else {
            switchValue = -1;
        }
        // "" + switchValue sends the number as text, for example "-1".
        TnRequest
                .post(NetGlobals.getHostProvider().getBaseUrl() + reportPath)
                .addBodyParams("recswitch", "" + switchValue)
                .parseWith(new ResponseParser<RecommendTipResponse>() {
                    @Override
                    public RecommendTipResponse parser(String json) throws Exception {
                        return GsonProvider2.getGson().fromJson(json, RecommendTipResponse.class);
                    }
                })
                .toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<RecommendTipResponse>() {
                    @Override
                    public void call(RecommendTipResponse data) {
                        if (data != null && data.getRet() == 0) {
                            UploadLog.logWarning("recommendTip", "sync success");
                            RecommendPrefs.setSyncError(false);
                        } else {
                            UploadLog.logWarning("recommendTip", "sync error");
                            RecommendPrefs.setSyncError(true);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        UploadLog.logWarning("recommendTip", error != null ? error.getMessage() : "sync error");
                        RecommendPrefs.setSyncError(true);
                    }
                });
    }

    /**
     * Sends the user's choice to the server (onSwitch).
     */
    public void submitChoice(boolean isRecommend, RecommendResultCallback callback) {
        onSwitch(isRecommend, callback);
    }
}
