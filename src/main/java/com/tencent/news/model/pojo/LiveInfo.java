/*
 * Describes a live program by alive state, program id, type and a time window. getLiveTime
 * substitutes a fresh LiveTime when time is null, so callers and isEmpty need no null check.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class LiveInfo implements Serializable {
	public static final long serialVersionUID = -7611434018317833733L;
	public String alive;
	public String progid;
	public String qtype;
	public LiveTime time;

	public String getAlive() {
		return StringUtils.nullToEmptyText(alive);
	}

	public LiveTime getLiveTime() {
		return time != null ? time : new LiveTime();
	}

	public String getProgid() {
		return StringUtils.nullToEmptyText(progid);
	}

	public String getQtype() {
		return StringUtils.nullToEmptyText(qtype);
	}

	public boolean isEmpty() {
		return "".equals(getAlive()) && "".equals(getProgid())
				&& "".equals(getQtype()) && getLiveTime().isEmpty();
	}
}
