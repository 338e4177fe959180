// Stand-in for WeChat's open SDK: WXWebpageObject, the share payload for a web page link.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
