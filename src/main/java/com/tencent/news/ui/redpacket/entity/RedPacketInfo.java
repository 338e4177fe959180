/*
 * Models a response made of a code, a message and a data payload, where the payload carries up to
 * two toast descriptions (new_toast and new_toast2). Each toast holds a display count, title
 * texts, number and badge fields, button texts and a scheme to open on tap. All three classes are
 * Serializable with fixed serialVersionUIDs. String getters turn null into an empty string, but
 * getData, getNewToast and getNewToast2 return their fields unchanged, so callers must check those
 * for null.
 */
package com.tencent.news.ui.redpacket.entity;

import app.netutil.StringUtils;

import java.io.Serializable;

public class RedPacketInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes.
     */
    public static final long serialVersionUID = 5800595284876900636L;
    public int code;
    public InnerData data;
    public String msg;

    /**
     * Returns 0 when code was never set, since that is the int default.
     */
    public int getCode() {
        return code;
    }

    /**
     * Not null-guarded: a response without a data payload returns null here.
     */
    public InnerData getData() {
        return data;
    }

    /**
     * A null msg is returned as "", so callers can test it with isEmpty without a null check.
     */
    public String getMsg() {
        return StringUtils.emptyIfNull(msg);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(InnerData data) {
        this.data = data;
    }

    public static class RedPacketToast implements Serializable {
        public static final long serialVersionUID = -8904408719260503228L;

        /** 展示次数 */
        public int display_times;
        /** 展示个数前边的文本 */
        public String number_pre;
        /** 展示的个数 */
        public String number;
        /** 展示个数角标里的文本 */
        public String number_corner;
        /** 展示个数后面的icon */
        public String number_icon;
        /** 点击跳转的schema */
        public String scheme;
        /** 展示的副标题 */
        public String subtitle;
        /** 展示的标题 */
        public String title;
        /** 按钮文案 */
        public String button_text;
        /** 按钮副文案 */
        public String button_subtext;
        /** 点击按钮的文案 */
        public String button_click;

        /**
         * Stored without any range check, so zero or negative counts pass through unchanged.
         */
        public void setDisplayTimes(int displayTimes) {
            display_times = displayTimes;
        }

        public String getButtonSubtext() {
            return StringUtils.emptyIfNull(button_subtext);
        }

        public String getButtonText() {

            return StringUtils.emptyIfNull(button_text);
        }
        /**
         * Returns 0 when display_times was never set.
         */
        public int getDisplayTimes() {
            return display_times;
        }
        public String getNumber() {
            return StringUtils.emptyIfNull(number);
        }
        public String getNumberCorner() {
            return StringUtils.emptyIfNull(number_corner);
        }
        public String getNumberIcon() {
            return StringUtils.emptyIfNull(number_icon);
        }
        public String getNumberPre() {
            return StringUtils.emptyIfNull(number_pre);
        }
        public String getScheme() {
            return StringUtils.emptyIfNull(scheme);
        }
        public String getSubtitle() {
            return StringUtils.emptyIfNull(subtitle);
        }
        public String getTitle() {
            return StringUtils.emptyIfNull(title);
        }
        public void setButtonSubtext(String buttonSubtext) {
            button_subtext = buttonSubtext;
        }
        public void setButtonText(String buttonText) {
            button_text = buttonText;
        }
        public void setNumber(String number) {
            this.number = number;
        }
        public void setNumberCorner(String numberCorner) {
            number_corner = numberCorner;
        }
        public void setNumberIcon(String numberIcon) {
            number_icon = numberIcon;
        }
        public void setNumberPre(String numberPre) {
            number_pre = numberPre;
        }
        /**
         * The parameter is named scheme1 so it can assign the field without this.
         */
        public void setScheme(String scheme1) {
            scheme = scheme1;
        }
        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setButtonClick(String buttonClick) {
            button_click = buttonClick;
        }

        public String getButtonClick() {
            return StringUtils.emptyIfNull(button_click);
        }
        @Override
        public String toString() {
            // Unlike the getters, this prints the raw fields, so unset strings appear as null
            // rather than as empty text.
            return "RedPacketToast{" +
                    "display_times=" + display_times +
                    ", number='" + number + '\'' +
                    ", number_corner='" + number_corner + '\'' +
                    ", number_icon='" + number_icon + '\'' +
                    ", number_pre='" + number_pre + '\'' +
                    ", scheme='" + scheme + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", title='" + title + '\'' +
                    ", button_text='" + button_text + '\'' +
                    ", button_subtext='" + button_subtext + '\'' +
                    ", button_click='" + button_click + '\'' +
                    '}';
        }
    }


    /**
     * Holds the two optional toasts; either one may be null independently of the other.
     */
    public static class InnerData implements Serializable {
        public static final long serialVersionUID = 5582811878377122849L;
        public RedPacketToast new_toast;
        public RedPacketToast new_toast2;

        /**
         * Returns the field unchanged, which may be null, unlike the string getters of the toast
         * itself.
         */
        public RedPacketToast getNewToast() {
            return new_toast;
        }
        public RedPacketToast getNewToast2() {
            return new_toast2;
        }
        public void setNewToast(RedPacketToast newToast) {
            new_toast = newToast;
        }
        public void setNewToast2(RedPacketToast newToast2) {
            new_toast2 = newToast2;
        }

        @Override
        public String toString() {
            // Each toast is printed through its own toString, and an absent toast is printed as
            // null.
            return "InnerData{" +
                    "new_toast=" + new_toast +
                    ", new_toast2=" + new_toast2 +
                    '}';
        }
    }
}
