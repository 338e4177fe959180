// Stand-in for the RePlugin plugin framework: RePlugin. No plugin host runs here, so nothing is
// installed and install answers null, the framework's answer for a failed install.
package com.qihoo360.replugin;

public final class RePlugin {

    private RePlugin() {
    }

    public static Object install(String path) {
        return null;
    }
}
