/*
 * Holds one vote: its id, a display style that defaults to 1, its sub-questions, end and server
 * times, the total vote count and a UI expand flag.
 */
package com.tencent.news.model.pojo.topic;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 投票主体数据模型
 */
public class VoteProject implements Serializable {
    public static final long serialVersionUID = -3117779284634727950L;

    public String voteId;
    public int style = 1;
    public List<VoteSubProject> subProjects;
    public Date endTime;    //投票结束时间
    public Date serverTime; //服务端给的时间
    public long total = 0;  //总投票数目
    
    public boolean isExpand = false;
    
}
