/*
 * Creates view holders for the league team list. Each league-team layout id doubles as its view
 * type and is inflated directly. Team, title and bottom-bar layouts get their own holders. Any
 * other view type is delegated to the shared news list holder factory, so the adapter can also
 * carry standard news cells.
 */
package app.sports.teamtag;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ViewHolderCreator;
import app.sports.leagueteam.holder.LeagueBottomHolder;
import app.sports.leagueteam.holder.TeamTagHolder;
import app.sports.leagueteam.holder.TeamTitleHolder;

public class LeagueTeamViewFactory extends ViewHolderCreator<LeagueTeamAdapter> {

    @NonNull
    @Override
    public BaseViewHolder create(LeagueTeamAdapter adapter, ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.layout.league_team_view:
                // inflate receives the view type itself as the layout resource id.
                return new TeamTagHolder(inflate(parent, viewType));
            case R.layout.league_team_title:
                return new TeamTitleHolder(inflate(parent, viewType));
            case R.layout.league_team_bottom_bar:
                return new LeagueBottomHolder(inflate(parent, viewType));
            default:
                return NewsListViewHolderFactory.createHolder(parent, viewType);
        }
    }
}
