/*
 * Static registry that maps a class's name to one service instance. register replaces any earlier
 * entry for the same class. getService throws a RuntimeException when nothing is registered, so
 * registration must come before the first lookup.
 */
package com.tencent.tavcam.picker.protocal;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * picker代理类，包含基础组件的注册和获取
 *
 */
public class PickerProxy {

    public static final HashMap<String, Object> SERVICE_MAP = new HashMap<>();

    public static void unregister() {

    }

    public static <R> void register(Class<R> tClass, R rBase) {
        SERVICE_MAP.put(tClass.getName(), rBase);
    }

    /**
     * 获取服务
     *
     */
    @NonNull
    public static <R> R getService(Class<R> tClass) {
        Object ret = SERVICE_MAP.get(tClass.getName());
        if (ret == null) {
            throw new RuntimeException("not register service, " + tClass);
        }
        return (R) ret;
    }
}
