/*
 * Answers every boolean lookup with false, ignoring the key and the default.
 */
package com.tencent.hobby.pubweibo;

public class PluginSystemInfoService {
    public boolean getBoolean(String key,boolean defaultBooleanValue){
        return false;
    }
}
