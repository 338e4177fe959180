/*
 * Serializable holder for an integer ret and one team's tag link data.
 */
package com.tencent.news.vertical.sports;

import java.io.Serializable;

public class TeamTag implements Serializable
{

    public static final long serialVersionUID = 6599235883489919497L;
    public int ret;
    public NbaTeamTagLinkInfo team;
}
