/*
 * Wraps one team tag for the tag cell layout, with no dividers and a span of 1. It therefore fills
 * a quarter of the 4-cell span used by titles and the bottom bar.
 */
package app.sports.leagueteam.model;

import com.tencent.news.R;
import com.tencent.news.vertical.sports.NbaTeamTagLinkInfo;

public class TeamTagItem extends TeamItem {

  public NbaTeamTagLinkInfo tagInfo;

  public TeamTagItem(NbaTeamTagLinkInfo tagInfo) {
    this.tagInfo = tagInfo;
  }

  @Override
  public int getViewType() {
    return R.layout.league_team_view;
  }

  @Override
  public boolean hasTopDivider() {
    return false;
  }

  @Override
  public boolean hasBottomDivider() {
    return false;
  }

  @Override
  public int getItemSpanSize() {
    return 1;
  }

  public NbaTeamTagLinkInfo getTagInfo() {
    return tagInfo;
  }
}
