/*
 * Static reflection helpers that read fields, call methods and empty two static caches in the
 * platform text classes. Nearly every helper catches its own failures, logs them and returns a
 * fallback of 0, false or null, so a failed lookup looks the same as a real zero or null value.
 * Helpers built on getField see public members, including inherited ones. Those built on
 * getDeclared* see all members of a single class but none that are inherited.
 */
package app.util;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectUtil {
    public static final String TAG = "ReflectUtil";

    /**
     * 清空android.text.MeasuredText的缓存
     */
    public static void clearMeasuredTextCache() {
        try {
            // Looks up a platform class and a private field by name. If either is absent on the
            // running Android version, the exception is printed and nothing is cleared.
            Class<?> clsMeasuredText = Class.forName("android.text.MeasuredText");
            Field f_sCached = clsMeasuredText.getDeclaredField("sCached");
            f_sCached.setAccessible(true);
            // For a static field the argument to get is ignored. Each slot is set to null in
            // place, and the array object itself stays assigned.
            Object[] sCached = (Object[]) f_sCached.get(clsMeasuredText);
            if (sCached != null) {
                for (int i = 0; i < sCached.length; i++) {
                    Object obj = sCached[i];
                    if (obj != null) {
                        sCached[i] = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step catches its own failures, so if clearing TextLine fails, MeasuredText is still
     * cleared.
     */
    public static void clearAllTextCaches() {
        clearTextLineCache();
        clearMeasuredTextCache();
    }

    /**
     * 清空android.text.TextLine的缓存
     */
    public static void clearTextLineCache() {
        try {
            Class<?> clsTextLine = Class.forName("android.text.TextLine");
            Field f_sCached = clsTextLine.getDeclaredField("sCached");
            f_sCached.setAccessible(true);
            Object[] sCached = (Object[]) f_sCached.get(clsTextLine);
            if (sCached != null) {
                for (int i = 0; i < sCached.length; i++) {
                    Object obj = sCached[i];
                    if (obj != null) {
                        sCached[i] = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通过反射获取公有字段
    public static float getFloatField(Object obj, String fieldName) {
        try {
            // getField finds only public fields, including inherited ones. A missing field, a
            // private field, or one that cannot widen to float gives 0 after the stack trace is
            // printed.
            Field density = obj.getClass().getField(fieldName);
            return density.getFloat(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getIntField(Object obj, String fieldName) {
        try {
            Field density = obj.getClass().getField(fieldName);
            return density.getInt(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean getBooleanField(Object obj, String fieldName) {
        try {
            Field density = obj.getClass().getField(fieldName);
            return density.getBoolean(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Object getFieldValue(Object obj, String fieldName) {
        try {
            Field density = obj.getClass().getField(fieldName);
            return density.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pairs a value with the exact parameter type used for the method lookup, so a primitive
     * parameter can be matched with int.class while its value is passed boxed.
     */
    public static final class ReflectArg {
        public final Object value;
        public final Class type;

        public ReflectArg(Object value, Class type) {
            this.value = value;
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public Class getType() {
            return type;
        }
    }

    /**
     * 反射相关方法
     */
    public static void invokeMethod(Object obj, String funcName, ReflectArg... params) {
        if (obj == null || funcName == null) return;
        int paramArgC = (params != null) ? params.length : 0;
        Class[] paramTypes = new Class[paramArgC];
        Object[] paramVals = new Object[paramArgC];
        // Copies types and values from the last argument to the first. With null or no params both
        // arrays are empty, and a method with no arguments is looked up.
        for (int i = paramArgC; i > 0; ) {
            i--;
            paramTypes[i] = params[i].getType();
            paramVals[i] = params[i].getValue();
        }

        try {
            // Searches only the runtime class, not its superclasses, and the parameter types must
            // match the declared ones exactly. Any failure, including one thrown by the method
            // itself, is logged with a generic message, and the return value is discarded.
            Method method = obj.getClass().getDeclaredMethod(funcName, paramTypes);
            method.setAccessible(true);
            method.invoke(obj, paramVals);
        } catch (Throwable e) {
            AppLog.info(TAG, "exception happen in reflect");
        }
    }

    //反射类私有字段
    public static <T extends Serializable> List<Pair<String, String>> reflectFieldPairs(T t) {
        // Collects every field declared on the runtime class, static ones included but none
        // inherited. A null value becomes a null string and a read failure leaves the empty
        // string; for example, a field count holding 3 gives the pair (count, 3).
        List<Pair<String, String>> attrs = new ArrayList<>();
        Field[] fields = t.getClass().getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field f : fields) {
                f.setAccessible(true);
                String fVal = "";
                try {
                    Object v = f.get(t);
                    fVal = v == null ? null : String.valueOf(v);
                } catch (Exception e) {
                }
                attrs.add(new Pair<String, String>(f.getName(), fVal));
            }
        }
        return attrs;
    }

    public static Object getInheritedField(Object object, String fieldName) {
        if (object == null) {
            return null;
        }
        // The field from the most-derived class that declares the name wins, so a subclass field
        // hides a superclass field with the same name. Returns null when no class declares it.
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (Exception e) {
                // This class does not have a field named name, try the superclass.
            }
        }
        return null;
    }

    @Nullable
    public static Object getBuildConfigField(Context context, String field) {
        Object ret = null;
        try {
            // Any failure gives null, for example when no BuildConfig class exists under the
            // package name.
            Class<?> cls = Class.forName(context.getPackageName() + ".BuildConfig");
            Field f = cls.getField(field);
            ret = f.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Object getDeclaredFieldValue(Class<?> cls, String fieldName, Object instance) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Class<?> forName(String cls) {
        Class<?> result = null;
        try {
            result = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object invokeReflect(Method method, Object instance, Object[] args) {
        Object result = null;
        try {
            // Only the two checked reflection exceptions are caught. An IllegalArgumentException,
            // or a NullPointerException from a null instance on an instance method, propagates to
            // the caller.
            result = method.invoke(instance, args);
        } catch (IllegalAccessException e) {
            AppLog.error("ReflectUtils", e.getMessage(), e);
        } catch (InvocationTargetException e) {
            AppLog.error("ReflectUtils", e.getMessage(), e);
        }

        return result;
    }

    public static Object invokeByClassName(String className, String methodName, Object obj, Class<?>[] paramTypes,
            Object[] args) {
        Object result = null;
        try {
            //noinspection JavaReflectionMemberAccess
            Method method = getMethod(forName(className), methodName, paramTypes);
            if (method != null) {
                result = method.invoke(obj, args);
            }
        } catch (IllegalAccessException e) {
            AppLog.error("ReflectUtils", e.getMessage(), e);
        } catch (InvocationTargetException e) {
            AppLog.error("ReflectUtils", e.getMessage(), e);
        }
        return result;
    }

    public static java.lang.reflect.Method getMethod(
            Class<?> cls, String methodName, Class<?>[] args) {
        Method method = null;
        try {
            //noinspection JavaReflectionMemberAccess
            method = cls.getDeclaredMethod(methodName, args);
            method.setAccessible(true);
        } catch (Exception e) {
            AppLog.error("ReflectUtils", e.getMessage(), e);
        }
        return method;
    }
}
