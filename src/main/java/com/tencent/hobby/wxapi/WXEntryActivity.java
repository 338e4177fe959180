/*
 * Handles Weixin hand-offs for the app in an activity that never stays open. onCreate reads the
 * requested action from its intent extras and saves it. It then starts a login or a share through
 * the WXEntryManager singleton. Next it passes the intent to the manager so SDK results are
 * processed, and it always finishes. onNewIntent sends later intents to that same handler, and
 * onDestroy unbinds the activity from the manager. Touch and configuration events are also
 * reported to ClickReporter.
 */
package com.tencent.hobby.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.hobby.wxapi.impl.WXEntryManager;
import com.tencent.news.share.model.ShareData;

import app.prefs.WeixinSp;
import app.log.upload.UploadLog;
import app.common.utils.StackTraceUtils;
import report.api.click.ClickReporter;

public class WXEntryActivity extends Activity {
   public static final String TAG = "WXEntryActivity";
   public int doWhat;

   @Override
   public boolean dispatchTouchEvent(MotionEvent event)
   {
      // The reporter is called twice: once before dispatch with handled=false, and once after
      // dispatch with the real result.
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

   /**
    * Picks one action. "auth" in the auth extra starts a login with state
    * "do_weixin_auth_and_other". Otherwise doWhat 32 starts an OAuth-only login. Any other code,
    * such as 4, shares the serialized ShareData.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();

      boolean isAuth;
      try {
         if(intent != null && intent.hasExtra("tencent_news_do_something_with_weixin")) {
            this.doWhat = intent.getIntExtra("tencent_news_do_something_with_weixin", 0);
            // The code is persisted before any request goes out, so it is stored even if the later
            // steps throw.
            WeixinSp.saveDoWhat(this.doWhat);
            if(intent.hasExtra("tencent_news_do_weixin_auth_and_other")) {
               isAuth = "auth".equals(intent.getStringExtra("tencent_news_do_weixin_auth_and_other"));
            } else {
               isAuth = false;
            }

            if(isAuth) {
               this.startAuthReq("do_weixin_auth_and_other");
            } else if(32 == this.doWhat) {
               this.startAuthReq("only_get_oauth");
            } else {
               ShareData shareData = (ShareData)intent.getSerializableExtra("share_data_wx");
               this.sendWeiXin(this.doWhat, shareData);
            }
         }

         // Runs even when the action extra is absent, so intents carrying Weixin results are still
         // handled.
         WXEntryManager.getInstance().handleIntent(this, this.getIntent());
      } catch (Exception e) {
         e.printStackTrace();
         UploadLog.logInfoAlt("LOGIN", "WX onCreate exception:" + StackTraceUtils.getStackTraceString(e));
      } finally {
         // Runs in finally, so the activity closes after success and after any exception alike.
         this.finish();
      }

   }

   @Override
   public void onDestroy() {
      // Unbinds before super.onDestroy so the manager drops this activity while it is still valid.
      WXEntryManager.getInstance().unbindWXEntryActivity();
      super.onDestroy();
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Replaces the stored intent so that getIntent() returns the new one passed to the handler.
      this.setIntent(intent);
      WXEntryManager.getInstance().handleIntent(this, this.getIntent());
   }

   private void sendWeiXin(int type, ShareData data) {
      WXEntryManager.getInstance().doSendWeixin(type, data);
   }

   private void startAuthReq(String state) {
      WXEntryManager.getInstance().doLogin(state);
   }
}
