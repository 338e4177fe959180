package app.news.core.comment.list.helper;

/**
 * Reads the vip_type of a comment's author.
 */
public class VipTypeHelper {
    public static final int VIP_NONE = 0;

    /**
     * Any value below 1 means the author is no vip.
     */
    public static int parseVipType(int vipType) {
        return vipType > 0 ? vipType : VIP_NONE;
    }

    /**
     * The vip type as text ("0" for no vip).
     */
    public static String getStringByType(int vipType) {
        return String.valueOf(parseVipType(vipType));
    }
}
