package com.tencent.hobby.pubweibo.gallery.app.imp;

/**
 * The photo page over the picked items ("/selection"): the strip's index is the page's index.
 */
public class PreviewPhotoPage extends PhotoPage {

    @Override
    public boolean moveTo(int index) {
        mModel.moveTo(index);
        return true;
    }
}
