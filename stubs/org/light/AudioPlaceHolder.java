// Stand-in for the Light SDK's org.light.AudioPlaceHolder: a template's music slot.
package org.light;

public class AudioPlaceHolder {
    public String key;
    public String musicID;
    public String path;
    public long fadeInDuration;
    public long fadeOutDuration;
    public float volume = 1.0f;
    public long duration;
    public long startOffset;
    public int loopCount;
}
