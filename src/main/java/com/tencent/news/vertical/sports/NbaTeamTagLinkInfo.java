/*
 * Tag link data for a sports team that adds league and team ids, a follow flag, a league name and
 * a display type to TagLinkInfo.
 */
package com.tencent.news.vertical.sports;

import com.tencent.news.model.pojo.TagLinkInfo;

public class NbaTeamTagLinkInfo extends TagLinkInfo {
    public static final long serialVersionUID = -1198287347198330234L;
    public String leagueid;  // 联赛id
    public String teamid;    // 球队id
    public int focus;        // 是否关注本队
    public int p;
    public String leaguename;    // 联赛名称
    public int showType;
}
