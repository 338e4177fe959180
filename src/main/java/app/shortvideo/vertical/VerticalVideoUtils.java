/*
 * Static helpers for the vertical video layout offset, share-mode bits read from remote config,
 * and a Weixin share check.
 */
package app.shortvideo.vertical;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.hobby.wxapi.WeixinApiHolder;
import com.tencent.news.model.pojo.Item;

import app.article.meta.RemoteConfigHelper;
import app.core.lib.util.DeviceConfig;

public class VerticalVideoUtils {
  public static class LayoutInfo {
    public int layoutType;
    public int offsetY;
  }

  /**
   * The layout type is always 2. offsetY is what remains of the given offset after a full-width
   * video's height: on a 1080 px wide screen at 16:9 that height is 607.5, so 1000 gives 392 and
   * 500 clamps to 0. A ratio of 0 or less gives 0.
   */
  public static LayoutInfo computeLayout(float aspectRatio, int offsetY) {
    LayoutInfo layoutInfo = new LayoutInfo();
    layoutInfo.layoutType = 2;
    layoutInfo.offsetY = 0;
    if (aspectRatio <= 0) {
      return layoutInfo;
    }
    int offset = (int) (offsetY - DeviceConfig.getScreenWidth() / aspectRatio);
    int fixOffset = offset > 0 ? offset : 0;
    layoutInfo.offsetY = fixOffset;
    return layoutInfo;
  }

  //==== 16:9
  public static final float ASPECT_RATIO_16_9 = 16/9F;

  //==== square
  public static final float ASPECT_RATIO_SQUARE = 1F;

  //==== share
  public static final int SHARE_MODE_NONE = 0b00;
  /**
   * Bit flags; SHARE_MODE_ALL is the link and image bits together.
   */
  public static final int SHARE_MODE_LINK = 0b01;
  public static final int SHARE_MODE_IMAGE = 0b10;
  public static final int SHARE_MODE_ALL= 0b11;

  public static int getShareMode() {
    return RemoteConfigHelper.getInstance().getConfig().shareMode;
  }

  static public boolean isWeixinShareEnabled() {
    // Needs bit 0x10 set in the configured share mode and the Weixin app installed; the mode is
    // read again on each call.
    return (getShareMode() & 0x10) != 0 && WeixinApiHolder.getWxApi().isWXAppInstalled();
  }

  static public void onBindLayout(FrameLayout.LayoutParams layout, Item data, int position, int count) {
  }

  static public void onBindView(ViewGroup container, Item data, int position, int count) {
  }
}
