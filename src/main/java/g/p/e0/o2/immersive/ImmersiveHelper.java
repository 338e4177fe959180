/*
 * Switches an activity's status bar into an immersive layout and shifts chosen views below it,
 * using device checks made once when the class loads. enableImmersiveMode picks a branch by API
 * level and by the isMiui and isMeizu flags. It gates each branch on a bit of
 * StatusBarConfig.flags, sets window flags, system UI visibility and bar color from the activity's
 * ImmersiveCallback answers, and stores the status bar height in immersiveOffset.
 * applyImmersiveLayout, usually reached through addImmersivePadding or removeImmersivePadding,
 * reads that shared static inside one-shot pre-draw listeners to add to or subtract from a view's
 * height, top padding or top margin. So a view gets whatever offset the latest enableImmersiveMode
 * call stored by the time the view next draws. setImmersiveDarkMode later flips only the icon
 * tone, and the has*Flag helpers read back the decor view's visibility bits.
 */
package g.p.e0.o2.immersive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.news.common_utils.R;

import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImmersiveHelper {
    public static final String TAG = "ImmersiveHelper";
    /**
     * Set once by the static initializer from a system property. enableImmersiveMode and
     * setImmersiveDarkMode both test it before isMeizu, so a device reporting both takes the
     * isMiui path.
     */
    public static boolean isMiui = false;
    //沉浸式状态栏view高度补偿值
    public static int immersiveOffset = 0;
    //标记view已设置过沉浸式padding的tag值
    public static final String PADDING_MARK_VALUE = "PADDING_HAVE_SET";
    //MIUI状态栏标记：透明并暗色模式
    public static final int MODE_LIGHT_FONT = 1;
    //MIUI状态栏标记：清除暗色模式
    public static final int MODE_DARK_FONT  = 2;
    //MIUI状态栏标记：暗色模式
    public static final int MODE_BOTH_FONT  = 3;

    /**
     * Name of the framework dimension resource that getDimensionByName looks up in the android
     * package.
     */
    public static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";
    /**
     * Bit that the code ORs into or clears from the decor view's system UI visibility when a
     * screen asks for a light status bar.
     */
    public static final int LIGHT_STATUS_BAR_FLAG = 0x00002000;
    /**
     * Zero means not read yet. getStatusBarHeight fills it on the first call that yields a
     * positive height and from then on returns it without touching resources.
     */
    public static int cachedStatusBarHeight = 0;
    /**
     * Assigned before the reflective property lookup in the static initializer, so it keeps its
     * value even if that lookup throws.
     */
    public static boolean isMeizu= false;


    static {
        try
        {
            isMeizu = DeviceConfig.isMeizuBrand();
            // Calls the hidden SystemProperties.get(String) by reflection. Because the method is
            // static, the receiver passed to invoke is ignored.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String prop = (String) method.invoke(spClz, "ro.miui.ui.version.name");
            AppLog.info(TAG, "ro.miui.ui.version.name = " + prop);
            // TextUtils.isEmpty is true for null as well as a zero-length result, so isMiui is set
            // only when the property has content. Any exception above is logged and leaves isMiui
            // false.
            isMiui = !TextUtils.isEmpty(prop);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppLog.info(TAG, "ro.miui.ui.version.name = null");
        }
    }

    /**
     * The Activity implements this interface itself: isImmersiveActivity only checks instanceof.
     * Every branch below then casts the activity or context to read the screen's immersive
     * choices.
     */
    public static interface ImmersiveCallback {

        /**
         * @name 得到状态栏颜色
         * @return the value of statusBarColor
         */
        public int getStatusBarColor();

        /**
         * @name 判断当前Activity是否启用了沉浸式
         * */
        public boolean isImmersiveEnabled();

        /**
         * @name 判断当前Activity是处于full screen状态
         */
        public boolean isFullScreenMode();

        /**
         * @name 判断当前Activity的状态栏是否被点亮(即背景是白色的)
         */
        public boolean isStatusBarLightMode();

        /**
         * @name 判断当前Activity是否需要支持应用内沉浸式的标题栏
         */
        public boolean isSupportTitleBarImmersive();

        /**
         * @name 判断当前Acitivty是否处于沉浸式显示黑名单中
         */
        public boolean isInImmersiveBlackList();
    }

    /**
     * Process-wide switches read by enableImmersiveMode. Each device branch tests its own bit of
     * flags, and a flags value of zero turns every branch off. The static block applies
     * resetDefaults the first time the class is used.
     */
    public static class StatusBarConfig {

        /**
         * Required only by the API 21–22 branch for devices that are neither isMiui nor isMeizu.
         * It is not in the default flags, so that branch gives up under defaults.
         */
        public final static int FLAG_STATUS_BAR_TRANSPARENT  = 1;

        /**
         * Required by the isMiui branch of enableImmersiveMode.
         */
        public final static int FLAG_STATUS_BAR_COLOR  = 2;

        /**
         * Required by the API 23+ branch for devices that are neither isMiui nor isMeizu.
         */
        public final static int FLAG_NO_IMMERSIVE_BLACKLIST  = 4096;

        public static String statusBarColorString;

        /**
         * Kept in step with statusBarColorString. Only the API 21–22 common branch paints the bar
         * with it; the other branches use the callback's color.
         */
        public static int statusBarColorValue;


        /**
         * Stores the string, then parses it. If parsing throws for any reason, including a null or
         * unknown format, both fields fall back to the default grey, so the value field always
         * holds a parsed color.
         */
        public static void setStatusBarColor(String colorString) {
            statusBarColorString = colorString;
            try {
                statusBarColorValue = Color.parseColor(statusBarColorString);
            } catch (Exception e) {
                statusBarColorString = "#FFAEAEAE";
                statusBarColorValue = Color.parseColor(statusBarColorString);
            }
        }

        public static String getStatusBarColorString() {
            return statusBarColorString;
        }

        public static int getStatusBarColorValue() {
            return statusBarColorValue;
        }

        public static int flags;

        static {
            resetDefaults();
        }

        public static void resetDefaults() {
            // Defaults: 2 | 4096 = 4098. That passes the isMiui check (bit 2) and the API 23+
            // check (bit 4096) but fails the API 21–22 check, which needs bit 1.
            flags = FLAG_STATUS_BAR_COLOR | FLAG_NO_IMMERSIVE_BLACKLIST;
            statusBarColorString = "#FFAEAEAE";
            statusBarColorValue = Color.parseColor(statusBarColorString);
        }

        /**
         * Replaces all bits at once. Passing 0 makes enableImmersiveMode give up on every device;
         * OR several bits together to keep several branches on.
         */
        public static void setFlags(int inFlags) {
            flags = inFlags;
        }

        public static int getFlags() {
            return flags;
        }
    }


    public static int getDimensionByName(Resources res, String name) {
        // getIdentifier returns 0 when the resource is absent, and the method then returns 0
        // rather than calling getDimensionPixelSize with an invalid id.
        int resId = res.getIdentifier(name, "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }


    public static int getStatusBarHeight(Activity curActivity){
        // A zero height is not cached, so on a device without the resource every call queries it
        // again.
        if(cachedStatusBarHeight > 0) {
            return cachedStatusBarHeight;
        }
        // Uses the activity's resources. The statusBarHeight field further down reads
        // Resources.getSystem() once at class load instead.
        cachedStatusBarHeight = getDimensionByName(curActivity.getResources(), STATUS_BAR_HEIGHT_RES) ;
        return cachedStatusBarHeight;
    }


    /*
     * 检查当前的DecorView是否有全屏布局的标记
     * */
    public static boolean hasFullScreenFlag(Activity activity){
        // True when the layout-fullscreen bit is set on the decor view. enableImmersiveMode sets
        // it for screens that report isFullScreenMode.
        return hasSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /*
     * 检查当前的DecorView有否亮状态栏的标记
     * */
    public static boolean hasLightStatusBarFlag(Activity activity){
        return hasSystemUiFlag(activity, LIGHT_STATUS_BAR_FLAG);
    }

    /*
     * 检查当前的DecorView有否保持稳定resize布局
     * */
    public static boolean hasLayoutStableFlag(Activity activity){
        return hasSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }


    public static boolean isImmersiveActivity(Activity activity) {
        // instanceof also yields false for a null activity.
        if (!(activity instanceof ImmersiveCallback))
            return false;
        return true;
    }

    /**
     * 启用沉浸式状态栏模式.
     */
    public static boolean enableImmersiveMode(Activity activity) {
        // The log prefix reads the activity's class before any check, so activity must be non-null
        // here.
        final String debugTitle = activity.getClass().getName();
        if (!isImmersiveActivity(activity)) {
            AppLog.info(TAG, debugTitle + ", " + "enableImmersiveMode failed, invalid activity");
            return false;
        }
        boolean result = false;
        final ImmersiveCallback immActivity = (ImmersiveCallback) activity;

        // Both switch-offs leave immersiveOffset at 0. With a zero offset, later padding and
        // margin shifts from applyImmersiveLayout add nothing.
        if (StatusBarConfig.getFlags() == 0 || immActivity.isInImmersiveBlackList()) {
            immersiveOffset = 0;
            AppLog.info(TAG, debugTitle +", enableImmersiveMode failed, ImmersiveHelper disabled for any device");
            return result;
        }
        final Window window = activity.getWindow();
        int sysProp = Build.VERSION.SDK_INT;
        // Branch order matters. API 21+ is needed for setStatusBarColor; isMiui is tested before
        // isMeizu; only devices that are neither are split at API 23.
        if (sysProp >= Build.VERSION_CODES.LOLLIPOP) {
            if (ImmersiveHelper.isMiui) {
                AppLog.info(TAG,debugTitle + ", the device is valid MiuiVersion, and SysOS >= 21");
                if ((StatusBarConfig.getFlags() & StatusBarConfig.FLAG_STATUS_BAR_COLOR) == 0) {
                    immersiveOffset = 0;
                    AppLog.info(TAG,debugTitle + ", " + "enableImmersiveMode failed, ImmersiveHelper disabled");
                    return result;
                }
                // Clearing the translucent flag and adding the draws-backgrounds flag lets
                // setStatusBarColor take effect. Every API 21+ branch sets this same pair.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                int layoutFlag = 0;
                int lightStatusBarFlag = 0;
                int fullScreenFlag = 0;
                // Full-screen screens get layout-stable plus layout-fullscreen, so their content
                // is laid out under the bar; immersiveOffset later compensates for that.
                if(immActivity.isFullScreenMode()){
                    layoutFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    fullScreenFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
                if(immActivity.isStatusBarLightMode()){
                    lightStatusBarFlag = LIGHT_STATUS_BAR_FLAG;
                }
                // Replaces the whole visibility value. A full-screen, light-mode screen ends with
                // LAYOUT_FULLSCREEN | LAYOUT_STABLE | LIGHT_STATUS_BAR_FLAG, and any bit set
                // before is dropped.
                window.getDecorView().setSystemUiVisibility(fullScreenFlag | layoutFlag | lightStatusBarFlag);
                window.setStatusBarColor(immActivity.getStatusBarColor());

                // The extra flags are applied on top of the standard light bit. A failure is only
                // logged and does not change the true result returned below.
                if(immActivity.isStatusBarLightMode()){
                    boolean result0 = ImmersiveHelper.setMiuiStatusBarDarkMode(activity, ImmersiveHelper.MODE_BOTH_FONT);
                    if (!result0) {
                        AppLog.info(TAG, debugTitle + ", " +
                                "setMiuiStatusBarFontColor failed, so try the other way");
                    }
                }else{
                    boolean result0 = ImmersiveHelper.setMiuiStatusBarDarkMode(activity, ImmersiveHelper.MODE_DARK_FONT);
                    if (!result0) {
                        AppLog.info(TAG, debugTitle + ", " +
                                "setMiuiStatusBarFontColor failed, so try the other way");
                    }
                }
                // This branch returns right away, so it stores the offset itself instead of
                // reaching the shared tail.
                immersiveOffset = ImmersiveHelper.getStatusBarHeight(activity);
                AppLog.info(TAG,debugTitle + ", " + "enableImmersiveMode success");
                result = true;
                return result;
            } else if(ImmersiveHelper.isMeizu){
                AppLog.info(TAG,debugTitle + ", the device is Meizu , and SysOS >= 5.0");
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                int layoutFlag = 0;
                int lightStatusBarFlag = 0;
                int fullScreenFlag = 0;
                if(immActivity.isFullScreenMode()){
                    layoutFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    fullScreenFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
                if(immActivity.isStatusBarLightMode()){
                    lightStatusBarFlag = LIGHT_STATUS_BAR_FLAG;
                }
                window.getDecorView().setSystemUiVisibility(fullScreenFlag | layoutFlag | lightStatusBarFlag);
                window.setStatusBarColor(immActivity.getStatusBarColor());
                immersiveOffset = ImmersiveHelper.getStatusBarHeight(activity);

                if(immActivity.isStatusBarLightMode()){
                    // On API 24+ this call rewrites the visibility just set, keeping only the
                    // fullscreen and light bits.
                    result = setMeizuStatusBarDarkMode(activity, immActivity, true);
                }else{
                    result = setMeizuStatusBarDarkMode(activity, immActivity, false);
                }

                if(result){
                    AppLog.info(TAG,debugTitle + ", " + "enableImmersiveMode success");
                }else{
                    AppLog.error(TAG,debugTitle + ", " + "enableImmersiveMode failed!");
                }
                return result;

            } else if(sysProp >= Build.VERSION_CODES.M){
                AppLog.info(TAG,debugTitle + ", the device is common type, and SysOS >= 23");
                // This branch uses the FLAG_NO_IMMERSIVE_BLACKLIST bit as its on/off switch.
                if ((StatusBarConfig.getFlags() & StatusBarConfig.FLAG_NO_IMMERSIVE_BLACKLIST) == 0) {
                    immersiveOffset = 0;
                    AppLog.info(TAG,debugTitle + ", " + "enableImmersiveMode failed, ImmersiveHelper disabled");
                    return result;
                }
                AppLog.info(TAG,debugTitle + ", " + "ImmersiveMode: isFullScreen= " + immActivity.isFullScreenMode() + " | isNightMode= " + immActivity.isStatusBarLightMode());
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                int layoutFlag = 0;
                int lightStatusBarFlag = 0;
                int fullScreenFlag = 0;
                if(immActivity.isFullScreenMode()){
                    layoutFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    fullScreenFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
                if(immActivity.isStatusBarLightMode()){
                    lightStatusBarFlag = LIGHT_STATUS_BAR_FLAG;
                }
                window.getDecorView().setSystemUiVisibility(fullScreenFlag | layoutFlag | lightStatusBarFlag);
                window.setStatusBarColor(immActivity.getStatusBarColor());

            } else{
                AppLog.info(TAG,debugTitle + ", the device is common type, and SysOS >= 21 and SysOS < 23");
                // Only this branch needs FLAG_STATUS_BAR_TRANSPARENT, which resetDefaults leaves
                // unset.
                if ((StatusBarConfig.getFlags() & StatusBarConfig.FLAG_STATUS_BAR_TRANSPARENT) == 0) {
                    immersiveOffset = 0;
                    AppLog.info(TAG,debugTitle + ", " + "enableImmersiveMode failed, ImmersiveHelper disabled");
                    return result;
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // No visibility bits are set here. The bar takes the configured StatusBarConfig
                // color, not the callback's color.
                window.setStatusBarColor(StatusBarConfig.getStatusBarColorValue());
            }
            // Shared tail for the API 23+ and API 21–22 common branches, reached only after their
            // flag checks pass.
            immersiveOffset = ImmersiveHelper.getStatusBarHeight(activity);
            AppLog.info(TAG,debugTitle + ", " + "enableImmersiveMode success");
            result = true;
        } else if (sysProp >= Build.VERSION_CODES.KITKAT) {
            // Below API 21 the window is left untouched, and the offset is reset so views are not
            // shifted.
            result = false;
            AppLog.info(TAG,debugTitle + ", " + "enableImmersiveMode failed, unsupported SysOS 1");
            immersiveOffset = 0;
        } else {
            immersiveOffset = 0;
            result = false;
            AppLog.info(TAG,debugTitle + ", " + "enableImmersiveMode failed, unsupported SysOS 2");
        }
        return result;
    }

    /**
     * 通过MIUI的setExtraFlags设置状态栏标记
     *
     * @param activity 需要设置的activity
     * @param mode     0  透明
     *                 MODE_LIGHT_FONT  透明并暗色模式
     *                 MODE_DARK_FONT  清除暗色模式
     *                 MODE_BOTH_FONT  暗色模式
     * @return true:设置成功，false:非MIUI或设置失败
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, int mode) {
        // Returns false at once when isMiui is false, so other devices skip the reflective lookups
        // below.
        if (!isMiui) {
            return false;
        }
        Window window = activity.getWindow();
        Class<?> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            // Both extra-flag values come from static fields of a class found by name; getInt
            // ignores the object passed to it for static fields.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
            int value = field.getInt(layoutParams);
            field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags is looked up on the runtime window class and called with two ints. The
            // cases below differ only in which bits they pass.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // mode 1 passes transparent|dark in both arguments; 2 passes 0 and the dark bit; 3
            // passes the dark bit twice; 0 passes the transparent bit twice. Any other mode
            // returns false without calling.
            switch (mode) {
                case MODE_LIGHT_FONT:
                    extraFlagField.invoke(window, value | darkModeFlag, value | darkModeFlag);
                    break;
                case MODE_DARK_FONT:
                    extraFlagField.invoke(window, 0, darkModeFlag);
                    break;
                case MODE_BOTH_FONT:
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    break;
                case 0:
                    extraFlagField.invoke(window, value, value);
                    break;
                default:
                    return false;
            }
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Every caught reflective failure is printed and lands here, so callers see only false.
        return false;
    }

    /**
     * 去除沉浸式效果.
     */
    @Deprecated
    public static void removeImmersivePadding(final View targetView , final Context context , int positionID) {
        // Acts only on a view that carries the mark set by addImmersivePadding. Clearing the mark
        // first lets the view be marked again later. Passing false makes cases 2 and 3 subtract
        // the offset read at the next pre-draw.
        if (PADDING_MARK_VALUE.equals(targetView.getTag(R.id.mark_padding_have_set))) {
            targetView.setTag(R.id.mark_padding_have_set, null);
            applyImmersiveLayout(targetView, context, positionID , false);
        } else {
            AppLog.warn(TAG, "当前view已经去除了padding! 无需重复去除!");
        }
    }


    public static boolean isNightMode(Context context, ThemeManager themeManager){
        // Returns the theme manager's night-mode answer unchanged.
        if(themeManager.isNightMode()){
                    return true;
        }
        return false;
    }

    public static boolean isMiui(){ return isMiui;}


    public static boolean setMeizuStatusBarDarkMode(Activity activity, ImmersiveCallback callback, boolean darkIcon) {
        int sysProp = Build.VERSION.SDK_INT;
        // On API 24+ the whole system UI visibility is replaced with at most two bits:
        // layout-fullscreen when the callback reports full screen, and LIGHT_STATUS_BAR_FLAG when
        // darkIcon is true. This path always reports true.
        if(sysProp >= Build.VERSION_CODES.N) {
            activity.getWindow().getDecorView().setSystemUiVisibility((callback.isFullScreenMode() ?
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0) | (darkIcon ? LIGHT_STATUS_BAR_FLAG : 0));
            return true;
        }else{
            boolean result = true;
            Window window = activity.getWindow();
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Older versions reach a field on WindowManager.LayoutParams by reflection. The
                // flag bit comes from a static field and is toggled in the instance's meizuFlags.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // With flag bit b, darkIcon true ORs b in and false masks it out with ~b; every
                // other bit in meizuFlags stays as it was.
                if (darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes hands the changed params to the window so the new flag is applied.
                window.setAttributes(lp);
            } catch (Exception e) {
                // Any failure, such as the fields not existing, is logged and reported as false
                // instead of thrown.
                result = false;
                AppLog.error(TAG, "Meizu set status bar font color failed! " + e);
            }

            return result;
        }


    }
    /**
     * 设置沉浸式效果
     *
     */
    public static void addImmersivePadding(final View targetView , final Context context , int positionID) {
        // The resource-keyed tag lets each view be shifted once. The mark is set before
        // applyImmersiveLayout runs, whether or not that method's guards let it change the view,
        // so a second call is only logged.
        if (!PADDING_MARK_VALUE.equals(targetView.getTag(R.id.mark_padding_have_set))) {
            targetView.setTag(R.id.mark_padding_have_set, PADDING_MARK_VALUE);
            applyImmersiveLayout(targetView, context, positionID ,true);
            AppLog.debug(TAG, "给当前view设置padding...");
        } else {
            AppLog.warn(TAG, "当前view已经设置过padding!无需重复设置!");
        }
    }


    /**
     * 依据不同的layout应用沉浸式效果
     *
     * @param targetView
     * @param context
     * @param position 需要修改的控件的位置
     *                 0:增加控件高度和顶部padding
     *                 1:设置fitsSystemWindows
     *                 2:去除和设置顶部padding
     *                 3:去除和设置顶部margin
     * @param activeImmerse true - 启用沉浸式, false - 去除沉浸式
     */
    public static void applyImmersiveLayout(final View targetView, Object context, final int position, final boolean activeImmerse) {
        //判断activity是否为沉浸式
        if(!(context instanceof Activity) || !isImmersiveActivity((Activity)context)){
            return;
        }
        // Past the first guard the context is an immersive activity. The next checks return
        // quietly unless it is enabled, full screen and not blacklisted, which matches the screens
        // enableImmersiveMode lays out under the bar.
        ImmersiveHelper.ImmersiveCallback immersiveCallback = (ImmersiveHelper.ImmersiveCallback)context;

        //判断应用是否开启沉浸式
        if(!immersiveCallback.isImmersiveEnabled()){
            return;
        }

         //判断是否全屏 全屏才开启沉浸式
        if(!immersiveCallback.isFullScreenMode()){
            return;
        }
        if(immersiveCallback.isInImmersiveBlackList()){
            return;
        }
        // position picks the change; any other value does nothing. Each case ignores a null
        // targetView.
        switch (position){
            //增加高度和顶部padding
            case 0:
                if(targetView == null){
                    return;
                }
                // The work waits for the next pre-draw, when the view has been measured and
                // getHeight is meaningful. immersiveOffset is read at that moment, not at call
                // time.
                ViewTreeObserver observer0 = targetView.getViewTreeObserver();
                observer0.addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself first so the shift happens once, and
                                // it returns true so that frame still draws.
                                targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                                float viewH = targetView.getHeight();
                                ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                                // Example: a 100px bar with offset 72 becomes 172px tall and its
                                // top padding grows by 72, keeping its content just below the
                                // status bar. This case always adds, whatever activeImmerse says.
                                lp.height = (int)(viewH + ImmersiveHelper.immersiveOffset);
                                targetView.setPadding(targetView.getPaddingLeft(), targetView.getPaddingTop() + ImmersiveHelper.immersiveOffset, targetView.getPaddingRight(), targetView.getPaddingBottom());
                                targetView.setLayoutParams(lp);
                                return true;
                            }
                        });

                break;
            //自适应
            case 1:
                if(targetView == null){
                    return;
                }
                // fitsSystemWindows is set to true whatever activeImmerse says.
                targetView.setFitsSystemWindows(true);
                break;
            //设置顶部padding
            case 2:
                if(targetView == null){
                    return;
                }
                ViewTreeObserver observer = targetView.getViewTreeObserver();
                observer.addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Example: top padding 10 with offset 72 becomes 82 when enabling,
                                // and goes back to 10 on a later removal if the offset has not
                                // changed.
                                int topPadding = targetView.getPaddingTop();
                                if(activeImmerse){
                                topPadding += immersiveOffset;
                                } else {
                                    topPadding -= immersiveOffset;
                                }
                                targetView.setPadding(
                                        targetView.getPaddingLeft(), topPadding ,
                                        targetView.getPaddingRight(), targetView.getPaddingBottom());
                                targetView.requestLayout();
                                return true;
                            }
                        });
                break;
            //设置顶部margin
            case 3:
                if(targetView == null){
                    return;
                }
                ViewTreeObserver observer3 = targetView.getViewTreeObserver();
                observer3.addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                                // The first three LayoutParams types all subclass
                                // MarginLayoutParams, so the last branch covers any other
                                // margin-capable params. Params without margins are left alone,
                                // though a layout is still requested.
                                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                                if (params instanceof RelativeLayout.LayoutParams){
                                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) params;
                                    int topMargin = p.topMargin;
                                    if(activeImmerse){
                                        topMargin += immersiveOffset;
                                    } else {
                                        topMargin -= immersiveOffset;
                                    }
                                    // setMargins keeps the other three margins and moves only the
                                    // top one by immersiveOffset.
                                    p.setMargins(p.leftMargin, topMargin, p.rightMargin, p.bottomMargin);
                                    targetView.setLayoutParams(p);
                                } else if (params instanceof FrameLayout.LayoutParams) {
                                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params;
                                    int topMargin = p.topMargin;
                                    if(activeImmerse){
                                        topMargin += immersiveOffset;
                                    } else {
                                        topMargin -= immersiveOffset;
                                    }
                                    p.setMargins(p.leftMargin, topMargin, p.rightMargin, p.bottomMargin);
                                    targetView.setLayoutParams(p);
                                } else if (params instanceof LinearLayout.LayoutParams) {
                                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) params;
                                    int topMargin = p.topMargin;
                                    if(activeImmerse){
                                        topMargin += immersiveOffset;
                                    } else {
                                        topMargin -= immersiveOffset;
                                    }
                                    p.setMargins(p.leftMargin, topMargin, p.rightMargin, p.bottomMargin);
                                    targetView.setLayoutParams(p);
                                } else if (params instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
                                    int topMargin = p.topMargin;
                                    if(activeImmerse){
                                        topMargin += immersiveOffset;
                                    } else {
                                        topMargin -= immersiveOffset;
                                    }
                                    p.setMargins(p.leftMargin, topMargin, p.rightMargin, p.bottomMargin);
                                    targetView.setLayoutParams(p);
                                }
                                targetView.requestLayout();
                                return true;
                            }
                        });
                break;
            default:
                break;
        }

        return ;
    }

    //判断是否处于透明沉浸式模块
    public static boolean isTransparentImmersive(Context context){
        // True only when the context implements ImmersiveCallback, has immersion enabled, is full
        // screen and reports Color.TRANSPARENT (0) as its bar color. Any other context gives
        // false.
        if(context instanceof ImmersiveCallback){
            ImmersiveCallback immersiveCallback = (ImmersiveCallback)context;
            //判断是否开启沉浸式
            if(!immersiveCallback.isImmersiveEnabled()){
                return false;
            }
            //判断是否全屏
            if(!immersiveCallback.isFullScreenMode()){
                return false;
            }
            int statusBarColor = immersiveCallback.getStatusBarColor();
            if(statusBarColor == Color.TRANSPARENT){
                return true;
            }
        }
        return false;
    }

    /**
     * 设置view的颜色
     * @param context
     * @param nightModeProvider 当前主题管理者
     * @param view 需要设置颜色的view
     * */
    public static void setTitleBarColor(Context context, ThemeManager nightModeProvider, View view){
        // Does nothing if any argument is null. Otherwise the theme manager applies the title bar
        // color resource to the view's background in either theme.
        if(context == null || nightModeProvider == null || view == null){
            return ;
        }
        if(nightModeProvider.isNightMode()){
            nightModeProvider.setViewBackgroundColor(context , view , R.color.title_bar_color);
        }else {
            nightModeProvider.setViewBackgroundColor(context , view , R.color.title_bar_color);
        }
    }

    //获取系统标题栏的颜色
    public static int getTitleBarColor(Context context , ThemeManager nightModeProvider){
        int result;
        // Returns fixed parsed colors rather than theme resources: a dark one in night mode, a
        // near-white one otherwise. nightModeProvider must not be null.
        if(nightModeProvider.isNightMode()){
            //夜间模式
            result = Color.parseColor("#FF181A1D");
        }else{
            result = Color.parseColor("#FFFCFCFD");
        }

        return result;
    }

    /**
     * 沉浸式依据指定Activity 设置当前状态为是否为白天
     *
     * @param activity
     * @param isLightMode 是否是白天模式
     */
    public static boolean setImmersiveDarkMode(Activity activity, boolean isLightMode) {
        // The null check comes after the prefix, which is built without dereferencing a null
        // activity.
        final String debugTitle = activity == null ? "ImmersiveHelper" : activity.getClass().getName();

        if (activity == null) {
            return false;
        }

        if (!isImmersiveActivity(activity)) {
            AppLog.info(TAG, debugTitle + ", " + "enableImmersiveMode failed, invalid activity");
            return false;
        }

        final ImmersiveCallback immActivity = (ImmersiveCallback) activity;
        int sysProp = Build.VERSION.SDK_INT;
        if (sysProp >= Build.VERSION_CODES.LOLLIPOP) {
            // When the extra flags apply, this path returns true. On failure it only logs and
            // drops to the final false without trying the standard light bit.
            if (ImmersiveHelper.isMiui) {
                if (isLightMode) {
                    //选择黑色字体
                    boolean result0 = ImmersiveHelper.setMiuiStatusBarDarkMode(activity, ImmersiveHelper.MODE_BOTH_FONT);
                    if(result0){
                        return true;
                    }
                    if (!result0) {
                        AppLog.info(TAG, debugTitle + ", " +
                                "setMiuiStatusBarFontColor failed, so try the other way");
                    }
                }else{
                    //选项白色字体
                    boolean result0 = ImmersiveHelper.setMiuiStatusBarDarkMode(activity, ImmersiveHelper.MODE_DARK_FONT);
                    if(result0){
                        return true;
                    }
                    if (!result0) {
                        AppLog.info(TAG, debugTitle + ", " +
                                "setMiuiStatusBarFontColor failed, so try the other way");
                    }
                }
            } else if(ImmersiveHelper.isMeizu){
                // The result follows setMeizuStatusBarDarkMode. On API 24+ that call also rewrites
                // the fullscreen layout bit from the callback's answer.
                boolean result = false;
                if(isLightMode){
                    //选择黑色字体
                    result = setMeizuStatusBarDarkMode(activity, immActivity, true);
                }else{
                    //选择白色字体
                    result = setMeizuStatusBarDarkMode(activity, immActivity, false);
                }

                if(result){
                    AppLog.info(TAG,debugTitle + ", " + "enableImmersiveMode success");
                }else{
                    AppLog.error(TAG,debugTitle + ", " + "enableImmersiveMode failed!");
                }
                return result;
            } else if(sysProp >= Build.VERSION_CODES.M){
                AppLog.info(TAG,debugTitle + ", the device is common type, and SysOS >= 23");
                final Window window = activity.getWindow();
                if (window == null) {
                    return false;
                }
                AppLog.info(TAG,debugTitle + ", " + "ImmersiveMode: isFullScreen= " + immActivity.isFullScreenMode() + " | isDark= " + isLightMode);
                if (window.getDecorView() == null) {
                    return false;
                }
                // Unlike enableImmersiveMode, this keeps every other visibility bit and only sets
                // or clears LIGHT_STATUS_BAR_FLAG.
                int uiVisibility = window.getDecorView().getSystemUiVisibility();
                if(isLightMode){
                    uiVisibility |= LIGHT_STATUS_BAR_FLAG;
                }else{
                    uiVisibility &= ~LIGHT_STATUS_BAR_FLAG;
                }
                window.getDecorView().setSystemUiVisibility(uiVisibility);
                return true;
            }
        }
        // Reached below API 21, on API 21–22 devices that are neither isMiui nor isMeizu, and
        // after a failed isMiui attempt.
        return false;
    }

    /**
     * 检查DecorView有否对应的systemUIFlag
     * */
    public static boolean hasSystemUiFlag(Activity activity, int systemUILayoutFlag){
        if(activity == null){
            return false;
        }
        int flag = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Any single bit of the mask being set gives true, so a multi-bit mask does not require
        // all of its bits.
        if((flag & systemUILayoutFlag) != 0){
            return true;
        }
        return false;
    }

    public static boolean refreshStatusBar(Activity activity) {
        // Re-runs the full enableImmersiveMode, which rewrites window flags, bar color and the
        // shared immersiveOffset for this activity.
        return enableImmersiveMode(activity);
    }

    public static boolean isStatusBarLightMode(Context context, ThemeManager themeManager) {
        return !isNightMode(context, themeManager);
    }

    public static boolean enableImmersive(Activity activity) {
        // Same full re-run as refreshStatusBar, under another name.
        return enableImmersiveMode(activity);
    }

    /**
     * The status bar's height in px, read from the system's resources.
     */
    public static int statusBarHeight = getDimensionByName(Resources.getSystem(), STATUS_BAR_HEIGHT_RES);

    public static void applyImmersive(final View targetView, final Context context, int positionID) {
        // Goes through addImmersivePadding, so the once-per-view mark applies here too.
        addImmersivePadding(targetView, context, positionID);
    }

    /**
     * A screen that takes the immersive status bar, as the chat preview names it.
     */
    public static interface EnableImmersiveInterface extends ImmersiveCallback {
    }
}
