/*
 * Holds a fixed catalogue of PermissionFeature constants, each pairing a string key with four
 * pieces of dialog text and the Android permissions it covers. The constants are built once, when
 * the class is first initialised, and are shared through static final fields. ALL_PROMPTS gathers
 * them for callers that need to iterate, and forPermission maps one permission string back to a
 * single constant. No permission is requested here; the class only supplies data.
 */
package app.permission;

import android.Manifest;

/**
 * @Desc: app申请权限时弹出的弹窗描述
 */
public class PermissionPrompts {
    // app检验空白权限时使用的权限描述
    public static final PermissionFeature IMEI_BLANK_PROMPT = new PermissionFeature("get_imei_blank",
            "", "", "", "", Manifest.permission.READ_PHONE_STATE);
    /**
     * Requests coarse and fine location together under one key, while the location prompts further
     * down list coarse location only.
     */
    public static final PermissionFeature LOCATE_BLANK_PROMPT = new PermissionFeature("get_locate_blank",
            "", "", "", "", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    public static final PermissionFeature STORAGE_BLANK_PROMPT = new PermissionFeature("get_storage_blank", "",
            "", "", "", Manifest.permission.WRITE_EXTERNAL_STORAGE);
    /**
     * Declared with the blank entries because its four text arguments are also empty.
     */
    public static final PermissionFeature OPEN_WIFI_PROMPT = new PermissionFeature("open_wifi", "", "", "", "", Manifest.permission.CHANGE_WIFI_STATE);

    // app正常业务中使用的带提示弹窗的权限描述
    public static final PermissionFeature GET_IMEI_PROMPT = new PermissionFeature(
            "get_imei", "为了识别手机设备和运营商网络，保证您正常、安全地使用嚯，请允许嚯使用您的电话权限，我们不会拨打或终止您的通话。",
            "", "", "", Manifest.permission.READ_PHONE_STATE);
    /**
     * The text arguments come in a fixed order, which the later entries follow too: the reason
     * shown before asking, a message after the grant, a short denial notice split by a line break,
     * and a longer denial notice that sends the user to system settings.
     */
    public static final PermissionFeature DOWNLOAD_PIC_PROMPT = new PermissionFeature("download_pic",
            "为了能够正常的下载和存储图片，请允许嚯使用您的存储权限。", "获取存储权限成功，请重新点击存储图片操作。",
            "存储权限被拒绝，\n无法下载和存储图片。", "存储权限被拒绝，无法下载和存储图片。\n如果您希望能够正常的下载和存储图片，请到设置中允许嚯使用您的存储权限。", Manifest.permission.WRITE_EXTERNAL_STORAGE);
    public static final PermissionFeature COMMENT_PUBLISH_LOCATION_PROMPT = new PermissionFeature("comment_publish_location",
            "为了能够正确的获取您所在的位置，请允许嚯使用您的位置权限。", "获取位置权限成功，请重新点击获取位置操作。",
            "位置权限被拒绝，\n无法获取您所在的位置。", "位置权限被拒绝，无法获取您所在的位置。\n如果您希望能够正确的获取您所在的位置，请到设置中允许嚯使用您的位置权限。", Manifest.permission.ACCESS_COARSE_LOCATION);
    /**
     * Uses the same text and the same permission as COMMENT_PUBLISH_LOCATION_PROMPT, so the two
     * entries differ only by key.
     */
    public static final PermissionFeature SET_HOME_LOCATION_PROMPT = new PermissionFeature("set_home_location",
            "为了能够正确的获取您所在的位置，请允许嚯使用您的位置权限。", "获取位置权限成功，请重新点击获取位置操作。",
            "位置权限被拒绝，\n无法获取您所在的位置。", "位置权限被拒绝，无法获取您所在的位置。\n如果您希望能够正确的获取您所在的位置，请到设置中允许嚯使用您的位置权限。", Manifest.permission.ACCESS_COARSE_LOCATION);
    public static final PermissionFeature NEARBY_COMMENT_PROMPT = new PermissionFeature("nearby_comment",
            "为了能够正确的获取您所在位置附近的评论，请允许嚯使用您的位置权限。", "获取位置权限成功，请重新点击获取附近的评论。",
            "位置权限被拒绝，\n无法获取附近的评论。", "位置权限被拒绝，无法获取附近的评论。\n如果您希望能够正确的获取您所在位置附近的评论，请到设置中允许嚯使用您的位置权限。", Manifest.permission.ACCESS_COARSE_LOCATION);
    /**
     * Covers storage and camera in a single entry.
     */
    public static final PermissionFeature COMMENT_PUBLISH_TAKE_PHOTO_PROMPT = new PermissionFeature("comment_publish_take_photo",
            "为了能够正常的拍照和存储图片，请允许嚯使用您的存储权限。", "获取存储权限成功，请重新点击拍照操作。", "存储权限被拒绝，\n无法拍照和存储图片。", "存储权限被拒绝，无法拍照和存储图片。\n如果您希望能够正常的拍照和存储图片，请到设置中允许嚯使用您的存储权限。",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    public static final PermissionFeature COMMENT_PUBLISH_GALLERY_PROMPT = new PermissionFeature("comment_publish_take_photo_gallery",
            "为了能够正常的发表相册中的图片，请允许嚯使用您的存储权限。", "获取存储权限成功，请重新点击相册选择图片。", "存储权限被拒绝，\n无法访问您的相册。", "存储权限被拒绝，无法访问您的相册。\n如果您希望能够正常的发表相册中的图片，请到设置中允许嚯使用您的存储权限。",
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    public static final PermissionFeature ROSE_RECORD_VOICE_PROMPT = new PermissionFeature("rose_record_voice", "为了能够正常的使用手机录音功能，请允许嚯使用您的麦克风权限。",
            "获取麦克风权限成功，请重新点击对应操作。", "麦克风权限被拒绝，\n无法使用录音功能。", "麦克风权限被拒绝，无法使用录音功能。\n如果您希望能够正常的使用手机录音功能，请到设置中允许嚯使用您的麦克风权限。",
            Manifest.permission.RECORD_AUDIO);
    public static final PermissionFeature ROSE_RECORD_VIDEO_PROMPT = new PermissionFeature("rose_record_video", "为了能够正常的使用手机录像功能，请允许嚯使用您的照相和麦克风权限。",
            "获取照相和麦克风权限成功，请重新点击对应操作。", "照相或麦克风权限被拒绝，\n无法使用录像功能。", "照相或麦克风权限被拒绝，无法使用录像功能。\n如果您希望能够正常的使用手机照相机功能，请到设置中允许嚯使用您的照相权限。",
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    public static final PermissionFeature MIDAS_PAY_PROMPT = new PermissionFeature("midas_pay", "为了能够正常的使用米大师支付功能，请允许嚯使用您的短信权限。",
            "获取短信权限成功，请重新点击对应操作。", "短信权限被拒绝，\n无法使用米大师支付功能。", "短信权限被拒绝，无法使用米大师支付功能。\n如果您希望能够正常的使用米大师支付功能，请到设置中允许嚯使用您的短信权限。",
            Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS);
    public static final PermissionFeature CALL_PHONE_PROMPT = new PermissionFeature("call_phone", "为了能够正常的使用电话功能，请允许嚯使用您的拨号权限。",
            "获取拨号权限成功，请重新点击对应操作。", "拨号权限被拒绝，\n无法使用电话功能。", "拨号权限被拒绝，无法使用电话功能。\n如果您希望能够正常的使用电话功能，请到设置中允许嚯使用您的拨号权限。",
            Manifest.permission.CALL_PHONE);
    /**
     * Only the reason text is filled in; the other three text arguments are empty.
     */
    public static final PermissionFeature WAKE_LOCK_PROMPT = new PermissionFeature("wake_lock", "为了能够正常的播放视频，请允许嚯使用您的屏幕唤醒功能。",
            "", "", "", Manifest.permission.WAKE_LOCK);

    public static final PermissionFeature WEIBO_CAMERA_PROMPT = new PermissionFeature("weibo_camera",
            "为了能够正常的拍照和存储图片，请允许嚯使用您的存储权限。", "获取存储权限成功，请重新点击拍照操作。",
            "存储权限被拒绝，\n无法拍照和存储图片。",
            "存储权限被拒绝，无法拍照和存储图片。\n如果您希望能够正常的拍照和存储图片，请到设置中允许嚯使用您的存储权限。",
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * Uses the read storage permission, while the other storage entries use the write permission.
     */
    public static final PermissionFeature WEIBO_SELECT_MEDIA_PROMPT = new PermissionFeature(
            "weibo_select_media",
            "为了能够正常的读取到本地媒体资源，请允许嚯使用您的存储权限。", "获取存储权限成功。",
            "存储权限被拒绝，\n无法读取本地媒体资源。",
            "存储权限被拒绝，无法读取本地媒体资源。\n如果您希望能够正常的读取本地媒体资源，请到设置中允许嚯使用您的存储权限。",
            Manifest.permission.READ_EXTERNAL_STORAGE);

    public static final PermissionFeature SEND_LOG_PROMPT = new PermissionFeature(
            "send_log",
            "为了能够正常的发送日志，请允许嚯使用您的存储权限。", "获取存储权限成功。",
            "存储权限被拒绝，\n无法发送日志。",
            "存储权限被拒绝，无法发送日志。\n如果您希望能够正常的发送日志，请到设置中允许嚯使用您的存储权限。",
            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * Lists each of the 19 constants declared above exactly once, in an order that differs from
     * their declaration order. It must stay below them, because static fields initialise in
     * textual order; declared earlier, it would capture nulls.
     */
    public static final PermissionFeature[] ALL_PROMPTS = new PermissionFeature[]{
            GET_IMEI_PROMPT,
            DOWNLOAD_PIC_PROMPT,
            COMMENT_PUBLISH_LOCATION_PROMPT,
            NEARBY_COMMENT_PROMPT,
            COMMENT_PUBLISH_TAKE_PHOTO_PROMPT,
            COMMENT_PUBLISH_GALLERY_PROMPT,
            ROSE_RECORD_VOICE_PROMPT,
            ROSE_RECORD_VIDEO_PROMPT,
            MIDAS_PAY_PROMPT,
            CALL_PHONE_PROMPT,
            WAKE_LOCK_PROMPT,
            IMEI_BLANK_PROMPT,
            LOCATE_BLANK_PROMPT,
            STORAGE_BLANK_PROMPT,
            WEIBO_CAMERA_PROMPT,
            WEIBO_SELECT_MEDIA_PROMPT,
            SEND_LOG_PROMPT,
            SET_HOME_LOCATION_PROMPT,
            OPEN_WIFI_PROMPT
    };

    /**
     * Maps only two permission strings. Any other string falls out of the switch and returns null,
     * so callers must check for null. A null argument throws NullPointerException, because a
     * switch on a String dereferences its argument.
     */
    public static PermissionFeature forPermission(String permission) {
        switch (permission) {
            case Manifest.permission.WAKE_LOCK:
                return WAKE_LOCK_PROMPT;
            case Manifest.permission.READ_PHONE_STATE:
                // Returns the entry with prompt text rather than IMEI_BLANK_PROMPT, although both
                // entries cover this permission.
                return GET_IMEI_PROMPT;
        }
        return null;
    }
}
