/*
 * Holder for a video reservation's type, id, title, description, picture and times; every getter
 * passes its field through StringUtils.nonNullString instead of returning it raw.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class VideoReserve implements Serializable {
	
	public static final long serialVersionUID = -419145592069035014L;
	/**
	 * Has no getter, so callers read the field directly.
	 */
	public String traceType;//预约类型
	public String traceId;  //预约id 或者vid
	public String traceTitle; //预约详情标题
	public String traceDesc;  //预约详情简介
	public String pic;        //预约图片
	public String endTime;    //预约结束时间
	public String time;       //预约时间
	public String getEndTime() {
		return StringUtils.nonNullString(endTime);
	}
	public String getPic() {
		return StringUtils.nonNullString(pic);
	}
	public String getTime() {
		return StringUtils.nonNullString(time);
	}
	public String getTraceDesc() {
		return StringUtils.nonNullString(traceDesc);
	}
	public String getTraceId() {
		return StringUtils.nonNullString(traceId);
	}
	public String getTraceTitle() {
		return StringUtils.nonNullString(traceTitle);
	}
}
