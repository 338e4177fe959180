package com.tencent.tavcam.light.model;

/**
 * Where the beauty engine's native libraries and base models are.
 */
public class SoAndModel {

    public String soPath;
    public String modelPath;

    public String getSoPath() {
        return soPath;
    }

    public void setSoPath(String soPath) {
        this.soPath = soPath;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }
}
