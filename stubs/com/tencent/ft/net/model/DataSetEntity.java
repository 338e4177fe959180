// Stand-in for the feature toggle SDK: DataSetEntity, the data set (experiment) a feature value comes from.
package com.tencent.ft.net.model;

import java.util.Map;

import org.json.JSONObject;

public class DataSetEntity {

    private long datasetId;
    private long versionId;
    private String abTestId;
    private String source;
    private String data;
    private Map<String, String> values;

    /**
     * A data set of the given source with its key-value pairs; data holds them as a JSON object.
     */
    public DataSetEntity(String source, Map<String, String> values) {
        this.source = source;
        this.values = values;
        this.data = new JSONObject(values).toString();
    }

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

    public Map<String, String> getValues() {
        return values;
    }
}
