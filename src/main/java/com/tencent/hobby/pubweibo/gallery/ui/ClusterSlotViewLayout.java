/*
 * Lays out gallery slots in a grid from the loader's cluster album set, and maps touch points back
 * to slots. setSlotSpec must run before setSize or setSlotCount, because both read mSpec through
 * initLayoutParameters. That method derives the slot size, the slots per line (mUnitCount), the
 * paddings and the content length, then refreshes the visible range, which reaches the renderer
 * through setVisibleRange. Hit testing (getRowByPos) and slot geometry (getSlotRect) both use the
 * same gap, padding and row rules. This keeps hit tests and drawn positions in agreement.
 */
package com.tencent.hobby.pubweibo.gallery.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.app.AlbumDataLoader;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.ui.AbstractSlotView.Layout;
import com.tencent.hobby.pubweibo.gallery.ui.AbstractSlotView.RowInfo;
import com.tencent.hobby.pubweibo.gallery.ui.AbstractSlotView.SlotRenderer;
import com.tencent.hobby.pubweibo.gallery.ui.AbstractSlotView.Spec;
import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;

public class ClusterSlotViewLayout implements Layout {
    
    /**
     * Padding on each side of the select icon, added when testing whether a touch falls in the
     * icon's corner area.
     */
    public static int Select_Icon_Padding = GalleryUtils.dpToPixel(8);
    
    public AlbumDataLoader mAlbumDataLoader;
    public Context mContext;
    /**
     * Measured from the unselected-icon drawable; the height is set equal to the width, so the
     * icon is treated as square.
     */
    public int mSelectIconWidth;
    public int mSelectIconHeight;
    
    public int mWidth;
    public int mHeight;
    public int mScrollPosition;
    public Spec mSpec;
    /**
     * Slots per line across the scroll axis: per row when vertical, per column when WIDE.
     */
    public int mUnitCount;
    public SlotRenderer mRenderer;
    
    public int mVisibleStart;
    public int mVisibleEnd;
    public int mSlotWidth;
    public int mSlotHeight;
    public int mSlotCount;
    public int mSlotGap;
    
    /**
     * Extent of all slots along the scroll axis, taken as the bottom of the last slot rect once a
     * loader is set.
     */
    public int mContentLength;
    public int mVerticalPadding;
    public int mHorizontalPadding;
    
    /**
     * Subtracted from the slot gap to get the leading padding, so content starts 1dp closer to the
     * edge than a full gap.
     */
    public int mTopPadOffset = GalleryUtils.dpToPixel(1);
    /**
     * Height of the per-cluster title band used only by the WithTimeTitle variants.
     */
    public int mClusterTitleHeight = GalleryUtils.dpToPixel(31);

    @Override
    public int getSlotGap() {
        return mSlotGap;
    }

    @Override
    public boolean isWide() {
        return mSpec.WIDE;
    }
    
    public ClusterSlotViewLayout(Context context) {
        mContext = context;
        mSelectIconWidth = mContext.getResources().getDrawable(R.drawable.gallery_photo_unselect).getIntrinsicWidth();
        mSelectIconHeight = mSelectIconWidth;
    }

    /**
     * Maps a content-space point to a slot in one ungrouped grid that follows a leading gap.
     * Vertical example with w=h=100, gap 4, 4 per row and 10 items: there are (9/4)+1=3 rows, so
     * endPos=3*104+4=316. For x=250, y=230: column 250/104=2, newY=226, row 226/104=2, position
     * 2*4+2=10. That is past the last item, so clamp gives 9 and no clamp gives -1. Points at or
     * above the first gap map to slot 0; points below endPos give mSlotCount when clamped, else
     * -1.
     */
    private RowInfo getRowByPosNoTimeTitle(int x, int y, boolean clamp) {
        final RowInfo rowInfo = new RowInfo();
        rowInfo.mIsClusterTitle = false;
        rowInfo.mClusterSlotId = -1;
        MediaSet allPhotoMediaSet = mAlbumDataLoader.getClusterAlbumSet();
        if (allPhotoMediaSet == null) {
            return rowInfo;
        }

        int beginPos = 0;
        int endPos = beginPos;
        int itemSize = allPhotoMediaSet.getMediaItemCount();

        int lastColIndex;
        if (mSpec.WIDE) {
            // WIDE uses the remainder of the last index, where the vertical case uses the row
            // quotient.
            int mod = (itemSize - 1) % mUnitCount;
            lastColIndex = mod;
        } else {
            lastColIndex = (itemSize - 1) / mUnitCount;
        }
        lastColIndex += 1;

        int firstPosStart = beginPos + mSlotGap;
        endPos = beginPos + lastColIndex * (mSlotHeight + mSlotGap) + mSlotGap;

        if (y <= firstPosStart) {
            rowInfo.mSlotId = 0;
            rowInfo.mClusterSlotId = 0;
            return rowInfo;
        }
        if (firstPosStart < y && y <= endPos) {
            int newX = x / (mSlotWidth + mSlotGap);
            // Touches in the gap past the last column still count as the last column.
            if (newX >= mUnitCount) {
                newX = mUnitCount - 1;
            }

            int newY = y - beginPos - mSlotGap;
            int spanRow = newY / (mSlotHeight + mSlotGap);
            int position = mSpec.WIDE ? newX * mUnitCount + spanRow : spanRow * mUnitCount + newX;

            if (clamp) {
                position = Math.min(itemSize - 1, position);
            } else if (position >= itemSize) {
                rowInfo.mSlotId = -1;
                return rowInfo;
            }

            rowInfo.mSlotId = position + beginPos;
            rowInfo.mClusterSlotId = 0;
            rowInfo.mIsClusterTitle = false;
            rowInfo.mClickGoPhoto = false;
            int posY = newY - spanRow * (mSlotHeight + mSlotGap);
            int spanCol = newX;
            // a touch on the select icon in the slot's top-right corner
            if (posY < mSelectIconHeight + Select_Icon_Padding * 2) {
                if ((spanCol + 1) * (mSlotWidth + mSlotGap) - x < mSelectIconWidth + Select_Icon_Padding * 2) {
                    rowInfo.mClickGoPhoto = true;
                }
            }

            return rowInfo;
        }

        if (clamp) {
            rowInfo.mSlotId = mSlotCount;
            rowInfo.mIsClusterTitle = false;
        } else {
            rowInfo.mSlotId = -1;
        }

        return rowInfo;
    }

    /**
     * Hit test for a grouped layout in which each sub media set has a title band followed by its
     * rows. Slot ids reserve one id per title: a first cluster of 5 items takes id 0 for its title
     * and ids 1 to 5 for items, so the next title is id 6. A null sub set ends the search with
     * mClusterSlotId -1. Any y above a cluster's rows, its title band included, reports that
     * cluster's title.
     */
    private RowInfo getRowByPosWithTimeTitle(int x, int y, boolean clamp) {
        final RowInfo rowInfo = new RowInfo();
        rowInfo.mClusterSlotId = -1;
        MediaSet allPhotoMediaSet = mAlbumDataLoader.getClusterAlbumSet();
        if (allPhotoMediaSet == null) {
            return rowInfo;
        }

        int beginPos = 0;
        int endPos = beginPos;
        int itemTitleSize = mClusterTitleHeight + mSlotGap;

        int subMediaSetCount = allPhotoMediaSet.getSubMediaSetCount();
        int allItemSize = 0;
        for (int i = 0; i < subMediaSetCount; ++i) {
            MediaSet mediaSet = allPhotoMediaSet.getSubMediaSet(i);
            if (mediaSet == null) {
                return rowInfo;
            }

            int itemSize = mediaSet.getMediaItemCount();
            int lastColIndex;
            if (mSpec.WIDE) {
                int mod = (itemSize - 1) % mUnitCount;
                lastColIndex = mod;
            } else {
                lastColIndex = (itemSize - 1) / mUnitCount;
            }
            lastColIndex += 1;

            int firstPosStart = beginPos + itemTitleSize;
            endPos = beginPos + itemTitleSize + lastColIndex * (mSlotHeight + mSlotGap);

            if (y <= beginPos + itemTitleSize) {
                rowInfo.mSlotId = allItemSize;
                rowInfo.mClusterSlotId = i;
                rowInfo.mIsClusterTitle = true;
                return rowInfo;
            }
            if (beginPos + itemTitleSize < y && y <= endPos) {
                int newX = x / (mSlotWidth + mSlotGap);
                if (newX >= mUnitCount) {
                    newX = mUnitCount - 1;
                }

                int newY = y - beginPos - itemTitleSize;
                int spanRow = newY / (mSlotHeight + mSlotGap);
                int position = spanRow * mUnitCount + newX;

                if (clamp) {
                    position = Math.min(itemSize - 1, position);
                } else if (position >= itemSize) {
                    // Leaving the loop in the unclamped case falls through to the -1 result below.
                    break;
                }

                rowInfo.mSlotId = allItemSize + position + 1;
                rowInfo.mClusterSlotId = i;
                rowInfo.mIsClusterTitle = false;
                rowInfo.mClickGoPhoto = false;
                int posY = newY - spanRow * (mSlotHeight + mSlotGap);
                int spanCol = newX;
                // a touch on the select icon in the slot's top-right corner
                if (posY < mSelectIconHeight + Select_Icon_Padding * 2) {
                    if ((spanCol + 1) * (mSlotWidth + mSlotGap) - x < mSelectIconWidth + Select_Icon_Padding * 2) {
                        rowInfo.mClickGoPhoto = true;
                    }
                }

                return rowInfo;
            }

            // The next cluster's band starts where this cluster's last row ends. The id offset
            // skips its items plus its title id.
            beginPos = endPos;
            allItemSize += itemSize + 1;
        }

        if (clamp) {
            rowInfo.mSlotId = mSlotCount;
            rowInfo.mIsClusterTitle = false;
        } else {
            rowInfo.mSlotId = -1;
        }

        return rowInfo;
    }

    private Rect getSlotRect(int slotIndex) {
        return getSlotRectNoTimeTitle(slotIndex);
    }

    @Override
    public Rect getSlotRect(int slotIndex, Rect rect) {
        return getSlotRect(slotIndex);
    }

    @Override
    public int getSlotWidth() {
        return mSlotWidth;
    }

    @Override
    public int getSlotHeight() {
        return mSlotHeight;
    }

    @Override
    public int getSlotCount() {
        return mSlotCount;
    }

    @Override
    public Spec getSlotSpec() {
        return mSpec;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getScrollPosition() {
        return mScrollPosition;
    }

    @Override
    public boolean setSlotCount(int slotCount, boolean canCache) {
        mSlotCount = slotCount;
        if (!canCache)
            return true;
        int oldOffset = mVerticalPadding;
        int oldHeadOffset = mHorizontalPadding;
        initLayoutParameters();
        return (oldOffset != mVerticalPadding) || (oldHeadOffset != mHorizontalPadding);
    }

    @Override
    public RowInfo getSlotIndexByPosition(float x, float y) {
        // Only y is shifted by the scroll position into content space, in both orientations.
        return getRowByPos((int) x, (int) y + mScrollPosition, false);
    }

    @Override
    public void setSlotRenderer(SlotRenderer slotRenderer) {
        mRenderer = slotRenderer;
    }

    @Override
    public void setSlotSpec(Spec spec) {
        mSpec = spec;
    }

    @Override
    public void setSize(int width, int height) {
        // One spec gap is removed from each side of the width before the slot width is derived
        // from it.
        mWidth = width - (int) (mSpec.slotGap * 2f);
        mHeight = height;
        initLayoutParameters();
    }

    @Override
    public int getContentLength() {
        return mContentLength;
    }

    @Override
    public int getVisibleEnd() {
        return mVisibleEnd;
    }

    @Override
    public int getVisibleStart() {
        return mVisibleStart;
    }

    @Override
    public void setScrollPosition(int position) {
        if (mScrollPosition == position)
            return;
        mScrollPosition = position;
        updateVisibleSlotRange();
    }

    @Override
    public void setDataModel(AlbumDataLoader model) {
        mAlbumDataLoader = model;
        if (mAlbumDataLoader != null) {
            // With no slots, getSlotRect(-1) hits the empty-count guard and returns an empty rect,
            // so the content length becomes 0.
            mContentLength = getSlotRect(mSlotCount - 1).bottom;
        }
    }

    @Override
    public boolean advanceAnimation(long currentTimeMillis) {
        return false;
    }

    @Override
    public int getScrollLimit() {
        // Extent the content overflows the viewport on the scroll axis, floored at 0. For example,
        // content 1200 and height 800 give 400.
        int limit;
        if (mSpec.WIDE) {
            limit = mContentLength - mWidth;
        } else {
            limit = mContentLength - mHeight;
        }

        if (limit <= 0)
            limit = 0;

        return limit;
    }

    /**
     * Generic across axes: phoneLength runs across the scroll axis and viewLength along it. With
     * phoneLength 420, gap 4 and slot 100, mUnitCount is 424/104=4. padding[0] then centers those
     * slots: (420-412)/2=4. A slot too wide to fit still gets one per line. The provisional length
     * is ceil(count/unit) lines and is replaced by the last slot rect's bottom when a loader
     * exists.
     */
    private void initLayoutParameters(int viewLength, int phoneLength,
            int slotLength, int slotPhoneLength, int padding[]) {
        int g = mSlotGap;
        mUnitCount = (phoneLength + g) / (g + slotPhoneLength);
        if (mUnitCount == 0)
            mUnitCount = 1;
        int rows = Math.min(mUnitCount, mSlotCount);
        padding[0] = (phoneLength - (slotPhoneLength * rows + (rows - 1) * g)) / 2;
        int cols = (mSlotCount + mUnitCount - 1) / mUnitCount;
        mContentLength = slotLength * cols + (cols - 1) * g;
        if (mAlbumDataLoader != null) {
            mContentLength = getSlotRect(mSlotCount - 1).bottom;
        }
        // Centers short content along the scroll axis. Content longer than the view gives 0.
        padding[1] = Math.max(0,
                (viewLength - mContentLength) / 2);
    }

    private void initLayoutParameters() {
        int orientation = mContext.getResources().getConfiguration().orientation;

        // A fixed slot width in the spec (anything but -1) uses the spec's sizes with no gap
        // between slots.
        if (mSpec.slotWidth != -1) {
            mSlotGap = 0;
            mSlotWidth = mSpec.slotWidth;
            mSlotHeight = mSpec.slotHeight;
        } else {
            // Otherwise the column count depends on orientation. For example, mWidth 412, gap 4
            // and 4 columns give (412-12)/4=100. The result is kept at 1 or more, and the height
            // starts square before the orientation's max row height cap, if positive, applies.
            int count = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? mSpec.colsLand
                    : mSpec.colsPort;
            mSlotGap = mSpec.slotGap;
            mSlotWidth = (mWidth - mSlotGap * (count - 1)) / count;
            mSlotWidth = Math.max(1, mSlotWidth);
            mSlotHeight = mSlotWidth;
            boolean isPort = orientation != Configuration.ORIENTATION_LANDSCAPE;
            if (isPort && mSpec.maxRowHeightPort > 0
                    && mSlotHeight > mSpec.maxRowHeightPort) {
                mSlotHeight = mSpec.maxRowHeightPort;
            } else if (!isPort && mSpec.maxRowHeightLand > 0
                    && mSlotHeight > mSpec.maxRowHeightLand) {
                mSlotHeight = mSpec.maxRowHeightLand;
            }
        }

        // The renderer learns the new slot size before paddings and the visible range are updated.
        if (mRenderer != null) {
            mRenderer.onSlotSizeChanged(mSlotWidth, mSlotHeight);
        }

        int padding[] = new int[2];
        // WIDE swaps the axes so the unit count comes from the height. The leading padding is then
        // applied to x instead of y.
        if (mSpec.WIDE) {
            initLayoutParameters(mWidth, mHeight, mSlotWidth, mSlotHeight,
                    padding);
            mVerticalPadding = 0;
            mHorizontalPadding = mSlotGap - mTopPadOffset;
        } else {
            initLayoutParameters(mHeight, mWidth, mSlotHeight, mSlotWidth,
                    padding);
            mVerticalPadding = mSlotGap - mTopPadOffset;
            mHorizontalPadding = 0;
        }
        updateVisibleSlotRange();
    }

    /**
     * Recomputes the active slot range from the scroll position, with clamped hit tests so
     * positions past the content give mSlotCount.
     */
    private void updateVisibleSlotRange() {
        int position = mScrollPosition;

        if (mSpec.WIDE) {
            // WIDE starts one unit before the slot at the scroll position and keeps four units of
            // slots active.
            int startRow = getRowByPos(0, position, true).mSlotId - mUnitCount;
            if (startRow < 0)
                startRow = 0;
            startRow = Math.max(0, startRow);
            int slotCount = mUnitCount * 4;
            int end = Math.min(mSlotCount, startRow + slotCount);
            setVisibleRange(startRow, end);
        } else {
            // Hit testing at x=0 gives the first slot of the row at the top edge. The end probe
            // adds one more row, minus one pixel, below the viewport bottom to include a partly
            // shown row.
            int start = getRowByPos(0, position, true).mSlotId;
            if (start < 0)
                start = 0;
            start = Math.max(0, start);
            int end = getRowByPos(0, position + mHeight + mSlotHeight
                    + mSlotGap - 1, true).mSlotId;

            if (end < 0 && start > 0) {
                end = mSlotCount;
            }

            // The range is capped at leastActiveSlotCount slots from start and at the slot count.
            end = Math.min(start + mSpec.leastActiveSlotCount, end);
            setVisibleRange(start, Math.min(mSlotCount, end));
        }
    }

    @Override
    public void setVisibleRange(int start, int end) {
        // Unchanged ranges return early, so the renderer is only told about real changes.
        if (start == mVisibleStart && end == mVisibleEnd)
            return;

        if (start < end) {
            mVisibleStart = start;
            mVisibleEnd = end;
        } else {
            // An empty or inverted range collapses to 0 to 0.
            mVisibleStart = mVisibleEnd = 0;
        }

        if (mRenderer != null) {
            mRenderer.onVisibleRangeChanged(mVisibleStart, mVisibleEnd);
        }
    }

    /**
     * Places slot slotIndex in the ungrouped grid. Example, vertical with 4 per row, w=h=100, gap
     * 4 and vertical padding 3: index 6 is row 1, column 2. That gives x=0+208+4=212 and
     * y=3+104+4=111. x adds the spec's gap, while y adds mSlotGap, which is 0 when the spec fixes
     * the slot size. Indexes past the item count get an empty rect at the origin.
     */
    private Rect getSlotRectNoTimeTitle(int slotIndex) {
        if (mAlbumDataLoader == null || mSlotCount <= 0) {
            return new Rect(0, 0, 0, 0);
        }
        MediaSet allPhotoMediaSet = mAlbumDataLoader.getClusterAlbumSet();
        if (allPhotoMediaSet == null) {
            return new Rect(0, 0, 0, 0);
        }
        
        int beginPos = 0;
        int endPos = beginPos;
        
        if (slotIndex < allPhotoMediaSet.getMediaItemCount())
        {
            int row;
            int col;
            if (mSpec.WIDE) {
                col = slotIndex / mUnitCount;
                row = slotIndex - mUnitCount * col;
            }else {
                row = slotIndex / mUnitCount;
                col = slotIndex - mUnitCount * row;
            }
            
            int x = mHorizontalPadding + col * (mSlotWidth + mSlotGap) + mSpec.slotGap;
            int y = mVerticalPadding + row * (mSlotHeight + mSlotGap) + mSlotGap;
           
            return new Rect(x, y, x + mSlotWidth, y + mSlotHeight);
        }

        return new Rect(beginPos, beginPos, endPos, beginPos);
    }

    /**
     * Places titles and items for the grouped layout, using the same id scheme as
     * getRowByPosWithTimeTitle. A title spans from the left inset to mWidth. For the first
     * cluster, the title sits at the vertical padding. Its item 0 gets row 2, so y = padding +
     * 0*(h+gap) + (gap+title), just under the band. Null sub sets are skipped here, though hit
     * testing stops at them.
     */
    private Rect getSlotRectWithTimeTitle(int slotIndex) {
        if (mAlbumDataLoader == null || mSlotCount <= 0) {
            return new Rect(0, 0, 0, 0);
        }
        MediaSet allPhotoMediaSet = mAlbumDataLoader.getClusterAlbumSet();
        if (allPhotoMediaSet == null) {
            return new Rect(0, 0, 0, 0);
        }

        int itemTitleSize = mClusterTitleHeight;

        int subMediaSetCount = allPhotoMediaSet.getSubMediaSetCount();
        int curLastRowId = 0;
        int curId = 0;
        for (int i = 0; i < subMediaSetCount; ++i) {
            MediaSet mediaSet = allPhotoMediaSet.getSubMediaSet(i);
            if (mediaSet == null) {
                continue;
            }

            int itemSize = mediaSet.getMediaItemCount();
            if (slotIndex == curId) {
                int x = mHorizontalPadding + mSpec.slotGap;
                int y = mVerticalPadding + (curLastRowId - i) * (mSlotHeight + mSlotGap) + i
                        * (mSlotGap + itemTitleSize);
                return new Rect(x, y, mWidth, y + itemTitleSize);
            } else if (curId < slotIndex && slotIndex <= curId + itemSize) {
                int selectPos = slotIndex - curId - 1;
                int row;
                int col;
                if (mSpec.WIDE) {
                    col = selectPos / mUnitCount;
                    row = selectPos - mUnitCount * col;
                } else {
                    row = selectPos / mUnitCount;
                    col = selectPos - mUnitCount * row;
                }
                row += 2;

                int x = mHorizontalPadding + col * (mSlotWidth + mSlotGap) + mSpec.slotGap;
                int y = mVerticalPadding + (curLastRowId + row - 1 - (i + 1)) * (mSlotHeight + mSlotGap) + 
                        (i + 1) * (mSlotGap + itemTitleSize);
                return new Rect(x, y, x + mSlotWidth, y + mSlotHeight);
            }

            curId += itemSize + 1;

            int lastColIndex;
            if (mSpec.WIDE) {
                int mod = (itemSize - 1) % mUnitCount;
                lastColIndex = mod;
            } else {
                lastColIndex = (itemSize - 1) / mUnitCount;
            }
            // Each cluster advances the row tally by its item rows plus 2 more.
            lastColIndex += 2;
            curLastRowId += lastColIndex;
        }

        return new Rect(0, 0, 0, 0);
    }

    /**
     * Public hit-test entry; it uses the ungrouped grid.
     */
    public RowInfo getRowByPos(int x, int y, boolean clamp) {
        return getRowByPosNoTimeTitle(x, y, clamp);
    }
}
