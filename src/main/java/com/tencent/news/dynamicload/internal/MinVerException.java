/*
 * Bugly-reportable exception created when an asset plugin config's apkVersion is below the
 * minimum, carrying the reported properties.
 */
package com.tencent.news.dynamicload.internal;

import com.tencent.news.report.bugly.BuglyCustomException;
import com.tencent.news.system.PropertiesSafeWrapper;

/**
 * Asset 中最低版本小于配置文件最低版本
 *
 */
public class MinVerException extends BuglyCustomException {

    public MinVerException(PropertiesSafeWrapper res) {
        super(res);
    }

}
