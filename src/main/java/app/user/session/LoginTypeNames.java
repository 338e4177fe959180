/*
 * Names login type 0 "QQ", 1 "WX", and every other type empty.
 */
package app.user.session;

public class LoginTypeNames {
    public static String getLoginTypeName(int type) {
        if (type == 0) {
            return "QQ";
        } else if (type == 1) {
            return "WX";
        }
        return "";
    }
}
