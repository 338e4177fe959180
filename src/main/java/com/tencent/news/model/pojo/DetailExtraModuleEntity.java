/*
 * Carries a pick count received as a string. getPickCount returns -1 when the string is empty or
 * not an integer, so "12" gives 12 while "1.5" gives -1.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class DetailExtraModuleEntity implements Serializable {

    public static final long serialVersionUID = -9210252444988569257L;

    // pick 的数量
    public String pickCount;

    public int getPickCount() {
        if (StringUtils.isEmpty(pickCount)) {
            return -1;
        } else {
            try {
                return Integer.valueOf(pickCount);
            } catch (Throwable ignore) {}
        }

        return -1;
    }
}
