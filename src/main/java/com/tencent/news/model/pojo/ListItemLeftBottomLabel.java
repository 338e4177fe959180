/*
 * Describes a label shown at the bottom left of a list item: its text, image, colors, border and
 * display rules, carried through Java serialization and an Android Parcel. The color getters pass
 * the hex strings to ViewUtils together with a resource color, zero or another string as the
 * second argument. getAllWord builds the full text for mixed labels. canDisplayInCurrentMode
 * checks the global setting read by SettingManager against displayMode.
 */
package com.tencent.news.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.news.res.R;

import androidx.annotation.ColorInt;

import app.common.utils.CommonUtils2;
import app.setting.cache.SettingManager;
import app.netutil.StringUtils;
import app.util.ViewUtils;

import java.io.Serializable;

/**
 * 文件名：ListItemLeftBottomLabel<br></br>
 * 摘要：
 * <pre>
 * 左下有图
 * </pre>
 */
public class ListItemLeftBottomLabel implements Serializable,Parcelable {

    public static final long serialVersionUID = 6282088870656443044L;

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_MIX = 3;

    public static final int MODE_ALL = 0;
    public static final int MODE_ONLY_IN_IMAGE = 1;
    public static final int MODE_ONLY_IN_TEXT = 2;

    public static final int SHOW_IN_FOCUS_MODE = 0;

    public static final int BORDER_NONE = 0;
    public static final int BORDER_HAS = 1;

    public static final int DEFAULT_IMG_SIZE = 12;

    /** 图片宽 ---是dp单位哦~~，只保留数字 */
    public int imgWidth = 12;
    /** 图片高  ---是dp单位哦~~，只保留数字*/
    public int imgHeight = 12;
    /** 图片链接*/
    public String imgUrl;
    /** 蓝色文字 */
    public String word = "";
    /** 蓝色文字颜色 */
    public String textColor = "#ffffff";
    /** 蓝色色值   -----不需要alpha-----  只保留RGB*/
    public String color_2 = "#848e98";
    /** 背景色   -----需要alpha-----*/
    public String backgroundColor = "";
    /** 已读色   -----需要alpha-----*/
    public String hasReadColor = "#747780";
    /** 边框   -----是dp单位哦~~，只保留数字*/
    public int border = 0;
    /**  0:全部显示 1：仅在高清模式下显示 2: 仅在低清模式下显示 */
    public int displayMode = 0;
    /**  0：在沉浸反馈模式下 1：不在当何模式下显示 */
    public int focusDisplayMode = 0;
    /** 文字类型：1:文字类型角标；2:小图；3:完成角标 */
    public int type;

    /**
     * Not written to the Parcel; the static isActive(label) reads it after a null check.
     */
    public boolean isActive = true;

    public String descColor = "#ffff8500";
    public String descWord = "";

    /**
     * A null label counts as inactive.
     */
    public static boolean isActive(ListItemLeftBottomLabel item) {
        return item != null && item.isActive;
    }

    /**getImageSize*/
    public int getImgWidth() {
        // Clamps negative widths to 0: 12 stays 12, and -5 becomes 0.
        return (imgWidth <= 0) ? 0 : imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    /**getImageSize*/
    public int getImgHeight() {
        return (imgHeight <= 0) ? 0 : imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**getImgUrl*/
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWord() {
        return word;
    }

    /**
     * For TYPE_MIX, it joins word, then a <pic> marker if imgUrl is set and imgWidth is nonzero,
     * then descWord. For example, word A with an image and descWord B gives A<pic>B. Because
     * imgWidth is read directly here, a negative width still adds the marker. Any other type
     * returns just word.
     */
    public String getAllWord() {
        if (getType() == TYPE_MIX) {
            String imgStr = "";
            if (!StringUtils.isEmpty(imgUrl) && imgWidth != 0) {
                imgStr = "<pic>";
            }
            return word + imgStr + descWord;
        }

        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getColor() {
        return color_2;
    }

    public void setColor(String color) {
        this.color_2 = color;
    }

    /** 颜色*/
    @ColorInt
    public int getTextColorInt() {
        // Takes the text color from color_2, not textColor; textColor feeds getUpTextColorInt
        // instead.
        return ViewUtils.parseColorWithFallback(getColor(), R.color.text_color_848e98);
    }

    @ColorInt
    public int getBorderColorInt() {
        // Passes backgroundColor and color_2 to parseColorOrDefault, so the border color depends
        // on both strings.
        return ViewUtils.parseColorOrDefault(getBgColor(), getColor());
    }

    @ColorInt
    public int getDescColorInt() {
        return ViewUtils.parseColorWithFallback(descColor, R.color.text_color_848e98);
    }

    /** 颜色*/
    @ColorInt
    public int getUpTextColorInt() {
        return ViewUtils.parseColorWithFallback(getTextColor(), R.color.text_color_ffffff);
    }

    /**getBgColor*/
    public String getBgColor() {
        return backgroundColor;
    }

    @ColorInt
    public int getUpBgColorInt() {
        return ViewUtils.parseColorWithFallback(getBgColor(), R.color.text_color_2883e9);
    }

    @ColorInt
    public int getBgColorInt() {
        // Unlike getUpBgColorInt, it passes 0 as the second argument rather than a color resource.
        return ViewUtils.parseColorWithFallback(getBgColor(), 0);
    }

    public void setBgColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    public int getBorder() {
        return border;
    }

    public boolean hasBorder() {
        // Any nonzero border, including a negative value, counts as having a border.
        return border != 0;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    /**
     * A TYPE_MIX label is neither image mode nor text mode here, so callers that check only these
     * two methods treat mixed labels as neither.
     */
    public boolean isImageMode() {
        return type == TYPE_IMAGE;
    }

    public boolean isTextMode() {
        return type == TYPE_TEXT;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getFocusDisplayMode() {
        return focusDisplayMode;
    }

    public void setFocusDisplayMode(int focusDisplayMode) {
        this.focusDisplayMode = focusDisplayMode;
    }

    /**
     * With pictures shown, labels with MODE_ONLY_IN_TEXT are hidden; in text mode (no pictures),
     * labels with MODE_ONLY_IN_IMAGE are hidden. MODE_ALL and any other value show in both. focusDisplayMode
     * does not affect the result.
     */
    public boolean canDisplayInCurrentMode() {

        boolean canDisplay; // 可以展示
        // The result depends on global setting state, so the same label can be shown or hidden
        // depending on the current setting.
        final boolean textMode = SettingManager.isSettingEnabled();

        if (!textMode) {
            canDisplay = (displayMode != MODE_ONLY_IN_TEXT);
        } else {
            canDisplay = (displayMode != MODE_ONLY_IN_IMAGE);
        }

        // Only hidden labels are logged, with textMode, displayMode and focusDisplayMode in the
        // message.
        if (!canDisplay) {
            CommonUtils2.getErrorHandler().log("labelList", "canDisplay=%b, isTextMode=%b displayMode=%d focusDisplayMode=%d", canDisplay, textMode, displayMode, focusDisplayMode);
        }

        return canDisplay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. textColor, hasReadColor,
        // isActive, descColor and descWord are not written.
        dest.writeInt(type);
        dest.writeInt(imgWidth);
        dest.writeInt(imgHeight);
        dest.writeString(imgUrl);

        dest.writeString(word);
        dest.writeString(color_2);
        dest.writeInt(border);
        dest.writeInt(displayMode);
        dest.writeInt(focusDisplayMode);
        dest.writeString(backgroundColor);
    }

    public ListItemLeftBottomLabel() {
    }

    /**
     * Field initializers run before these reads, so fields not in the Parcel keep their declared
     * defaults, such as isActive true and descColor #ffff8500.
     */
    public ListItemLeftBottomLabel(Parcel in) {
        type = in.readInt();
        imgWidth = in.readInt();
        imgHeight = in.readInt();
        imgUrl = in.readString();

        word = in.readString();
        color_2 = in.readString();
        border = in.readInt();
        displayMode = in.readInt();
        focusDisplayMode = in.readInt();
        backgroundColor = in.readString();
    }

    public static final Creator<ListItemLeftBottomLabel> CREATOR = new Creator<ListItemLeftBottomLabel>() {
        @Override
        public ListItemLeftBottomLabel createFromParcel(Parcel source) {
            return new ListItemLeftBottomLabel(source);
        }

        @Override
        public ListItemLeftBottomLabel[] newArray(int size) {
            return new ListItemLeftBottomLabel[size];
        }
    };

    @Override
    public String toString() {
        // Shows only word and color_2; the type and image fields are left out.
        return "word=" + word + " color=" + color_2;
    }
}
