package app.my.msg.util;

import com.tencent.news.R;

import app.util.ThemeManager;
import app.util.ViewUtils;

/**
 * Colours shared by the message rows (replies, likes, fans).
 */
public class MsgStyleUtils {

    /**
     * The grey of "replied to / liked your ..." captions, lighter in the night theme.
     */
    public static int getThumbupTextColor() {
        return ViewUtils.getColor(ThemeManager.getInstance().isNightMode()
                ? R.color.my_msg_action_text_color_night : R.color.my_msg_action_text_color);
    }
}
