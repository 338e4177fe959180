/*
 * Wraps the saved push switches with a return code that defaults to -1 and a dirty flag that
 * defaults to true. states is created on demand, both by getStates and by toString.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * 推送保存数据BEAN
 */
public class PushSettingItem implements Serializable {

	public static final long serialVersionUID = 3113647975528860084L;

	public int ret = -1;
	public PushSettingStates states = null;
	public boolean isDirtyData = true;

	public PushSettingItem() {
	}

	public int getRet() {
		return ret;
	}

	public PushSettingStates getStates() {
		if (states == null) {
			states = new PushSettingStates();
		}
		return states;
	}

	public boolean isDirtyData() {
		return isDirtyData;
	}

	public void setDirtyData(boolean isDirtyData) {
		this.isDirtyData = isDirtyData;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
	
	@Override
	public String toString() {
	    if (states == null) {
            states = new PushSettingStates();
        }
	    // Joins the six switch values in the fixed order top, finance, ent, sports, tech, ssh;
	    // getters yielding "1","0","1","1","0","1" give "101101".
	    return states.getNews_news_top() + states.getNews_news_finance() +
	            states.getNews_news_ent() + states.getNews_news_sports() +
	            states.getNews_news_tech() + states.getNews_news_ssh();
	}

}
