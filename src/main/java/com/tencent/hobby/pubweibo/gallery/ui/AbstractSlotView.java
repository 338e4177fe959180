// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.ui;

import android.graphics.Rect;

import com.tencent.hobby.pubweibo.gallery.app.AlbumDataLoader;

/**
 * A grid of slots laid out by its Layout, whose renderer learns which slots are visible, and
 * whose listener hears the taps on them.
 */
public abstract class AbstractSlotView extends GLView {

    public static class Spec {
        public int slotWidth = -1;
        public int slotHeight = -1;
        public int colsLand = -1;
        public int colsPort = -1;
        public int slotGap = -1;
        public int leastActiveSlotCount;
        public int maxRowHeightPort = -1;
        public int maxRowHeightLand = -1;
        public boolean WIDE = false;
    }

    /**
     * Where a position falls: the slot, its cluster, and whether the slot's select icon was hit.
     */
    public static class RowInfo {
        public int mSlotId = -1;
        public int mClusterSlotId = -1;
        public boolean mIsClusterTitle;
        public boolean mClickGoPhoto;
    }

    public interface SlotRenderer {
        public void onVisibleRangeChanged(int visibleStart, int visibleEnd);

        public void onSlotSizeChanged(int width, int height);
    }

    public interface Listener {
        public void onDown(int index);

        public void onUp(boolean followedByLongPress);

        public void onSingleTapUp(int slotIndex, int clusterIndex, RowInfo rowInfo);

        public void onLongTap(int index);
    }

    public static class SimpleListener implements Listener {
        public void onDown(int index) {
        }

        public void onUp(boolean followedByLongPress) {
        }

        public void onSingleTapUp(int slotIndex, int clusterIndex, RowInfo rowInfo) {
        }

        public void onLongTap(int index) {
        }
    }

    public interface Layout {
        public int getSlotGap();

        public boolean isWide();

        public Rect getSlotRect(int slotIndex, Rect rect);

        public int getSlotWidth();

        public int getSlotHeight();

        public int getSlotCount();

        public Spec getSlotSpec();

        public int getWidth();

        public int getHeight();

        public int getScrollPosition();

        public boolean setSlotCount(int slotCount, boolean canCache);

        public RowInfo getSlotIndexByPosition(float x, float y);

        public void setSlotRenderer(SlotRenderer slotRenderer);

        public void setSlotSpec(Spec spec);

        public void setSize(int width, int height);

        public int getContentLength();

        public int getVisibleEnd();

        public int getVisibleStart();

        public void setScrollPosition(int position);

        public void setDataModel(AlbumDataLoader model);

        public boolean advanceAnimation(long currentTimeMillis);

        public int getScrollLimit();

        public void setVisibleRange(int start, int end);
    }

    public Layout mLayout;
    public SlotRenderer mRenderer;
    public Listener mListener;
}
