package com.tencent.hobby.pubweibo.event;

import com.tencent.hobby.pubweibo.pojo.LocalMedia;

import java.util.List;

/**
 * The user finished picking media: mediaType 0 pictures, 1 video; hasContent false when the picking was
 * cancelled; secondaryEdit (also isFromSelect) true when the media come from the picker's selection, which may
 * be edited again (image editor) before publishing, false for a photo just taken or media added otherwise.
 */
public class LocalMediaSelectCompleteEvent extends BaseEvent {
    private final int mediaType;
    private final boolean hasContent;
    private final List<LocalMedia> mediaList;
    private boolean secondaryEdit;

    public LocalMediaSelectCompleteEvent(int mediaType, boolean hasContent, List<LocalMedia> mediaList, boolean secondaryEdit) {
        this.mediaType = mediaType;
        this.hasContent = hasContent;
        this.mediaList = mediaList;
        this.secondaryEdit = secondaryEdit;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isHasContent() {
        return hasContent;
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public boolean getSecondaryEdit() {
        return secondaryEdit;
    }

    public void setSecondaryEdit(boolean secondaryEdit) {
        this.secondaryEdit = secondaryEdit;
    }

    public boolean isFromSelect() {
        return secondaryEdit;
    }
}
