/*
 * Holds page-type integers and equality checks against them.
 */
package app.album.detail;

/**
 * Function: PageType 相关常量
 */
public class PageTypeConstants {

    /**
     * It has no initializer, so the value is 0; none of these fields is final, so the checks
     * compare against whatever the fields hold when called.
     */
    public static int DEFAULT_TYPE_UNSET;

    public static int TYPE_NORMAL = 1;

    public static int TYPE_OTHER = 2;


    public static boolean isOtherType(int type) {
        return type == TYPE_OTHER;
    }

    public static boolean isNormalType(int type) {
        return type == TYPE_NORMAL;
    }


}
