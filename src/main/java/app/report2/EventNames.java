/*
 * Collects event-name strings as constants on an annotation type; interface fields are implicitly
 * public, static and final, so each is a compile-time constant. Call sites refer to the constants,
 * and the compiler copies the string values into them.
 */
package app.report2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation from class files, so reflection cannot see it at runtime.
 * The constants still work because they are inlined where they are used.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EventNames {

    /**
     * Each value is reported exactly as written, so renaming a constant is harmless but editing a
     * value changes the reported name.
     */
    String EXPAND_MODEL_HEAD_CLICK = "expandModelHeadClick";
    String EXPAND_MODEL_DIV_CLICK = "expandModelDivClick";
    String RELATE_VIDEO_MODULE_EXPOSURE = "relateVideoModuleExposure";
    String RELATE_VIDEO_REPLAY_CLICK = "relateVideoReplayClick";
    String SMALL_VIDEO_BOX_EXPOSURE = "smallvideoboxExposure";
    String SMALL_VIDEO_BOX_CLICK = "smallvideoboxClick";
    /**
     * The comment-related names use snake_case while the others use camelCase; keep each spelling
     * as is.
     */
    String TALK_CLICK = "talk_click";
    String COMMENT_REPLY_CLICK = "comment_reply_click";
    String COMMENT_CLICK = "comment_click";
    String COMDETAIL_CLICK = "comdetail_click";
    String OUT_COMMENT_CLICK = "outcomment_click";
    String OUT_VIRTUAL_COMMENT_CLICK = "outvirtualcomment_click";
    String OUT_COMMENT_PRAISE = "outcomment_praise";
    String OUT_COMBOX_EXPOSURE = "outcombox_exposure";
    String OUT_COMBOX_CLICK = "outcombox_click";
    String OUT_COMMENT_SEND = "outcomment_send";
    String PHOTO_READ_PERCENT = "photoReadPercent";
    String DETAIL_OUT_WEIXIN_SHARE_CLICK = "detailOutWeixinShareClick";
    String DETAIL_TOP_MORE_CLICK = "detailTopMoreClick";
    String DETAIL_BOTTOM_MORE_CLICK = "detailBottomMoreClick";
    String SHARE_DIALOG_BTN_CLICK = "shareDialogBtnClick";
    String PICK_EXPOSURE = "pickExposure";
    String PICK_CLICK = "pickClick";
    String DETAIL_PHOTO_CLICK = "detailPhotoClick";
    String DETAIL_PHOTO_ZOOM = "detailPhotoZoom";
    String DETAIL_TIME_MODULE_EXPOSURE = "detailTimeModuleExposure";
    String DETAIL_TIME_FOLD_EXPOSURE = "detailTimeFoldExposure";
    String DETAIL_TIME_FOLD_CLICK = "detailTimeFoldClick";
    String DETAIL_VOTE_MODULE_EXPOSURE = "detailVoteModuleExposure";
    String DETAIL_VOTE_CHOOSE = "detailVoteChoose";
    String DETAIL_VOTE_RESULT_EXPOSURE = "detailVoteResultExposure";
    String FULL_SCREEN_VIDEO_TIPS_CLICK = "fullScreenVideoTipsClick";
    String FULL_SCREEN_VIDEO_TIPS_EXPOSURE = "fullScreenVideoTipsExposure";
    String RELATE_PHOTO_BUTTON_CLICK = "relatePhotoButtonClick";
    String VIDEO_ALBUM_DETAIL_CELL_CLICK = "videoAlbumDetailCellClick";
    /**
     * SHARE_BTN_CLICK and SHARE_DIALOG_BTN_CLICK are distinct values, so pick the one matching the
     * control that was tapped.
     */
    String SHARE_BTN_CLICK = "shareBtnClick";
    String MEDIA_PAGE_EXPOSURE = "mediaPageExposure";
    String TAB_CHANGE_CLICK = "tabChangeClick";
    String SEND_BUTTON_CLICK = "sendButtonClick";
    String PRAISE_BUTTON_CLICK = "praiseButtonClick";
    String FOCUS_BUTTON_CLICK = "focusButtonClick";
    String FANS_BUTTON_CLICK = "fansButtonClick";
}
