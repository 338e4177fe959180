/*
 * One selectable push feedback reason, held as a type and a display name, built either empty or
 * with both values.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class PushFeedbackReason implements Serializable {
	public static final long serialVersionUID = -8537381162889637497L;
	
	public String type;
	public String name;

	public PushFeedbackReason() {
		
	}
	
	public PushFeedbackReason(String type, String name) {
		this.type = type;
		this.name = name;
	}
}
