/*
 * Carries an upload result that UserLogoPoster posts on StickyEventBus, either from the server or
 * built locally with code "-1".
 */
package app.user.profile.event;

import com.tencent.news.model.pojo.UploadIShowImageResult;

/**
 * 上传图片 提交头像
 *
 */

public class UserLogoUploadEvent {

    public UploadIShowImageResult result;

    public UserLogoUploadEvent(UploadIShowImageResult result) {
        this.result = result;
    }


}
