/*
 * Parses a user key of the form "userId:tmpId" into a pair of trimmed strings and compares two
 * keys part by part. Null or empty keys parse to two empty strings.
 */
package app.user.profile;

import android.util.Pair;

import app.netutil.StringUtils;

/**
 * 用户资料工具类
 */

public class UserProfileHelper {


    public static final String TAG = "UserProfileHelper";
    public static final String VIRTUAL_HINT_TAG = "UserProfileHelperVirtualHint";

    public static final String SUBMIT_TAG = "user_profile_submit";
    public static final String GET_TAG = "user_profile_get";

    public static final String DEFAULT_AVATAR_URL =
            "https://cdn.example/newsapp_bt/0/4656740179/640";


    /**
     * 分割 并获得 userKey最正确的临时和key
     *
     * @param userKey 单个用户标志key
     * @return pair.first为用户id
     *         <br>pair.second为用户tmpId
     */
    public static Pair<String, String> parseUserKey(String userKey) {
        // Examples: "123:abc" gives ("123","abc"), "123" gives ("123",""), "a:b:c" gives ("a","b")
        // with the rest ignored, and "abc:" gives ("abc","") because split drops trailing empty
        // pieces.
        String combinUserId = "";
        String combinTmpId = "";
        if (!StringUtils.isNullOrEmpty(userKey)) {
            if (userKey.contains(":")) {
                String[] keys = userKey.split(":");
                // A key of just ":" splits into an empty array, so this guard leaves both parts
                // empty instead of reading index 0.
                if (keys.length > 0) {
                    combinUserId = keys[0];
                    if (keys.length >= 2) {
                        combinTmpId = keys[1];
                    }
                }
            } else {
                combinUserId = userKey;
            }
        }

        //防止有空字符
        combinUserId = StringUtils.nullToEmpty(combinUserId).trim();
        combinTmpId = StringUtils.nullToEmpty(combinTmpId).trim();
        return new Pair<>(combinUserId, combinTmpId);
    }

    /**
     * 是否为同一用户
     *
     * @param firstKeyUserId  第一个用户id
     * @param secondKeyUserId 第二个用户id
     * @return 是否同一人
     */
    public static boolean isSameUserProfile(String firstKeyUserId, String secondKeyUserId) {

        // Both the id part and the tmpId part must match. For example, "123" and "123:" parse to
        // the same pair.
        Pair<String, String> first = parseUserKey(firstKeyUserId);
        Pair<String, String> second = parseUserKey(secondKeyUserId);
        return StringUtils.safeEquals(first.first, second.first) &&
                StringUtils.safeEquals(first.second, second.second);
    }

}
