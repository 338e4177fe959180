package com.tencent.tavcam.base.protocol.component;

/**
 * A part of the camera engine (camera, rendering, recording, audio) that the engine holds and
 * hands out by type.
 */
public interface IComponent {
}
