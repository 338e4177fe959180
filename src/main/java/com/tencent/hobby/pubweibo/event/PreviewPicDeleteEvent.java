package com.tencent.hobby.pubweibo.event;

import com.tencent.hobby.pubweibo.pojo.LocalMedia;

/**
 * A picture was deleted in the picture preview; the attachment list drops it.
 */
public class PreviewPicDeleteEvent extends BaseEvent {
    public final LocalMedia mlocalMedia;

    public PreviewPicDeleteEvent(LocalMedia localMedia) {
        mlocalMedia = localMedia;
    }
}
