// Stand-in for WeChat's open SDK: WXVideoObject, the share payload for a video link.
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {

    public String videoUrl;
}
