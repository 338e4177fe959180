/*
 * Joins audio data provision, component lifecycle and playback control into one type.
 */
package com.tencent.tavcam.music.protocol;

import com.tencent.tavcam.base.player.IAudioDataProvider;
import com.tencent.tavcam.base.protocol.component.IComponent;

public interface IAudioPlayerComponent extends IAudioDataProvider, IComponent, IAudioPlayerInteract {

}
