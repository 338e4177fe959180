/*
 * Q&A ticket with a type id, an icon link url, an element id and a tag list. The string getters
 * pass through StringUtils.nonNull, and getTag replaces a null list with a stored empty one that
 * callers can add to.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class QnTicket implements Serializable{

	public static final long serialVersionUID = 7710751101024718224L;

	public String qnbid ;   //微问类型
	
	public String linkurl;   //标签icon url
	
	public String elementid;
	
	public ArrayList<String> tag;
	
	public void setElementid(String elementid) {
		this.elementid = elementid;
	}

	public String getLinkurl() {
		return StringUtils.nonNull(linkurl);
	}

	public String getQnbid() {
		return StringUtils.nonNull(qnbid);
	}
	
	public ArrayList<String> getTag() {
		if(tag == null){
			tag = new ArrayList<String>();
		}
		return tag;
	}
}
