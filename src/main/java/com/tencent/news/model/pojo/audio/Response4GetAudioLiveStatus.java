/*
 * Serializable response wrapper: a ret string, a timestamp, and an array of audio items that carry
 * live status.
 */
package com.tencent.news.model.pojo.audio;

import java.io.Serializable;

public class Response4GetAudioLiveStatus implements Serializable {

    public static final long serialVersionUID = 3428499614346872175L;

    public String ret;
    public long timestamp;
    public AudioChannelAudioInfo[] data;
}
