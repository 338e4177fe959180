// Stand-in for the feature toggle SDK: FeatureResult, one feature's value and its validity.
package com.tencent.ft.net.model;

public class FeatureResult {

    public int id;
    public String name;
    public String result;
    public int timeLimitType;
    private long timeLimit;
    private boolean overridable;
    private DataSetEntity dataSet;

    public FeatureResult(int id, String name, String result) {
        this.id = id;
        this.name = name;
        this.result = result;
    }

    public boolean isOverridable() {
        return overridable;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public DataSetEntity getDataSet() {
        return dataSet;
    }

    public void setDataSet(DataSetEntity dataSet) {
        this.dataSet = dataSet;
    }
}
