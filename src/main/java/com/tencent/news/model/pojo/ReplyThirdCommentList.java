/*
 * Serializable response holding info, ret and one ReplyThirdComments block. getComments creates
 * and stores an empty block when none was set, and getInfo and getRet pass their values through
 * StringUtils.nullToEmpty.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class ReplyThirdCommentList implements Serializable {
	
	public static final long serialVersionUID = -3386806303872350420L;
	public String info;
	public String ret;
	
	public ReplyThirdComments comments;

	public ReplyThirdComments getComments() {
		if (comments == null) {
			comments = new ReplyThirdComments();
		}
		return comments;
	}

	public String getInfo() {
		return StringUtils.nullToEmpty(info);
	}

	public String getRet() {
		return StringUtils.nullToEmpty(ret);
	}

	public void setComments(ReplyThirdComments comments) {
		this.comments = comments;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

}
