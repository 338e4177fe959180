/*
 * Renders a string into a 300x100 white bold texture and floats it across the screen as a sticker.
 * initTexture must run first on a thread with a current GL context, because it creates the texture
 * name that drawTextTexture uploads into and releaseTexture deletes. setScreenSize places the
 * sticker once at bottom center. Each updatePosition call then drifts it sideways by a random
 * amount and lowers y by 7, rebuilding the quad positions in renderData. isOffScreen tells the
 * caller when the whole box has left the screen.
 */
package app.effect.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.text.TextPaint;

import com.tencent.ttpic.util.AlgoUtils;

import app.common.gl.TextureUtils;

import java.util.Random;

public class TextSticker {

    /**
     * Bitmap size in pixels; every placement method also uses it as the sticker's box size, so
     * changing it moves the quad edges.
     */
    public int bitmapWidth = 300;
    public int bitmapHeight = 100;
    public int textureId;
    public Geometry renderData = new Geometry();
    public float driftSpeed;
    public int centerX;
    public int centerY;
    public int screenWidth;
    public int screenHeight;
    public boolean positioned = false;

    /**
     * Needs a valid textureId from initTexture. The bitmap is recycled right after upload, so the
     * texture holds the only copy of the pixels.
     */
    public void drawTextTexture(String text) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        TextPaint textPaint = new TextPaint();
        float textSize = 60.0f;
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(0xFFFFFFFF);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int strLength = text.length();
        // Horizontal centering: a 120 px wide string starts at 150 - 60 = 90.
        int startX = bitmapWidth / 2 - (int) (measureTextWidth(textPaint, text) / 2.0f);
        int startY = bitmapHeight / 2;
        // vertically centers the text baseline in the bitmap
        canvas.drawText(text, 0, strLength, startX,
                startY - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2.0f, textPaint);
        TextureUtils.loadTexture(textureId, bitmap);
        bitmap.recycle();
    }

    public Geometry getRenderData() {
        return renderData;
    }

    public void initTexture() {
        // Gives a sideways drift factor in [-1, 1), chosen once per sticker.
        driftSpeed = new Random().nextFloat() * 2.0f - 1.0f;
        int[] texArray = new int[1];
        GLES20.glGenTextures(texArray.length, texArray, 0);
        textureId = texArray[0];
        renderData.textureId = textureId;
        renderData.texCoords = TextureUtils.TEXTURE_COORDS;
    }

    /**
     * True only when the box lies completely outside the screen. For example, with width 300 and
     * centerX = -151, the right edge is -1, so the sticker is off screen.
     */
    public boolean isOffScreen() {
        return !(centerX + bitmapWidth / 2 >= 0 && centerX - bitmapWidth / 2 <= screenWidth
                && centerY + bitmapHeight / 2 >= 0 && centerY - bitmapHeight / 2 <= screenHeight);
    }

    public void updatePosition() {
        // Compound assignment truncates toward zero: centerX 100 with driftSpeed -0.5 becomes
        // int(97.5) = 97.
        centerX += driftSpeed * 5.0f;
        centerY -= 7;
        int renderLeft = centerX - bitmapWidth / 2;
        int renderBottom = centerY - bitmapHeight / 2 + bitmapHeight;
        int renderTop = centerY - bitmapHeight / 2;
        int renderRight = centerX - bitmapWidth / 2 + bitmapWidth;
        renderData.positions = AlgoUtils.ʼ(
                renderLeft, renderBottom, renderRight, renderTop, screenWidth, screenHeight);
    }

    /**
     * Adds up the per-character advance widths; an empty string gives 0.
     */
    private float measureTextWidth(Paint paint, String text) {
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        float totalWidth = 0.0f;
        for (int i = 0; i < text.length(); ++i) {
            totalWidth += widths[i];
        }
        return totalWidth;
    }

    /**
     * Truncates the float coordinates to ints, then builds the same quad that updatePosition does,
     * without moving the sticker.
     */
    public void setPosition(float x, float y) {
        centerX = (int) x;
        centerY = (int) y;
        int renderLeft = centerX - bitmapWidth / 2;
        int renderBottom = centerY - bitmapHeight / 2 + bitmapHeight;
        int renderTop = centerY - bitmapHeight / 2;
        int renderRight = centerX - bitmapWidth / 2 + bitmapWidth;
        renderData.positions = AlgoUtils.ʼ(
                renderLeft, renderBottom, renderRight, renderTop, screenWidth, screenHeight);
    }

    /**
     * Only the first call sets the start point (screenW / 2, screenH). Later calls update just the
     * bounds used by isOffScreen and the quad.
     */
    public void setScreenSize(int screenW, int screenH) {
        screenWidth = screenW;
        screenHeight = screenH;
        if (!positioned) {
            centerX = screenW / 2;
            centerY = screenHeight;
            positioned = true;
        }
    }

    /**
     * textureId keeps its old value after deletion, so drawTextTexture must not run again until
     * initTexture has.
     */
    public void releaseTexture() {
        int[] texArray = new int[]{textureId};
        GLES20.glDeleteTextures(texArray.length, texArray, 0);
    }
}
