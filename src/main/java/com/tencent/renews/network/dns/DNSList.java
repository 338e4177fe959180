package com.tencent.renews.network.dns;

import app.netutil.CommentVoteGuard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DNS CGI数据结构信息
 */
public class DNSList implements Serializable {

	/**
	 * Changing this UID makes previously serialized lists unreadable.
	 */
	public static final long serialVersionUID = -189530178195378268L;
	public String ret;
	public String seq;
	public String errMsg;
	public List<DNSItem> data;

	public DNSList() {

	}

	/**
	 * 设置错误信息
	 *
	 * @param errMsg 错误信息
	 */
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * 设置结果值
	 *
	 * @param ret 结果值
	 */
	public void setRet(String ret) {
		this.ret = ret;
	}

	/**
	 * 获取结果值
	 *
	 * @return String 结果值
	 */
	public String getRet() {
		return CommentVoteGuard.nullToEmpty(ret);
	}

	/**
	 * 获取序号
	 *
	 * @return String 序号
	 */
	public String getSeq() {
		return CommentVoteGuard.nullToEmpty(seq);
	}

	/**
	 * 获取DNS列表
	 *
	 * @return List<DNSItem> DNS列表
	 */
	public List<DNSItem> getData() {
		// The list is created on first access and stored, so the result is never null and
		// additions to it persist. After setData(null), the next call starts a new empty list.
		if (data == null) {
			data = new ArrayList<DNSItem>();
		}
		return data;
	}

	/**
	 * 获取错误信息
	 *
	 * @return String 错误信息
	 */
	public String getErrMsg() {

		return CommentVoteGuard.nullToEmpty(errMsg);
	}

	/**
	 * 设置序号
	 *
	 * @param seq 序号
	 */
	public void setSeq(String seq) {
		this.seq = seq;
	}

	/**
	 * 设置DNS列表
	 *
	 * @param data DNS列表
	 */
	public void setData(List<DNSItem> data) {
		this.data = data;
	}
}
