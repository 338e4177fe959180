/*
 * Puts an id into one of two page URL formats and passes the result through ThemeManager's
 * addIsnmParam.
 */
package app.util;

public class QqUrls {
    public static final String MESSAGE_DETAIL_URL_FORMAT = "http://w.t.qq.com/wuxian/wxmessage/detail?msgid=%s&lp=2,206,0,0,2";
    public static final String GUEST_HOME_URL_FORMAT = "http://w.t.qq.com/wuxian/home/guest?id=%s&lp=2,206,0,0,2";


    public static String fetchMessageDetail(String id) {
        // Concatenating with "" makes a null id appear as the text null in the URL.
        return ThemeManager.getInstance().
                addIsnmParam(String.format(QqUrls.MESSAGE_DETAIL_URL_FORMAT, "" + id));
    }

    public static String fetchGuestHome(String id) {
        return ThemeManager.getInstance().
                addIsnmParam(String.format(QqUrls.GUEST_HOME_URL_FORMAT, "" + id));
    }
}
