package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * Fields every JSON answer carries: code (or ret) 0 for success, else msg says what went wrong.
 */
public class BaseNetResponse implements Serializable {
    public static final long serialVersionUID = -3357713390264212519L;

    public int code = -1;
    public int ret = -1;
    public String msg;

    public int getCode() {
        return code;
    }

    /** Some answers name the result ret instead of code; 0 is success there too. */
    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
