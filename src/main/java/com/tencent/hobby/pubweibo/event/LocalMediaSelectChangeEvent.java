package com.tencent.hobby.pubweibo.event;

import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.tencent.hobby.pubweibo.pojo.LocalMediaFolder;

/**
 * A medium was selected (TYPE_SELECT) or unselected (TYPE_UNSELECT) in a folder; carries the folder's
 * selection count after and before, and whether the change came from the user's tap.
 */
public class LocalMediaSelectChangeEvent extends BaseEvent {
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_UNSELECT = 2;

    private final int type;
    private final LocalMediaFolder folder;
    private final LocalMedia media;
    private final int selectCountAfter;
    private final int selectCountBefore;
    private final boolean userClick;

    public LocalMediaSelectChangeEvent(int type, LocalMediaFolder folder, LocalMedia media, int selectCountAfter,
            int selectCountBefore, boolean userClick) {
        this.type = type;
        this.folder = folder;
        this.media = media;
        this.selectCountAfter = selectCountAfter;
        this.selectCountBefore = selectCountBefore;
        this.userClick = userClick;
    }

    public int getType() {
        return type;
    }

    public LocalMediaFolder getFolder() {
        return folder;
    }

    public LocalMedia getMedia() {
        return media;
    }

    public boolean isUserClick() {
        return userClick;
    }
}
