/*
 * Describes a league, with Gson mapping the lowercase JSON keys leagueid and leaguename to its
 * fields, plus a list of teams and an expand flag.
 */
package com.tencent.news.model.pojo;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.vertical.sports.NbaTeamTagLinkInfo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.List;

public class LeagueInfo implements Serializable {

  @SerializedName("leagueid")
  public String leagueId;

  @SerializedName("leaguename")
  public String leagueName;

  public List<NbaTeamTagLinkInfo> leagueTeams;

  public boolean shouldExpand;

  public static final long serialVersionUID = -5649409700006081255L;

  /**
   * Joins the id and name with an underscore, with null becoming empty, so id 1 with a null name
   * gives 1_.
   */
  public String getLeagueKey(){
    return StringUtils.nullToEmpty(leagueId) +"_"+StringUtils.nullToEmpty(leagueName);
  }
}
