// Stand-in for Huawei CameraKit's com.huawei.camera.camerakit.ModeConfig: the surfaces a camera mode draws to.
package com.huawei.camera.camerakit;

import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class ModeConfig {

    public static class Builder {
        private final List<Surface> previewSurfaces = new ArrayList<>();
        private final List<Surface> videoSurfaces = new ArrayList<>();
        private ActionStateCallback stateCallback;
        private Handler handler;

        public Builder addPreviewSurface(Surface surface) {
            previewSurfaces.add(surface);
            return this;
        }

        public Builder addVideoSurface(Surface surface) {
            videoSurfaces.add(surface);
            return this;
        }

        public Builder setStateCallback(ActionStateCallback callback, Handler handler) {
            this.stateCallback = callback;
            this.handler = handler;
            return this;
        }
    }
}
