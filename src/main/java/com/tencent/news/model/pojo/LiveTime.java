/*
 * Keeps the start, end and current time of a live program as strings.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class LiveTime implements Serializable {
	public static final long serialVersionUID = 6982998211516406175L;

	public String time_start;
	public String time_end;
	public String time_curr;

	public String getTimeCurr() {
		return StringUtils.nullToEmptyString(time_curr);
	}

	public String getTimeEnd() {
		return StringUtils.nullToEmptyString(time_end);
	}

	public String getTimeStart() {
		return StringUtils.nullToEmptyString(time_start);
	}

	/**
	 * Counts as empty only when all three getters return the string "0". A single differing value,
	 * such as a start of "1", makes it non-empty.
	 */
	public boolean isEmpty() {
		return "0".equals(getTimeStart()) && "0".equals(getTimeEnd())
				&& "0".equals(getTimeCurr());
	}
}
