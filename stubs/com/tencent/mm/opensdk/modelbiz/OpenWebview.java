// Stand-in for WeChat's open SDK: OpenWebview, the request to open a page in WeChat.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class OpenWebview {

    private OpenWebview() {
    }

    public static class Req extends BaseReq {
        public String url;

        @Override
        public int getType() {
            return 12;
        }
    }
}
