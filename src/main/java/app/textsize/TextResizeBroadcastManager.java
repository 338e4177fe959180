/*
 * Wraps the app-local LocalBroadcastManager so text-size listeners can subscribe and be told of
 * changes. The register and send methods share one fixed action string.
 */
package app.textsize;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.news.system.Application;

public class TextResizeBroadcastManager {
  public static final String TAG = "TextResizeBroadcastManager";

  public static void registerReceiver(BroadcastReceiver receiver) {
    // Null receivers are ignored by both register and unregister.
    if (receiver == null) {
      return;
    }

    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(Application.getInstance());
    IntentFilter filter = new IntentFilter("com.tencent.news.textsizechange");
    lbm.registerReceiver(receiver, filter);
  }

  public static void unregisterReceiver(BroadcastReceiver receiver) {
    if (receiver == null) {
      return;
    }

    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(Application.getInstance());
    lbm.unregisterReceiver(receiver);
  }

  public static void sendTextSizeChangedBroadcast() {
    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(Application.getInstance());
    // Carries no extras, so receivers only learn that the size changed and must read the new index
    // themselves.
    Intent in = new Intent();
    in.setAction("com.tencent.news.textsizechange");
    lbm.sendBroadcast(in);
  }

  /**
   * Alias of registerReceiver; unregister likewise delegates to unregisterReceiver.
   */
  public static void register(BroadcastReceiver receiver) {
    registerReceiver(receiver);
  }

  public static void unregister(BroadcastReceiver receiver) {
    unregisterReceiver(receiver);
  }
}
