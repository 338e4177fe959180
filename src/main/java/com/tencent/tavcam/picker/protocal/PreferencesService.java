/*
 * Stores and reads boolean values by group and key, and reads take a caller-supplied default.
 */
package com.tencent.tavcam.picker.protocal;

import androidx.annotation.NonNull;

/**
 * 默认缓存服务接口
 *
 */
public interface PreferencesService {

    boolean putBoolean(@NonNull String group, @NonNull String key, boolean value);

    boolean getBoolean(@NonNull String group, @NonNull String key, boolean defValue);

}
