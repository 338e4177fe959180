/*
 * Starts Weixin payments as an eager singleton sharing the holder's API client. callPay checks
 * that Weixin is installed and supports the API, and that the first four arguments are non-blank.
 * It then submits an order request with itself as the HTTP callback. onHttpRecvOK parses the
 * reply, and a retcode of 0 makes sendPayReq build a PayReq from the reply's fields and send it.
 * Every failure path shows a tip posted to the UI thread.
 */
package com.tencent.hobby.wxapi;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import app.thread.TaskDispatcher;
import tips.toast.TipsToast2;
import app.news.request.NewsRequestFactory;
import app.net.request.HttpRequest;
import app.net.request.HttpCallback;
import app.launch.source.PendingSource;

import org.json.JSONObject;

public class WeixinPay implements HttpCallback {
   public IWXAPI api = WeixinApiHolder.getWxApi();
   public static final String TAG = "WeixinPay";
   public static WeixinPay instance = new WeixinPay();

   public static boolean isPaySupported() {
      boolean supported;
      // Compares the installed Weixin's supported API level against a fixed minimum, and returns
      // true only at or above it.
      if(getInstance().getApi().getWXAppSupportAPI() >= 570425345) {
         supported = true;
      } else {
         supported = false;
      }

      return supported;
   }

   private void showErrorTips(final String msg) {
      // Posts the tip to the UI thread so it can be called from HTTP callbacks and other threads.
      Application.getInstance().runOnUIThread(new Runnable() {
         @Override
         public void run() {
            TipsToast2.getInstance().showGatedDefaultTips(msg);
         }
      });
   }

   public void callPay(String first, String second, String third, String fourth, final String fifth, final String sixth, String seventh, String eighth, String ninth, String tenth, String eleventh) {
      // With a null api, the call does nothing and shows no tip.
      if(this.api != null) {
         if(!this.api.isWXAppInstalled()) {
            this.showErrorTips("您还没有安装微信,暂不支持此功能!");
         } else if(!this.api.isWXAppSupportAPI()) {
            this.showErrorTips("您安装的微信版本不支持当前API,请下载更新最新版本微信!");
         } else {
            // Each of the first four arguments must be non-null and not whitespace-only. All four
            // failures show the same tip, and no request is sent.
            if(first != null && first.trim().length() != 0) {
               if(second != null && second.trim().length() != 0) {
                  if(third != null && third.trim().length() != 0) {
                     if(fourth != null && fourth.trim().length() != 0) {
                        Toast.makeText(Application.getInstance(), "正在打开微信支付中......", Toast.LENGTH_LONG).show();
                        // Only the order request goes out here. The PayReq is sent later, from
                        // onHttpRecvOK, once the server replies.
                        TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildWeixinPayOrderRequest(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, eleventh), this);
                     } else {
                        this.showErrorTips("支付类型不能为空！");
                     }
                  } else {
                     this.showErrorTips("支付类型不能为空！");
                  }
               } else {
                  this.showErrorTips("支付类型不能为空！");
               }
            } else {
               this.showErrorTips("支付类型不能为空！");
            }
         }
      }
   }

   public IWXAPI getApi() {
      return this.api;
   }

   public static synchronized WeixinPay getInstance() {
      return instance;
   }

   @Override
   public void onHttpRecvCancelled(HttpRequest request) {
      this.showErrorTips("支付异常，请稍后处理！");
   }

   @Override
   public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
      this.showErrorTips("支付异常，请稍后处理！");
   }

   @Override
   public void onHttpRecvOK(HttpRequest request, Object result) {
      try {
         // The result must be a JSON string. A non-string result or malformed JSON throws, and the
         // catch turns that into the error tip.
         JSONObject json = new JSONObject((String)result);
         if(json.getInt("retcode") == 0) {
            this.sendPayReq(json);
         } else {
            this.showErrorTips("支付异常，请稍后处理！");
         }
      } catch (Exception e) {
         this.showErrorTips("支付异常，请稍后处理！");
      }

   }

   public void sendPayReq(JSONObject json) {
      // Repeats the install and API checks, because Weixin may have changed since callPay ran.
      if(!this.api.isWXAppInstalled()) {
         this.showErrorTips("您还没有安装微信,暂不支持此功能!");
      } else if(!this.api.isWXAppSupportAPI()) {
         this.showErrorTips("您安装的微信版本不支持当前API,请下载更新最新版本微信!");
      } else {
         try {
            // All seven fields are required. A missing key throws JSONException before sendReq, so
            // no partial request is sent.
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            this.api.sendReq(req);
            // The source is recorded only after sendReq is called.
            PendingSource.setSource("weixinOther");
         } catch (Exception e) {
            this.showErrorTips("支付异常，请稍后处理！");
         }
      }
   }
}
