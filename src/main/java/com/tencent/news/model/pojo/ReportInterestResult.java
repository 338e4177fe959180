/*
 * Serializable result holding a ret string and a NewsGirlInfo, exposed through getters only.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class ReportInterestResult implements Serializable{
	public static final long serialVersionUID = -7381402336777666471L;
	public String ret;
	public NewsGirlInfo newsGirlInfo;
	public String getRet() {
		return ret;
	}
	public NewsGirlInfo getNewsGirlInfo() {
		return newsGirlInfo;
	}
	

}
