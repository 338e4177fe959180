/*
 * Records which local media are selected by editing one list, the select list of
 * LocalMediaMananger's root folder, which getAllSelectMedia and isSelected also read. selectMedia
 * and unSelectMedia act only when the given folder is one of the manager's known folders and the
 * media's path resolves to a stored media. They then flag both the caller's object and the stored
 * one and change the root list. Finally they post a sticky LocalMediaSelectChangeEvent carrying
 * the folder found by path and its selection sizes read before and after the change.
 */
package com.tencent.hobby.pubweibo.mananger;

import com.tencent.hobby.pubweibo.event.LocalMediaSelectChangeEvent;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.tencent.hobby.pubweibo.pojo.LocalMediaFolder;

import app.rx.StickyEventBus;

import java.util.List;

public class MediaSelectionManager {

    public void onDestroy() {

    }

    /**
     * Nested holder that is loaded on the first getInstance call, so class initialisation creates
     * the single instance lazily and only once.
     */
    public static class MediaSelectionManagerHolder {
        public static final MediaSelectionManager instance = new MediaSelectionManager();
    }

    public List<LocalMedia> getAllSelectMedia() {
        return LocalMediaMananger.getInstance().rootMediaFolder.getSelectMedias();
    }

    public List<LocalMedia> getSelectMedia(LocalMediaFolder folder) {
        if (folder != null) {
            return folder.getSelectMedias();
        }
        return null;
    }

    /**
     * contains relies on LocalMedia.equals, which compares paths, so a different object with the
     * same path counts as selected.
     */
    public boolean isSelected(LocalMedia localMedia) {
        List<LocalMedia> select = LocalMediaMananger.getInstance().rootMediaFolder.getSelectMedias();
        return select.contains(localMedia);
    }

    public void selectMedia(LocalMedia localMedia, LocalMediaFolder localMediaFolder, boolean facFolder) {
        if (localMediaFolder != null && LocalMediaMananger.getInstance().mediaFolders.contains(localMediaFolder)) {
            if (LocalMediaMananger.getInstance().getMediaByPath(localMedia.getPath()) != null) {
                LocalMedia originMedia = LocalMediaMananger.getInstance().getMediaByPath(localMedia.getPath());
                if (originMedia != null) {
                    originMedia.setSelected(true);
                }
                // The caller's object and the stored one may be distinct instances with equal
                // paths, so both get the flag.
                localMedia.setSelected(true);
                LocalMediaFolder originFolder = LocalMediaMananger.getInstance().getFolderByFolderPath(localMediaFolder.getPath());

                int selectCountBefore = originFolder.getSelectMedias().size();
                // The add does not check for duplicates, so selecting the same path twice leaves
                // two entries.
                LocalMediaMananger.getInstance().rootMediaFolder.getSelectMedias().add(localMedia);
                int selectCountAfter = originFolder.getSelectMedias().size();
                StickyEventBus.getInstance().post(new LocalMediaSelectChangeEvent(LocalMediaSelectChangeEvent.TYPE_SELECT, originFolder, localMedia, selectCountAfter, selectCountBefore, facFolder));
            }
        }
    }

    public void unSelectMedia(LocalMedia localMedia, LocalMediaFolder localMediaFolder, boolean facFolder) {
        if (localMediaFolder != null && LocalMediaMananger.getInstance().mediaFolders.contains(localMediaFolder)) {
            if (LocalMediaMananger.getInstance().getMediaByPath(localMedia.getPath()) != null) {
                LocalMedia originMedia = LocalMediaMananger.getInstance().getMediaByPath(localMedia.getPath());
                if (originMedia != null) {
                    originMedia.setSelected(false);
                }
                localMedia.setSelected(false);
                LocalMediaFolder originFolder = LocalMediaMananger.getInstance().getFolderByFolderPath(localMediaFolder.getPath());

                int selectCountBefore = originFolder.getSelectMedias().size();
                // remove drops only the first entry whose path matches.
                LocalMediaMananger.getInstance().rootMediaFolder.getSelectMedias().remove(localMedia);
                int selectCountAfter = originFolder.getSelectMedias().size();
                StickyEventBus.getInstance().post(new LocalMediaSelectChangeEvent(LocalMediaSelectChangeEvent.TYPE_UNSELECT, originFolder, localMedia, selectCountAfter, selectCountBefore, facFolder));
            }
        }
    }

    private MediaSelectionManager() {
    }

    public static MediaSelectionManager getInstance() {
        return MediaSelectionManagerHolder.instance;
    }
}
