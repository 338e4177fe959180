/*
 * Groups the overlays of one logo batch and shows or hides them together on a repeating time
 * schedule. The constructor builds one MelsaVexView per logo entry, and setSchedule supplies the
 * cycle length, start and loop limit. updateProgress evaluates that schedule on each tick. The
 * active flag holds the last decision, so the overlays are touched only when it flips.
 */
package app.melsavex;

import android.content.Context;
import android.view.ViewGroup;

import app.logo.model.LogoData;

public class MelsaVexScene {
    public static final String TAG = "DynamicsLogo[TVKMelsaVexScene]";
    public LogoData.LogoInfoBatch sceneInfo;
    public LogoOverlay[] logos;
    public Context context;
    public long startTime = 0;
    public long interval = 0;
    public int loopCount = 0;
    public boolean active = false;

    /**
     * Rejects a null batch or a batch without logo entries, so a newly built scene always has at
     * least one overlay.
     */
    public MelsaVexScene(Context context, LogoData.LogoInfoBatch sceneInfo, int scale) throws Exception {
        if (sceneInfo == null || sceneInfo.logoInfos == null || sceneInfo.logoInfos.length <= 0) {
            throw new IllegalArgumentException();
        }

        this.context = context;
        this.sceneInfo = sceneInfo;

        logos = new MelsaVexView[sceneInfo.logoInfos.length];

        for (int i = 0; i < sceneInfo.logoInfos.length; ++i) {
            logos[i] = new MelsaVexView(context, sceneInfo.logoInfos[i], scale);
        }
    }

    /**
     * A non-positive interval is rejected because updateProgress divides by it. A loopCount of
     * zero or less means the schedule has no end.
     */
    public void setSchedule(long startTime, long interval, int loopCount) throws IllegalArgumentException{
        if(interval <= 0){
            throw new IllegalArgumentException();
        }
        this.startTime = startTime;
        this.interval = interval;
        this.loopCount = loopCount;

    }

    public void prepareLogos() throws IllegalStateException {
        for (LogoOverlay o : logos) {
            o.prepare();
        }
    }

    public void resetStartTime(){
        startTime = 0;
    }

    /**
     * Adds the logo. updateProgress calls this only on the inactive-to-active change.
     */
    private void showLogo(LogoOverlay o) {
        o.addLogo();
    }

    private void hideLogo(LogoOverlay o) {
        o.removeLogo();
    }

    public void updateViewSize(int viewW, int viewH) {
        for (LogoOverlay l : logos) {
            l.updateViewSize(viewW, viewH);
        }
    }

    public void updateProgress(long currentTime, long activeTime) {
        if (interval <= 0) {
            return;
        }

        long scheduleEnd = (loopCount > 0) ? (loopCount * interval + startTime) : Long.MAX_VALUE;
        long dt;
        long count;
        boolean inSchedule;

        // A zero startTime measures the cycle on currentTime; otherwise the cycle is measured on
        // activeTime minus startTime. Example: startTime 0, interval 10000 and loopCount 3 give
        // scheduleEnd 30000. A currentTime of 25000 then yields dt 5000 and count 2, so the logos
        // show when 2 lies in [sceneInfo.duration, sceneInfo.interval), unless sceneInfo.interval
        // is 0, and 5000 lies strictly between sceneInfo.startTime and sceneInfo.endTime.
        if (startTime == 0) {
            dt = (currentTime % interval);
            count = (currentTime / interval);
            inSchedule = (currentTime < scheduleEnd);
        } else {
            dt = ((activeTime - startTime) % interval);
            count = ((activeTime - startTime) / interval);
            inSchedule = (activeTime < scheduleEnd);
        }

        // A sceneInfo.interval of 0 drops the count window and keeps only the dt window.
        boolean show = inSchedule && (sceneInfo.interval == 0
                || (count >= sceneInfo.duration && count < sceneInfo.interval)) &&
                (dt > sceneInfo.startTime && dt < sceneInfo.endTime);
        if (show == active) {
            return;
        }
        active = show;
        for (LogoOverlay l : logos) {
            if (show) {
                showLogo(l);
            } else {
                hideLogo(l);
            }
        }
    }

    public void attachTo(ViewGroup parentView) {
        for (LogoOverlay l : logos) {
            l.attachTo(parentView);
        }
    }

    public void updateScaleMode(int scaleMode) {
        for (LogoOverlay l : logos) {
            l.updateScaleMode(scaleMode);
        }
    }

    public void updateVideoSize(int videoW, int videoH) {
        for (LogoOverlay l : logos) {
            l.updateVideoSize(videoW, videoH);
        }
    }

    public void release() {
    }
}
