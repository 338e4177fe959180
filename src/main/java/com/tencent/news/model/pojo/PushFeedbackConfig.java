/*
 * Push feedback settings: a switch defaulting to 1, the reported news id, and the list of
 * selectable PushFeedbackReason values.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

public class PushFeedbackConfig implements Serializable {
	public static final long serialVersionUID = -6383094638102430426L;
	
	public int push_switch_open = 1;//feedback开关状态
	
	public String newsId;// 被反馈的新闻id
	
	public List<PushFeedbackReason> push_type_txt;
}
