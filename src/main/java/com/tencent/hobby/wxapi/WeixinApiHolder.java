/*
 * Creates one Weixin API client for the app and shares it through getWxApi.
 */
package com.tencent.hobby.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.utils.CommonUtils2;

public class WeixinApiHolder {
   public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
   /**
    * The client is built with the application context and registered once when the class is
    * loaded.
    */
   public static IWXAPI wxapi = WXAPIFactory.createWXAPI(CommonUtils2.getApplication(), "WX_APP_ID_PLACEHOLDER");

   static {
      wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
   }

   public static IWXAPI getWxApi() {
      return wxapi;
   }
}
