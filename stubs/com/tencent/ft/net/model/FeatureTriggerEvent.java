// Stand-in for the feature toggle SDK: FeatureTriggerEvent, the report that a feature value was read.
package com.tencent.ft.net.model;

public class FeatureTriggerEvent {

    public String featureVersionId;
    public String featureName;
    public String featureValue;
    public String abTestId;
    public String datasetID;
    public String versionID;
}
