/*
 * Sends Weixin add-card and open-webview requests through a lazily created singleton that shares
 * the holder's API client. Both senders first pass checkWeixinApi, which shows a tip and returns
 * false if Weixin is missing or too old. sendOpenUrlReq also requires the URL's host to be on a
 * stored white list. sendAddCardReq keeps its callback in a field for whoever handles the
 * response.
 */
package com.tencent.hobby.wxapi;

import android.net.Uri;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.news.model.pojo.WxCardItem;

import app.prefs.WxOpenWhiteListSp;
import tips.toast.TipsToast2;
import app.netutil.StringUtils;
import app.common.utils.CommonUtils2;
import app.common.log.Log2;

import java.util.ArrayList;
import java.util.List;

public class WeixinReqUtils {
   public static final String TAG = "WeixinReqUtils";
   public static WeixinReqUtils mInstance;
   public IWXAPI api = WeixinApiHolder.getWxApi();
   public WeixinReqUtils.ReqCallback addCardReqCallback;

   /**
    * Synchronized, so concurrent first calls create only one instance.
    */
   public static synchronized WeixinReqUtils getInstance() {
      if(mInstance == null) {
         mInstance = new WeixinReqUtils();
      }

      return mInstance;
   }

   private void showErrorTips(final String msg) {
      // Runs the tip on the main thread so the checks can be called from any thread.
      CommonUtils2.runOnMainThread(new Runnable() {
         @Override
         public void run() {
            TipsToast2.getInstance().showGatedDefaultTips(msg);
         }
      });
   }

   public boolean checkWeixinApi() {
      if(!this.api.isWXAppInstalled()) {
         this.showErrorTips("您还没有安装微信，暂不支持此功能!");
         return false;
      } else if(!this.api.isWXAppSupportAPI()) {
         this.showErrorTips("您安装的微信版本不支持当前API, 请下载更新最新版本微信!");
         return false;
      } else {
         return true;
      }
   }

   public boolean checkWeixinApiNoToast() {
      // Returns the same result as checkWeixinApi, but without showing a tip.
      return !this.api.isWXAppInstalled()?false:this.api.isWXAppSupportAPI();
   }

   // returns true when the url's host is in the white list
   public boolean isFilterUrl(String url, boolean showTips) {
      List<String> whiteList = WxOpenWhiteListSp.getInstance().getWhiteList();
      // Any exception while reading the list or parsing the URL is logged and treated as not
      // allowed.
      try {
         if(!whiteList.contains(Uri.parse(url).getHost())) {
            if(showTips) {
               this.showErrorTips("对不起，您的域名不合法");
            }

            Log2.log("WeixinReqUtils", "sendOpenUrlReq was banded url= " + url);
            return false;
         }

         return true;
      } catch (Exception e) {
         Log2.logError("WeixinReqUtils", "sendOpenUrlReq Exception: ", e);
         return false;
      }
   }

   /**
    * Returns false when the API check fails, leaving the stored callback unchanged. An empty or
    * null list clears the callback and shows a tip.
    */
   public boolean sendAddCardReq(List<WxCardItem> list, WeixinReqUtils.ReqCallback callback) {
      if(!this.checkWeixinApi()) {
         return false;
      } else if(list != null && list.size() > 0) {
         this.addCardReqCallback = callback;
         List<AddCardToWXCardPackage.WXCardItem> cardItems = new ArrayList<>();
         AddCardToWXCardPackage.Req req = new AddCardToWXCardPackage.Req();

         for(int i = 0; i < list.size(); ++i) {
            WxCardItem item = (WxCardItem)list.get(i);
            // Items that are null or have an empty cardId or cardExtMsg are skipped. If all are
            // skipped, the request is still sent with an empty array.
            if(item != null && !StringUtils.isEmpty((CharSequence)item.cardId) && !StringUtils.isEmpty((CharSequence)item.cardExtMsg)) {
               AddCardToWXCardPackage.WXCardItem cardItem = new AddCardToWXCardPackage.WXCardItem();
               cardItem.cardId = item.cardId;
               cardItem.cardExtMsg = item.cardExtMsg;
               cardItems.add(cardItem);
            }
         }

         req.cardArrary = cardItems;
         // Returns the SDK's sendReq result; the callback stays stored for the response.
         return this.api.sendReq(req);
      } else {
         this.addCardReqCallback = null;
         this.showErrorTips("缺少卡券信息");
         return false;
      }
   }

   public boolean sendOpenUrlReq(String url) {
      if(!this.checkWeixinApi()) {
         return false;
      } else if(!this.isFilterUrl(url, true)) {
         return false;
      } else {
         OpenWebview.Req req = new OpenWebview.Req();
         req.url = url;
         return this.api.sendReq(req);
      }
   }

   public interface ReqCallback {
      void onCallback(BaseResp resp);
   }
}
