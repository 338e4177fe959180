// Stand-in for WeChat's open SDK: BaseReq, the base of the requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
