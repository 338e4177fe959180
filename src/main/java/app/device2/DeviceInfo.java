package app.device2;

import android.os.Build;
import android.text.TextUtils;

import app.util.AppLog;
import app.util.RomUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Android 设备 信息
 */
public class DeviceInfo {

    /**
     * TYPE_UNKNOWN defaults to 0, and each other type is a distinct bit.
     */
    public static int TYPE_UNKNOWN;
    public static int TYPE_DEFAULT = 0x01;
    public static int TYPE_2013022 = 0x10;
    public static int TYPE_MI_2S = 0x20;
    public static int TYPE_MI_2A = 0x40;
    public static int TYPE_MI3 = 0x80;

    public static String manufacturer;
    public static String model;

    public static final String EMUI_PROPERTY_KEY = "ro.build.version.emui";

    /**
     * Returns "" when the property is unset or the reflective call fails. hasEmui treats that
     * empty result as "not EMUI".
     */
    public static String getEmuiVersion() {
        String emuiVersion = DEFAULT_EMPTY;
        try {
            Object result = invokeStaticByName("android.os.SystemProperties", "get", new Class<?>[] {
                String.class, String.class
            }, new Object[] {
                EMUI_PROPERTY_KEY, DEFAULT_EMPTY
            });
            if (result != null) {
                emuiVersion = (String) result;
            }
        } catch (Exception ex) {
            // ignore
        }
        return emuiVersion;
    }

    public static final String DEFAULT_EMPTY = "";

    public static String getManufacturer() {

        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }

        return manufacturer;
    }

    /**
     * Only Xiaomi, Redmi or Meitu devices get a model type or TYPE_DEFAULT. Everything else gets
     * TYPE_UNKNOWN. Matching is exact and case-sensitive against the cleaned string from getModel.
     */
    public static int getDeviceType() {

        final String deviceModel = getModel();

        if (isXiaomiOrRedmi()) {
            if (deviceModel.equals("2013022")) {
                return TYPE_2013022;
            } else if (deviceModel.equals("MI 2A")) {
                return TYPE_MI_2A;
            } else if (deviceModel.equals("MI 2S") || deviceModel.equals("MI 2SC")) {
                return TYPE_MI_2S;
            } else if (deviceModel.equals("MI3")) {
                return TYPE_MI3;
            }
            return TYPE_DEFAULT;
        }

        return TYPE_UNKNOWN;
    }

    /**
     * Synchronized so the model is read and cleaned once. The regex strips colons, braces,
     * brackets, quotes and spaces, so "A[1]: B" becomes "A1B".
     */
    public static synchronized String getModel() {

        if (model == null) {
            model = Build.MODEL;
            model = model.replaceAll("[:{} \\[\\]\"']*", "");

            if (model == null) model = DEFAULT_EMPTY;
        }

        return model;
    }

    public static String getRomName() {
        return RomUtil.getInstance().getRomName();
    }

    public static boolean isEmuiAboveN() {
        return hasEmui() && VersionUtil.isNougatOrLater();
    }

    public static boolean hasEmui() {
        return !TextUtils.isEmpty(getEmuiVersion());
    }

    // 魅族
    public static boolean isMeizu() {

        final String brand = Build.BRAND;

        if (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase("meizu")) {
            return true;
        }

        AppLog.debug("BRAND : " + Build.BRAND);
        return false;
    }

    // 判断是否oppo
    public static boolean isOppoOrRealme() {
        // Either the brand or the manufacturer may match, ignoring case. Calling on the constant
        // means a null field just fails the match.
        return "OPPO".equalsIgnoreCase(Build.BRAND) || "OPPO".equalsIgnoreCase(Build.MANUFACTURER)
                || "realme".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // 判断是否小米
    public static boolean isXiaomiOrRedmi() {

        final String manufacturer = Build.MANUFACTURER;
        final String brand = Build.BRAND;

        // Meitu， Redmi 小米
        // 本质都是小米
        return "xiaomi".equalsIgnoreCase(manufacturer)
                || "xiaomi".equalsIgnoreCase(brand)
                || "redmi".equalsIgnoreCase(manufacturer)
                || "redmi".equalsIgnoreCase(brand)
                || "meitu".equalsIgnoreCase(manufacturer)
                || "meitu".equalsIgnoreCase(brand);
    }

    /**
     * Every failure, including a missing class, ends in null. Callers must read null as
     * "unavailable".
     */
    public static Object invokeStaticByName(String classFullName, String funName, Class<?>[] paramsType, Object[] params) {
        try {
            Class<?> cl = Class.forName(classFullName);
            return invokeStaticMethod(cl, funName, paramsType, params);
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    /**
     * The two arrays must both be null, or both be non-null with equal length; otherwise this
     * throws. Lookup and invocation failures return null instead of throwing. Only public methods
     * are found, and the null receiver means the method must be static.
     */
    public static Object invokeStaticMethod(Class<?> cls, String funName, Class<?>[] paramsType, Object[] params) throws Exception {
        if (cls == null) {
            throw new Exception("class is null in staticFun");
        }

        if (paramsType == null) {
            if (params == null) {
                // do nothing
            } else {
                throw new Exception("paramsType is null, but params is not null");
            }
        } else {
            if (params == null) {
                throw new Exception("paramsType or params should be same");
            } else {
                if (paramsType.length != params.length) {
                    throw new Exception("paramsType len:" + paramsType.length + " should equal params.len:" + params.length);
                }
            }
        }

        try {
            Method method = cls.getMethod(funName, paramsType);
            try {
                return method.invoke(null, params);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ignored) {
                // ignore
            }
        } catch (Exception e) {
            // ignore
        }

        return null;
    }

}
