/*
 * Alpha-only animation that ramps alpha from fromAlpha to toAlpha and then back again. MODE_SINGLE
 * rises until 70% of the time and falls over the rest. MODE_DOUBLE rises until 20%, holds toAlpha
 * until 80%, then falls. Any other mode sets no alpha.
 */
package ui.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AlphaFadeAnimation extends Animation {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_DOUBLE = 1;
    public static final float SINGLE_THRESHOLD = 0.7f;
    public static final float LOW_THRESHOLD = 0.2f;
    public static final float HIGH_THRESHOLD = 0.8f;

    public int mode;
    public float fromAlpha;
    public float toAlpha;
    public float threshold = 0.0f;
    public float lowThreshold = 0.0f;
    public float highThreshold = 0.0f;

    public AlphaFadeAnimation(float fromAlpha, float toAlpha, int mode) {
        this.mode = mode;
        applyMode(mode);

        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    /**
     * Only the thresholds of the chosen mode are set; the others stay 0, and an unknown mode sets
     * none.
     */
    private void applyMode(int mode) {
        switch (mode) {
            case MODE_SINGLE:
                threshold = SINGLE_THRESHOLD;
                break;
            case MODE_DOUBLE:
                lowThreshold = LOW_THRESHOLD;
                highThreshold = HIGH_THRESHOLD;
                break;
            default:
                break;
        }
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float alpha;
        float fa = fromAlpha;

        switch (mode) {
            // Example, fromAlpha 0 and toAlpha 1: at 0.35 alpha is 0.35 / 0.7 = 0.5, at 0.85 it is
            // 1 - 0.15 / 0.3 = 0.5, and at 1 it is back to 0.
            case MODE_SINGLE:
                if (interpolatedTime < threshold) {
                    alpha = fa + ((toAlpha - fromAlpha) * interpolatedTime / (threshold - 0.0f));
                } else {
                    alpha = toAlpha - ((toAlpha - fromAlpha) * (interpolatedTime - threshold) / (1.0f - threshold));
                }

                t.setAlpha(alpha);
                break;
            case MODE_DOUBLE:
                // Example, fromAlpha 0 and toAlpha 1: at 0.1 alpha is 0.5, anywhere from 0.2 to
                // 0.8 it is 1, and at 0.9 it is 1 - 0.1 / 0.2 = 0.5.
                if (interpolatedTime < lowThreshold) {
                    alpha = fa + ((toAlpha - fromAlpha) * interpolatedTime / (lowThreshold - 0.0f));
                    t.setAlpha(alpha);
                } else if (interpolatedTime > highThreshold) {
                    alpha = toAlpha - ((toAlpha - fromAlpha) * (interpolatedTime - highThreshold) / (1.0f - highThreshold));
                    t.setAlpha(alpha);
                } else {
                    alpha = toAlpha;
                    t.setAlpha(alpha);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return false;
    }
}
