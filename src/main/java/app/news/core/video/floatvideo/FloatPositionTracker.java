/*
 * Tracks a floating video window's size, an offset pair and an anchor value, and turns translation
 * values into scroll offsets for the attached container. The translate setters subtract the stored
 * offset before storing and forwarding the result, so setOffset should come before them. When a
 * caller reports an anchor different from the stored one, the horizontal value is set to the
 * screen width instead, which is read once and cached in a static field.
 */
package app.news.core.video.floatvideo;

import com.tencent.news.ui.videopage.floatvideo.FloatVideoContainer;

import app.core.lib.util.DeviceConfig;

public class FloatPositionTracker {
    public static int cachedScreenWidth = 0;
    public FloatVideoContainer container;

    public FloatPositionTracker(FloatVideoContainer container) {
        setContainer(container);
    }

    // 当前关联的offset
    public int translateX = 0;
    public int translateY = 0;
    public int offsetX = 0;
    public int offsetY = 0;

    // offset关联的anchor对应的视频页偏移量
    public int anchorY = 0;

    // 小窗大小
    public int width = DeviceConfig.getScreenWidth();
    public int height = FloatVideoContainer.NORMAL_VIDEO_HEIGHT;



    /**
     * Reads the device width once and reuses it. If the device reports 0, the read repeats on
     * every call, because 0 also marks the unread state.
     */
    public static int getScreenWidth() {
        if (cachedScreenWidth == 0) {
            cachedScreenWidth = DeviceConfig.getScreenWidth();
        }
        return cachedScreenWidth;
    }

    public void setContainer(FloatVideoContainer container) {
        this.container = container;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setAnchorY(int y) {
        this.anchorY = y;
    }

    public int getTranslateX() {
        return translateX;
    }

    /**
     * Stores the argument minus offsetX and sends it to the container as the horizontal scroll
     * offset. For example, offsetX 20 and argument 50 give 30.
     */
    public void setTranslateY(int translateX) {
        this.translateY = translateX - offsetX;
        if (container != null) {
            container.setScrollXOffset(this.translateY);
        }
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Only a differing anchor triggers the change, and anchorY is left as it was; only setAnchorY
     * updates it.
     */
    public void onAnchorChanged(int y) {
        if (y != anchorY) {
            translateY = getScreenWidth();
            if (container != null) {
                container.setScrollXOffset(translateY);
            }
        }
    }

    /**
     * The container is called without a null check here, so it must already be set.
     */
    public void setTranslateX(int translateY) {
        this.translateX = translateY - offsetY;
        container.setScrollYOffset(this.translateX);
    }

    /**
     * With anchorY 100 and offsetX 20, a call with (100, 50) stores 30, while (200, 50) stores the
     * cached screen width.
     */
    public void setTranslateYForAnchor(int y, int translateX) {
        if (y == anchorY) {
            this.translateY = translateX - offsetX;
        } else {
            this.translateY = getScreenWidth();
        }
        if (container != null) {
            container.setScrollXOffset(this.translateY);
        }
    }

    public int getAnchorY() {
        return anchorY;
    }

    public int getTranslateY() {
        return translateY;
    }

    public int getOffsetX() {
        return offsetX;
    }
}
