/*
 * Turns message data into display text. formatAction maps an action code to a localized label,
 * formatActionName shortens long names, formatActionTime reformats a "yyyy-MM-dd HH:mm:ss" string
 * with StringUtils.formatTimestamp, and hasUnreadMsg reports whether any of four message groups
 * has a positive count. No instance state is kept.
 */
package com.tencent.news.ui.msg;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.netutil.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 这个是数据和View连接的桥梁
 */
public class HomeMsgViewModel {

    public static int MAX_NAME_LENGTH = 15;

    /**
     * 格式化成动作。
     * name action time
     */
    public String formatAction(int type) {
        // Labels come from the application's string resources, so with no application instance the
        // method returns null for every code.
        Application application = Application.getInstance();
        if (application != null) {
            switch (type) {
                case 0:
                    return application.getString(R.string.msg_ex_like);
                case 1:
                    return application.getString(R.string.msg_ex_comment);
                case 2:
                    return application.getString(R.string.msg_ex_repeat);
                case 3:
                    return application.getString(R.string.msg_ex_reply);
                case 4:
                    return application.getString(R.string.msg_ex_favor);
                case 5:
                    return application.getString(R.string.msg_ex_focus);
                case 6:
                    return application.getString(R.string.msg_ex_visited);
                case 19:
                    return application.getString(R.string.msg_ex_at_article);
                case 20:
                    return application.getString(R.string.msg_ex_at_comment_home);
                // Codes without a case, such as 7 to 18 or negatives, get the generic interaction
                // label.
                default:
                    return application.getString(R.string.msg_interaction);
            }
        }
        return null;
    }

    public String formatActionName(String args) {
        if (!StringUtils.isEmpty(args)) {
            if (args.length() > MAX_NAME_LENGTH) {
                // A 20-character name keeps its first 14 characters plus "...", 17 in all; 15
                // characters or fewer pass unchanged, as do null and empty.
                args = args.substring(0, MAX_NAME_LENGTH - 1) + "...";
            }
        }
        return args;
    }

    public String formatActionTime(String timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String output = null;
        try {
            // A null or mismatched string throws here and the catch returns null instead; parsing
            // uses the default time zone.
            Date date = formatter.parse(timestamp);
            output = StringUtils.formatTimestamp(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 只要有一种信息未读，就返回 true
     */
    public boolean hasUnreadMsg(HomeMsgEntity homeMsgEntity) {
        if (homeMsgEntity == null) {
            return false;
        }
        // Groups are checked in the order interaction, fans, service, system, and the first
        // positive count ends the search; a missing group or a count of zero or less counts as
        // read.
        HomeMsgEntity.Interaction interaction = homeMsgEntity.getInteraction();
        if (interaction != null) {
            int unreadCount = interaction.getCount();
            if (unreadCount > 0) {
                return true;
            }
        }
        HomeMsgEntity.Fans fans = homeMsgEntity.getFans();
        if (fans != null) {
            int unreadCount = fans.getCount();
            if (unreadCount > 0) {
                return true;
            }
        }
        HomeMsgEntity.Service service = homeMsgEntity.getService();
        if (service != null) {
            int unreadCount = service.getCount();
            if (unreadCount > 0) {
                return true;
            }
        }
        HomeMsgEntity.System system = homeMsgEntity.getSystem();
        if (system != null) {
            int unreadCount = system.getCount();
            if (unreadCount > 0) {
                return true;
            }
        }
        return false;
    }
}
