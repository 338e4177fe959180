/*
 * Image upload response: code, the success flag and msg describe the outcome, and data holds an
 * UploadData. UploadData carries the original image address, an image id and scaled variants in
 * UploadScaleData. code and msg start as empty strings and success as false, so they keep these
 * values when nothing assigns them.
 */
package com.tencent.news.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadIShowImageResult implements Serializable {

    public static final long serialVersionUID = 9086650297579175067L;

    public String code = "";

    public boolean success = false;

    public String msg = "";

    public UploadData data;

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * UploadIShowImageResult. Only h500 has accessors.
     */
    public class UploadScaleData implements Serializable {

        public static final long serialVersionUID = 9086650297579175065L;

        public String h200;
        public String h500;
        public String webp;

        public String getH500() {
            return h500;
        }

        public void setH500(String h500) {
            this.h500 = h500;
        }

    }

    public class UploadData implements Serializable {
        public static final long serialVersionUID = 9086650297579175066L;
        public String origin_image; // 原图URL
        /**
         * Gson fills this field from the JSON key scaleImageDTO rather than scale_image.
         */
        @SerializedName("scaleImageDTO")
        public UploadScaleData scale_image;
        public String image_id;

        public String getImage_id() {
            return image_id;
        }

        public String getOrigin_image() {
            return origin_image;
        }

        public UploadScaleData getScale_image() {
            return scale_image;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        public void setOrigin_image(String origin_image) {
            this.origin_image = origin_image;
        }

        public void setScale_image(UploadScaleData scale_image) {
            this.scale_image = scale_image;
        }

    }

    public UploadData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(UploadData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
