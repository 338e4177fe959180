/*
 * Holds a result code and a list of CpInfo channels from a search. ret starts at -1 and keeps that
 * value unless parsing or setRet supplies another.
 */
package com.tencent.news.ui.cp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RssCatSearchResult implements Serializable{

	public static final long serialVersionUID = -110985376409914669L;
	public int ret = -1;
	public List<CpInfo> channellist;
	public void setRet(int ret) {
		this.ret = ret;
	}
	public int getRet() {
		return ret;
	}
	public List<CpInfo> getChannellist() {
		// The empty list created here is stored, so items added through the returned list stay in
		// the object.
		if(channellist == null){
			channellist = new ArrayList<CpInfo>();
		}
		return channellist;
	}
	public void setChannellist(List<CpInfo> channellist) {
		this.channellist = channellist;
	}
}
