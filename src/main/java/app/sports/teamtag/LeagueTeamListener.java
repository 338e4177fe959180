/*
 * Item handler for team cells; the page presenter implements bindItem to toggle a team's focus.
 */
package app.sports.teamtag;

import app.list.cell.OperatorHandler;
import app.sports.leagueteam.model.TeamTagItem;

public interface LeagueTeamListener extends OperatorHandler {
    void bindItem(TeamTagItem item);
}
