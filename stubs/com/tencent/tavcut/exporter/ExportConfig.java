// Stand-in for the picture editing SDK's com.tencent.tavcut.exporter.ExportConfig: where and how the edited pictures are written.
package com.tencent.tavcut.exporter;

import java.util.List;

public class ExportConfig {
    public List<String> outputPaths;
    public int maxSize;
    public int width;
    public int height;
    public int quality = 90;
}
