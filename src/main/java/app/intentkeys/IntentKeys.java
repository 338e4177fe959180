/*
 * Shared names for the extras that pages put into and read from Intents: team and competition ids,
 * web pages, channels, comments, image picking and upload, wallet counts and search. Sender and
 * receiver must use the same constant. The string value, not the field name, is what is stored, so
 * changing a value breaks any page that still reads the old one.
 */
package app.intentkeys;

public class IntentKeys {

    public static final String TEAM_ID = "teamId";
    public static final String COMPETITION_ID= "competitionId";

    public static final String CHILD = "child";

    public static final String WEB_CAN_SHARE = "web_can_share";
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_URL = "web_url";
    public static final String HAS_RIGHT = "has_right";

    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_NAME = "channel_name";

    public static final String COMMENT_ID = "comment_id";
    public static final String REPLY_ID = "reply_id";
    public static final String NEWS_ID = "news_id";

    public static final String TITLE = "title";

    public static final String SPORTS_MATCH_ID = "sports_match_id";

    /**
     * The picked-image keys below pass an image's path, its position, the limit on how many may be
     * chosen, and its data between the picker and the pages that call it.
     */
    public static final String SELECTED_PIC_PATH = "selected_pic_path";
    //表示选择的是第几张图片
    public static final String IMG_INDEX = "img_index";
    //表示选择图片的最大数目
    public static final String MAX_PIC_COUNT = "max_pic_count";

    public static final String PIC_POSITION = "pic_position";

    public static final String IMG_DATA = "img_data";

    /**
     * Unlike most keys, these values have no underscore and can't be derived from the field name.
     */
    public static final String IMG_URL = "imgurl";
    public static final String GIF_URL = "gifurl";

    public static final String DESC = "desc";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    public static final String UID = "uid";
    public static final String UIN = "uin";
    public static final String VID = "vid";

    public static final String UPLOAD_PIC_KEY = "upload_pic_key";
    public static final String UPLOAD_PIC_PATH = "upload_pic_path";
    public static final String UPLOAD_PIC_REQUEST_URL = "upload_pic_request_url";
    public static final String UPLOAD_PIC_REQUEST_WIDTH = "upload_pic_request_width";
    public static final String UPLOAD_PIC_REQUEST_HEIGHT = "upload_pic_request_height";
    public static final String UPLOAD_PIC_REQUEST_ORIG_URL = "upload_pic_request_orig_url";
    public static final String UPLOAD_PIC_FILENAME = "upload_pic_filename";

    /**
     * where the page was started from
     */
    public static final String FROM = "from";
    
    /**
     * These two values carry a dotted prefix and upper-case names, unlike the plain lower-case
     * keys elsewhere, so they must be copied exactly.
     */
    public static final String WALLET_KB_COUNT = "ISports.KEY_WALLET_KB_COUNT";
    public static final String WALLET_DIAMOND_COUNT = "ISports.KEY_WALLET_DIAMOND_COUNT";

    public static final String SEARCH_KEY = "search_key";

    public static final String IS_LIVE_SUB = "is_live_sub";
}
