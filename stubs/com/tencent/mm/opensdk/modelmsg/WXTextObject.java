// Stand-in for WeChat's open SDK: WXTextObject, the share payload for a text.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
