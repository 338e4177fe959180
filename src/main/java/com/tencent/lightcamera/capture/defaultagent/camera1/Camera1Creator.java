package com.tencent.lightcamera.capture.defaultagent.camera1;

import android.Manifest;
import android.os.Handler;

import com.tencent.lightcamera.capture.agent.ICameraAgent;
import com.tencent.lightcamera.capture.agent.ICameraAgentCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the agent of the old camera API, which every device has.
 */
public class Camera1Creator implements ICameraAgentCreator {

    @Override
    public List<String> needCheckDevicePermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        return permissions;
    }

    @Override
    public boolean isCameraCanCreate() {
        return true;
    }

    @Override
    public ICameraAgent createAgent(Handler handler) {
        return new Camera1Agent(handler);
    }
}
