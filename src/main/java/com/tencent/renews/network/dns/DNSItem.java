package com.tencent.renews.network.dns;

import app.netutil.CommentVoteGuard;
import okhttp3.dns.HttpDns;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DNS QUERY数据结构信息
 */
public class DNSItem implements Serializable {

	/**
	 * 数据来源于自身解析
	 */
	public static final int FROM_SELF_CREATE = 0;

	/**
	 * 数据来源于网络
	 */
	public static final int FROM_NETWORK_CREATE = 1;

	/**
	 * Changing this UID makes previously serialized items unreadable.
	 */
	public static final long serialVersionUID = 8613963606350097563L;

	public String ttl;
	public String dn;
	public List<IpItem> iplist;
	public int index;

	// 下次自动更新时间
	public long nextUpdateTime;

	// 轮询次数
	public int roundTimes;

	// 已更新次数
	public int updateCount;

	// 网络状态编号
	public String networkId;

	// 数据来源
	public int from = -1;

	// 构建
	public DNSItem() {

	}

	/**
	 * 获取IP地址列表
	 *
	 * @return List<IpItem> IP地址列表
	 */
	public List<IpItem> getIplist() {
		// The list is created on first access and kept, so this never returns null and items added
		// to the returned list stay in this object. After setIplist(null), the next call starts a
		// fresh empty list.
		if (iplist == null) {
			iplist = new ArrayList<IpItem>();
		}
		return iplist;
	}

	/**
	 * 获取网络ID
	 *
	 * @return String 网络ID
	 */
	public String getNetworkId() {
		return CommentVoteGuard.nullToEmpty(networkId);
	}

	/**
	 * 获取下次更新时间
	 *
	 * @return long 下次更新时间
	 */
	public long getNextUpdateTime() {

		return nextUpdateTime;
	}

	/**
	 * 获取轮询更新次数
	 *
	 * @return int 轮询更新次数
	 */
	public int getRoundTimes() {

		return roundTimes;
	}

	/**
	 * 获取ttl
	 *
	 * @return String ttl
	 */
	public String getTtl() {
		return CommentVoteGuard.zeroIfEmpty(ttl);
	}

	/**
	 * 获取已更新次数
	 *
	 * @return int 已更新次数
	 */
	public int getUpdateCount() {

		return updateCount;
	}

	/**
	 * 获取dn信息
	 *
	 * @return String dn信息
	 */
	public String getDn() {
		return CommentVoteGuard.nullToEmpty(dn);
	}

	/**
	 * 设置索引
	 *
	 * @param index 索引
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 设置来源
	 *
	 * @param from 来源
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * 获取索引
	 *
	 * @return int 索引
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 获取来源
	 *
	 * @return int 来源
	 */
	public int getFrom() {
		return from;
	}


	/**
	 * 设置DN
	 *
	 * @param dn DN
	 */
	public void setDn(String dn) {
		this.dn = dn;
	}

	/**
	 * 设置网络ID
	 *
	 * @param networkId 网络ID
	 */
	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	/**
	 * 设置轮询次数
	 *
	 * @param roundTimes 轮询次数
	 */
	public void setRoundTimes(int roundTimes) {
		this.roundTimes = roundTimes;
	}

	/**
	 * 设置IP地址列表
	 *
	 * @param iplist IP列表
	 */
	public void setIplist(List<IpItem> iplist) {
		this.iplist = iplist;
	}

	/**
	 * 设置已更新次数
	 *
	 * @param updateCount 已更新次数
	 */
	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	/**
	 * 设置下次更新时间
	 *
	 * @param nextUpdateTime 下次更新时间
	 */
	public void setNextUpdateTime(long nextUpdateTime) {
		this.nextUpdateTime = nextUpdateTime;
	}

	/**
	 * 设置ttl
	 *
	 * @param ttl 有效时间
	 */
	public void setTtl(String ttl) {
		this.ttl = ttl;
	}

	/**
	 * 获取DNS信息
	 *
	 * @return String DNS信息
	 */
	@Override
	public String toString() {
		// Reads the fields directly rather than through the getters, so unset values print as
		// null. Each IP prints through IpItem.toString.
		return "DNSItem{" +
				"dn='" + dn + '\'' +
				", ttl='" + ttl + '\'' +
				", iplist=" + iplist +
				", index=" + index +
				", from='" + describeFrom(from) + '\'' +
				'}';
	}

	/**
	 * Any value other than the two FROM_ constants maps to "unknown", including the field's
	 * initial -1.
	 */
	public static String describeFrom(int from) {
		switch (from) {
			case FROM_SELF_CREATE:
				return "self_create";
			case FROM_NETWORK_CREATE:
				return "network_create";
			default:
				return "unknown";
		}
	}

	/**
	 * The HttpDns base URL in use when this item was made.
	 */
	public String baseUrl = HttpDns.DNS_BASE_URL;

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * When the item expires: its next update time.
	 */
	public long getExpireTime() {
		return nextUpdateTime;
	}

	/**
	 * How often the item was refreshed since its last answer: its update count.
	 */
	public int getRetryCount() {
		return updateCount;
	}

	/**
	 * Counts one more refresh of the item whose addresses, primaryIp first, have expired.
	 */
	public void markExpired(String primaryIp) {
		updateCount++;
	}
}
