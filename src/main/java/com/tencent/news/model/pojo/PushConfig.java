/*
 * Carries a push authentication reply as six strings (code, msg, auth, period, seq and flag) and
 * prints itself as JSON through Gson.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 推送认证
 */
public class PushConfig implements Serializable{

	public static final long serialVersionUID = 164318592531352411L;
	public String code;
	public String msg;
	public String auth;
	public String period;
	public String seq;
	public String flag;
	
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
