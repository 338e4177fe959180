/*
 * Links a video item to a TipManager tracking entry keyed by the context's hash code and the
 * video's vid. bindItem first flushes any active entry, then, for a non-live item, starts tracking
 * with a params provider that reports playback progress as read_percent. state becomes 0 only when
 * startTracking returns true. flush removes the entry once and sets state to 1, so later calls do
 * nothing.
 */
package app.integral.task;

import android.content.Context;

import androidx.annotation.Nullable;

import app.player.bridge.VideoPlayController;

import com.tencent.news.model.pojo.Item;

import java.util.HashMap;

public class VideoWatchTracker
{
  public int contextId;
  public Context context;
  public Item item;
  public VideoPlayController player;
  /**
   * -1 until tracking has started for some item.
   */
  public int state = -1;
  public String vid;
  
  public VideoWatchTracker(Context paramContext, VideoPlayController paramVideoPlayController)
  {
    this.context = paramContext;
    this.player = paramVideoPlayController;
  }
  
  private int contextHashCode()
  {
    if (this.context != null) {
      return this.context.hashCode();
    }
    return 0;
  }
  
  private boolean isNonLiveItem()
  {
    return (this.item != null) && (!this.item.isNormalLive()) && (!this.item.isRoseLive());
  }
  
  public void bindItem(@Nullable Item paramItem)
  {
    if (this.state == 0) {
      flush();
    }
    this.item = paramItem;
    if (!isNonLiveItem()) {
      return;
    }
    this.vid = paramItem.getVideoVid();
    this.contextId = contextHashCode();
    if (TipManager.getInstance().startTracking(this.contextId, this.vid, paramItem.getId(), paramItem.getArticletype(), null, false, new TaskTracker.ParamsProvider()
    {
      @Override
      public HashMap<String, Object> getParams()
      {
        HashMap<String, Object> localHashMap = new HashMap<>();
        if (VideoWatchTracker.this.player != null)
        {
          long l1 = VideoWatchTracker.this.player.getCurrentPosition();
          long l2 = VideoWatchTracker.this.player.getDuration();
          if (l2 != 0L) {
            // Rounds up: position 100 of 300 gives ceil(33.33), which is 34. A zero duration adds
            // no key.
            localHashMap.put("read_percent", Integer.valueOf((int)Math.ceil((double)(l1 * 100L) / l2)));
          }
        }
        return localHashMap;
      }
      
      @Override
      public void onStateChanged(int paramAnonymousInt)
      {
        if (paramAnonymousInt == 0) {
          // Completion asks TipManager to remove this vid's entries except sticky ones.
          TipManager.getInstance().removeEntryExceptSticky(VideoWatchTracker.this.vid);
        }
      }
    })) {
      this.state = 0;
    }
  }
  
  public void flush()
  {
    if (this.state == 0)
    {
      TipManager.getInstance().removeTipEntry(this.contextId, this.vid);
      this.state = 1;
    }
  }
}
