/*
 * Binds the bottom bar of the league team list. The text and its top divider are shown together
 * with the title when one exists and hidden together otherwise, and theming adds a down-arrow icon
 * plus text and divider colors.
 */
package app.sports.leagueteam.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.sports.leagueteam.model.LeagueBottomItem;
import app.device.ThemeColorApplier;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class LeagueBottomHolder extends TeamHolder<LeagueBottomItem> {
  public TextView bottomText;
  public View topDivider;

  public LeagueBottomHolder(View itemView) {
    super(itemView);
    bottomText = (TextView) $(R.id.league_team_bottom_text);
    topDivider = $(R.id.league_team_top_divider);
  }

  @Override
  public void onBindData(LeagueBottomItem data) {
    // An empty title collapses the whole bar, divider included, so no empty row with a line is
    // left behind.
    if (StringUtils.isEmpty(data.getTitle())) {
      ViewUtils.setVisibility(bottomText, View.GONE);
      ViewUtils.setVisibility(topDivider, View.GONE);
    } else {
      ViewUtils.setVisibility(bottomText, View.VISIBLE);
      ViewUtils.setVisibility(topDivider, View.VISIBLE);
      ViewUtils.setText(bottomText, data.getTitle());
    }
  }

  @Override
  public void onApplyTheme(Context context, LeagueBottomItem data, ThemeManager themeManager) {
    ViewUtils.setCompoundDrawablesSimple(bottomText, R.drawable.tl_ic_more_black_down, 16, 5);
    ThemeColorApplier.INSTANCE.primaryTextColor(bottomText).lightGrayViewColor(topDivider);
  }
}
