/*
 * Common config response holding an info string, resource lists and a return code that defaults to
 * -1 when absent.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class CommonConfig implements Serializable {
    public static final long serialVersionUID = -3327290540171496557L;
    public String info;
    public CommonConfigReslist res_list;
    public int ret = -1;
}
