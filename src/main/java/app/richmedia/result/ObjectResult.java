/*
 * Describes one recognition request: a video id, a time and a box of doubles, tagged RECSOFT_TYPE
 * through getType. The box holds a position, a size and the total frame size it is measured
 * against. Box setters store negative input as 0, and getters nudge any value within debug of a
 * whole number off that number, so a stored 0 or 1 is read back as 0.000001 or 1.000001.
 */
package app.richmedia.result;

import androidx.annotation.NonNull;

import java.util.Locale;

public class ObjectResult extends ResultBase {
    /**
     * Tolerance used by the box getters: values closer than this to an integer are shifted by this
     * amount.
     */
    public static final double debug = 1e-6;

    public static class ViewRect {

        // Moves a value that lies within debug of a whole number a little further away from it.
        private double avoidWholeNumber(double val) {
            // Example: 2.0000004 rounds to 2, differs by 4e-7, which is below debug, and lies
            // above 2, so 2.0000014 is returned; an exact 2.0 takes the else branch and becomes
            // 2.000001.
            double r = Math.round(val);
            if (Math.abs(val - r) < debug) {
                if (val < r) {
                    val -= debug;
                } else {
                    val += debug;
                }
            }
            return val;
        }

        @NonNull
        @Override
        public String toString() {
            // Uses the getters, so printed values carry the same nudge as values that are read.
            return "upperLeftX:" + getUpperLeftX() + ", upperLefxY:" + getUpperLeftY()
                    + ", widht:" + getWidth() + ", height:" + getHeight()
                    + "totalWidth:" + getTotalWidth() + "totalHeight:" + getTotalHeight();
        }

        public double upperLeftX;
        public double upperLeftY;
        public double width;
        public double height;
        public double totalWidth;
        public double totalHeight;

        public double getUpperLeftX() {
            return avoidWholeNumber(upperLeftX);
        }

        public double getUpperLeftY() {
            return avoidWholeNumber(upperLeftY);
        }

        public double getWidth() {
            return avoidWholeNumber(width);
        }

        public double getHeight() {
            return avoidWholeNumber(height);
        }

        public double getTotalWidth() {
            return avoidWholeNumber(totalWidth);
        }

        public double getTotalHeight() {
            return avoidWholeNumber(totalHeight);
        }

        public void setUpperLeftX(double upperLeftX) {
            // Negative input and NaN both fail the > 0 test and are stored as 0.
            this.upperLeftX = upperLeftX > 0 ? upperLeftX : 0;
        }

        public void setUpperLeftY(double upperLeftY) {
            this.upperLeftY = upperLeftY > 0 ? upperLeftY : 0;
        }

        public void setWidth(double width) {
            this.width = width > 0 ? width : 0;
        }

        public void setHeight(double height) {
            this.height = height > 0 ? height : 0;
        }

        public void setTotalWidth(double totalWidth) {
            this.totalWidth = totalWidth > 0 ? totalWidth : 0;
        }

        public void setTotalHeight(double totalHeight) {
            this.totalHeight = totalHeight > 0 ? totalHeight : 0;
        }

    }

    public String vid;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public long time;

    @NonNull
    @Override
    public String toString() {
        // A null box is printed as null by %s; otherwise the box's toString supplies the text.
        return String.format(Locale.ENGLISH, "vid:%s, time:%d, box:%s", vid, time, box);
    }

    public ViewRect box;

    public ViewRect getBox() {
        return box;
    }

    public long getTime() {
        return time;
    }

    public String getVid() {
        return vid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBox(ViewRect box) {
        this.box = box;
    }

    @Override
    public int getType() {
        return RECSOFT_TYPE;
    }
}
