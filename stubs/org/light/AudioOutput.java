// Stand-in for the Light SDK's org.light.AudioOutput: the engine's PCM reader. The stand-in engine plays no template audio, so the reader is always at its end.
package org.light;

public class AudioOutput {
    private boolean released;

    public AudioFrame copyNextSample() {
        return null;
    }

    public void seekTo(long timeUs) {
    }

    public void release() {
        released = true;
    }
}
