/*
 * Identifies the device maker and its ROM. The static checks compare the manufacturer from
 * DeviceInfo against fixed names, ignoring case. loadRomName parses the system build.prop once on
 * the getInstance singleton and stores a label in the static romName. The instance is* methods
 * test that label by substring, so they return false until loadRomName has recognised something.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.news.system.PropertiesSafeWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.device2.DeviceInfo;

/**
 * 获取设备ROM系统信息.
 */
public class RomUtil {
    public final static String FLYME = "Flyme"; //魅族等
    public final static String MIUI = "MIUI"; //小米
    public final static String EMUI = "EMUI"; //华为
    public final static String COLOROS = "ColorOS"; //OPPO
    public final static String FUNTOUCH = "Funtouch"; //VIVO

    /**
     * Written by loadRomName; it stays empty when build.prop is missing or no branch matches.
     */
    public static String romName = "";
    /**
     * Set before the file is read, so a failed load is not retried on the same instance.
     */
    public boolean loaded = false;
    public static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    public static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    public static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";
    public static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    public static final String PROP_VIVO_OS_NAME = "ro.vivo.os.name";
    public static final String PROP_VIVO_OS_VERSION = "ro.vivo.os.version";
    public static final String PROP_OPPO_ROM_VERSION = "ro.build.version.opporom";
    public static final String PROP_ROM_DIFFERENT_VERSION = "ro.rom.different.version";
    public static final String PROP_DISPLAY_ID = "ro.build.display.id";

    /**
     * The holder class is initialised on the first getInstance call, and the single instance is
     * created then.
     */
    public static class Holder {
        public static RomUtil INSTANCE = new RomUtil();
    }

    public static RomUtil getInstance() {
        return Holder.INSTANCE;
    }

    //华为
    public static boolean isHuawei() {
        return isRom("HUAWEI");
    }

    //小米
    public static boolean isXiaomi() {
        return DeviceInfo.isXiaomiOrRedmi();
    }

    //魅族
    public static boolean isMeizu() {
        return isRom("Meizu");
    }

    //zuk
    public static boolean isZuk() {
        return isRom("zuk");
    }

    //金立
    public static boolean isGionee() {
        return isRom("GIONEE");
    }

    //oppo
    public static boolean isOppo() {
        return isRom("OPPO") || isRom("realme");
    }

    //vivo
    public static boolean isVivo() {
        return isRom("vivo");
    }

    /**
     * Compares the whole manufacturer string, ignoring case; a null manufacturer gives false.
     */
    public static boolean isRom(String manufacturer) {
        String curManufacturer = DeviceInfo.getManufacturer();
        return curManufacturer != null && curManufacturer.equalsIgnoreCase(manufacturer);
    }

    public String getRomName() {
        return romName;
    }

    public void loadRomName() {
        if (!loaded) {
            loaded = true;
            StringBuilder stringBuilder = new StringBuilder();
            File file = null;
            try {
                file = new File(Environment.getRootDirectory(), "build.prop");
            } catch (Exception e) {
            }
            // A missing build.prop returns early and leaves romName unchanged.
            if (file == null || !file.exists()) {
                return;
            }
            PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
            FileInputStream input = null;
            boolean success = false;

            try {
                input = new FileInputStream(file);
                properties.load(input);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
            // The checks run in a fixed order, COLOROS, FUNTOUCH, MIUI, EMUI, then FLYME, and the
            // first match wins. Only one branch appends to the shared StringBuilder.
            if (success) {
                if (properties.getProperty(PROP_OPPO_ROM_VERSION) != null || properties.getProperty(PROP_ROM_DIFFERENT_VERSION) != null) {
                    romName = COLOROS;
                    if (properties.getProperty(PROP_ROM_DIFFERENT_VERSION) != null) {
                        // The different-version value is appended with no separator; for example,
                        // the value V7 gives ColorOSV7. The FUNTOUCH, MIUI and EMUI labels put a
                        // space before the version.
                        romName = stringBuilder.append(COLOROS).append(properties.getProperty(PROP_ROM_DIFFERENT_VERSION)).toString();
                    }
                } else if (properties.getProperty(PROP_VIVO_OS_NAME) != null || properties.getProperty(PROP_VIVO_OS_VERSION) != null) {
                    romName = stringBuilder.append(FUNTOUCH).append(" ").append(properties.getProperty(PROP_VIVO_OS_VERSION)).toString();
                } else if (properties.getProperty(PROP_MIUI_VERSION_NAME) != null || properties.getProperty(PROP_MIUI_VERSION_CODE) != null || properties.getProperty(PROP_MIUI_STORAGE) != null) {
                    romName = MIUI;
                    // A version suffix is added only when the version name is non-empty. A device
                    // with only the version code or the storage property gets the plain MIUI
                    // label.
                    String miuiVersion = properties.getProperty(PROP_MIUI_VERSION_NAME);
                    if (!TextUtils.isEmpty(miuiVersion)) {
                        romName = stringBuilder.append(MIUI).append(" ").append(miuiVersion).toString();
                    }
                } else if (properties.getProperty(PROP_EMUI_API_LEVEL) != null) {
                    // The version comes from SystemProperties through readEmuiVersion, not from
                    // build.prop.
                    romName = stringBuilder.append(EMUI).append(" ").append(readEmuiVersion()).toString();

                } else if (properties.getProperty(PROP_DISPLAY_ID) != null && properties.getProperty(PROP_DISPLAY_ID).toLowerCase().contains(FLYME.toLowerCase())) {
                    romName = FLYME;
                    if (properties.getProperty(PROP_DISPLAY_ID) != null) {
                        romName = stringBuilder.append(FLYME).append(properties.getProperty(PROP_DISPLAY_ID)).toString();
                    }
                }
            }
            // The stream is closed whether or not parsing succeeded.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppLog.debug("initRomName " + romName);
        }
    }

    /**
     * Calls SystemProperties.get(String) by reflection; the receiver passed to invoke is ignored
     * because the method is static. Returns the empty string if the class or method is missing or
     * the call fails.
     */
    private String readEmuiVersion() {
        String emuiVersion = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getMethod = cls.getDeclaredMethod("get", String.class);
            emuiVersion = (String) getMethod.invoke(cls, "ro.build.version.emui");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException | InvocationTargetException e) {
            /*ignore*/
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return emuiVersion;
    }

    public boolean isColorOs() {
        return !TextUtils.isEmpty(romName) && romName.contains(COLOROS);
    }

    public boolean isEmui() {
        return !TextUtils.isEmpty(romName) && romName.contains(EMUI);
    }

    public boolean isFlyme() {
        return !TextUtils.isEmpty(romName) && romName.contains(FLYME);
    }

    public boolean isFuntouch() {
        return !TextUtils.isEmpty(romName) && romName.contains(FUNTOUCH);
    }

    public boolean isMiui() {
        return !TextUtils.isEmpty(romName) && romName.contains(MIUI);
    }

}
