/*
 * Plain serializable record of a reader red-dot notice: ids, hit count, notify flag, time window,
 * plus a result code and message.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class ReaderReddotInfo implements Serializable{

	public static final long serialVersionUID = 1161227329812581349L;
	public long reddotid;
	public long tid;
	public String hitnum;
	public int notifyOnce;
	public String startTime;
	public String endTime;
	
	public int code;
	public String msg;
}
