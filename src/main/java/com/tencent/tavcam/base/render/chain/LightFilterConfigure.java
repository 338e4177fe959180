/*
 * Keeps the ordered list of effect node classes that the render chain builds, plus an on/off flag
 * per class. The constructor seeds three default classes, all enabled. addNode inserts a class at
 * a position and enables it. removeNode takes a class out of the order but leaves its flag in the
 * map.
 */
package com.tencent.tavcam.base.render.chain;

import com.tencent.tavcam.base.render.node.DarkCornerEffectNode;
import com.tencent.tavcam.base.render.node.GaussianBlurEffectNode;
import com.tencent.tavcam.base.render.node.LightBaseEffectNode;
import com.tencent.tavcam.base.render.node.PreEffectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局配置项
 */
public class LightFilterConfigure {
    /**
     * The list order is the order in which LightFilterManager creates nodes and adds them to the
     * dispatcher.
     */
    public List<Class<? extends LightBaseEffectNode>> mNodes = new ArrayList<>();
    public Map<Class<? extends LightBaseEffectNode>, Boolean> mNodeState = new HashMap<>();

    public LightFilterConfigure() {
        mNodes.add(PreEffectNode.class);
        mNodes.add(DarkCornerEffectNode.class);
        mNodes.add(GaussianBlurEffectNode.class);
        for (Class<? extends LightBaseEffectNode> node : mNodes) {
            mNodeState.put(node, true);
        }
    }

    /**
     * 按照顺序添加
     */
    public void addNode(Class<? extends LightBaseEffectNode> clazz, int index) {
        // Valid positions run from 0 to size inclusive, and size appends; with the three defaults,
        // index 3 appends and index 4 is silently ignored.
        if (index <= mNodes.size() && index >= 0) {
            mNodes.add(index, clazz);
            mNodeState.put(clazz, true);
        }
    }

    public List<Class<? extends LightBaseEffectNode>> getNodes() {
        return mNodes;
    }

    public boolean isEnable(Class<? extends LightBaseEffectNode> clazz) {
        Boolean enable = mNodeState.get(clazz);
        // A class that was never added or set has no entry, so it reads as disabled rather than
        // failing on unboxing.
        if (enable == null) {
            return false;
        }
        return enable;
    }

    public void removeNode(Class<? extends LightBaseEffectNode> clazz) {
        mNodes.remove(clazz);
    }

    public void setEnable(Class<? extends LightBaseEffectNode> clazz, boolean enable) {
        mNodeState.put(clazz, enable);
    }
}
