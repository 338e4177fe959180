/*
 * A plain holder of update fields whose strings default to empty. pluginInfo maps integer keys
 * such as INFO_KEY_URL (0) to strings and starts as null.
 */
package com.tencent.tavcam.uibusiness.common.download.data;

import java.util.Map;

/**
 * 描述: 更新插件信息
 */
public final class UpdateInfo {
    public static final int INFO_KEY_URL = 0;
    public String ver = "";
    public String name = "";
    public String id = "";
    public String md5 = "";
    public Map<Integer,String> pluginInfo = null;
}
