/*
 * Holds the publisher's shared values: cache and temp paths built when the class is first loaded,
 * string keys for intent extras and config entries, activity request codes, and numeric limits.
 * The path fields call StorageUtils and ContextUtilsKt.getApplication() during static
 * initialization, so the application must be reachable before any member of this class is first
 * read.
 */
package com.tencent.hobby.alvelia.util;

import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.pubweibo.utils.CommonUtils;

import app.util.StorageUtils;

public class Constants {

    /**
     * Resolves to the cache root plus tencentnews/plugin/pub/<version name>/, so each app version
     * name gets its own subdirectory; ImageUploadUtil builds its backup image names under it.
     */
    public static final String CACHE_PATH = StorageUtils.resetCachePath() + "tencentnews/plugin/pub/" + CommonUtils.getAppVersionName(ContextUtilsKt.getApplication()) + "/";
    public static String FILE_SDCARD_PATH = "TencentNews";
    /**
     * Read once at class load; CACHE_DELTE_PATH and TEMP_VIDEO copy its value then, so assigning
     * ROOT_PATH later does not change them.
     */
    public static String ROOT_PATH = StorageUtils.resetCachePath();
    public static String CACHE_DELTE_PATH = ROOT_PATH + "data/";

    /**
     * Must stay declared after CACHE_DELTE_PATH, which must stay after ROOT_PATH, since each is
     * built from the one before during static initialization.
     */
    public static String TEMP_VIDEO = CACHE_DELTE_PATH + "video";

    public static final String WRITE_COMMENT_KEY = "com.tencent.news.write";
    public static final String WRITE_COMMENT_CHANNEL_KEY = "com.tencent.news.write.channel";
    public static final String PREVIEW_IMAGE_POSITION = "com.tencent.news.position_image";
    public static final String PREVIEW_IMAGE_CUT_TYPE_KEY = "com.tencent.news.view_image_cut_type";

    /**
     * Request codes here and at REQUEST_CODE_TAKE_PHOTO and REQUEST_CODE_SELECT_PHOTO are told
     * apart only by value, so a new code needs a value not already used.
     */
    public static final int REQUEST_CODE_LOCATION = 1001;
    public static final int REQUEST_CODE_TOPIC_ID = 1002;
    public static final String REQUEST_TOPIC_TYPE = "REQUEST_TOPIC_TYPE";
    public static final String REQUEST_IS_SHOW_TOPIC_ENTRANCE = "REQUEST_IS_SHOW_TOPIC_ENTRANCE";
    public static final String REQUEST_TOPIC_ID = "REQUEST_TOPIC_ID";
    public static final String REQUEST_TOPIC_NAME = "REQUEST_TOPIC_NAME";
    public static final String REQUEST_TOPIC_KEY_NAME = "REQUEST_TOPIC_KEY_NAME";

    public static final String REQUEST_ALBUM_ID = "REQUEST_ALBUM_ID";
    public static final String KEY_VIDEO_ITEM = "key_video_item";
    public static final String REQUEST_VIDEO_TITLE = "REQUEST_VIDEO_TITLE";
    public static final String REQUEST_VIDEO_THUMBNAIL_LOCAL_PATH = "REQUEST_VIDEO_THUMBNAIL_LOCAL_PATH";
    public static final String REQUEST_VIDEO_LOCAL_PATH = "REQUEST_VIDEO_LOCAL_PATH";

    public static final String REQUEST_PIC_WEIBO_TITLE = "REQUEST_PIC_WEIBO_TITLE";
    public static final String REQUEST_PIC_HINT_LENGTH = "REQUEST_PIC_HINT_LENGTH";

    public static final String KEY_MIN_VIDEO_DURATION = "min_video_duration"; //最小的视频时长
    public static final String KEY_MAX_VIDEO_DURATION = "max_video_duration"; //最大的时长
    public static final String KEY_MAX_TEXT_LENGTH = "max_text_length"; //微博正文最大长度
    public static final String KEY_MIN_TEXT_LENGTH = "min_text_length"; //微博正文最小长度
    public static final String KEY_BIT_RATE_VIDEO = "bit_rate_video"; //视频的比特率
    public static final String KEY_FRAME_RATE_VIDEO = "frame_rate_video"; //视频的帧率
    public static final String KEY_MAX_PHOTO_COUNT = "max_photo_count"; //最大上传图片数量
    public static final int MAX_TEXT_LENGTH = 2000; // 微博正文最大长度默认2000
    public static final int MAX_PHOTO_COUNT = 9; //最大上传图片数量
    public static final String SP_CONFIG = "sp_config";


    public static final int REQUEST_CODE_TAKE_PHOTO = 130;
    public static final int REQUEST_CODE_SELECT_PHOTO = 134;


    public static final String HINT_TEXT = "pub_txt_wb_default_hint";
    public static final String LINK_HINT_TEXT = "pub_link_wb_default_hint";
    public static final String PUB_WEIBO_JSON = "pub_weibo_json";
    public static final String PUB_WEIBO_JSON_TOPIC = "pub_weibo_json_topic";

    /**
     * PUB_WEIBO_PAGE_TYPE is the key; the three values after it name the picture, video and link
     * page types.
     */
    public static final String PUB_WEIBO_PAGE_TYPE = "pub_weibo_page_type";
    public static final String PUB_WEIBO_PAGE_TYPE_PIC = "pub_weibo_page_type_pic";
    public static final String PUB_WEIBO_PAGE_TYPE_VIDEO = "pub_weibo_page_type_video";
    public static final String PUB_WEIBO_PAGE_TYPE_LINK = "pub_weibo_page_type_link";


    public static final String PICURL_DEC_ROUND = "decode_round";


    public static final String REQUEST_CODE_TOPIC_LIST_DATA = "TOPIC_LIST_DATA";

    public static final int MAX_TITLE_LENGTH = 20;
}
