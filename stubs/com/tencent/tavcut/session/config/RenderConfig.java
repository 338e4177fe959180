// Stand-in for the picture editing SDK's com.tencent.tavcut.session.config.RenderConfig: how the pictures of a session are shown.
package com.tencent.tavcut.session.config;

import com.tencent.tavcut.bean.CropConfig;
import com.tencent.tavkit.composition.model.TAVVideoConfiguration;

import java.util.List;

public class RenderConfig {
    public TAVVideoConfiguration.TAVVideoConfigurationContentMode contentMode =
            TAVVideoConfiguration.TAVVideoConfigurationContentMode.aspectFit;
    public int width;
    public int height;
    public int maxSize;
    public StickerIconConfig iconConfig;
    public List<CropConfig> cropConfigs;
}
