/*
 * Moves the page's single current holder from one play logic to another. The old holder is
 * unbound, then the new one is set as current holder and attached. A null target disables sound
 * instead.
 */
package app.video.playlogic;

import androidx.annotation.NonNull;

import app.log.upload.UploadLog;
import app.player.detail.anim.VideoPageLogic;

public class VideoPlaySwitcher {
    /**
     * 切换当前的播放逻辑
     */
    public static void switchPlayLogic(@NonNull VideoPageLogic container, BasePlayerController newPlaycontroller, boolean releasePlayer) {
        // A switch to the holder already in place is skipped only when sound is on; with sound
        // off, the same logic is unbound and attached again.
        if (container.getCurrentHolder() == newPlaycontroller && container.isSoundEnabled()) {
            return;
        }

        if (container.getCurrentHolder() != null) {
            //在切换的时候，当前切换视频退出播放器
            container.getCurrentHolder().unbindPlayer(releasePlayer);
            // Logged after unbinding but before setCurrentHolder runs, so the line names the
            // outgoing holder.
            UploadLog.logDebug("VideoPlaySwitch", "from:" + container.getCurrentHolder().getControllerType() + container.getCurrentHolder().getChannelId());
        } else {
            UploadLog.logDebug("VideoPlaySwitch", "from:null");
        }

        if (newPlaycontroller != null) {
            container.setCurrentHolder(newPlaycontroller);
            newPlaycontroller.attachToList();
            UploadLog.logDebug("VideoPlaySwitch", "to:" + newPlaycontroller.getControllerType() + newPlaycontroller.getChannelId());
        } else {
            container.setSoundEnabled(false);
            UploadLog.logDebug("VideoPlaySwitch", "to:null");
        }
    }

    /**
     * Passes false as releasePlayer to the outgoing holder's unbindPlayer.
     */
    public static void switchPlayLogic(@NonNull VideoPageLogic container, BasePlayerController newPlayContoller) {
        switchPlayLogic(container, newPlayContoller, false);
    }

    /**
     * Makes the list's play logic the one the page's player follows.
     */
    public static void attach(@NonNull VideoPageLogic container, BasePlayerController newPlayController) {
        switchPlayLogic(container, newPlayController);
    }
}
