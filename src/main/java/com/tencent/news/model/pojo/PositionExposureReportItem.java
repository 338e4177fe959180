/*
 * Plain record of one exposure position report: channel, event, position, page info, time, sub
 * type and detail item id.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * 曝光事件position 上报item
 *
 */
public class PositionExposureReportItem implements Serializable{
	
	public static final long serialVersionUID = 3734026150630862773L;
	
	public String channelId;
	public String eventId;
	public int position;
	public int page_info;
	public long time_long;
	public String sub_type;
	public String detail_item_id;
	
}
