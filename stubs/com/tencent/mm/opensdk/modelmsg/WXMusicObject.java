// Stand-in for WeChat's open SDK: WXMusicObject, the share payload for a music link.
package com.tencent.mm.opensdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {

    public String musicUrl;
    public String musicDataUrl;
}
