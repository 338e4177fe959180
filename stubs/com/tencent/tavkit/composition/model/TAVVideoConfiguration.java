// Stand-in for the TAVKit composition model's com.tencent.tavkit.composition.model.TAVVideoConfiguration: how a picture is fitted into its frame.
package com.tencent.tavkit.composition.model;

public class TAVVideoConfiguration {

    public enum TAVVideoConfigurationContentMode {
        aspectFit, aspectFill, scaleToFit
    }
}
