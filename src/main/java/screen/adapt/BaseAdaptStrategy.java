/*
 * Base for strategies that derive a target density as computeScale() times the system density and
 * push it through DensityAdaptUtil when applyDensity is called.
 */
package screen.adapt;

import android.content.Context;

public abstract class BaseAdaptStrategy implements ScreenAdapter {

    public final static int DEFAULT_DESIGN_WIDTH = 375;
    public float scale;
    public float targetDensity;
    public int designWidth = DEFAULT_DESIGN_WIDTH;

    @Override
    public float getScale() {
        return this.scale;
    }

    @Override
    public void applyDensity(Context appContext) {
        DensityAdaptUtil.setDensity(appContext, targetDensity);
    }

    public BaseAdaptStrategy(int designWidth) {
        // Assigned before computeScale runs so that subclasses can read it there.
        this.designWidth = designWidth;
        this.scale = computeScale();
        this.targetDensity = this.scale * ScreenUtil.getSystemDensity();
    }

    /**
     * Leaves scale and targetDensity at 0, which setDensity ignores, so applyDensity changes
     * nothing.
     */
    public BaseAdaptStrategy() {
    }

    // Factor applied to the system density to get the target density
    public abstract float computeScale();
}
