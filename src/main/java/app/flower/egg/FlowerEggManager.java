/*
 * Puts an EggView over an activity's content and tracks, in static fields, whether the egg is
 * shown or requested and which picture key it uses. showEgg resolves the key through
 * FullScreenPicManager and returns early when that manager's picture is not ready. Otherwise it
 * adds the view once via addEggView, which fills it through bindEggData, and then calls show on
 * it. closeEgg only posts a CloseEggViewEvent on the sticky bus rather than removing the view
 * itself. The singleton instance carries just the Listener that request notifies.
 */
package app.flower.egg;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.news.model.pojo.CloseEggViewEvent;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.flower.EggView;

import app.common.utils.CommonUtils2;
import app.fullscreen.FullScreenPicManager;
import app.rx.StickyEventBus;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;

public class FlowerEggManager {

    public static int eggOffset = 50;
    /**
     * eggShown guards against adding a second EggView; it is set only once the view is attached,
     * and cleared by setEggShown or when showEgg cannot find the view.
     */
    public static boolean eggShown = false, eggRequested = false;
    public static String eggType = FullScreenPicManager.linkPicKey;
    public static String lastEggKey = "";
    public static boolean eggLocked = false;

    public static void showEgg(final Context context, String eggKey) {
        CommonUtils2.getErrorHandler().debug("FlowerEgg", "enter showEgg " + eggKey);
        if (context != null && context instanceof Activity) {
            // eggType is written before the readiness check, so it changes even when the method
            // returns early, and later request and showTipsIfNeeded calls use the new key.
            eggType = eggKey;
            if (!FullScreenPicManager.linkPicKey.equals(eggType)) {
                eggType = FullScreenPicManager.linkPicKeyOf(eggKey);
            }
            if (!FullScreenPicManager.getInstance(eggType).isOk()) {
                CommonUtils2.getErrorHandler().debug("FlowerEgg", "showEgg notok" + eggType);
                return;
            }
            Activity act = (Activity) context;
            // The view is added only while eggShown is false; later calls reuse the existing view
            // found by its id.
            if (!eggShown) {
                addEggView(act);
            }
            EggView eggView = (EggView) act.findViewById(R.id.pull_refresh_egg_view);
            if (eggView != null) {
                eggView.show();
            } else {
                // No view has that id, for example because addEggView found no content root, so
                // the flag is reset to let the next call try adding again.
                eggShown = false;
            }

        }
    }

    /**
     * Told once a requested egg has been looked at: isFlowerShown says whether it can be shown.
     */
    public interface Listener {
        void onShow(boolean isFlowerShown);
    }

    public static final FlowerEggManager INSTANCE = new FlowerEggManager();

    public Listener listener;

    public static FlowerEggManager getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Answers the pending egg request: the listener learns whether the egg's picture is ready.
     */
    public void request() {
        boolean ready = FullScreenPicManager.getInstance(eggType).isOk();
        // The flag is cleared before the listener runs, so a listener that calls closeEgg no
        // longer counts as a pending request.
        eggRequested = false;
        if (listener != null) {
            listener.onShow(ready);
        }
    }

    /**
     * Shows the egg on the activity when its picture is ready and it is not shown yet.
     */
    public void showTipsIfNeeded(Activity activity) {
        if (!eggShown && FullScreenPicManager.getInstance(eggType).isOk()) {
            showEgg(activity, eggType);
        }
    }

    public static void setEggRequested(boolean val) {
        eggRequested = val;
    }

    public static void addEggView(Activity act) {
        if (act != null) {
            // getContentView returns the first child of android.R.id.content, so the egg goes
            // inside the activity's root layout; the cast expects that child to be a ViewGroup.
            ViewGroup content = (ViewGroup) getContentView((ViewGroup) act.getWindow().getDecorView());
            EggView eggView = new EggView(act, eggType);

            bindEggData(eggView);

            eggView.setId(R.id.pull_refresh_egg_view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // With eggOffset 50, the margin is dpToPx(50) + 1 pixels.
            params.bottomMargin = DeviceConfig.dpToPx(eggOffset) + 1;
            eggView.setLayoutParams(params);

            if (content != null) {
                // If content is null the view is built but never attached, and eggShown stays
                // false.
                content.addView(eggView);
                eggView.bringToFront();
                eggShown = true;
                AppLog.info("egg add view");
            }
        }
    }

    public static void bindEggData(EggView eggView) {
        if (eggView != null) {

            FullScreenPicManager data = FullScreenPicManager.getInstance(eggType);
            // Data comes from the manager for the current eggType, so eggType must be set before
            // addEggView runs.
            eggView.setData(data.getShowBitmap(), data.isAd2(), data.getText3(), data.getDuration2());
        }
    }

    public static void closeEgg() {
        // Nothing is posted when no egg is shown or requested; removal is left to subscribers of
        // CloseEggViewEvent.
        if (eggShown || eggRequested) {
            StickyEventBus.getInstance().post(new CloseEggViewEvent());
        }
    }

    public static void setEggShown(boolean val) {
        eggShown = val;
    }

    public static View getContentView(final View decorView) {
        if (decorView != null) {
            FrameLayout content = (FrameLayout) decorView.findViewById(android.R.id.content);
            if (content != null) {
                // An empty content frame gives null here, as does a missing decor view or content
                // frame below.
                return content.getChildAt(0);
            }
        }
        return null;
    }

    public static boolean eggRequested() {
        return eggRequested;
    }
}
