// Stand-in for the camera SDK's com.tencent.camerasdk.avreport.AEKitBean: one report event.
package com.tencent.camerasdk.avreport;

public class AEKitBean {
    public String module;
    public String event;
    public String version;
    public String ext_str1;
    public String ext_str2;

    public AEKitBean(String event) {
        this.event = event;
    }

    public AEKitBean(String module, String event, String version) {
        this.module = module;
        this.event = event;
        this.version = version;
    }
}
