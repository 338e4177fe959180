package com.tencent.renews.network.base.command;

/**
 * 业务结束标识
 *
 */


public enum HttpCode {

	/**
	 * 解析正常结束或服务返回确认
	 */
	STATUS_OK(1),
	/**
	 * 网络没有连接
	 */
	ERROR_NO_CONNECT(2),
	/**
	 * 业务没有注册
	 */
	ERROR_NO_REGISTER(3),
	/**
	 * 网络通道错误
	 */
	ERROR_NET_ACCESS(4),
	/**
	 * 网络通信超时错误
	 */
	ERROR_NET_TIMEOUT(5),
	/**
	 * 用户取消
	 */
	USER_CANCELLED(6),
	/**
	 * 系统取消
	 */
	SYSTEM_CANCELLED(7),
	/**
	 * 服务不可用
	 */
	ERROR_SERVICE_ACCESS(8),
	/**
	 * 无法解析域名
	 */
	ERROR_UNKNOWN_HOST(9),
	/**
	 * url无法匹配
	 */
	ERROR_NOT_FOUND(10),
	/**
	 * 资源定位无效
	 */
	ERROR_RESOLVE_ERROR(11),
	/**
	 * 任务选取错误
	 */
	ERROR_SELECTOR_ERROR(12),
	/**
	 * 未知错误
	 */
	ERROR_UNKNOWN_ERROR(13),
	/**
	 * 服务端应答错误
	 */
	ERROR_RESPONSE_ERROR(14),
	/**
	 * 协议不支持
	 */
	ERROR_NET_PROTOCOL(15),
	/**
	 * 非法url地址
	 */
	ERROR_ILLEGAL_URL(16),
	/**
	 * 套接字错误
	 */
	ERROR_SOCKET_ERROR(17);



	/**
	 * 任务状态
	 */
	public final int nativeInt;

	/**
	 * 枚举值
	 *
	 * @param nativeInt 状态值
	 */
	HttpCode(int nativeInt) {

		// Each code is the constant's ordinal() plus one, running from 1 to 17. Store and compare
		// nativeInt rather than ordinal(), because reordering the constants changes only
		// ordinal().
		this.nativeInt = nativeInt;
	}

	/**
	 * 获取状态
	 *
	 * @return int 状态值
	 */
	public int getNativeInt() {

		return nativeInt;
	}
}
