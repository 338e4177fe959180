// Stand-in for WeChat's open SDK: WXMiniProgramObject, the share payload for a mini program card.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {

    public String userName;
    public String webpageUrl;
    public String path;
    public boolean withShareTicket;
    public int miniprogramType;
}
