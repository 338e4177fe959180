/*
 * Texture that draws a solid color by filling a rectangle on the canvas. Its stored size, 1 by 1
 * until setSize, is what the no-size draw uses.
 */
package com.tencent.hobby.pubweibo.gallery.ui;

import com.tencent.hobby.pubweibo.gallery.tool.impl.MathUtils;

public class ColorTexture implements Texture {
    public int mColor;
    public int mHeight;
    public int mWidth;

    public ColorTexture(int color) {
        mColor = color;
        mWidth = 1;
        mHeight = 1;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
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
    public boolean isOpaque() {
        // Opacity is derived from the color value, so a translucent color reports not opaque.
        return MathUtils.isOpaque(mColor);
    }

    @Override
    public void draw(GLCanvas canvas, int x, int y) {
        // Uses the stored size.
        draw(canvas, x, y, mWidth, mHeight);
    }

    @Override
    public void draw(GLCanvas canvas, int x, int y, int width, int height) {
        canvas.fillRect(x, y, width, height, mColor);
    }
}
