package com.tencent.hobby.pubweibo.contract;

import com.tencent.hobby.pubweibo.pojo.LocalMediaFolder;

import java.util.List;

/**
 * The media-folder list of the picker: the presenter scans the device media, the view shows the folders.
 */
public interface MediaFolderListContract {
    interface View {
        void setFolderList(List<LocalMediaFolder> folders);
    }

    interface Presenter {
        /** mediaType as LocalMediaMananger.loadLocalMedia takes it (pictures, video or both). */
        void loadMedia(int mediaType);

        void start();

        void onDestroy();
    }
}
