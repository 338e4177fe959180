// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.ui.imp;

import com.tencent.hobby.pubweibo.gallery.app.AlbumDataLoader;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.Path;
import com.tencent.hobby.pubweibo.gallery.ui.AbstractSlotView;

/**
 * Keeps the slot view's count in step with the album's loader and tells the loader which slots
 * are visible; the pressed and highlighted slots are only remembered.
 */
public class AlbumSlotRenderer implements AbstractSlotView.SlotRenderer {

    public interface SlotFilter {
        public boolean acceptSlot(int index);
    }

    public final SlotView mSlotView;
    public final int mPlaceholderColor;
    public AlbumDataLoader mDataModel;
    public int mPressedIndex = -1;
    public boolean mAnimatePressedUp;
    public Path mHighlightItemPath;
    public SlotFilter mSlotFilter;

    public AlbumSlotRenderer(GalleryProxy proxy, SlotView slotView, int placeholderColor) {
        mSlotView = slotView;
        mPlaceholderColor = placeholderColor;
    }

    public void setModel(AlbumDataLoader model) {
        if (mDataModel != null) {
            mDataModel.setDataListener(null);
        }
        mDataModel = model;
        if (model != null) {
            mSlotView.mLayout.setDataModel(model);
            model.setDataListener(new AlbumDataLoader.DataListener() {
                public void onContentChanged(int index) {
                    mSlotView.invalidate();
                }

                public void onSizeChanged(int size) {
                    mSlotView.setSlotCount(size);
                }
            });
        }
    }

    public void setPressedIndex(int index) {
        if (mPressedIndex == index) {
            return;
        }
        mPressedIndex = index;
        mSlotView.invalidate();
    }

    public void setPressedUp() {
        if (mPressedIndex == -1) {
            return;
        }
        mAnimatePressedUp = true;
        mSlotView.invalidate();
    }

    public void setHighlightItemPath(Path path) {
        if (mHighlightItemPath == path) {
            return;
        }
        mHighlightItemPath = path;
        mSlotView.invalidate();
    }

    public void setSlotFilter(SlotFilter slotFilter) {
        mSlotFilter = slotFilter;
    }

    /**
     * Nothing is decoded for drawing, so there is nothing to pause or resume.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void onVisibleRangeChanged(int visibleStart, int visibleEnd) {
        if (mDataModel != null) {
            mDataModel.setActiveWindow(visibleStart, visibleEnd);
        }
    }

    public void onSlotSizeChanged(int width, int height) {
    }
}
