/*
 * Forwards player events to the base report only for live playback (play type 1) and adds the live
 * report's type and program id to the report properties. onEvent reads the play type from 10005
 * events, drops every event while that type is not 1, saves the vid, and then calls the base
 * onEvent inside a try so a failure is logged rather than thrown. fillPlayProperties then puts
 * report_type 0 and the saved vid on top of the base properties.
 */
package app.report.boss;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;

import app.player.event.PlayerData.PlaybackInfo;
import app.download.config.Logger2;

public final class BossCmdLiveReport extends BossCmdReportBase {
    public static final String TAG = "TVKReport-live[TVKBossCmdLiveReport.java]";
    public static final String REPORT_NAME = "boss_cmd_live";

    public static final String REPORT_TYPE_KEY = "report_type";

    public static final String PROG_KEY = "prog";

    /**
     * Vid from the last passing 10005 event that carried video info; it stays null until one
     * arrives.
     */
    public String videoId;
    public int playType = 0;

    public BossCmdLiveReport(Context context) {
        super(context, REPORT_NAME);
        this.reportPending = true;
    }

    @Override
    public synchronized void onEvent(int event, int info1, int info2, String info3, Object objData) {
        //只有直播才上报live cmd
        if (event == 10005) {
            TVKPlayerVideoInfo videoInfo = ((PlaybackInfo) objData).playerVideoInfo;
            if (videoInfo != null) {
                playType = videoInfo.getPlayType();
            }
        }

        // playType keeps its value between events and changes only on a 10005 with video info, so
        // events before the first such 10005 are dropped. Once the type is 1, every later event
        // passes until another 10005 changes it.
        if (playType != 1) {
            return;
        }

        switch (event) {
            case 10005:
                saveVid((PlaybackInfo) objData);
                break;
        }

        try {
            super.onEvent(event, info1, info2, info3, objData);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public synchronized void fillPlayProperties(TVKProperties properties) {
        super.fillPlayProperties(properties);

        properties.put(REPORT_TYPE_KEY, 0);

        properties.put(PROG_KEY, videoId);
    }

    private void saveVid(PlaybackInfo data) {
        TVKPlayerVideoInfo videoInfo = data.playerVideoInfo;
        if (videoInfo != null) {
            this.videoId = videoInfo.getVid();
        }
    }
}
