/*
 * Receives Weixin payment results and fans them out to registered listeners. The activity hands
 * its intent to the shared IWXAPI with itself as the event handler. It finishes at once if the
 * intent is not handled, and otherwise waits for onResp. onResp formats the response fields as
 * text and passes it to every callback in a static list, then finishes. That list is shared by all
 * instances and guarded by class-level synchronized methods.
 */
package com.tencent.hobby.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
   public static final String TAG = "WXPayEntryActivity";
   public IWXAPI api;
   /**
    * Static, so listeners outlive any single activity instance. Unbound entries stay in the list
    * as null slots.
    */
   public static List<WXPayEntryActivity.PayCallback> callbacks = new ArrayList();

   @Override
   public boolean dispatchTouchEvent(MotionEvent event)
   {
      ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
      boolean handled = super.dispatchTouchEvent(event);
      ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, handled, false);
      return handled;
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      ClickReporter.getInstance().onConfigurationChanged(this, configuration);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.api = WeixinApiHolder.getWxApi();
      boolean handled = false;
      try {
         // A false return and an exception both leave handled false, which closes the activity. A
         // handled intent keeps the activity open until onResp arrives.
         if(this.api.handleIntent(this.getIntent(), this)) {
            handled = true;
         } else {
            handled = false;
         }
      } catch (Exception e) {
         // an intent that fails to be handled counts as not handled
      }

      if(!handled) {
         this.finish();
      }

   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.setIntent(intent);
      boolean handled = false;
      try {
         // Reuses the api assigned in onCreate rather than fetching it again from the holder.
         if(this.api.handleIntent(intent, this)) {
            handled = true;
         } else {
            handled = false;
         }
      } catch (Exception e) {
         // an intent that fails to be handled counts as not handled
      }

      if(!handled) {
         this.finish();
      }

   }

   @Override
   public void onReq(BaseReq req) {
   }

   @Override
   public void onResp(BaseResp resp) {
      try {
         // Builds a brace-delimited text with quoted errCode, transaction, openId, type and errStr
         // fields. For example, errCode 0 gives errCode:"0". A failure while building or
         // delivering it is ignored, so finish still runs.
         onResponseCall("{errCode:\"" + resp.errCode + "\", transaction:\"" + resp.transaction + "\", openId:\"" + resp.openId + "\", type:\"" + resp.getType() + "\", errMeg:\"" + resp.errStr + "\"}");
      } catch (Exception e) {
         ;
      }

      this.finish();
   }

   public static synchronized void bindPayCallback(WXPayEntryActivity.PayCallback callback) {
      // A list that is null or empty is replaced with a fresh one. The contains check then stops
      // the same callback from being added twice.
      if(callbacks == null || callbacks.size() == 0) {
         callbacks = new ArrayList();
      }

      if(!callbacks.contains(callback)) {
         callbacks.add(callback);
      }

   }

   public static synchronized void onResponseCall(String response) {
      if(callbacks != null && callbacks.size() > 0) {
         Iterator iterator = callbacks.iterator();

         while(iterator.hasNext()) {
            WXPayEntryActivity.PayCallback callback = (WXPayEntryActivity.PayCallback)iterator.next();
            // Null checks are needed because unbinding nulls out slots instead of removing them.
            if(callback != null) {
               callback.onResponse(response);
            }
         }
      }

   }

   public static synchronized void unBindPayCallback(WXPayEntryActivity.PayCallback callback) {
      if(callbacks != null && callbacks.size() != 0) {
         // Only the first matching entry is nulled. The size does not change, so list positions
         // stay stable.
         int index = callbacks.indexOf(callback);
         if(index > -1) {
            callbacks.set(index, null);
         }
      }

   }

   public interface PayCallback {
      void onResponse(String response);
   }
}
