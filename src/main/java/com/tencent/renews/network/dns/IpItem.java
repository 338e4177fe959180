package com.tencent.renews.network.dns;

import app.netutil.CommentVoteGuard;

import java.io.Serializable;

/**
 * IP地址及相关信息
 */
public class IpItem implements Serializable {

	public static final long serialVersionUID = 2352806496436151308L;

	// ip地址
	public String ip;

	// 优先级
	public String weight;

	// 有效时间
	public long validTime;

	// 成功标记
	public boolean sucess = true;

	/**
	 * 构造 IpItem
	 */
	public IpItem() {

	}

	/**
	 * 比较两个IpItem
	 *
	 * @param ipItem
	 *            Object
	 *
	 * @return boolean true：相等 / false：不相等
	 */
	@Override
	public boolean equals(Object ipItem) {
		if (this == ipItem) {
			return true;
		} else if (ipItem instanceof IpItem) {
			// Equality rests on the ip alone; weight, validTime and sucess are ignored, so
			// List.contains or remove matches any item with the same address. An item whose ip is
			// null equals only itself.
			return ip == null ? false : ip.equals(((IpItem) ipItem).getIp());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return ip == null ? 0 : ip.hashCode();
	}

	/**
	 * 获取Ip地址
	 */
	@Override
	public String toString() {

		// Returns the raw field rather than going through getIp, so it can be null.
		return ip;
	}

	/**
	 * 获取Ip地址
	 *
	 * @return String Ip地址
	 */
	public String getIp() {

		return CommentVoteGuard.nullToEmpty(ip);
	}

	/**
	 * 设置优先级
	 *
	 * @param weight 优先级
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * 获取优先级
	 *
	 * @return String 优先级
	 */
	public String getWeight() {
		return CommentVoteGuard.nullToEmpty(weight);
	}

	/**
	 * 获取标记
	 *
	 * @return boolean 标记
	 */
	public boolean isSucess() {
		// This is true from construction until setSucess(false) is called.
		return sucess;
	}

	/**
	 * 设置IP
	 *
	 * @param ip 地址
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * 获取有效时间
	 *
	 * @return long 有效时间
	 */
	public long getValidTime() {
		return validTime;
	}

	/**
	 * 设置标记
	 *
	 * @param sucess 标记
	 */
	public void setSucess(boolean sucess) {
		this.sucess = sucess;
	}

	/**
	 * 设置有效时间
	 *
	 * @param validTime 有效时间
	 */
	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}
}
