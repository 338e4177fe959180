// Stand-in for WeChat's open SDK: WXAppExtendObject, the share payload for an app message.
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
