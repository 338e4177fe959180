package com.tencent.tavcam.light.model;

/**
 * An AI model the beauty engine loads: its folder and the agent (detector) that uses it.
 */
public class AiModelInfo {

    public String modelPath;
    public String modelAgent;

    public AiModelInfo(String modelPath, String modelAgent) {
        this.modelPath = modelPath;
        this.modelAgent = modelAgent;
    }
}
