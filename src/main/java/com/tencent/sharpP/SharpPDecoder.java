/*
 * Wraps the native SharpPDec library to decode images into Android bitmaps or ARGB pixel arrays,
 * offering most operations in a byte-array form and a "2" form that reads from a file path.
 * Step-by-step use keeps its state in the object: parseHeader fills mFeatureInfo, startDecode or
 * startDecode2 stores a native handle in mhDec, the frame, delay and extra-info calls pass that
 * handle, and closeDecode or closeDecode2 frees it and sets it back to 0. The decodeSharpP methods
 * instead run the whole sequence in one call on a header they parse themselves, writing imageWidth
 * and imageHeight but not mFeatureInfo.
 */
package com.tencent.sharpP;

import android.graphics.Bitmap;

import com.tencent.fresco.common.util.SharpPDecodeWatcher;

/**
 * sharpp解码类
 *
 *
 */
public class SharpPDecoder {

    /**
     * Null until parseHeader runs; the getters for type, frame count, width and height dereference
     * it, so calling them earlier throws NullPointerException.
     */
    public SharpPFeature mFeatureInfo;

    /**
     * Native decoder handle, with 0 meaning none is open; decodeSharpP and decodeSharpP2 also
     * write and then reset it, replacing any handle a step-by-step session holds.
     */
    public int mhDec;

    static {
        // Runs once when the class initializes; a load failure is printed and reported to
        // SharpPDecodeWatcher instead of rethrown, so the class still loads and each later native
        // call throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("SharpPDec");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            SharpPDecodeWatcher.signalError(e, true);
        }
    }

    /**
     * sharpp特征结构
     */
    public class SharpPFeature {
        /**
         * 版本号
         */
        public int version;
        /**
         * 图片宽度
         */
        public int width;
        /**
         *图片高度
         */
        public int height;
        /**
         *帧数
         */
        public int frameCount;
        /**
         *文件头信息长度
         */
        public int headerSize;
        /**
         * 调色板
         */
        public int colorCount;
        /**
         *图片编码方式
         */
        public int imageMode;
        /**
         *帧信息的数量
         */
        public int layerNum;
        /**
         *压缩等级
         */
        public int level;
    }

    /**
     * sharpp解码输出信息结构
     */
    public class SharpPOutFrame {
        /**
         *解码输出图片数据
         */
        public int[] pOutBuf;
        /**
         *图片数据大小
         */
        public int bufsize;
        /**
         *图片宽度
         */
        public int dstWidth;
        /**
         *图片高度
         */
        public int dstHeight;
        /**
         *解码输出类型
         */
        public int fmt;
        /**
         *图片帧延时时间
         */
        public int delayTime;
    }

    private native int GetVersion();

    /**
     * 获取版本
     *
     * @return 版本号
     */
    public int getVersion() {
        return GetVersion();
    }

    /**
     * 解析header信息 ,return : errocode
     *
     * @param data 数据
     * @param features 特征结构
     */
    private native int ParseHeader(byte[] data, SharpPFeature features);

    /**
     * 创建解码器 ,return: dec
     *
     * @param features 特征
     */
    private native int CreateDecoder(SharpPFeature features);

    /**
     * 解码一帧图片 ,return: error
     *
     * @param dec 解码器
     * @param data 数据信息
     * @param count 数量
     * @param sxbFrame 解码输出信息
     */
    private native int DecodeImage(int dec, byte[] data, int count, SharpPOutFrame sxbFrame);

    /**
     * 解码一帧图片 ,return: error
     *
     * @param dec 解码器
     * @param count 数量
     * @param sxbFrame 解码输出信息
     */
    private native int DecodeImage2(int dec, int count, SharpPOutFrame sxbFrame);

    /**
     * 获取图片帧延时时间
     * @param dec 解码器
     * @param data 数据信息
     * @param count 数量
     */
    private native int GetDelayTime(int dec, byte[] data, int count);
    private native int GetDelayTime2(int dec, int count);
    /**
     * 获取图片附加信息
     * @param dec 解码器
     * @param data 数据信息
     * @param count 数量
     */
    private native byte[] GetAdditionalInfo(int dec, byte[] data, int count);
    private native byte[] GetAdditionalInfo2(int dec, int count);

    /**
     * 解码一帧图片 ,return:error
     *
     * @param dec 创建解码器的时候返回的句柄
     * @param data 被解码的文件
     * @param count 帧信息的域索引
     * @param bitmap 接收解码出来的图片
     * @param delay 接受帧延迟
     */
    private native int DecodeImageToBitmap(int dec, byte[] data, int count, Bitmap bitmap, Integer delay);
    private native int DecodeImageToBitmap2(int dec, int count, Bitmap bitmap, Integer delay);
    /**
     * 关闭解码器
     *
     * @param dec 创建解码器的时候返回的句柄
     */
    private native void CloseDecoder(int dec);
    private native void CloseDecoder2(int dec);

    /**
     * 从文件解析header信息，以及从文件创建解码器
     *
     * @param filePath 文件
     * @param feature 特征
     */
    private native int ParseHeader2(String filePath, SharpPFeature feature);
    private native int CreateDecoder2(  String filePath, SharpPFeature feature);
    /**
     * 获取图片编码方式
     *
     * @return 图片编码方式
     */
    public int getSharpPType() {
        return mFeatureInfo.imageMode;
    }

    /**
     * 获取帧的个数
     *
     * @return 帧数
     */
    public int getFrameCount() {
        return mFeatureInfo.frameCount;
    }

    /**
     * 获取图片的宽度
     *
     *
     */
    public int getWidth() {
        return mFeatureInfo.width;
    }

    /**
     * 获取图片的高度
     *
     */
    public int getHeight() {
        return mFeatureInfo.height;
    }

    /**
     * 解析头信息，返回错误码
     */
    public int parseHeader(byte[] src) {
        // A fresh feature object each call, so no field survives from an earlier header; the
        // native error code is returned as is, with 0 meaning success as in decodeSharpP.
        mFeatureInfo = new SharpPFeature();
        return ParseHeader(src, mFeatureInfo);
    }

    public int parseHeader(String filePath) {
        mFeatureInfo = new SharpPFeature();
        return ParseHeader2(filePath, mFeatureInfo);
    }
    /**
     * 启动解码器
     *
     */
    public int startDecode() {
        // Needs a parsed header in mFeatureInfo; a zero handle becomes status 2 and any other
        // handle status 0, while the handle itself stays in mhDec.
        mhDec = CreateDecoder(mFeatureInfo);
        if (0 == mhDec) {
            return 2;
        } else {
            return 0;
        }
    }

    public int startDecode2(String filePath) {
        mhDec = CreateDecoder2(filePath, mFeatureInfo);
        if (0 == mhDec) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 关闭解码器
     *
     */
    public void closeDecode() {
        // Resetting to 0 after freeing means later calls see 0 rather than the freed handle;
        // decodeSharpP2 pairs CreateDecoder2 with CloseDecoder2, as startDecode2 and closeDecode2
        // do.
        CloseDecoder(mhDec);
        mhDec = 0;
    }

    public void closeDecode2() {
        CloseDecoder2(mhDec);
        mhDec = 0;
    }

    /**
     * 解码一帧图片 ,return error
     *
     * @param count 帧信息的域索引
     * @param delay 接受帧延迟
     * @param b 接收解码出来的图片
     */

    public int decodeOneFrame(byte[] data, int count, Bitmap b, Integer delay) {
        return DecodeImageToBitmap(mhDec, data, count, b, delay);
    }

    public int decodeOneFrame2(int count, Bitmap b, int delay) {
        // The int delay is boxed into a new Integer because the native method takes an Integer
        // object.
        return DecodeImageToBitmap2(mhDec, count, b, new Integer(delay));
    }

    /**
     * 解码一帧图片 ,return 图片及其delay
     *
     * @param data 数据
     * @param count 帧信息的域索引
     * @param delay 接受帧延迟
     */
    public Bitmap decodeOneFrame(byte[] data, int count, int[] delay) {
        // The buffer covers the full header size, for example 4 by 3 gives 12 ints. A positive
        // native result only prints a message, and the bitmap is still built from the buffer.
        // delay needs at least one element, because the frame delay is written to delay[0].
        int PixelCount = mFeatureInfo.width * mFeatureInfo.height;
        int[] pixels = new int[PixelCount];

        SharpPOutFrame sxbOutFrame = new SharpPOutFrame();

        sxbOutFrame.pOutBuf = pixels;
        sxbOutFrame.dstWidth = mFeatureInfo.width;
        sxbOutFrame.dstHeight = mFeatureInfo.height;
        sxbOutFrame.fmt = 4;
        if (0 < DecodeImage(mhDec, data, count, sxbOutFrame)) {
            System.out.println("decode error: ");
        }

        delay[0] = sxbOutFrame.delayTime;

        Bitmap b = Bitmap.createBitmap(pixels, 0, mFeatureInfo.width, mFeatureInfo.width, mFeatureInfo.height,
                Bitmap.Config.ARGB_8888);
        return b;
    }

    public Bitmap decodeOneFrame2(int count, int[] delay) {
        // Same steps as the byte-array form, but it decodes through the file-based decoder, so
        // startDecode2 must have run first.
        int PixelCount = mFeatureInfo.width * mFeatureInfo.height;
        int[] pixels = new int[PixelCount];

        SharpPOutFrame sxbOutFrame = new SharpPOutFrame();

        sxbOutFrame.pOutBuf = pixels;
        sxbOutFrame.dstWidth = mFeatureInfo.width;
        sxbOutFrame.dstHeight = mFeatureInfo.height;
        sxbOutFrame.fmt = 4;
        if (0 < DecodeImage2(mhDec, count, sxbOutFrame)) {
            System.out.println("decode error: ");
        }

        delay[0] = sxbOutFrame.delayTime;

        Bitmap b = Bitmap.createBitmap(pixels, 0, mFeatureInfo.width, mFeatureInfo.width, mFeatureInfo.height,
                Bitmap.Config.ARGB_8888);
        return b;
    }
    /**
     * 获取附加信息
     * @param data 数据
     * @param count 帧信息的域索引
     */
    public byte[] getAddtionalInfo(byte[] data, int count) {
        return GetAdditionalInfo(mhDec, data, count);
    }
    public byte[] getAddtionalInfo2(int count) {
        return GetAdditionalInfo2(mhDec, count);
    }
    /**
     * 获取帧延迟
     * @param data 数据
     * @param count 帧信息的域索引
     */
    public int getDelayTime(byte[] data, int count) {
        return GetDelayTime(mhDec, data, count);
    }
    public int getDelayTime2(int count) {
        return GetDelayTime2(mhDec, count);
    }
    /**
     * 解码sharpp,不调用start,close接口直接调用 ,return:Bitmap
     * @param data 数据
     * @param dstWidth 目标宽度，高度按原图比例计算，超出原图尺寸时使用原图尺寸
     */
    public Bitmap decodeSharpP(byte[] data, int rate, int dstWidth) {
        // This local shadows the mFeatureInfo field, so the header stored by parseHeader stays
        // unchanged.
        SharpPFeature mFeatureInfo = new SharpPFeature();

        int errorCode;
        errorCode = ParseHeader(data, mFeatureInfo);
        if (0 != errorCode)
            return null;
        mhDec = CreateDecoder(mFeatureInfo);
        if (0 == mhDec)
            return null;

        imageWidth = mFeatureInfo.width;
        imageHeight = mFeatureInfo.height;

        // Casting to double before dividing keeps the fraction: a 400 by 300 image with dstWidth
        // 200 gives a ratio of 0.75 and h of 150.
        double scaleSize = (((double) imageHeight) / imageWidth);

        int h=(int)(scaleSize * dstWidth);

        // The image is never upscaled: with that image and dstWidth 800, h would be 600, so both
        // sides fall back to 400 by 300.
        if(dstWidth > imageWidth || h > imageHeight ){
            dstWidth = imageWidth;
            h=imageHeight;
        }
        try {
            Bitmap bmp = Bitmap.createBitmap(dstWidth, h, Bitmap.Config.ARGB_8888);

            // Every layer is drawn into the same bitmap in order. A layer that fails to decode
            // gives null.
            for (int i = 0; i < mFeatureInfo.layerNum; ++i) {
                if (0 < DecodeImageToBitmap(mhDec, data, i, bmp, 0))
                    return null;
            }
            return bmp;
        } finally {
            // Runs on every exit after the decoder is created, including a null return from a
            // failed layer and an exception from createBitmap.
            CloseDecoder(mhDec);
            mhDec = 0;
        }
    }

    /**
     * File-path form of decodeSharpP with the same scaling rule; the loop runs over every layer
     * and returns the bitmap whatever each layer returned.
     */
    public Bitmap decodeSharpP2(String filePath, int rate, int dstWidth) {
        SharpPFeature mFeatureInfo = new SharpPFeature();

        int errorCode;
        errorCode = ParseHeader2(filePath, mFeatureInfo);
        if (0 != errorCode)
            return null;
        mhDec = CreateDecoder2(filePath, mFeatureInfo);
        if (0 == mhDec)
            return null;

        imageWidth = mFeatureInfo.width;
        imageHeight = mFeatureInfo.height;

        double scaleSize = (((double) imageHeight) / imageWidth);

        int h=(int)(scaleSize * dstWidth);

        if(dstWidth > imageWidth || h > imageHeight ){
            dstWidth = imageWidth;
            h=imageHeight;
        }
        Bitmap bmp = Bitmap.createBitmap(dstWidth, h, Bitmap.Config.ARGB_8888);
        if(bmp == null) {
            System.out.println("no memory!");
        }

        for (int i = 0; i < mFeatureInfo.layerNum; ++i) {
            errorCode = DecodeImageToBitmap2(mhDec, i, bmp, 0);
        }
        CloseDecoder2(mhDec);
        mhDec = 0;
        return bmp;
    }

    /**
     * Set from the header only by the three decodeSharpP methods and not by parseHeader, so they
     * hold the size of the image those methods parsed last.
     */
    public int imageWidth, imageHeight;

    /**
     * Keeps its handle in the local ldec, so unlike the other one-shot methods it neither reads
     * nor changes mhDec; fmt goes to the native side unchanged.
     */
    public Bitmap decodeSharpP2PNG(byte[] data, int fmt, int dstWidth) {
        SharpPFeature mFeatureInfo = new SharpPFeature();

        int errorCode;
        errorCode = ParseHeader(data, mFeatureInfo);
        if (0 != errorCode)
            return null;
        int ldec = CreateDecoder(mFeatureInfo);
        if (0 == ldec)
            return null;

        imageWidth = mFeatureInfo.width;
        imageHeight = mFeatureInfo.height;

        double scaleSize = (((double) imageHeight) / imageWidth);

        int h=(int)(scaleSize * dstWidth);

        if(dstWidth > imageWidth || h > imageHeight ){
            dstWidth = imageWidth;
            h=imageHeight;
        }
        try {
            // Sized to the scaled output, for example 200 by 150 gives 30000 ints; every layer
            // decodes into this one frame in order, and any positive result returns null.
            int[] mPixels = new int[dstWidth * h];
            SharpPOutFrame sxbOutFrame = new SharpPOutFrame();
            sxbOutFrame.pOutBuf = mPixels;
            sxbOutFrame.dstWidth = dstWidth;
            sxbOutFrame.dstHeight = h;
            sxbOutFrame.fmt = fmt;

            for (int i = 0; i < mFeatureInfo.layerNum; ++i) {
                if (0 < DecodeImage(ldec, data, i, sxbOutFrame))
                    return null;
            }

            Bitmap bmp = Bitmap.createBitmap(mPixels, 0, dstWidth, dstWidth, h, Bitmap.Config.ARGB_8888);
            return bmp;
        } finally {
            CloseDecoder(ldec);
        }
    }

}
