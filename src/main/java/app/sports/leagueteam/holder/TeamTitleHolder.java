/*
 * Shows a section title in the league team list, setting the text on bind and the primary text
 * color on theming.
 */
package app.sports.leagueteam.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.sports.leagueteam.model.TeamTitleItem;
import app.device.ThemeColorApplier;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class TeamTitleHolder extends TeamHolder<TeamTitleItem> {
  public TextView titleText;

  public TeamTitleHolder(View itemView) {
    super(itemView);
    titleText = (TextView) $(R.id.league_team_title_text);
  }

  @Override
  public void onBindData(TeamTitleItem data) {
    // The title comes from TeamTitleItem.getTitle, which passes it through StringUtils.safeString
    // before it reaches the view.
    ViewUtils.setText(titleText,data.getTitle());
  }

  @Override
  public void onApplyTheme(Context context, TeamTitleItem data, ThemeManager themeManager) {
    ThemeColorApplier.INSTANCE.primaryTextColor(titleText);
  }
}
