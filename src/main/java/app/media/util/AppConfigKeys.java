/*
 * Declares string constants used as lookup keys and int constants used as request codes that run
 * from 9001 through 9009 without gaps. None of them holds logic, so a change here only matters
 * where a key string is looked up or a code is compared.
 */
package app.media.util;

public class AppConfigKeys {
    public static final String ROSE_COMMON_JSON_KEY = "rose_common_key_for_json";
    public static final String ROSE_COMMON_CHANNEL_ID_KEY = "rose_common_key_channel_id";

    public static final String ROSE_TAB_CONFIG_SELECTED_KEY = "rose_tab_config_selected";

    public static final String ROSE_ENABLE_NEW_GALLERY_KEY = "rose_enable_new_gallery";

    /**
     * 稿件举报地址
     */
    public static final String ROSE_ARTICLE_REPORT_URL_KEY = "rose_article_report_url";

    // 评论的举报 id
    public static final String ROSE_ARTICLE_REPORT_COMMENT_ID_KEY = "rose_article_report_comment_id";

    // 评论回复的举报 id
    public static final String ROSE_ARTICLE_REPORT_REPLY_ID_KEY = "rose_article_report_reply_id";

    public static final String ROSE_LIVE_TAB_AUTO_PLAY_KEY = "rose_live_tab_auto_play";

    public static final String QQNEWS_HORN_SWITCH_KEY = "qqnews_horn_switch";


    /**
     * wifi环境下，相册可选数量 key
     */
    public static final String UPLOAD_PICK_NUM_WIFI_KEY = "upload_pick_num_in_wifi";
    /**
     * Each request code sits beside the upload key it pairs with. A new code should take a number
     * outside 9001 to 9009, because two equal codes could not be told apart by whatever compares
     * them.
     */
    public static final int REQUEST_UPLOAD_PICK_WIFI = 9001;

    /**
     * wifi环境下，图片大小 key
     */
    public static final String UPLOAD_PIC_SIZE_WIFI_KEY = "upload_pic_size_in_wifi";

    /**
     * gsm环境下，相册可选数量 key
     */
    public static final String UPLOAD_PICK_NUM_GSM_KEY = "upload_pick_num_in_gsm";
    public static final int REQUEST_UPLOAD_PICK_GSM = 9002;

    /**
     * gsm环境下，图片大小 key
     */
    public static final String UPLOAD_PIC_SIZE_GSM_KEY = "upload_pic_size_in_gsm";

    public static final int REQUEST_UPLOAD_PIC_SIZE_GSM = 9003;
    /**
     * These six codes carry only their numeric value in their names.
     */
    public static final int REQUEST_CODE_9004 = 9004;
    public static final int REQUEST_CODE_9005 = 9005;
    public static final int REQUEST_CODE_9006 = 9006;
    public static final int REQUEST_CODE_9007 = 9007;
    public static final int REQUEST_CODE_9008 = 9008;
    public static final int REQUEST_CODE_9009 = 9009;
}
