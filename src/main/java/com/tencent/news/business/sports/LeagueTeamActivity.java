/*
 * Runs a screen whose list view is driven by a presenter. onCreate inflates the layout, creates
 * the presenter, attaches the frame layout to it as its view, and lets the presenter read the
 * launch intent before the title bar is set up. Theme changes go to both the presenter and the
 * title bar, and destroy goes to the presenter. Every touch is reported to ClickReporter before
 * and after normal dispatch.
 */
package com.tencent.news.business.sports;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.sports.teamtag.LeagueTeamContract;
import app.sports.teamtag.LeagueTeamPagePresenter;
import report.api.click.ClickReporter;

public class LeagueTeamActivity extends BaseActivity {

    public LeagueTeamContract.LeagueTeamPresenter presenter;
    
    public TitleBarType1 titleBar;

    @Override
    public void applyTheme() {
        super.applyTheme();
        presenter.onThemeChanged();
        titleBar.applyStyle();
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_league_team);

        presenter = new LeagueTeamPagePresenter();
        // The view with this id must implement LeagueTeamView, or this cast throws
        // ClassCastException.
        presenter.setView((LeagueTeamContract.LeagueTeamView) findViewById(R.id.league_team_frame_layout));

        // finish() only schedules the close, so the rest of onCreate still runs and the title bar
        // is set up even when the intent is rejected.
        if (!presenter.handleIntent(getIntent())) {
            finish();
        }
        
        titleBar = (TitleBarType1) findViewById(R.id.league_team_title_bar);
        titleBar.setTitleText("球队");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // The back key is consumed on key-up and returns true, so the superclass never handles it
        // a second time.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            quitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reported twice: before dispatch with a false result and a true flag, then after with the
        // real result and a false flag.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, configuration);
    }
}
