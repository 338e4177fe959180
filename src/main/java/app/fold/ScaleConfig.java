/*
 * Screen adapter whose density is scale times the system density, computed once at construction;
 * for example, scale 1 with a system density of 3.0 gives 3.0.
 */
package app.fold;

import android.content.Context;

import screen.adapt.DensityAdaptUtil;
import screen.adapt.ScreenAdapter;

public class ScaleConfig implements ScreenAdapter {
    public float scale;
    public float dpi;

    public ScaleConfig(float scale) {
        this.scale = scale;
        dpi = scale * ScreenAdapter.ScreenUtil.getSystemDensity();
    }

    @Override
    public void applyDensity(Context context) {
        DensityAdaptUtil.setDensity(context, dpi);
    }

    @Override
    public float getScale() {
        return scale;
    }
}
