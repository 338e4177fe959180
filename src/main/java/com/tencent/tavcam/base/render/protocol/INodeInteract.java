package com.tencent.tavcam.base.render.protocol;

/**
 * The handle through which a render node is driven from outside the render chain. A node gives
 * its handle (often itself) from getInteract.
 */
public interface INodeInteract {

    INodeInteract getInteract();
}
