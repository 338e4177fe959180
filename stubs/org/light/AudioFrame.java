// Stand-in for the Light SDK's org.light.AudioFrame: one PCM sample read from the engine's audio output.
package org.light;

import java.nio.ByteBuffer;

public class AudioFrame {
    public ByteBuffer data;
    public long length;
    public long pts;
}
