/*
 * Holds three recommendation counts, for cold boot, top news and the first menu. Each starts at 2
 * until a setter or a field assignment changes it, and the getters return the stored values
 * unchanged.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class LocalChannelRecConfig implements Serializable {

	public static final long serialVersionUID = -7358109953658061486L;
	
	public int coldBootRecCount = 2;
	public int topNewsRecCount = 2;
	public int firstMenuRecCount = 2;
	public int getColdBootRecCount() {
		return coldBootRecCount;
	}
	public void setColdBootRecCount(int coldBootRecCount) {
		this.coldBootRecCount = coldBootRecCount;
	}
	public int getTopNewsRecCount() {
		return topNewsRecCount;
	}
	public void setTopNewsRecCount(int topNewsRecCount) {
		this.topNewsRecCount = topNewsRecCount;
	}
	public int getFirstMenuRecCount() {
		return firstMenuRecCount;
	}
	public void setFirstMenuRecCount(int firstMenuRecCount) {
		this.firstMenuRecCount = firstMenuRecCount;
	}
	
}
