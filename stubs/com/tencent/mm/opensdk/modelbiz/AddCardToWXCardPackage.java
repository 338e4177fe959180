// Stand-in for WeChat's open SDK: AddCardToWXCardPackage, the request to add cards to WeChat's card wallet.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

public final class AddCardToWXCardPackage {

    private AddCardToWXCardPackage() {
    }

    public static final class WXCardItem {
        public String cardId;
        public String cardExtMsg;
        public int cardState;
    }

    public static class Req extends BaseReq {
        public List<WXCardItem> cardArrary;

        @Override
        public int getType() {
            return 9;
        }
    }

    public static class Resp extends BaseResp {
        public List<WXCardItem> cardArrary;

        @Override
        public int getType() {
            return 9;
        }
    }
}
