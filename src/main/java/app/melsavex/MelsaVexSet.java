/*
 * Holds one MelsaVexScene per batch of a logo group and passes lifecycle, size and progress calls
 * on to each of them, skipping null entries. updatePosition schedules every scene from fields of
 * the group. updateProgressFiltered drives the scenes' show/hide decision, but only when the
 * playing or upcoming URL matches the group's URL list, if the group has one.
 */
package app.melsavex;

import android.content.Context;
import android.view.ViewGroup;

import app.logo.model.LogoData;

public class MelsaVexSet {
    public LogoData.LogoGroup sceneInfo;
    public MelsaVexScene[] scenes;

    /**
     * The scale used by each scene comes from sceneInfo.width.
     */
    public MelsaVexSet(Context context, LogoData.LogoGroup sceneInfo, int scale) throws Exception {
        if (sceneInfo == null || sceneInfo.batches == null || sceneInfo.batches.length <= 0) {
            throw new IllegalArgumentException();
        }

        this.sceneInfo = sceneInfo;
        scenes = new MelsaVexScene[sceneInfo.batches.length];
        for (int i = 0; i < sceneInfo.batches.length; ++i) {
            scenes[i] = new MelsaVexScene(context, sceneInfo.batches[i], sceneInfo.width);
        }
    }

    /**
     * Each scene is scheduled with interval sceneInfo.startTime and loop count sceneInfo.height.
     * Its start is currentTime, or 0 when sceneInfo.currentIndex is 1; a start of 0 makes the
     * scenes measure their cycle on the playback time itself. A non-positive sceneInfo.startTime
     * makes setSchedule throw on the first scene, which leaves the remaining scenes unscheduled.
     */
    public void updatePosition(long currentTime) throws IllegalArgumentException{
        for(MelsaVexScene scene : scenes){
            if(scene == null){
                continue;
            }
            if(sceneInfo.currentIndex == 1){
                currentTime = 0;
            }

            scene.setSchedule(currentTime, sceneInfo.startTime, sceneInfo.height);
        }
    }

    public void prepareScenes() throws IllegalStateException{
        for (MelsaVexScene s : scenes) {
            if (s != null) {
                s.prepareLogos();
            }
        }
    }

    public void resetScenes(){
        for(MelsaVexScene scene : scenes){
            if(scene == null){
                continue;
            }
            scene.resetStartTime();
        }
    }

    public void releaseScenes(){
        for(MelsaVexScene scene : scenes){
            if(scene == null){
                continue;
            }
            scene.release();
        }
    }

    public void updateViewSize(int w, int h){
        for(MelsaVexScene scene : scenes){
            if(scene == null){
                continue;
            }

            scene.updateViewSize(w, h);
        }
    }

    /**
     * With a non-empty URL list, sceneInfo.count selects which URL must match exactly: nextUrl
     * when it is 1, currentUrl when it is 0. Any other count, or no match, skips the whole tick
     * and leaves each scene's overlays in their last state. bufferTime reaches the scenes as their
     * activeTime.
     */
    public void updateProgressFiltered(long currentTime, long bufferTime, String currentUrl, String nextUrl) {
        if (sceneInfo.urls != null && sceneInfo.urls.length > 0) {
            String curUrlForCompare = "";
            if (sceneInfo.count == 1) {
                curUrlForCompare = nextUrl;
            } else if (sceneInfo.count == 0) {
                curUrlForCompare = currentUrl;
            } else {
                return;
            }

            boolean ok = false;
            for (int i = 0; i < sceneInfo.urls.length; ++i) {
                if (sceneInfo.urls[i].equals(curUrlForCompare)) {
                    ok = true;
                    break;
                }
            }

            if (!ok) {
                return;
            }
        }

        for (MelsaVexScene scene : scenes) {
            if (scene != null) {
                scene.updateProgress(currentTime, bufferTime);
            }
        }
    }


    public void updateVideoSize(int videoW, int videoH) {
        for (MelsaVexScene s : scenes) {
            if (s != null) {
                s.updateVideoSize(videoW, videoH);
            }
        }
    }

    public void attachTo(ViewGroup parentView) {
        for (MelsaVexScene s : scenes) {
            if (s != null) {
                s.attachTo(parentView);
            }
        }
    }

    public void updateScaleMode(int scaleMode) {
        for (MelsaVexScene s : scenes) {
            if (s != null) {
                s.updateScaleMode(scaleMode);
            }
        }
    }
}
