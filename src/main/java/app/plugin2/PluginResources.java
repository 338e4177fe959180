/*
 * A Resources subclass that serves lookups from the given AssetManager while accepting host
 * resource ids. Each getter first calls resolveResId in remap mode, which swaps only the host
 * drawable abc_vector_test for a same-named plugin drawable, and asks super with that id. If super
 * throws NotFoundException, the getter retries through resolveResIdFallback, which maps any
 * non-system host resource to the plugin resource of the same type and name. When no mapping is
 * found the id passes through unchanged. Configuration and display metrics always come from the
 * application's Resources.
 */
package app.plugin2;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.tencent.news.system.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

public class PluginResources extends Resources {
    /**
     * Taken once per instance from the application; resolveResId reads resource names from it, so
     * incoming ids are treated as host ids.
     */
    public Resources hostResources = Application.getInstance().getResources();
    /**
     * The package that getIdentifier searches when a host name is mapped.
     */
    public String pluginPackageName;
    public String hostPackageName = Application.getInstance().getPackageName();

    public PluginResources(AssetManager assets, DisplayMetrics metrics,
                           Configuration config, String pluginPackageName) {
        // The given AssetManager backs getIdentifier and every super getter.
        super(assets, metrics, config);
        this.pluginPackageName = pluginPackageName;
    }

    /**
     * Broad mode: any non-system resource is looked up by name in the plugin package.
     */
    private int resolveResIdFallback(int id) {
        return resolveResId(id, false);
    }

    /**
     * Looks the host resource up by name in the plugin package.
     * @param id host resource id
     * @param remapMode true: only drawable.abc_vector_test is looked up in the plugin; false: any non-system resource is
     * @return plugin resource id if found, otherwise the given id
     */
    private int resolveResId(final int id, boolean remapMode) {
        try {
            // These name lookups throw for ids the host does not know; the catch then returns id
            // unchanged.
            String packageName = hostResources.getResourcePackageName(id);
            String entryName = hostResources.getResourceEntryName(id);
            String typeName = hostResources.getResourceTypeName(id);

            if (!remapMode) {
                // The do/while(false) lets break skip ahead to the final return id.
                do {
                    //system resource id, no need to map
                    if (packageName.startsWith("android")) {
                        break;
                    }
                    if (TextUtils.isEmpty(entryName) || TextUtils.isEmpty(typeName)) {
                        break;
                    }

                    // getIdentifier returns 0 when the name is absent. For example, a host string
                    // named title maps to the plugin's string title if one exists; otherwise id
                    // comes back unchanged.
                    int newId = getIdentifier(entryName, typeName, pluginPackageName);
                    if (newId > 0) {
                        return newId;
                    } else {
                        return id;
                    }
                } while (false);
            } else {
                do {
                    // In this mode every resource other than that one drawable keeps its id.
                    if (!"drawable".equals(typeName)) {
                        break;
                    }
                    // only drawable.abc_vector_test is remapped in this mode
                    if ("abc_vector_test".equals(entryName)) {
                        int newId = getIdentifier(entryName, typeName, pluginPackageName);
                        if (newId > 0) {
                            return newId;
                        } else {
                            return id;
                        }
                    }
                } while (false);
            }
        } catch (Throwable t) {
            return id;
        }
        return id;
    }

    /**
     * Every getter below follows this shape: try with the remap-mode id, and on NotFoundException
     * retry with the broad name mapping. The retry starts from the id already tried, not the
     * caller's original, and a second NotFoundException reaches the caller.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            super.getValue(id, outValue, resolveRefs);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            super.getValue(id, outValue, resolveRefs);
        }
    }

    /**
     * density is passed through unchanged; only the id is remapped.
     */
    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            super.getValueForDensity(id, density, outValue, resolveRefs);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            super.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getAnimation(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getAnimation(id);
        }
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getBoolean(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getBoolean(id);
        }
    }

    /**
     * The theme goes to super as given; only the id is mapped.
     */
    @Override
    public int getColor(int id, @Nullable Theme theme) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getColor(id, theme);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getColor(id, theme);
        }
    }

    /**
     * A drawable named abc_vector_test is the one case swapped before the first attempt.
     */
    @Override
    public Drawable getDrawable(int id, @Nullable Theme theme) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getDrawable(id, theme);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getDrawable(id, theme);
        }
    }

    @Override
    @Nullable
    public ColorStateList getColorStateList(int id, @Nullable Theme theme) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getColorStateList(id, theme);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getColorStateList(id, theme);
        }
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getDimension(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getDimension(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getDimensionPixelOffset(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getDimensionPixelOffset(id);
        }
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getDimensionPixelSize(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getDimensionPixelSize(id);
        }
    }

    @Override
    @NonNull
    public int[] getIntArray(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getIntArray(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getIntArray(id);
        }
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getInteger(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getInteger(id);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getLayout(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getLayout(id);
        }
    }

    @Override
    @NonNull
    public String getString(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getString(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getString(id);
        }
    }

    /**
     * super formats with formatArgs after the id is chosen, so the retry uses the same arguments.
     */
    @Override
    @NonNull
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getString(id, formatArgs);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getString(id, formatArgs);
        }
    }

    @Override
    @NonNull
    public String[] getStringArray(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getStringArray(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getStringArray(id);
        }
    }

    @Override
    @NonNull
    public CharSequence getText(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getText(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getText(id);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            id = resolveResId(id, true);
            return super.getText(id, def);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getText(id, def);
        }
    }

    @Override
    @NonNull
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getTextArray(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getTextArray(id);
        }
    }

    /**
     * The stream comes from super for the resolved id, and closing it is left to the caller.
     */
    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.openRawResource(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.openRawResource(id);
        }
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.openRawResource(id, value);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.openRawResource(id, value);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        try {
            id = resolveResId(id, true);
            return super.getXml(id);
        } catch (NotFoundException e) {
            id = resolveResIdFallback(id);
            return super.getXml(id);
        }
    }

    /**
     * Returns the application's current Configuration rather than the one passed to the
     * constructor, so it follows the host's configuration.
     */
    @Override
    public Configuration getConfiguration() {
        return Application.getInstance().getResources().getConfiguration();
    }

    /**
     * Display metrics likewise come from the application's Resources, not from the metrics passed
     * to the constructor.
     */
    @Override
    public DisplayMetrics getDisplayMetrics() {
        return Application.getInstance().getResources().getDisplayMetrics();
    }
}
