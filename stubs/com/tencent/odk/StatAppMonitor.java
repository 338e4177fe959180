// Stand-in for the ODK analytics SDK: StatAppMonitor, one measured call of an interface.
package com.tencent.odk;

public class StatAppMonitor {

    private final String interfaceName;

    public StatAppMonitor(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }
}
