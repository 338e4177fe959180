/*
 * Holds a section title for the title layout, with neither divider. LeagueBottomItem extends it,
 * reusing the title and changing the layout and dividers.
 */
package app.sports.leagueteam.model;

import com.tencent.news.R;

import app.netutil.StringUtils;

public class TeamTitleItem extends TeamItem {
  public String title;

  public TeamTitleItem(String title) {
    this.title = title;
  }

  @Override
  public int getViewType() {
    return R.layout.league_team_title;
  }

  @Override
  public boolean hasTopDivider() {
    return false;
  }

  @Override
  public boolean hasBottomDivider() {
    return false;
  }

  public String getTitle(){
    return StringUtils.safeString(title);
  }
}
