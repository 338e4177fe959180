/*
 * Holds a word, an index and an isMainOrSub marker as strings that all start empty; the two
 * getters pass their field through StringUtils.orEmpty.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FingerSearchWordResult implements Serializable {

    public static final long serialVersionUID = 5931760130292329962L;
    public String sWord = "";
    public String iIndex = "";
    public String isMainOrSub = "";

    public String getiIndex() {
        return StringUtils.orEmpty(this.iIndex);
    }

    public String getsWord() {
        return StringUtils.orEmpty(this.sWord);
    }
}
