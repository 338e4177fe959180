/*
 * Model for the bar that closes a league section. It is a title item with its own layout, no top
 * divider, a thick bottom divider in the default thick color, no global padding, and the league it
 * belongs to.
 */
package app.sports.leagueteam.model;

import com.tencent.news.R;
import com.tencent.news.model.pojo.LeagueInfo;

import app.list.cell.CellDataHolder;

public class LeagueBottomItem extends TeamTitleItem {
  public LeagueInfo leagueInfo;

  public LeagueBottomItem(String title, LeagueInfo leagueInfo) {
    super(title);
    this.leagueInfo = leagueInfo;
  }

  @Override
  public int getViewType() {
    return R.layout.league_team_bottom_bar;
  }
  @Override
  public boolean hasTopDivider() {
    return false;
  }

  @Override
  public boolean hasBottomDivider() {
    return true;
  }

  @Override
  public int getBottomDividerHeight() {
    return CellDataHolder.sDefaultThickDividerHeight;
  }

  @Override
  public boolean ignoreGlobalPadding() {
    return true;
  }

  @Override
  public int getDividerColor() {
    return getDefaultThickDividerColor();
  }

  /**
   * Returns an empty string when no league was given.
   */
  public String getLeagueKey() {
    return leagueInfo != null ? leagueInfo.getLeagueKey() : "";
  }
}
