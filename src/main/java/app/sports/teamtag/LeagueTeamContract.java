/*
 * Declares the view and presenter roles for the league team page. It also holds COLUMN_COUNT,
 * whose double is how many teams a folded league shows in LeagueTeamAdapter.
 */
package app.sports.teamtag;

import android.content.Intent;

import com.tencent.news.framework.list.mvp.BaseContract;

import androidx.annotation.NonNull;

public interface LeagueTeamContract extends BaseContract {

    int COLUMN_COUNT = 4;

    interface LeagueTeamView extends BaseContract.ListPageView {}

    interface LeagueTeamPresenter {

        LeagueTeamPresenter setView(@NonNull LeagueTeamView view);

        void onThemeChanged();

        boolean handleIntent(Intent intent);

        void onDestroy();
    }
}
