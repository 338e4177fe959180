// Stand-in for the Light SDK's org.light.RendererConfig: the renderer settings (assets folder).
package org.light;

public class RendererConfig {
    public final String assetsDir;

    public RendererConfig(String assetsDir) {
        this.assetsDir = assetsDir;
    }
}
