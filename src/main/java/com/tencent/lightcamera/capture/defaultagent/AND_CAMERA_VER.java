package com.tencent.lightcamera.capture.defaultagent;

/**
 * The platform camera APIs an agent can use; VALUE is the agent type name.
 */
public enum AND_CAMERA_VER {
    CAMERA1("CAMERA1"),
    CAMERA2("CAMERA2");

    public final String VALUE;

    AND_CAMERA_VER(String value) {
        VALUE = value;
    }

    /**
     * Whether a type name is this API's.
     */
    public boolean equals(String type) {
        return VALUE.equals(type);
    }
}
