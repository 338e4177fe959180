package com.tencent.hobby.pubweibo.gallery.preview;

import com.tencent.hobby.pubweibo.gallery.app.imp.PhotoPage;

/**
 * The photo page opened from a picture's place on screen, which it animates from and back to.
 */
public class PreviewPhotoPage2 extends PhotoPage {
}
