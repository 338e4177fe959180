/*
 * Scales density so the screen's short side in system dp maps to designWidth units; for example,
 * 360 dp over 375 gives 0.96.
 */
package screen.adapt;

import app.util.AppLog;

public class DefaultAdaptStrategy extends BaseAdaptStrategy {

    public static final String TAG = "DefaultWdpAdaptStrategy";

    public DefaultAdaptStrategy(int designWidth) {
        super(designWidth);
    }

    @Override
    public float computeScale() {
        float minScreenSize = ScreenAdapter.ScreenUtil.getMinDp();

        AppLog.verbose(TAG, "setup scale to:" + minScreenSize / this.designWidth);

        // Division is in float because minScreenSize is held as a float.
        return minScreenSize / this.designWidth;
    }
}
