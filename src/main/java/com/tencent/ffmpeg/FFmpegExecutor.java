/*
 * Runs a native command-line style call synchronously on the calling thread and reports its start,
 * progress and finish to a listener on the main thread. Each callback is posted through the
 * main-looper Handler and reads mExecuteListener only when it runs, so whichever listener is set
 * at that moment is the one called. destroy drops every posted callback not yet delivered.
 */
package com.tencent.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tavcam.base.common.log.Logger;

public class FFmpegExecutor {
   public static final String TAG = "FFmpegExecutor";

   public final Handler mHandler = new Handler(Looper.getMainLooper());

   public interface OnExecuteListener {
      void onStartExecute();

      void onFinishExecute(int ret);

      void onExecuting(int progress);
   }

   public OnExecuteListener mExecuteListener;

   public void destroy() {
      Logger.i("FFmpegExecutor", "destroy()");
      mHandler.removeCallbacksAndMessages(null);
   }

   private native int nExecute(String[] data);

   public synchronized boolean executeCommand(final String[] cmd) {
      mHandler.post(new Runnable() {
         @Override
         public void run() {
            if (mExecuteListener != null) {
               mExecuteListener.onStartExecute();
            }
         }
      });
      // Stays -1 when the native call throws or the native library is not linked, so
      // onFinishExecute still fires with -1 and the method returns false.
      int ret = -1;
      try {
         synchronized (this) {
            ret = nExecute(cmd);
         }
      } catch (Exception e) {
         Logger.e(TAG, "executeCommand error: ", e);
      } catch (UnsatisfiedLinkError e) {
         Logger.e(TAG, "executeCommand error: ", e);
      }
      Logger.i(TAG, "executeCommand: result - " + ret);
      onExecuted(ret);
      return ret == 0;
   }

   public void onExecuted(final int ret) {
      Logger.d(TAG, "onExecuted: " + ret);
      mHandler.post(new Runnable() {
         @Override
         public void run() {
            if (mExecuteListener != null) {
               mExecuteListener.onFinishExecute(ret);
            }
         }
      });
   }

   public void onProgress(final int progress) {
      Logger.d(TAG, "onProgress: " + progress);
      mHandler.post(new Runnable() {
         @Override
         public void run() {
            if (mExecuteListener != null) {
               mExecuteListener.onExecuting(progress);
            }
         }
      });
   }

   public void setOnExecuteListener(OnExecuteListener listener) {
      mExecuteListener = listener;
   }
}
