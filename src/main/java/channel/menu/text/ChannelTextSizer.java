/*
 * Writes a channel title into a TextView, cutting it to a remotely configured maximum length and
 * picking one of three pixel sizes from its length.
 */
package channel.menu.text;

import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.model.pojo.RemoteValuesHelper;

import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;

/**
 * 频道的文字设置大小
 */
public class ChannelTextSizer {
  /**
   * Pixel sizes resolved once, when the class loads, and applied with COMPLEX_UNIT_PX.
   */
  public static final int TITLE_SIZE_LARGE = DeviceConfig.getDimensionPixelSize2(R.dimen.S15);
  public static final int TITLE_SIZE_MEDIUM = DeviceConfig.getDimensionPixelSize2(R.dimen.S11);
  public static final int TITLE_SIZE_SMALL = DeviceConfig.getDimensionPixelSize2(R.dimen.S9);

  public static void setChannelText(TextView textView, String text) {
    if (textView == null) return;

    text = StringUtils.normalize(text);
    int textSize = TITLE_SIZE_LARGE;
    int max = RemoteValuesHelper.getChannelMaxTextCount();
    max = Math.max(3, max);//长度必须是>=3
    // Example with max 5: "ABCDEF" is cut to "ABCDE" and set small, "ABCD" is set medium, and
    // "ABC" is set large. With max 3, a three-character title already reaches the small branch.
    if (text.length() >= max) {
      text = text.substring(0, max);
      textSize = TITLE_SIZE_SMALL;
    } else if (text.length() > 3) {
      textSize = TITLE_SIZE_MEDIUM;
    }

    textView.setText(text);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  /**
   * Same as setChannelText, except the medium size starts above four characters, so a
   * four-character title stays large whenever max is above 4.
   */
  public static void setChannelTextLong(TextView textView, String text){
      if (textView == null) return;

    text = StringUtils.normalize(text);
    int textSize = TITLE_SIZE_LARGE;
    int max = RemoteValuesHelper.getChannelMaxTextCount();
    max = Math.max(3, max);//长度必须是>=3
    if (text.length() >= max) {
      text = text.substring(0, max);
      textSize = TITLE_SIZE_SMALL;
    } else if (text.length() > 4) {
      textSize = TITLE_SIZE_MEDIUM;
    }

    textView.setText(text);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }
}
