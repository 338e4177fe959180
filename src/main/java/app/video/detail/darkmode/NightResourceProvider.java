/*
 * A ThemeManager that always reports night mode and resolves each resource through a sibling
 * resource of the same type whose name has the prefix night_. A synchronized lazy getInstance
 * keeps a single shared instance.
 */
package app.video.detail.darkmode;

import android.content.Context;
import android.content.res.Resources;

import app.util.ThemeManager;

public class NightResourceProvider extends ThemeManager {
    public static NightResourceProvider instance3;

    /**
     * 重要：使用synchronized以避免多线程并行产生新实例
     */
    public synchronized static ThemeManager getInstance() {
        if (instance3 == null) {
            instance3 = new NightResourceProvider();
        }
        return instance3;
    }

    @Override
    public Object getResource(Context context, int resId) {
        Resources res = context.getResources();
        String type = res.getResourceTypeName(resId);
        String name = res.getResourceEntryName(resId);
        // For a color named text_primary, this looks up color night_text_primary; a null result
        // falls back to loading the original resId.
        Object nightMode = loadNamedResource(context, "night_" + name, type);
        return nightMode == null ? loadResource(res, resId, type) : nightMode;
    }

    @Override
    public boolean isNightMode() {
        return true;
    }

    @Override
    public boolean usesAlternateTheme() {
        return false;
    }

    @Override
    public int getNightResourceId(Context context, int resId) {
        Resources res = context.getResources();
        String name = res.getResourceEntryName(resId);
        String type = res.getResourceTypeName(resId);
        // Returns whatever getNamedResourceId gives for the prefixed name, with no fallback to
        // resId.
        return getNamedResourceId(context, "night_" + name, type);
    }
}
