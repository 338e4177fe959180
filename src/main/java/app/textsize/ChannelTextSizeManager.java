/*
 * Remembers, per channel name, the global text size index at the time the channel was last saved,
 * so a channel can tell whether the size has changed since then.
 */
package app.textsize;

import android.text.TextUtils;

import java.util.HashMap;

public class ChannelTextSizeManager {
  public static final String TAG = "ChannelTextSettingMgr";
  public volatile static ChannelTextSizeManager instance;
  public HashMap<String, Integer> textSizeMap = new HashMap<>();

  public static ChannelTextSizeManager getInstance() {
    if (instance == null) {
      synchronized (ChannelTextSizeManager.class) {
        if (instance == null) {
          instance = new ChannelTextSizeManager();
        }
      }
    }
    return instance;
  }

  public synchronized int getTextSize(String channel) {
    if (!TextUtils.isEmpty(channel) && textSizeMap.get(channel) != null) {
      return textSizeMap.get(channel);
    }
    // -1 marks an empty or never-saved channel, so isTextSizeChanged reports true for it unless
    // the global index is also -1.
    return -1;
  }

  public synchronized void saveTextSize(String channel) {
    if (TextUtils.isEmpty(channel)) {
      return;
    }
    int tempIndex = TextSizeHelper.getTextSizeIndex();
    textSizeMap.put(channel, Integer.valueOf(tempIndex));
  }

  /**
   * Called when the size changes, which makes every channel report a change.
   */
  public synchronized void clear() {
    textSizeMap.clear();
  }

  public synchronized boolean isTextSizeChanged(String channel) {
    int size = getTextSize(channel);
    int tempIndex = TextSizeHelper.getTextSizeIndex();
    return size != tempIndex;
  }
}
