/*
 * Picks day or night variants of colour and drawable resources by looking up a resource named
 * "night_" plus the entry name, of the same type, and falling back to the original, then applies
 * them to views. It also keeps a weakly held, ordered list of listeners that it can notify, query
 * for the top entry or by name, or finish. The mode is a static field seeded from shared
 * preferences whenever an instance is built, and getInstance creates the shared instance lazily
 * under a lock. As written here isNightMode returns true, while getResource and getNightResourceId
 * follow the stored mode. URL helpers rewrite a query parameter while keeping the fragment.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.common.utils.CommonUtils2;

import com.tencent.news.common_utils.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.core.lib.util.DeviceConfig;

/**
 * 主题管理
 */
public class ThemeManager {
    /**
     * currentMode is compared with MODE_NIGHT and MODE_DAY only; any other value, such as
     * MODE_UNSET, makes getResource load the plain resource and getNightResourceId return the id
     * unchanged.
     */
    public static final int MODE_DAY = 0;

    public static final int MODE_NIGHT = 1;

    /**
     * 没有设置过主题
     */
    public static final int MODE_UNSET = -1;

    /**
     * The constructor and getSavedMode read the mode from this preferences file and key; nothing
     * in this class writes it back.
     */
    public static final String PREFS_NAME = "sp_theme_setting";

    public static final String PREF_KEY_THEME = "setting_theme";

    /**
     * 没有额外状态
     */
    public static final int NO_RESOURCE = -1;

    /**
     * Activity实例, 弱引用. 后退栈
     */
    public final CopyOnWriteArrayList<WeakReference<ThemeListener>> listeners = new CopyOnWriteArrayList<WeakReference<ThemeListener>>();

    /**
     * 当前主题模式
     */
    public static int currentMode;

    public static final int STATE_DAY = 0;

    public static final int STATE_NIGHT = 1;

    public static final int STATE_UNSET = -1;

    /**
     * Built lazily by getInstance; the public constructor also allows more instances, but
     * currentMode is static, so every construction reloads the saved mode for all of them.
     */
    public static ThemeManager instance = null;

    public ThemeManager() {
        SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        int defaultMode = prefs.getInt(PREF_KEY_THEME, MODE_DAY);
        this.setMode(defaultMode);
    }

    public int getMode() {
        return currentMode;
    }

    /**
     * Changes the static mode shared by every instance; it neither saves the value nor calls
     * applyTheme on any listener.
     */
    public void setMode(int mode) {
        currentMode = mode;
    }

    /**
     * 始终按夜间模式处理
     */
    public boolean isNightMode() {
        // As written here, every branch in this class that consults isNightMode, such as view
        // tagging, hint and filter colours, the isnm URL value and the boolean aliases, takes the
        // night side, independent of currentMode.
        return true;
    }

    /**
     * 不使用备用主题
     */
    public boolean usesAlternateTheme() {
        // As written here, the setters taking a normal and an alternate id therefore apply the
        // normal id.
        return false;
    }

    public static int getCurrentMode() {
        return currentMode;
    }

    public static synchronized ThemeManager getInstance() {
        // Synchronized so concurrent first calls create one instance; that first creation runs the
        // constructor, which needs the application from CommonUtils2 to read preferences.
        if (instance == null) {
            // One instance for both names: screens reach it as ThemeSettingsHelper too.
            instance = new com.app.news.util.ThemeSettingsHelper();
        }
        return instance;
    }


    /**
     * 获取夜间资源id, 不存在时返回默认值
     *
     * @param resId 白天资源ID
     */
    public int resolveNightOrDefault(Context context, int resId, int def) {
        // Looks for the night_ variant of the same type whatever the current mode: for a colour
        // with entry name text it returns the id of night_text, or def when that name is absent
        // (identifier 0) or when resId itself is unknown and the lookup throws.
        int resNightId;
        try {
            Resources resources = context.getResources();
            String type = resources.getResourceTypeName(resId);
            String name = resources.getResourceEntryName(resId);

            resNightId = getNamedResourceId(context, "night_"
                    + name, type);

            if (resNightId == 0) {
                resNightId = def;
            }
        } catch (Exception e) {
            resNightId = def;
        }
        return resNightId;
    }


    /**
     * 加载颜色或drawable
     */
    public Object loadResource(Resources resources, int resId, String type) {
        // Only the types drawable and color produce a value. A drawable whose loading throws, even
        // OutOfMemoryError, and any other type give null, which getResource and
        // resolveNightResource read as missing and answer by falling back to the plain resource.
        if ("drawable".equals(type)) {
            try {
                return ViewUtils.loadDrawable(resources, resId);
            } catch (OutOfMemoryError oome) {
                oome.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if ("color".equals(type)) {
            return ViewUtils.loadColor(resources, resId);
        }
        // 对于其他的,返回null
        return null;
    }

    /**
     * 按名称加载资源
     */
    public Object loadNamedResource(Context context, String name, String type) {

        // The name is trimmed before lookup; getIdentifier returns 0 for an unknown name, which
        // maps to null without attempting a load.
        name = name.trim();
        Resources resources = context.getResources();
        int resId = resources.getIdentifier(name, type, context.getPackageName());
        return resId == 0 ? null : loadResource(resources, resId, type);
    }

    /**
     * 立即对监听者应用主题
     */
    public synchronized void refreshListener(ThemeListener l) {
        // Applies the theme to this one listener at once, whether or not it is registered.
        if (l != null) {
            l.applyTheme();
        }
    }

    /**
     * 注册
     */
    public void registerListener(ThemeListener l) {

        // Registration ignores a listener already present by equals among live referents. Order of
        // addition is kept, so the last added entry is what getTopActivity and isTopInsideApp
        // treat as the top; cleared references are not pruned here.
        boolean contains = false;
        // 判断一下,避免重复注册
        for (WeakReference<ThemeListener> each : listeners) {
            ThemeListener listenerLocal = resolveReference(each);
            if (listenerLocal != null && listenerLocal.equals(l)) {
                contains = true;
                break;
            }
        }

        if (!contains) {
            listeners.add(new WeakReference<ThemeListener>(l));
        }
    }

    /**
     * 从堆栈中移除
     */
    public void unregisterListener(ThemeListener l) {
        if (listeners != null && listeners.size() > 0) {
            // Removes only the first entry whose live referent equals l; removing from a
            // copy-on-write list while iterating its snapshot is allowed. Entries whose referent
            // was collected stay in the list.
            for (WeakReference<ThemeListener> each : listeners) {
                ThemeListener listenerLocal = resolveReference(each);
                if (listenerLocal != null && listenerLocal.equals(l)) {
                    listeners.remove(each);
                    break;
                }
            }
        }
    }

    /**
     * 所有的Activity重新加载主题.
     */
    public void notifyAllListeners() {
        // Iterates a private copy, so listeners registered from inside applyTheme are not called
        // in this pass.
        CopyOnWriteArrayList<WeakReference<ThemeListener>> listeners = copyListeners();
        if (listeners != null && listeners.size() > 0) {
            for (WeakReference<ThemeListener> each : listeners) {
                if (each != null) {
                    ThemeListener listenerLocal = each.get();
                    if (listenerLocal != null) {
                        listenerLocal.applyTheme();
                    }
                }
            }
        }
    }

    /**
     * 复制出来一份
     */
    public CopyOnWriteArrayList<WeakReference<ThemeListener>> copyListeners() {
        // A shallow copy: the same WeakReference objects are shared with the live list.
        CopyOnWriteArrayList<WeakReference<ThemeListener>> listenersTem = new CopyOnWriteArrayList<WeakReference<ThemeListener>>();
        listenersTem.addAll(listeners);
        return listenersTem;
    }

    /**
     * 获取顶上的Activity
     */
    public ThemeListener getTopActivity() {
        if (listeners != null && listeners.size() > 0) {
            // The top is the last entry; if its referent has been collected the result is null
            // even when earlier listeners are alive.
            WeakReference<ThemeListener> reference = listeners.get(listeners.size() - 1);
            if (reference != null) {
                return reference.get();
            }
        }
        return null;
    }


    /**
     * 是否有话题的Activity
     */
    public boolean hasTopicActivity() {

        if (listeners != null && !listeners.isEmpty()) {
            for (WeakReference<ThemeListener> each : listeners) {
                if (each != null) {
                    ThemeListener listenerLocal = each.get();
                    if (listenerLocal != null) {
                        // Matching uses the toString text, lowercased with Locale.US; with the
                        // default Object.toString, such as pkg.TopicActivity@1f, the class name is
                        // part of the text and matches. Listeners that are not Activities are
                        // checked the same way.
                        if (listenerLocal.toString().toLowerCase(Locale.US).contains("topicactivity")) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;

    }

    /**
     * 是否有Splash的Activity
     */
    public boolean hasSplashActivity() {
        if (listeners != null && !listeners.isEmpty()) {
            for (WeakReference<ThemeListener> each : listeners) {
                if (each != null) {
                    ThemeListener listenerLocal = each.get();
                    if (listenerLocal != null) {
                        // Same toString test as hasTopicActivity, here for the text
                        // splashactivity.
                        if (listenerLocal.toString().toLowerCase(Locale.US).contains("splashactivity")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 主题变化监听
     */
    public interface ThemeListener {
        void applyTheme();
    }


    /**
     * 判断是否在最顶层
     *
     * @return 是否在最顶层
     */
    public boolean isTopInsideApp(ThemeListener l) {
        // A null listener or an empty list is logged as a wrong state and gives false.
        if (l == null || listeners == null || listeners.size() <= 0) {
            AppLog.warn("Wrong State isTopInsideApp: " + l);
            return false;
        }
        WeakReference<ThemeListener> reference = listeners.get(listeners.size() - 1);
        if (reference != null) {
            ThemeListener l1 = reference.get();
            // A collected top referent makes this l.equals(null), which is false under the usual
            // equals contract.
            return l.equals(l1);
        }
        return false;
    }

    /**
     * 关闭指定名称的Activity
     */
    public void finishActivitiesByName(ThemeListener l) {

        if (listeners != null && listeners.size() > 0) {
            for (WeakReference<ThemeListener> each : listeners) {
                ThemeListener listenerLocal = resolveReference(each);
                if (listenerLocal != null) {

                    boolean isSplash = false;

                    if (listenerLocal instanceof Activity) {
                        isSplash = listenerLocal.toString().toLowerCase(Locale.US).contains("splashactivity");
                    }

                    boolean isActiving = false;
                    Activity activity = null;
                    // Matching here uses the simple class name, ignoring case, so only classes
                    // named exactly DailyHotDetailActivity or NewsSearchResultListActivity are
                    // finished, not subclasses with other names.
                    String name = listenerLocal.getClass().getSimpleName();
                    if (name.equalsIgnoreCase("DailyHotDetailActivity")
                    ) {
                        isActiving = true;
                        activity = (Activity) listenerLocal;
                    }

                    if (name.equalsIgnoreCase("NewsSearchResultListActivity")) {
                        isActiving = true;
                        activity = ((Activity) listenerLocal);
                    }

                    if (isActiving && activity != null) {
                        activity.finish();
                    }
                }

            }
        }

    }

    /**
     * 将所有的Activity finish
     */
    public void finishAllActivities() {
        try {
            // Finishes every live Activity among the listeners without removing their entries; an
            // exception from any finish ends the loop and is caught without being reported.
            if (listeners != null && listeners.size() > 0) {
                for (WeakReference<ThemeListener> each : listeners) {
                    ThemeListener listenerLocal = resolveReference(each);
                    if (listenerLocal != null && listenerLocal instanceof Activity) {
                        Activity activity = ((Activity) listenerLocal);
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * 将GuideActivity关闭
     */
    public void finishGuideActivities() {
        try {
            if (listeners != null && listeners.size() > 0) {
                for (WeakReference<ThemeListener> each : listeners) {
                    ThemeListener listenerLocal = resolveReference(each);
                    if (listenerLocal != null) {
                        boolean isGuideActivity = false;
                        if (listenerLocal instanceof Activity) {
                            // Only containment is checked, so any class whose name ends in
                            // GuideActivity also matches.
                            isGuideActivity = listenerLocal.toString().toLowerCase(Locale.US).contains("guideactivity");
                        }

                        if (isGuideActivity) {
                            ((Activity) listenerLocal).finish();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * 关闭除Splash和指定监听者之外的Activity
     */
    public void finishOtherActivities(ThemeListener listener) {
        if (listeners != null && listeners.size() > 0) {
            for (WeakReference<ThemeListener> each : listeners) {
                ThemeListener listenerLocal = resolveReference(each);
                if (listenerLocal != null) {

                    boolean isGuideActivity = false;
                    if (listenerLocal instanceof Activity) {
                        isGuideActivity = listenerLocal.toString().toLowerCase(Locale.US).contains("splashactivity");
                    }

                    boolean isActiving = false;
                    // The kept listener is compared by identity, not equals. Activities whose
                    // toString contains splashactivity are also kept, and listeners that are not
                    // Activities are never finished here.
                    if (listener == listenerLocal) {
                        isActiving = true;
                    }
                    if (listenerLocal instanceof Activity
                            && !isGuideActivity
                            && !isActiving) {
                        Activity activity = ((Activity) listenerLocal);
                        activity.finish();
                    }
                }

            }
        }
    }

    /**
     * 将activity的栈打印出来
     */
    public String dumpActivityStack() {
        StringBuilder sb = new StringBuilder();
        // Output is ACTIVITY_STACK: followed by each live Activity's class string and " \n " in
        // registration order, for example ACTIVITY_STACK:class a.MainActivity \n . An empty list
        // gives ACTIVITY_STACK: \n , while a list holding only collected references gives just
        // ACTIVITY_STACK:.
        sb.append("ACTIVITY_STACK:");
        if (listeners != null && listeners.size() > 0) {
            for (WeakReference<ThemeListener> each : listeners) {
                ThemeListener listenerLocal = resolveReference(each);
                if (listenerLocal != null && listenerLocal instanceof Activity) {
                    sb.append(listenerLocal.getClass().toString());
                    sb.append(" \n ");
                }

            }
        } else {
            sb.append(" \n ");
        }

        // Logged only in debug mode; the string is returned either way.
        if (DeviceConfig.isDebugMode()) {
            AppLog.debug(sb.toString());
        }
        return sb.toString();
    }

    private ThemeListener resolveReference(WeakReference<ThemeListener> reference) {
        // Unwraps a possibly null reference; null means either no reference or a collected
        // listener.
        ThemeListener listener = null;
        if (reference != null) {
            listener = reference.get();
        }
        return listener;
    }

    /**
     * 获取drawable资源
     */
    public Drawable getDrawable(Context context, int resId) {
        // resId 0 gives null, which the setters use to clear the drawable. Precondition: resId
        // names a drawable; a colour id makes getResource return an Integer and this cast throws
        // ClassCastException.
        if (resId == 0) {
            return null;
        }
        Drawable drawable = (Drawable) this.getResource(context, resId);
        return drawable;
    }

    /**
     * 获取夜间drawable资源
     */
    public Drawable getNightDrawable(Context context, int resId) {
        // Always tries the night_ variant first, whatever the current mode, then the plain
        // drawable.
        if (resId == 0) {
            return null;
        }
        Drawable drawable = (Drawable) resolveNightResource(context, resId);
        return drawable;
    }

    /**
     * 获取颜色资源
     */
    public Integer getColor(Context context, int resId) {
        // A missing colour, including resId 0 for which getResource returns null, yields 0; only a
        // found colour passes through GreyModeUtil.applyGreyColor.
        Integer color = (Integer) this.getResource(context, resId);
        if (color != null) {
            return GreyModeUtil.applyGreyColor(color);
        }
        return 0;
    }


    /**
     * 按当前模式读取资源
     */
    public Object getResource(Context context, int resId) {
        // Example: for a colour with entry name bg in MODE_NIGHT it loads night_bg and, when that
        // name is absent or fails to load, loads bg itself. In MODE_DAY the plain resource is
        // loaded, and a null there triggers one more identical attempt. An unknown non-zero resId
        // makes getResourceTypeName throw Resources.NotFoundException.
        Object resource = null;
        if (resId == 0) {
            return null;
        }
        Resources resources = context.getResources();
        String type = resources.getResourceTypeName(resId);
        int mode = currentMode;
        if (MODE_NIGHT == mode) {
            resource = loadNamedResource(context, "night_"
                    + resources.getResourceEntryName(resId), type);
        } else if (MODE_DAY == mode) {
            resource = loadResource(resources, resId, type);
        }

        if (resource == null) { // 如果没有对应主题的,就拿默认的
            resource = loadResource(resources, resId, type);
        }
        return resource;
    }

    /**
     * 获取颜色或drawable
     */
    private Object resolveResource(Context context, int resId) {
        Resources resources = context.getResources();
        String type = resources.getResourceTypeName(resId);
        return loadResource(resources, resId, type);
    }

    /**
     * 获取夜间颜色或drawable, 不存在时取默认的
     */
    private Object resolveNightResource(Context context, int resId) {
        // Unlike getResource this ignores currentMode: the night_ variant is tried first and the
        // plain resource is the fallback.
        Resources resources = context.getResources();
        String type = resources.getResourceTypeName(resId);
        String name = resources.getResourceEntryName(resId);
        name = "night_" + name;
        Object resource = loadNamedResource(context, name, type);
        if (resource == null) {
            resource = loadResource(resources, resId, type);
        }
        return resource;
    }


    /**
     * view是否需要重新应用主题, 同时记录当前主题标记
     */
    public static boolean hasCurrentThemeTag(@NonNull View v) {
        // Returns true when the view carries no theme flag or one that differs from isNightMode,
        // and stores the current flag and NO_RESOURCE as a side effect, so an immediate second
        // call returns false.
        return needsThemeUpdate(v, NO_RESOURCE);
    }


    /**
     * Traced with night mode on: a fresh view with (v, 3) returns true and stores true and 3;
     * again with 3 it returns false; with 5 it returns true and stores 5; with NO_RESOURCE it
     * returns false without touching the tags. When the flag matches but no Integer extra state is
     * stored, the result is false and nothing is stored.
     */
    public static boolean needsThemeUpdate(@NonNull View v, int extraState) {
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        Object tag = v.getTag(R.id.apply_theme_tag_key);
        if (tag instanceof Boolean && ((Boolean) tag) == isNightMode) {
            if (extraState != NO_RESOURCE) {
                Object extrasTag = v.getTag(R.id.apply_theme_extra_state);
                if (extrasTag instanceof Integer && (int) extrasTag != extraState) {
                    v.setTag(R.id.apply_theme_tag_key, isNightMode);
                    v.setTag(R.id.apply_theme_extra_state, extraState);
                    return true;
                }
            }
            return false;
        } else {
            v.setTag(R.id.apply_theme_tag_key, isNightMode);
            v.setTag(R.id.apply_theme_extra_state, extraState);
            return true;
        }
    }

    public int getThemedResourceId(Context context, int resId) {
        // Example in MODE_NIGHT: getNightResourceId gives the id of night_title, or 0 when no such
        // resource exists, and that 0 is replaced by the original resId. Outside night mode resId
        // comes back unchanged.
        int themedResId = getNightResourceId(context, resId);
        return themedResId == 0 ? resId : themedResId;
    }


    /**
     * 获取夜间资源id
     * 夜间模式下拼接资源名称并查找id, 否则返回原id
     *
     * @param resId   资源id
     */
    public int getNightResourceId(Context context, int resId) {
        // Outside MODE_NIGHT the id is returned as given. In MODE_NIGHT the result is 0 when no
        // night_ variant exists; getThemedResourceId turns that 0 back into the original id.
        int nightResId = resId;
        Resources resources = context.getResources();
        if (MODE_NIGHT == currentMode) {
            String resType = resources.getResourceTypeName(resId);
            String resName = resources.getResourceEntryName(resId);
            nightResId = getNamedResourceId(context, "night_"
                    + resName, resType);
        }
        return nightResId;
    }

    /**
     * 获取夜间资源
     *
     * @param resName 拼接好的resName(资源名称)
     * @param resType 资源类型
     */
    public int getNamedResourceId(Context context, String resName, String resType) {

        int resId = 0;

        resName = resName.trim();

        Resources resources = context.getResources();
        // Searches only the app's own package; 0 means no resource with that name and type. The
        // lookup does not depend on the mode, whatever name the caller passes.
        resId = resources.getIdentifier(resName, resType, context.getPackageName());

        return resId;
    }

    /**
     * 获取夜间颜色, 不存在时取默认颜色
     */
    public int getThemedColor(Context context, int resId) {
        // Night variant first, plain colour second, independent of currentMode; when neither
        // loads, 0 is returned without the grey adjustment. The cast assumes resId is a colour.
        int color = 0;

        Object resource = resolveNightResource(context, resId);
        if (resource == null) {
            return color;
        }
        color = (Integer) resource;
        return GreyModeUtil.applyGreyColor(color);
    }

    /**
     * Example with night mode: a?x=1#top splits into a?x=1 and #top, gains &isnm=1 and becomes
     * a?x=1&isnm=1#top, while a?isnm=2&b=1 becomes a?isnm=1&b=1. The value is 1 for night and 2
     * otherwise; empty or null input is returned as is.
     */
    public String addIsnmParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String ref = "";

        int nInd = url.indexOf("#");
        // A # at index 0 is not treated as a fragment, because only a positive index splits the
        // URL.
        if (nInd > 0) {
            ref = url.substring(nInd);
            url = url.substring(0, nInd);
        }

        String value = url;
        boolean isnm = isNightMode();
        boolean found = false;
        try {
            String p = "([?&])isnm=([^&]*)";
            Pattern pattern = Pattern.compile(p);
            Matcher m = pattern.matcher(url);
            while (m.find()) {
                String origin = url.substring(m.start(), m.end());
                // Group 1 keeps the separator, ? or &, that preceded the parameter. String.replace
                // swaps every literal occurrence of the matched text in the whole URL.
                String replace = m.group(1) + "isnm=" + (isnm ? "1" : "2");

                value = value.replace(origin, replace);
                found = true;
            }
        } catch (Throwable e) {
        }
        if (!found) {
            // With no match the parameter is appended, joined by & when the URL already has a ?
            // and by ? otherwise.
            value += (value.indexOf("?") > -1 ? "&" : "?") + "isnm=" + (isnm ? "1" : "2");
        }

        if (!TextUtils.isEmpty(ref)) {
            value += ref;
        }

        return value;
    }

    /**
     * Same splitting and rewriting as addIsnmParam for any parameter: (h?p=3&q=4#f, p, 9) gives
     * h?p=9&q=4#f, and (h#f, p, 9) gives h?p=9#f. The value is inserted exactly as given.
     */
    public String replaceQueryParam(String url, String param, String value) {

        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String ref = "";

        int nInd = url.indexOf("#");
        if (nInd > 0) {
            ref = url.substring(nInd);
            url = url.substring(0, nInd);
        }

        String origin_url = url;
        boolean found = false;

        try {
            String p = "([?&])" + param + "=([^&]*)";
            Pattern pattern = Pattern.compile(p);
            Matcher m = pattern.matcher(url);
            while (m.find()) {
                String origin = origin_url.substring(m.start(), m.end());
                String replace = m.group(1) + param + "=" + value;
                url = url.replace(origin, replace);
                found = true;
            }
        } catch (Throwable e) {
        }
        if (!found) {
            url += (url.indexOf("?") > -1 ? "&" : "?") + param + "=" + value;
        }

        if (!TextUtils.isEmpty(ref)) {
            url += ref;
        }

        return url;
    }

    /**
     * imageview设置图片
     */
    public void setImageDrawable(Context context, ImageView v, int resId) {
        if (v == null) {
            return;
        }
        // Uses the mode-dependent drawable; resId 0 gives null and clears the image.
        v.setImageDrawable(getDrawable(context, resId));
    }

    /**
     * imageview按是否使用备用主题设置图片
     */
    public void setImageDrawableRes(ImageView v, @DrawableRes int normalResId, @DrawableRes int alternateResId) {
        if (v == null) {
            return;
        }
        // The chosen id is loaded directly through ViewUtils, with no night_ lookup and no grey
        // adjustment.
        int resId = usesAlternateTheme() ? alternateResId : normalResId;
        v.setImageDrawable(ViewUtils.loadDrawable(v.getResources(), resId));
    }

    /**
     * View设置背景
     */
    public void setViewBackground(Context context, View v, int resId) {
        if (v == null) {
            return;
        }
        int paddingBottom = v.getPaddingBottom();
        int paddingTop = v.getPaddingTop();
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();

        // resId 0 gives a null drawable, which removes the background; the padding read above is
        // then put back.
        v.setBackgroundDrawable(getDrawable(context, resId));

        // 为了在换背景的时候padding不会丢失
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);


    }

    /**
     * View设置夜间背景
     */
    public void setViewNightBackground(Context context, View v, int resId) {
        if (v == null) {
            return;
        }
        // Padding is not saved and restored here, unlike setViewBackground, and the night_ variant
        // is used whatever the mode.
        v.setBackgroundDrawable(getNightDrawable(context, resId));
    }

    /**
     * 设置背景并保留padding
     */
    public void setViewPaddedBackground(View v, Drawable d) {
        if (v == null) {
            return;
        }
        // Same padding save and restore as setViewBackground, for a drawable the caller already
        // has; null removes the background.
        int paddingBottom = v.getPaddingBottom();
        int paddingTop = v.getPaddingTop();
        int paddingLeft = v.getPaddingLeft();
        int paddingRight = v.getPaddingRight();

        v.setBackgroundDrawable(d);

        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * 获取view的padding
     */
    public Rect getPaddingRect(View v) {
        if (v == null) {
            return new Rect();
        }
        // The Rect holds the four padding values, not view coordinates; setPaddingRect writes them
        // back in the same order.
        Rect rect = new Rect(v.getPaddingLeft(), v.getPaddingTop(),
                v.getPaddingRight(), v.getPaddingBottom());
        return rect;
    }

    /**
     * 设置padding
     */
    public void setPaddingRect(View v, Rect rect) {
        if (v == null || rect == null) {
            return;
        }
        v.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * View设置背景
     */
    public void setViewBackgroundResource(Context context, View v, int resId) {
        if (v == null) {
            return;
        }
        // 0 clears the background; any other id is resolved for the current mode and passed
        // through GreyModeUtil.applyGreyDrawable. Padding is not preserved on this path.
        if (resId == 0) {
            v.setBackgroundResource(0);
        } else {
            v.setBackgroundDrawable(GreyModeUtil.applyGreyDrawable(getDrawable(
                    context, resId)));
        }
    }

    /**
     * view设置背景色
     */
    public void setViewBackgroundColor(Context context, View v, int resId) {
        if (v == null) {
            return;
        }
        // An unresolved colour arrives as 0, a fully transparent colour.
        v.setBackgroundColor(getColor(context, resId));
    }

    /**
     * view按是否使用备用主题设置背景色
     */
    public void setBackgroundColorRes(View v, @ColorRes int normalResId, @ColorRes int alternateResId) {
        if (v == null) {
            return;
        }
        // Picks one of the two ids by usesAlternateTheme and loads it directly, without night_
        // lookup or grey adjustment.
        int resId = usesAlternateTheme() ? alternateResId : normalResId;
        v.setBackgroundColor(ViewUtils.loadColor(v.getResources(), resId));
    }

    /**
     * view按是否使用备用主题设置背景
     */
    public void setBackgroundDrawableRes(View v, @DrawableRes int normalResId, @DrawableRes int alternateResId) {
        if (v == null) {
            return;
        }
        int resId = usesAlternateTheme() ? alternateResId : normalResId;
        v.setBackgroundDrawable(ViewUtils.loadDrawable(v.getResources(), resId));
    }

    /**
     * 给GradientDrawable着色后设为view背景
     */
    public void setGradientBackgroundColor(Context context, View v, GradientDrawable drawable, int resId) {
        if (v == null || drawable == null) {
            return;
        }
        // resId 0 clears the view's background and leaves the drawable untouched. Otherwise
        // setColor recolours the given drawable object itself, so every view sharing that object
        // shows the new colour.
        if (resId == 0) {
            v.setBackgroundResource(0);
            return;
        }
        drawable.setColor(getColor(context, resId));
        v.setBackground(drawable);
    }

    /**
     * 设置list listsolertor
     */
    public void setListSelector(Context context, ListView v, int resId) {
        if (v == null) {
            return;
        }
        v.setSelector(getDrawable(context, resId));

    }

    /**
     * 设置list divider
     */
    public void setListDivider(Context context, ListView v, int resId) {
        if (v == null) {
            return;
        }
        v.setDivider(getDrawable(context, resId));
    }

    /**
     * 设置list cacheColorHint
     */
    public void setListCacheColorHint(Context context, ListView v, int resId) {
        if (v == null) {
            return;
        }
        // An unresolved colour sets the cache hint to 0.
        v.setCacheColorHint(getColor(context, resId));
    }

    /**
     * CheckBox drawable
     */
    public void setCheckBoxDrawable(Context context, CheckBox v, int resId) {
        if (v == null) {
            return;
        }
        // A null drawable, from resId 0, removes the check box's button drawable.
        v.setButtonDrawable(getDrawable(context, resId));
    }

    /**
     * PopupWindow background
     */
    public void setPopupBackground(Context context, PopupWindow v, int resId) {
        if (v == null) {
            return;
        }
        v.setBackgroundDrawable(getDrawable(context, resId));
    }

    /**
     * TextView字体颜色
     */
    public void setTextColor(Context context, TextView textV, int resId) {
        if (textV == null) {
            return;
        }
        textV.setTextColor(getColor(context, resId));
    }

    /**
     * TextView按是否使用备用主题设置字体颜色
     */
    public void setTextColorRes(TextView textV, @ColorRes int normalResId, @ColorRes int alternateResId) {
        if (textV == null) {
            return;
        }
        int resId = usesAlternateTheme() ? alternateResId : normalResId;
        textV.setTextColor(ViewUtils.loadColor(textV.getResources(), resId));
    }

    /**
     * TextView设置夜间字体颜色
     */
    public void setThemedTextColor(Context context, TextView textV, int resId) {
        if (textV == null) {
            return;
        }
        // Unlike setTextColor this always prefers the night_ colour, whatever the current mode.
        textV.setTextColor(getThemedColor(context, resId));
    }

    /**
     * 设置TextView drawble(文字左侧)
     */
    public void setLeftCompoundDrawable(Context context, TextView textV, int resId) {
        if (textV == null) {
            return;
        }
        // Top, right and bottom compound drawables are replaced with null; bounds come from the
        // drawable's intrinsic size.
        textV.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, resId), null, null, null);
    }

    /**
     * 按是否夜间模式设置TextView的hint颜色
     */
    public void setHintTextColor(TextView textV, @ColorRes int nightColorResId, @ColorRes int dayColorResId) {
        // The night id comes first in the arguments; which one applies depends on isNightMode, not
        // currentMode.
        textV.setHintTextColor(ViewUtils.loadColor(textV.getResources(),
                !isNightMode() ? dayColorResId : nightColorResId));
    }

    /**
     * 设置TextView的hint颜色
     */
    public void setEditHintColor(Context context, EditText textV, int resId) {
        if (textV == null) {
            return;
        }
        textV.setHintTextColor(getColor(context, resId));
    }

    /**
     * 设置Text按钮的字体颜色
     */
    public void setButtonTextColor(Context context, Button btnV, int resId) {
        if (btnV == null) {
            return;
        }
        btnV.setTextColor(getColor(context, resId));
    }

    /**
     * 设置ImageButton drawable
     */
    public void setImageButtonDrawable(Context context, ImageButton btnV, int resId) {
        if (btnV == null) {
            return;
        }
        btnV.setImageDrawable(getDrawable(context, resId));
    }

    /**
     * 按是否夜间模式给ImageView设置颜色滤镜
     */
    public void setColorFilter(ImageView v, @ColorRes int nightColorResId, @ColorRes int dayColorResId) {
        if (v != null) {
            // Same night-first argument order and isNightMode choice as setHintTextColor.
            v.setColorFilter(ViewUtils.loadColor(v.getResources(),
                    !isNightMode() ? dayColorResId : nightColorResId));
        }
    }

    /**
     * 设置ViewPager中的margin
     */
    public void setPagerMarginDrawable(Context context, ViewPager pagerV, int resId) {
        if (pagerV == null) {
            return;
        }
        pagerV.setPageMarginDrawable(getDrawable(context, resId));
    }

    /**
     * 设置Activity窗口背景
     */
    public void setWindowBackground(Activity activity, int resId) {
        // Resolves the drawable for the current mode with the activity as Context; resId 0 removes
        // the window background.
        activity.getWindow().setBackgroundDrawable(getDrawable(activity, resId));
    }


    /**
     * Top offset of content under the status bar in immersive mode (see ImmersiveHelper).
     */
    public static int immersiveOffset;

    /**
     * 承载闪屏的Activity
     */
    public interface SplashHost {
    }

    /**
     * Held as a strong reference, unlike the weakly held listeners, so the host stays reachable
     * until replaced.
     */
    public SplashHost splashHost;

    public void setSplashHost(SplashHost host) {
        this.splashHost = host;
    }

    public SplashHost getSplashHost() {
        return splashHost;
    }

    public int getThemeMode() {
        return getMode();
    }

    /**
     * Each of these aliases returns isNightMode, so each follows whatever it returns.
     */
    public boolean isNightTheme() {
        return isNightMode();
    }

    public boolean isDarkTheme() {
        return isNightMode();
    }

    public boolean isDarkStyle() {
        return isNightMode();
    }

    public boolean isDark() {
        return isNightMode();
    }

    /**
     * 是否日间(默认)主题
     */
    public boolean isDefaultTheme() {
        // The negation of isNightMode; the four aliases below return this same value.
        return !isNightMode();
    }

    public boolean usesDefaultTheme() {
        return isDefaultTheme();
    }

    public boolean isDayMode() {
        return isDefaultTheme();
    }

    public boolean isDayTheme() {
        return isDefaultTheme();
    }

    public boolean isExpanded() {
        return isDefaultTheme();
    }

    /**
     * Each adding alias goes through registerListener and its duplicate check.
     */
    public void addListener(ThemeListener l) {
        registerListener(l);
    }

    public void addThemeListener(ThemeListener l) {
        registerListener(l);
    }

    public void attachListener(ThemeListener l) {
        registerListener(l);
    }

    /**
     * Each removing alias goes through unregisterListener, which removes at most one entry.
     */
    public void removeListener(ThemeListener l) {
        unregisterListener(l);
    }

    public void removeThemeListener(ThemeListener l) {
        unregisterListener(l);
    }

    public void detachListener(ThemeListener l) {
        unregisterListener(l);
    }

    public void removeActivity(ThemeListener l) {
        unregisterListener(l);
    }

    /**
     * 是否为最顶层的页面
     */
    public boolean isActive(ThemeListener l) {
        return isTopInsideApp(l);
    }

    /**
     * view是否需要重新应用主题(同hasCurrentThemeTag)
     */
    public static boolean needApplyTheme(@NonNull View v) {
        // These aliases carry the tagging side effect of hasCurrentThemeTag, so calling two of
        // them in a row on one view, without a mode change in between, returns true at most once.
        return hasCurrentThemeTag(v);
    }

    public static boolean needsThemeRefresh(@NonNull View v) {
        return hasCurrentThemeTag(v);
    }

    public static boolean shouldApplyTheme(@NonNull View v) {
        return hasCurrentThemeTag(v);
    }

    public static boolean isDebugMode(@NonNull View v) {
        return DeviceConfig.isDebugMode();
    }

    public static boolean needUpdateTheme(@NonNull View v, int extraState) {
        return needsThemeUpdate(v, extraState);
    }

    public String appendThemeParam(String url) {
        return addIsnmParam(url);
    }

    public String appendUrlParam(String url, String param, String value) {
        return replaceQueryParam(url, param, value);
    }

    /**
     * The background of the theme's resource: a colour resource (a page's background colour) is
     * set as the colour, a drawable as the drawable.
     */
    public void applyBackground(Context context, View v, int resId) {
        // The resource is loaded once here to test its type and again by the chosen setter. A
        // colour goes to setViewBackgroundColor; a drawable, or null when nothing loads (including
        // resId 0), goes to setViewBackground, which then clears the background.
        if (getResource(context, resId) instanceof Integer) {
            setViewBackgroundColor(context, v, resId);
        } else {
            setViewBackground(context, v, resId);
        }
    }

    public void applyBackground(View v, @DrawableRes int normalResId, @DrawableRes int alternateResId) {
        setBackgroundDrawableRes(v, normalResId, alternateResId);
    }

    public void applyBackgroundColor(Context context, View v, int resId) {
        setViewBackgroundColor(context, v, resId);
    }

    public void applyViewBackground(Context context, View v, int resId) {
        setViewBackground(context, v, resId);
    }

    /**
     * TextView取文字颜色, 其他View取背景颜色
     */
    public void applyColor(Context context, TextView v, int resId) {
        // Overloads are chosen by the argument's compile-time type: a TextView passed through a
        // variable of type View gets a background colour, not a text colour.
        setTextColor(context, v, resId);
    }

    public void applyColor(Context context, View v, int resId) {
        setViewBackgroundColor(context, v, resId);
    }

    public void applyColorRes(Context context, TextView v, int resId) {
        setTextColor(context, v, resId);
    }

    public void applyColorRes(Context context, View v, int resId) {
        setViewBackgroundColor(context, v, resId);
    }

    public void applyThemeColor(Context context, TextView v, int resId) {
        setTextColor(context, v, resId);
    }

    public void applyThemeColor(Context context, View v, int resId) {
        setViewBackgroundColor(context, v, resId);
    }

    public void applyTextColor(Context context, TextView v, int resId) {
        setTextColor(context, v, resId);
    }

    public void setTextColorResource(Context context, TextView v, int resId) {
        setTextColor(context, v, resId);
    }

    public void applyDrawable(Context context, ImageView v, int resId) {
        setImageDrawable(context, v, resId);
    }

    public void applyDrawableRes(Context context, View v, int resId) {
        // Sets the background, with padding kept, rather than an image.
        setViewBackground(context, v, resId);
    }

    public void setBackground(Context context, View v, int resId) {
        setViewBackground(context, v, resId);
    }

    public void setBackgroundDrawable(Context context, View v, int resId) {
        setViewBackground(context, v, resId);
    }

    public void setViewBackgroundDrawable(Context context, View v, int resId) {
        setViewBackground(context, v, resId);
    }

    public void setBackgroundColor(Context context, View v, int resId) {
        setViewBackgroundColor(context, v, resId);
    }

    public void setBackgroundResource(Context context, View v, int resId) {
        setViewBackgroundResource(context, v, resId);
    }

    public void setBackgroundRes(View v, @DrawableRes int normalResId, @DrawableRes int alternateResId) {
        setBackgroundDrawableRes(v, normalResId, alternateResId);
    }

    public void setViewBackgroundForMode(View v, @DrawableRes int normalResId, @DrawableRes int alternateResId) {
        setBackgroundDrawableRes(v, normalResId, alternateResId);
    }

    public void setViewBackgroundColorForMode(View v, @ColorRes int normalResId, @ColorRes int alternateResId) {
        setBackgroundColorRes(v, normalResId, alternateResId);
    }

    public void setTextColorForMode(TextView v, @ColorRes int normalResId, @ColorRes int alternateResId) {
        setTextColorRes(v, normalResId, alternateResId);
    }

    public void setHintColorForMode(TextView v, @ColorRes int normalResId, @ColorRes int alternateResId) {
        if (v == null) {
            return;
        }
        // Same two-id choice as setTextColorRes, applied to the hint colour; a null view is
        // ignored.
        int resId = usesAlternateTheme() ? alternateResId : normalResId;
        v.setHintTextColor(ViewUtils.loadColor(v.getResources(), resId));
    }

    public void setImageForMode(ImageView v, @DrawableRes int normalResId, @DrawableRes int alternateResId) {
        setImageDrawableRes(v, normalResId, alternateResId);
    }

    public void setImageResource(ImageView v, @DrawableRes int normalResId, @DrawableRes int alternateResId) {
        setImageDrawableRes(v, normalResId, alternateResId);
    }

    public void setImageResource(Context context, ImageView v, int resId) {
        setImageDrawable(context, v, resId);
    }

    public void setImageResourceForTheme(Context context, ImageView v, int resId) {
        setImageDrawable(context, v, resId);
    }

    /**
     * ImageView设置图片, 其他View设置背景
     */
    public void setImageSrc(Context context, View v, int resId) {
        // Decided at run time: an ImageView gets its image set, any other view its background with
        // padding kept.
        if (v instanceof ImageView) {
            setImageDrawable(context, (ImageView) v, resId);
        } else {
            setViewBackground(context, v, resId);
        }
    }

    public void setImageButtonIcon(Context context, ImageButton v, int resId) {
        setImageButtonDrawable(context, v, resId);
    }

    public void setImageColorFilter(View v, @ColorRes int nightColorResId, @ColorRes int dayColorResId) {
        // Views that are not an ImageView are left unchanged.
        if (v instanceof ImageView) {
            setColorFilter((ImageView) v, nightColorResId, dayColorResId);
        }
    }

    public void setCompoundDrawables(Context context, TextView v, int resId) {
        setLeftCompoundDrawable(context, v, resId);
    }

    public void setTintedBackground(Context context, View v, GradientDrawable drawable, int resId) {
        setGradientBackgroundColor(context, v, drawable, resId);
    }

    /**
     * Colours a page's mask layer with the given colour of the current theme.
     */
    public void applyMaskColor(Context context, View v, int resId) {
        setViewBackgroundColor(context, v, resId);
    }

    public void setViewBackgroundResource(View v, @DrawableRes int normalResId, @DrawableRes int alternateResId) {
        setBackgroundDrawableRes(v, normalResId, alternateResId);
    }

    /**
     * Colours the title bar view for the current theme (ImmersiveHelper.setTitleBarColor).
     */
    public static void setTitleBarColor(Context context, ThemeManager nightModeProvider, View view) {
        // Forwards all three arguments unchanged to the immersive helper's method of the same
        // name.
        g.p.e0.o2.immersive.ImmersiveHelper.setTitleBarColor(context, nightModeProvider, view);
    }

    /**
     * The mode saved in the theme preferences (MODE_DAY when none is saved).
     */
    public int getSavedMode() {
        // Reads preferences on each call, so after setMode the result can differ from getMode,
        // because setMode does not save.
        SharedPreferences prefs = CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return prefs.getInt(PREF_KEY_THEME, MODE_DAY);
    }
}
