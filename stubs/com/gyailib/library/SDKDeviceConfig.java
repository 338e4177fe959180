// Stand-in for the GYAI face SDK's com.gyailib.library.SDKDeviceConfig: the device the models run on.
package com.gyailib.library;

public class SDKDeviceConfig {
    private String device;

    public void setDevice(String device) {
        this.device = device;
    }
}
