/*
 * Describes a multi-image module and works out each image's display size. build() picks single,
 * column or row mode from the lengths of columns and rows, and writes modifiedWidth and
 * modifiedHeight into each Image. It then caches the module's total width and height in allWidth
 * and allHeight. Only columns, rows, imageListInfo and extraImageList go into a Parcel, so a copy
 * made from a Parcel has no sizes until build() runs on it. Call build() before reading the
 * modified sizes or getMeasuredHeight.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * [多图模块] - Item数据类型
 */
public class MultiImageData implements Parcelable, Serializable {
    public static final long serialVersionUID = 1287952769816538519L;
    /**
     * Relative column widths: each column gets columns[i] divided by the sum of all entries.
     * Having more than one entry selects column mode.
     */
    public int[] columns;
    /**
     * Only the length is used: it is the number of rows, and more than one selects row mode.
     */
    public int[] rows;

    /**
     * One group per column or row, indexed in step with columns or rows; build reads get(i) for
     * each one, so the list needs at least that many entries.
     */
    public List<ImageInfo> imageListInfo;
    /**
     * Parceled with the rest, but not used by the layout code here.
     */
    public List<Image> extraImageList;

    // 不写入Parcel
    public List<Image> imageList;

    /**
     * Both values are set only by a build that actually recalculates.
     */
    public int marginLeftRight;
    public int dividerWidth;

    /**
     * The screen width used by the last build; it starts at 0, so when getScreenWidth() also
     * returns 0 even the first build returns at once.
     */
    public int buildUnderWidth = 0;
    /**
     * A value of 0 means "not computed yet"; getMeasuredWidth and getMeasuredHeight recompute only
     * while the value is not positive.
     */
    public int allWidth = 0;
    public int allHeight = 0;

    /**
     * Reads the four parceled fields in writeToParcel's order; the layout fields and imageList
     * keep their initial values.
     */
    public MultiImageData(Parcel in) {
        columns = in.createIntArray();
        rows = in.createIntArray();
        imageListInfo = in.createTypedArrayList(ImageInfo.CREATOR);
        extraImageList = in.createTypedArrayList(Image.CREATOR);
    }

    /**
     * A column or row of images, plus a reference width and height whose ratio sets the height of
     * every image in the group.
     */
    public static class ImageInfo implements Parcelable, Serializable {
        public static final long serialVersionUID = 2769361769816538518L;
        public int width;
        public int height;

        public List<Image> picList;

        /**
         * picList comes first, then width and height, matching writeToParcel.
         */
        public ImageInfo(Parcel in) {
            picList = in.createTypedArrayList(Image.CREATOR);
            width = in.readInt();
            height = in.readInt();
        }

        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel in) {
                return new ImageInfo(in);
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };

        /**
         * Creates an empty list on first call, so the result is never null, unlike reading picList
         * directly.
         */
        public List<Image> getPicList() {
            if (picList == null) {
                picList = new ArrayList<>();
            }
            return picList;
        }

        /**
         * Returns 0 for a null list without creating one.
         */
        public int getImageSize() {
            if (picList == null) {
                return 0;
            } else {
                return picList.size();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(picList);
            dest.writeInt(width);
            dest.writeInt(height);
        }
    }

    /**
     * A single image; modifiedWidth and modifiedHeight hold the computed display size and are not
     * parceled.
     */
    public static class Image implements Parcelable, Serializable {
        public static final long serialVersionUID = 1736253769816538518L;
        public String url;
        public int height;
        public int width;
        public String origUrl;
        public int modifiedWidth;
        public int modifiedHeight;

        /**
         * height is read before width, the same order writeToParcel uses.
         */
        public Image(Parcel in) {
            url = in.readString();
            height = in.readInt();
            width = in.readInt();
            origUrl = in.readString();
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(height);
            dest.writeInt(width);
            dest.writeString(origUrl);
        }
    }

    /**
     * When the width changes, the cached totals are reset and the new divider and margin are
     * stored; calling again with a new divider or margin but the same screen width changes
     * nothing. Single mode is tried first, but only if the first group has images; otherwise
     * column mode wins over row mode.
     */
    public void build(int dividerWidth, int marginLeftRight, int defImageWidth) {
        // 屏幕宽度未变化时不重新计算
        if (buildUnderWidth == DeviceConfig.getScreenWidth()) {
            return;
        }
        buildUnderWidth = DeviceConfig.getScreenWidth();
        allWidth = 0;
        allHeight = 0;

        this.dividerWidth = dividerWidth;
        this.marginLeftRight = marginLeftRight;
        // isSingleMode has already made sure imageListInfo is not empty, which get(0) relies on.
        if (isSingleMode() && !CollectionUtils2.isEmpty(imageListInfo.get(0).picList)) {
            buildSingleMode();
        } else {
            if (isColumnMode()) {
                buildColumnMode();
            } else if (isRowMode()) {
                buildRowMode();
            }
        }
        // These calls refill allWidth and allHeight; the height sums the modified sizes just
        // written, so it must come after the mode build.
        getMeasuredWidth();
        getMeasuredHeight();
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public int getImageCount() {
        return getImageList().size();
    }

    /**
     * Joins every group's picList in order and caches the result on first call, so later changes
     * to imageListInfo are not seen. Gives an empty list when imageListInfo is null.
     */
    public List<Image> getImageList() {
        if (imageList != null) {
            return imageList;
        }
        imageList = new ArrayList<>();
        if (imageListInfo != null) {
            for (ImageInfo imageInfo : imageListInfo) {
                if (imageInfo.picList != null) {
                    imageList.addAll(imageInfo.picList);
                }
            }
        }
        return imageList;
    }

    /**
     * 这个是根据多图的列数行数计算出来的，外部拿到多图的宽度可以调用这里,测量时候用
     */
    public int getMeasuredWidth() {
        // A result of 0 or less (margins wider than the screen) is not kept and is worked out
        // again on each call.
        if (allWidth > 0) {
            return allWidth;
        }
        allWidth = calculateWidth();
        return allWidth;
    }


    /**
     * 这个是根据多图的列数行数计算出来的，外部调用这里拿到多图的高度
     */
    public int getMeasuredHeight() {
        if (allHeight > 0) {
            return allHeight;
        }
        allHeight = calculateHeight();
        return allHeight;
    }

    /**
     *  以屏幕宽度减去两边间距得出多图的宽度，并非实际测量值
     * @return 多图宽度
     */
    private int calculateWidth() {
        // For example, a 1080 screen with a margin of 30 gives 1080 - 60 = 1020.
        return DeviceConfig.getScreenWidth() - marginLeftRight * 2;
    }

    /**
     *  根据列数行数计算出来的高度，并非实际测量值
     * @return 多图高度
     */
    private int calculateHeight() {
        // Row mode adds up the first image's height in each row, since images in one row share a
        // height. For example, rows of 300, 200 and 250 with a divider of 6 give 750 + 6 × 2 =
        // 762.
        int imageHeight = 0;
        if (isRowMode()) {
            if (CollectionUtils2.isEmpty(imageListInfo)
                    || CollectionUtils2.isEmpty(imageListInfo.get(0).picList)) {
                return 0;
            }

            int imageHeightSum = 0;
            for (ImageInfo imageInfo: imageListInfo) {
                if (!CollectionUtils2.isEmpty(imageInfo.picList)) {
                    imageHeightSum += imageInfo.picList.get(0).modifiedHeight;
                }
            }
            imageHeight = imageHeightSum + getDividerWidth() * (getRowSize() - 1);
        } else if (isColumnMode() || isSingleMode()) {
            if (!CollectionUtils2.isEmpty(imageListInfo)
                    && !CollectionUtils2.isEmpty(imageListInfo.get(0).picList)) {
                ImageInfo imageInfo = imageListInfo.get(0);
                int singleImageHeight = 0;
                for (Image image: imageInfo.picList) {
                    singleImageHeight += image.modifiedHeight;
                }
                imageHeight = singleImageHeight + getDividerWidth() * (imageInfo.getImageSize() - 1);
            }
        }
        return imageHeight;
    }

    /**
     * The first image of the first group fills the whole measured width, and its height keeps the
     * group's ratio: an 800×600 group with a width of 1020 gives a height of 765. Other images are
     * left at 0; a null image or a zero group width leaves its sizes unset.
     */
    private void buildSingleMode() {
        ImageInfo imageInfo = imageListInfo.get(0);
        Image image = imageInfo.picList.get(0);
        // 宽度为0时跳过，避免高度算出无穷大
        if (image == null || imageInfo.width == 0) {
            return;
        }

        image.modifiedWidth = getMeasuredWidth();
        image.modifiedHeight = (int) (imageInfo.height * (image.modifiedWidth / Float.valueOf(imageInfo.width)));
    }

    /**
     * Each column's width is its weight share of the content width. Column 0 sets the height from
     * its group's ratio, and rendHeight keeps that total. Every later column splits rendHeight,
     * minus its own dividers, evenly among its images. For example, a width of 1020, a divider of
     * 6 and columns {2,1} give a content width of 1014 and column widths of 676 and 338. A 400×300
     * group in column 0 gives a height of 507. Two images in column 1 get (507 - 6) / 2 = 250
     * each, and the last one gets 251.
     */
    private void buildColumnMode() {
        int rendHeight = 0;
        int columnHeight;
        Image lastModifyImage = null;
        int imageWidthSum = getImageWidthSum();
        for (int i = 0; i < getColumnSize(); i++) {
            ImageInfo imageInfo = imageListInfo.get(i);
            float scale = columns[i] / Float.valueOf(imageWidthSum);
            // Reset for each column, so a column with no images leaves it null and skips the
            // height fix.
            lastModifyImage = null;
            columnHeight = 0;
            for (int j = 0; j < imageInfo.getImageSize(); j++) {
                Image image = imageInfo.picList.get(j);
                lastModifyImage = image;
                image.modifiedWidth = (int) (getContentWidth() * scale);
                if (i == 0) {
                    image.modifiedHeight = (int) (image.modifiedWidth * (imageInfo.height / Float.valueOf(imageInfo.width)));
                } else {
                    // 其余列按基准列（第一列）高度减去分割线后平分
                    image.modifiedHeight = (int) ((rendHeight - dividerWidth * (imageInfo.getImageSize() - 1))
                            / Float.valueOf(imageInfo.getImageSize()));
                }
                columnHeight+=image.modifiedHeight;
            }
            columnHeight += dividerWidth * (imageInfo.getImageSize() - 1);
            if (i == 0) {
                rendHeight = columnHeight;
            } else {
                // Otherwise the last image in the column takes up the rounding difference, so each
                // column ends exactly at rendHeight (here 506 becomes 507).
                if (lastModifyImage == null) {
                    continue;
                }

                // 取整误差补到本列最后一张图上
                lastModifyImage.modifiedHeight += (rendHeight - columnHeight);
            }
        }
    }

    /**
     * Each row splits the measured width, minus its dividers, evenly, and each image's height
     * follows the row's reference ratio. For example, 1020 wide, a divider of 6 and 3 images give
     * (1020 - 12) / 3 = 336 each, and a 1:1 ratio makes them 336 high.
     */
    private void buildRowMode() {
        for (int i = 0; i < getRowSize(); i++) {
            ImageInfo imageInfo = imageListInfo.get(i);
            int rowSize = imageInfo.getImageSize();
            int totalWidth = getMeasuredWidth() - dividerWidth * (rowSize - 1);

            for (int j = 0; j < imageInfo.getImageSize(); j++) {
                Image image = imageInfo.picList.get(j);
                // Rounding down can leave a row a few pixels short; unlike column mode, nothing
                // makes up the difference.
                image.modifiedWidth = (int) (totalWidth * (1.0f / Float.valueOf(rowSize)));
                image.modifiedHeight = (int) (imageInfo.height * image.modifiedWidth / Float.valueOf(imageInfo.width));
            }
        }
    }

    private int getColumnSize() {
        if (columns != null) {
            return columns.length;
        }
        return 0;
    }

    private int getRowSize() {
        if (rows != null) {
            return rows.length;
        }
        return 0;
    }
    /**
     * The sum of all column weights, used as the denominator for each column's share.
     */
    private int getImageWidthSum() {
        int sum = 0;
        for (int i = 0; i < getColumnSize(); i++) {
            sum += columns[i];
        }
        return sum;
    }

    /**
     * The measured width minus one divider between each pair of columns.
     */
    private int getContentWidth () {
        return getMeasuredWidth() - dividerWidth * (getColumnSize() - 1);
    }


    public boolean isColumnMode() {
        return getColumnSize() > 1;
    }

    /**
     * True for exactly one column or exactly one row, as long as there is at least one group. So
     * columns of length 1 with three rows still builds in single mode, while calculateHeight
     * checks row mode first.
     */
    public boolean isSingleMode() {
        return (getColumnSize() == 1 || getRowSize() == 1) && !CollectionUtils2.isEmpty(imageListInfo);
    }

    public boolean isRowMode() {
        return getRowSize() > 1;
    }

    /**
     * 获取两边的间距大小
     * @return 左右间距值
     */
    public int getMagrinLeftRight() {
        return marginLeftRight;
    }

    public static final Creator<MultiImageData> CREATOR = new Creator<MultiImageData>() {
        @Override
        public MultiImageData createFromParcel(Parcel in) {
            return new MultiImageData(in);
        }

        @Override
        public MultiImageData[] newArray(int size) {
            return new MultiImageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only columns, rows, imageListInfo and extraImageList; imageList, the layout totals
     * and the modified sizes are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(columns);
        dest.writeIntArray(rows);
        dest.writeTypedList(imageListInfo);
        dest.writeTypedList(extraImageList);
    }
}
