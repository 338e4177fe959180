/*
 * Forwards player events to the base report only while the current play type is 8, the loop case,
 * and tags the report with the loop vid. onEvent reads the play type from 10005 events and takes
 * the vid from the net video info of 10201 events. It then calls the base onEvent inside a try, so
 * an exception is logged instead of thrown. fillPlayProperties adds report_type 0 and that vid to
 * the base properties.
 */
package app.report.boss;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;

import app.player.event.PlayerData.PlaybackInfo;
import app.player.event.PlayerData.VideoInfoHolder;
import app.download.config.Logger2;

public final class BossCmdLoopReport extends BossCmdReportBase {
    public static final String TAG = "TVKReport-loop[TVKBossCmdLoopReport.java]";
    public static final String REPORT_NAME = "boss_cmd_loop_quality";

    public static final String VID_KEY = "vid";
    public static final String REPORT_TYPE_KEY = "report_type";

    /**
     * loop状态信息
     */
    public static class LoopState {
        String vid;
        int index;
    }

    public int playType = 0;

    /**
     * Updated field by field and never replaced, so a 10201 without net video info keeps the
     * previous vid.
     */
    public LoopState loopState = new LoopState();

    public BossCmdLoopReport(Context context) {
        super(context, REPORT_NAME);
        this.reportPending = true;
    }

    @Override
    public synchronized void onEvent(int event, int info1, int info2, String info3, Object objData) {
        // 记录播放类型
        if (event == 10005) {
            TVKPlayerVideoInfo videoInfo = ((PlaybackInfo) objData).playerVideoInfo;
            if (videoInfo != null) {
                playType = videoInfo.getPlayType();
            }
        }

        // 只处理轮播类型的播放，过滤其它事件
        if (playType != 8) {
            return;
        }

        try {
            switch (event) {
                case 10201:
                    TVKNetVideoInfo infoPrepare = ((VideoInfoHolder) objData).netVideoInfo;
                    if (infoPrepare != null) {
                        loopState.vid = infoPrepare.getVid();
                    }
                    break;
            }

            super.onEvent(event, info1, info2, info3, objData);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    @Override
    public synchronized void fillPlayProperties(TVKProperties properties) {
        super.fillPlayProperties(properties);

        properties.put(REPORT_TYPE_KEY, 0);

        properties.put(VID_KEY, loopState.vid);
    }
}
