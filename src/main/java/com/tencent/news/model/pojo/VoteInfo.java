/*
 * Gson-mapped reply that holds a return code string and an Info payload, filled from the JSON keys
 * RETCODE and INFO.
 */
package com.tencent.news.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteInfo implements Serializable {

	public static final long serialVersionUID = -6523432160895835511L;
	
	@SerializedName("RETCODE")
	public String retCode;
	
	@SerializedName("INFO")
	public Info info;
	

	@Override
	public String toString() {
		return "VoteInfo [code=" + retCode + ", info=" + info + "]";
	}

}
