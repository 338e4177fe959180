/*
 * Receives callbacks from the push SDK's base receiver and turns them into debug log lines. The
 * registration result also stores the token and reports an event. The logging handlers return
 * early when the context, or the result they read, is null. The text, click and shown handlers
 * catch exceptions while building their message: in debug mode the exception is rethrown wrapped
 * in a RuntimeException, otherwise only a warning with its message is logged. The tag, account and
 * attribute callbacks have empty bodies.
 */
package com.tencent.news.push;

import android.content.Context;

import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.settings.TpnsConfigStore;
import app.log.upload.UploadLog;
import app.report.EventParams;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

public class NewPushReceiverManager extends XGPushBaseReceiver {
    public static final String TAG = "NewPushReceiverManager";

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (context == null || message == null) {
            return;
        }

        try {
            UploadLog.logDebug(TAG, "onTextMessage : " + message.toString());
        } catch (Exception e) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                UploadLog.logWarning(TAG, "onTextMessage : " + e.getMessage());
            }
        }
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult result) {
        if (context == null || result == null) {
            return;
        }

        try {
            String text = "";
            // The action type is compared only against the clicked and delete actions. Any other
            // type leaves the text empty, and an empty debug line is still logged.
            if (result.getActionType() == NotificationAction.clicked.getType()) {
                text = "通知被打开 :" + result.toString();
            } else if (result.getActionType() == NotificationAction.delete.getType()) {
                text = "通知被清除 :" + result.toString();
            }
            UploadLog.logDebug(TAG, text);
        } catch (Exception e) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                UploadLog.logWarning(TAG, "onNotificationClickedResult : " + e.getMessage());
            }
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
        if (context == null || result == null) {
            return;
        }

        String text = "";
        boolean isSuccess;
        // An error code of 0 means success, and only then is the token saved. A failed
        // registration does not touch the stored token here.
        if (errorCode == 0) {
            String token = result.getToken();
            text = "注册成功，token：" + token;

            // 注册成功将token存储到本地
            TpnsConfigStore.setTpnsToken(token);
            isSuccess = true;
        } else {
            // The failure text begins with the result's string form, followed by the error code.
            text = result + "注册失败，错误码：" + errorCode;
            isSuccess = false;
        }

        // The account line is appended to the text built above before it reaches the log below.
        text += !StringUtils.isEmpty(result.getAccount()) ? ("，注册用户" + result.getAccount()) : "，注册用户 null";
        // The event is sent for both outcomes, with success coded as 1 and failure as 2. It is
        // reported before the debug line below is written.
        new EventParams.EventParamsBuilder()
                .setEventId("push_success")
                .putParam("success", isSuccess ? "1" : "2")
                .report();

        UploadLog.logDebug(TAG, text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }

        String text = "";
        // Unregistration follows the same rule: 0 is success, and any other code is appended to
        // the failure text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        UploadLog.logDebug(TAG, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }

        try {
            StringBuilder sb;
            sb = new StringBuilder();
            // The fields are appended back to back with no separators after the prefix. Title,
            // content, message id, custom content and channel therefore run together in one log
            // line.
            sb.append("result : ").append(notifiShowedRlt.getTitle()).append(notifiShowedRlt.getContent()).append(notifiShowedRlt.getMsgId())
                    .append(notifiShowedRlt.getCustomContent()).append(notifiShowedRlt.getPushChannel());
            UploadLog.logDebug(TAG, sb.toString());
        } catch (Exception e) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                UploadLog.logWarning(TAG, "onNotificationShowedResult : " + e.getMessage());
            }
        }
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {

    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {

    }

}
