/*
 * Serializable response holding a LeagueInfo list and an NbaTeamTagLinkInfo list. ret starts as
 * "0" and keeps that value when the response omits it.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.vertical.sports.NbaTeamTagLinkInfo;

import java.io.Serializable;
import java.util.List;

public class Response4GetAllTeams implements Serializable{
    public static final long serialVersionUID = 6031041603077555809L;
    public String ret = "0";
    public List<LeagueInfo> leagueList;
    public List<NbaTeamTagLinkInfo> focusTeamList;
}
