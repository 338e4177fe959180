/*
 * An update payload that names the effect node class meant to handle it.
 */
package com.tencent.tavcam.base.render.model;

import com.tencent.tavcam.base.render.node.LightBaseEffectNode;

public interface IData {
    Class<? extends LightBaseEffectNode> getNodeType();

    int getOption();
}
