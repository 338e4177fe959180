/* Replacement for the image pipeline library's ImageDecodeOptions: how an image is decoded. */
package com.tencent.fresco.imagepipeline.common;

public class ImageDecodeOptions {

    private static final ImageDecodeOptions DEFAULTS = new Builder().build();

    /** An animated image is decoded as a still of its first frame. */
    private final boolean needFirstFrameOnly;

    public ImageDecodeOptions(Builder builder) {
        this.needFirstFrameOnly = builder.needFirstFrameOnly;
    }

    public static ImageDecodeOptions defaults() {
        return DEFAULTS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isNeedFirstFrameOnly() {
        return needFirstFrameOnly;
    }

    public static class Builder {
        private boolean needFirstFrameOnly;

        public Builder setNeedFirstFrameOnly(boolean needFirstFrameOnly) {
            this.needFirstFrameOnly = needFirstFrameOnly;
            return this;
        }

        public ImageDecodeOptions build() {
            return new ImageDecodeOptions(this);
        }
    }
}
