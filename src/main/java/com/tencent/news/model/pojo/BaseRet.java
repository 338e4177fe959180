/*
 * Holds a return code that starts at -1, so a code that was never set does not read as 0.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class BaseRet implements Serializable {
    public static final long serialVersionUID = 4998552566617495632L;

    public int ret = -1;

    public int getRet() {
        return ret;
    }
}
