package com.tencent.tavcam.base.protocol.component;

// SKELETON-HC
public interface IComponent {
}
