/*
 * Serializable payload of FollowInfo entries with uin and vid strings; getFollowInfo swaps a null
 * array for a new empty one on each call.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class FollowVideoData implements Serializable {
	public static final long serialVersionUID = -8438033533264288659L;

	public FollowInfo[] followInfo;

	public String uin;
	
	public String vid;

	public FollowInfo[] getFollowInfo() {
		return this.followInfo == null ? new FollowInfo[0] : this.followInfo;
	}
}
