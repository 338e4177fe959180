/*
 * Lets the user take or pick a photo, crop it and upload the cropped image as a user logo.
 * onCreate reads the action, builds the views and listeners, and then launches the camera or
 * gallery screen. onActivityResult decodes the returned file on the IO pool and posts the bitmap
 * into the crop view. The cut button crops the image and hands the bitmap to UserLogoPoster on the
 * IO pool. The outcome arrives as a UserLogoUploadEvent, which dismisses the progress dialog and
 * closes the screen on success.
 */
package com.tencent.news.ui.my.edit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.UploadIShowImageResult;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.ChatPreviewActivity;
import com.tencent.news.ui.my.edit.scissors.CropView;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.permission.PermissionFeature.PermissionCallback;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import app.prefs.RedPacketPrefs;
import app.log.upload.UploadLog;
import app.rx.StickyEventBus;
import app.task.handler.HandlerRegistry;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.user.profile.event.UserLogoUploadEvent;
import app.user.profile.network.UserLogoPoster;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.TraceUtil;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import rx.functions.Action1;
import tips.toast.TipsToast2;

public class UserProfileCorpImageActivity extends BaseActivity {
   public static final String TAG = "UserProfileCorpImageActivity";
   /**
    * After getIntentData this is never empty; any value other than "take_photo" or "select_photo"
    * makes performNext2 do nothing.
    */
   public String action;
   public CropView cropView;
   public TextView cutButton;
   public TextView backButton;
   public ProgressDialog progressDialog;
   public UserLogoPoster presenter;
   public static final String KEY_ACTION = "key_action";

   private void getIntentData() {
      if (this.getIntent() != null) {
         this.action = this.getIntent().getStringExtra("key_action");
      }

      // A missing intent, a missing extra or an empty string all fall back to gallery selection.
      if (StringUtils.isEmpty(this.action)) {
         this.action = "select_photo";
      }

   }

   private void initListener() {
      this.cutButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            // Checks run in order: network, then a loaded image, then a live cropped bitmap. The
            // click is reported on every branch.
            if (NetStatusUtils.isConnected()) {
               if (UserProfileCorpImageActivity.this.cropView.getImageBitmap() == null) {
                  TipsToast2.getInstance().showTips("未设置图片");
                  UserProfileCorpImageActivity.this.log("mCutButton.setOnClickListener 未设置图片");
               } else {
                  final Bitmap croppedBitmap = UserProfileCorpImageActivity.this.cropView.crop();
                  if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                     // The dialog is only shown here; it is dismissed by the upload event handler
                     // or by onDestroy.
                     if (UserProfileCorpImageActivity.this.progressDialog != null) {
                        UserProfileCorpImageActivity.this.progressDialog.setMessage("上传中...");
                        UserProfileCorpImageActivity.this.progressDialog.show();
                     }

                     // The upload result is not returned here; it comes back through the
                     // UserLogoUploadEvent subscription registered below.
                     TaskDispatcher.runOnIoPool(new NamedTask() {
                        public void run() {
                           UserProfileCorpImageActivity.this.presenter.uploadBitmap(croppedBitmap);
                        }
                     });
                  } else {
                     TipsToast2.getInstance().showTips("图片不可用，请重新选取");
                     UserProfileCorpImageActivity.this.log("mCutButton.setOnClickListener 图片不可用，请重新选取");
                  }
               }
            } else {
               TipsToast2.getInstance().showTips("网络不可用，请检查网络");
            }

            ClickReporter.getInstance().reportClick(view);
         }
      });
      this.backButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            UserProfileCorpImageActivity.this.performNext2();
            ClickReporter.getInstance().reportClick(view);
         }
      });
      // The subscription is bound until the DESTROY lifecycle event. For every event it receives,
      // the dialog is dismissed before the result is inspected.
      StickyEventBus.getInstance().ofType(UserLogoUploadEvent.class).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<UserLogoUploadEvent>() {
         public void call(UserLogoUploadEvent event) {
            UserProfileCorpImageActivity.this.dismissProgressDialog();
            if (event != null && event.result != null) {
               // Success needs code exactly "0" and a non-null scale_image. The screen closes only
               // if h500 is non-empty; otherwise it stays open and only logs.
               if (event.result.code.equals("0") && event.result.data != null && event.result.data.scale_image != null) {
                  String smallPic = event.result.data.scale_image.h500;
                  UserProfileCorpImageActivity.this.log("[getEvent]uploadSuccess, smallpic:" + StringUtils.toSafeString(smallPic));
                  if (!StringUtils.isEmpty(smallPic)) {
                     UserProfileCorpImageActivity.this.finish();
                  }
               } else {
                  TipsToast2.getInstance().showTips("上传失败，请重新尝试");
                  // In debug mode a second tip shows the raw code and message.
                  if (DeviceConfig.isDebugMode()) {
                     TipsToast2.getInstance().showTips(String.format("(@debug)%s,%s", String.valueOf(event.result.code), StringUtils.toSafeString(event.result.msg)));
                  }

                  UserProfileCorpImageActivity.this.log(String.format("[getEvent]uploadError,ret:%s,msg:%s", event.result.code, StringUtils.toSafeString(event.result.msg)));
               }
            } else {
               TipsToast2.getInstance().showTips("上传失败，请重新尝试");
               UserProfileCorpImageActivity.this.log("[getEvent] but event or event.response is null ! ");
            }

         }
      });
   }

   private void initView() {
      this.cropView = (CropView)this.findViewById(R.id.cropView);
      this.cutButton = (TextView)this.findViewById(R.id.cutButton);
      this.backButton = (TextView)this.findViewById(R.id.backButton);
      this.progressDialog = new ReportProgressDialog(this, R.style.Common_Dialog);
   }

   /**
    * This runs once from onCreate and again on each back-button press, so the back button
    * relaunches the same picker instead of leaving. The label is changed after the launch call.
    */
   private void performNext2() {
      if ("take_photo".equalsIgnoreCase(this.action)) {
         this.takePhoto();
         this.backButton.setText("重新拍摄");
         this.log("performNext() ACTION_TAKE_PHOTO");
      } else if ("select_photo".equalsIgnoreCase(this.action)) {
         this.selectPhoto();
         this.backButton.setText("重新选图");
         this.log("performNext() ACTION_SELECT_PHOTO");
      }

   }

   private void takePhoto() {
      // retried once the permission has been granted
      PermissionCallback callback = new PermissionCallback() {
         public void onPermissionGrant(int code) {
            UserProfileCorpImageActivity.this.takePhoto();
         }
      };
      // The camera screen opens only when request returns true. If it does not, the callback calls
      // takePhoto again once permission is granted, and that call repeats the request before
      // launching.
      if (PermissionRequests.request(this, PermissionPrompts.COMMENT_PUBLISH_TAKE_PHOTO_PROMPT, callback)) {
         Intent intent = new Intent();
         intent.setClass(this, ChatPreviewActivity.class);
         intent.putExtra("action", "take_photo");
         intent.putExtra("no_preview", true);
         // Request code 130 is one of the two codes accepted in onActivityResult.
         this.startActivityForResult(intent, 130);
      }
   }

   private void selectPhoto() {
      // retried once the permission has been granted
      PermissionCallback callback = new PermissionCallback() {
         public void onPermissionGrant(int code) {
            UserProfileCorpImageActivity.this.selectPhoto();
         }
      };
      // This follows the same permission pattern as takePhoto, but it passes no no_preview flag
      // and uses request code 134.
      if (PermissionRequests.request(this, PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT, callback)) {
         Intent intent = new Intent();
         intent.setClass(this, ChatPreviewActivity.class);
         intent.putExtra("action", "select_photo");
         this.startActivityForResult(intent, 134);
      }
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // -1 is Activity.RESULT_OK. Only the two picker request codes are handled here, and only the
      // "path" extra feeds the decode.
      if (resultCode == -1 && (requestCode == 130 || requestCode == 134)) {
         final String path = data.getStringExtra("path");
         data.getStringExtra("src_path");
         // The full ARGB_8888 decode runs on the IO pool, and the bitmap is posted through
         // HandlerRegistry before it reaches the crop view. An empty path shows a tip instead.
         TaskDispatcher.runOnIoPool(new NamedTask() {
            public void run() {
               if (!StringUtils.isEmpty(path)) {
                  final Bitmap bitmap = TraceUtil.decodeFileWithConfig(path, Bitmap.Config.ARGB_8888);
                  HandlerRegistry.getInstance().post(new Runnable() {
                     public void run() {
                        // A null bitmap from a failed decode is still posted; showBitmap only logs
                        // it.
                        UserProfileCorpImageActivity.this.showBitmap(bitmap);
                     }
                  });
                  UserProfileCorpImageActivity.this.log("select return success, path:" + path);
               } else {
                  TipsToast2.getInstance().showGatedTips("选取图片错误，请重新尝试");
                  UserProfileCorpImageActivity.this.log("select return empty.");
               }

            }
         });
      }

      // 0 is Activity.RESULT_CANCELED. Cancelling the picker quits this screen whatever the
      // request code was.
      if (resultCode == 0) {
         this.quitActivity();
      }

   }

   /**
    * getIntentData must run before performNext2, which reads the action. initView must run before
    * initListener, which attaches to the views. The presenter must exist before the cut button can
    * trigger an upload.
    */
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.getIntentData();
      this.disableSlide(true);
      this.setContentView(R.layout.activity_edit_profile_crop_image);
      this.initView();
      this.presenter = new UserLogoPoster();
      this.initListener();
      this.performNext2();
   }

   public void onDestroy() {
      super.onDestroy();
      // Covers an upload still pending when the screen is destroyed, since that event would no
      // longer reach the bound subscription.
      this.dismissProgressDialog();
   }

   private void dismissProgressDialog() {
      if (this.progressDialog != null) {
         // Any exception from dismiss is printed rather than rethrown, so onDestroy and the event
         // handler keep going.
         try {
            this.progressDialog.dismiss();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * On a null bitmap the crop view is left unchanged, so an earlier image stays or getImageBitmap
    * remains null.
    */
   private void showBitmap(Bitmap bitmap) {
      if (bitmap != null) {
         this.cropView.setImageBitmap(bitmap);
         String sizeInfo = String.format("(@debug)bitmap，w:%s/h:%s", bitmap.getWidth(), bitmap.getHeight());
         // The size tip needs both debug flags, but the log line is written in every case.
         if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            TipsToast2.getInstance().showGatedTips(sizeInfo);
         }

         this.log("whenGetImage bitmap is ok, " + sizeInfo);
      } else {
         if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            TipsToast2.getInstance().showGatedTips("(@debug)bitmap is null");
         }

         this.log("whenGetImage bitmap is null");
      }

   }

   private void log(String message) {
      UploadLog.logInfoAlt("UserProfileCorpImageActivity", message);
   }

   /**
    * The action should be "take_photo" or "select_photo"; an empty or null value falls back to
    * selection.
    */
   public static void gotoThisActivity(Context context, String action) {
      Intent intent = new Intent(context, UserProfileCorpImageActivity.class);
      intent.putExtra("key_action", action);
      context.startActivity(intent);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      // The touch is reported twice: first before dispatch with handled false, then after dispatch
      // with the real result.
      ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
      boolean handled = super.dispatchTouchEvent(event);
      ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, handled, false);
      return handled;
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      ClickReporter.getInstance().reportConfigurationChanged(this, configuration);
   }
}
