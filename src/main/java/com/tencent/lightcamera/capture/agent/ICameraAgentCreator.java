package com.tencent.lightcamera.capture.agent;

import android.os.Handler;

import java.util.List;

/**
 * Makes the agent of one camera type, and says whether this device can use it.
 */
public interface ICameraAgentCreator {

    List<String> needCheckDevicePermission();

    boolean isCameraCanCreate();

    ICameraAgent createAgent(Handler handler);
}
