/*
 * Binds one team tag cell: it loads the tag icon and name and shows the follow state on the focus
 * button. On click it hands the bound item to the operator handler when that handler is a
 * LeagueTeamListener, and reports the click either way. Theming only recolors the name.
 */
package app.sports.leagueteam.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.ui.view.CustomFocusBtn;
import com.tencent.news.vertical.sports.NbaTeamTagLinkInfo;

import app.list.item.MediaDataHelper;
import app.sports.teamtag.LeagueTeamListener;
import app.sports.leagueteam.model.TeamTagItem;
import app.device.ThemeColorApplier;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

public class TeamTagHolder extends TeamHolder<TeamTagItem> {

  public AsyncImageView icon;
  public TextView      name;
  public CustomFocusBtn focusButton;

  public TeamTagHolder(View itemView) {
    super(itemView);
    icon = (AsyncImageView) $(R.id.league_team_icon);
    name = (TextView) $(R.id.league_team_name);
    focusButton = (CustomFocusBtn) $(R.id.league_team_focus_btn);
  }

  @Override
  public void onBindData(final TeamTagItem data) {
    NbaTeamTagLinkInfo info = data.getTagInfo();
    MediaDataHelper.loadAvatar(icon, info.getIcon(), true);
    ViewUtils.setText(name, info.getTagname());

    // A focus value of 1 counts as followed and picks the grey background; any other value, such
    // as 0, shows the blue one.
    boolean focus = info.focus == 1;
    focusButton.setIsFocus(focus, "", "");
    ThemeManager.getInstance().setViewBackgroundResource(getContext(), focusButton, focus? R.drawable.grey_corner_bg:R.drawable.blue_corner_bg);
    // A new listener is set on each bind, so a recycled holder forwards the item it currently
    // shows rather than an earlier one.
    focusButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getOperatorHandler() instanceof LeagueTeamListener) {
          ((LeagueTeamListener) getOperatorHandler()).bindItem(data);
        }
        ClickReporter.getInstance().reportClick(v);
      }
    });
  }

  @Override
  public void onApplyTheme(Context context, TeamTagItem data, ThemeManager themeManager) {
    ThemeColorApplier.INSTANCE.primaryTextColor(name);
  }
}
