// Stand-in for the feature toggle SDK: DataSetEntity, the data set (experiment) a feature value comes from.
package com.tencent.ft.net.model;

public class DataSetEntity {

    private long datasetId;
    private long versionId;
    private String abTestId;
    private String source;
    private String data;

    public long getDatasetId() {
        return datasetId;
    }

    public long getVersionId() {
        return versionId;
    }

    public String getAbTestId() {
        return abTestId;
    }

    public String getSource() {
        return source;
    }

    public String getData() {
        return data;
    }
}
