/*
 * Turns a synthetic "my focus" league plus the server's leagues into a flat list of title, team
 * and bottom-bar cells. Callers set focus teams and leagues, then call buildItems, which rebuilds
 * displayItems and hands it to the base adapter. expandLeague marks one league expanded and
 * rebuilds. updateFocus patches one displayed team's focus flag in place and redraws.
 */
package app.sports.teamtag;

import com.tencent.news.model.pojo.LeagueInfo;
import com.tencent.news.vertical.sports.NbaTeamTagLinkInfo;

import androidx.annotation.NonNull;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.sports.leagueteam.model.LeagueBottomItem;
import app.sports.leagueteam.model.TeamTagItem;
import app.sports.leagueteam.model.TeamTitleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LeagueTeamAdapter extends ListDataAdapter<LeagueTeamListener, CellDataHolder> {

    public final List<CellDataHolder> displayItems = new ArrayList<>();
    public final List<LeagueInfo> leagues = new ArrayList<>();
    /**
     * Created lazily by getFocusLeague. Its leagueTeams list is replaced on every setFocusTeams
     * call.
     */
    public LeagueInfo focusLeague;

    public LeagueTeamAdapter(String channelKey, @NonNull ViewHolderCreator viewFactory) {
        super(channelKey, viewFactory);
    }

    // 生成虚拟的 leagueInfo 项
    private LeagueInfo getFocusLeague() {
        if (focusLeague == null) {
            focusLeague = new LeagueInfo();
            focusLeague.leagueId = "league_my_focus";
            focusLeague.leagueName = "我的关注";
        }
        return focusLeague;
    }

    public LeagueTeamAdapter setFocusTeams(List<NbaTeamTagLinkInfo> list) {
        // Copies into a new list, so later changes to the caller's list do not reach the adapter.
        // A null or empty input leaves an empty list, which buildItems then skips.
        List<NbaTeamTagLinkInfo> teams = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(list)) {
            teams.addAll(list);
        }
        getFocusLeague().leagueTeams = teams;
        return this;
    }

    public LeagueTeamAdapter setLeagues(List<LeagueInfo> list) {
        // Replaces rather than appends, so calling this again drops the previous leagues.
        leagues.clear();
        if (!CollectionUtils2.isEmpty(list)) {
            leagues.addAll(list);
        }
        return this;
    }

    public List<LeagueInfo> getAllLeagues() {
        List<LeagueInfo> all = new ArrayList<>();
        // The focus league is always first, so its cells lead the list.
        all.add(getFocusLeague());
        all.addAll(leagues);
        return all;
    }

    public LeagueTeamAdapter buildItems() {
        displayItems.clear();
        for (Iterator<LeagueInfo> iterator = getAllLeagues().iterator();iterator.hasNext();) {
            LeagueInfo league = iterator.next();
            // A league with no teams produces no cells at all, not even its title.
            if (CollectionUtils2.isEmpty(league.leagueTeams)) {
                continue;
            }

            // titlebar
            if (!StringUtils.isEmpty(league.leagueName)) {
                CollectionUtils2.appendIfNotNull(displayItems, new TeamTitleItem(league.leagueName));
            }

            List<NbaTeamTagLinkInfo> teams = league.leagueTeams;
            // 需要显示展开全部按钮
            boolean showDown = CollectionUtils2.sizeOf(teams) > LeagueTeamContract.COLUMN_COUNT * 2 && !league.shouldExpand;
            if (showDown) {
                // subList is a view of league.leagueTeams, so the league keeps all its teams and a
                // later rebuild after expansion shows every one.
                teams = teams.subList(0, LeagueTeamContract.COLUMN_COUNT * 2);
            }

            // team cell
            for (NbaTeamTagLinkInfo tagInfo : teams) {
                CollectionUtils2.appendIfNotNull(displayItems, new TeamTagItem(tagInfo));
            }

            // bottom bar
            if (showDown) {
                CollectionUtils2.appendIfNotNull(displayItems, new LeagueBottomItem("展开全部", league));
            } else if (iterator.hasNext()) {
                CollectionUtils2.appendIfNotNull(displayItems, new LeagueBottomItem("", null));
            }
        }

        addDataList(displayItems, -1);
        return this;
    }

    public void expandLeague(String leagueKey) {
        for (LeagueInfo league : getAllLeagues()) {
            // Matches on getLeagueKey across all leagues, the focus league included. Only the
            // first match is expanded and rebuilt. An unknown key changes nothing.
            if (StringUtils.equals(leagueKey, league.getLeagueKey())) {
                league.shouldExpand = true;
                buildItems();
                break;
            }
        }
    }

    public void updateFocus(NbaTeamTagLinkInfo update) {
        // Updates without both a league id and a team id are ignored.
        if (update == null
            || StringUtils.isEmpty(update.leagueid)
            || StringUtils.isEmpty(update.teamid)) {
            return;
        }
        // Only cells currently in displayItems are searched, and the loop stops at the first
        // matching team. A team that appears under both "my focus" and its league has only its
        // first cell patched here.
        for (CellDataHolder data : displayItems) {
            if (data instanceof TeamTagItem) {
                NbaTeamTagLinkInfo tagInfo = ((TeamTagItem) data).getTagInfo();
                if (StringUtils.equals(tagInfo.leagueid, update.leagueid)
                    && StringUtils.equals(tagInfo.teamid, update.teamid)) {
                    tagInfo.focus = update.focus;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
