/*
 * Wraps a RendererFactory renderer as a LoadItemManager for one sticker item. The constructor
 * copies the item's type, file name, scale, folder and size and marks the manager ready. ʻ() asks
 * the renderer to load that folder and file, preload forwards frame preparation, and the render
 * overloads hand a frame and texture to the renderer. The ready flag links these steps: it stays
 * false when no item is given, and after each load it takes the renderer's result, so a failed
 * load turns later preload and ʻ() calls into no-ops. The bitmap and ETC getters return null in
 * this class.
 */
package app.material.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.ETC1Util;
import android.os.Build;

import com.tencent.ttpic.cache.LoadItemManager;

import app.effect.render.RendererFactory;
import app.effect.render.StickerRenderer;
import app.sticker.model.MaterialItem;

/**
 * 基于渲染器的素材加载器
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class BaseLoadItemManager implements LoadItemManager {
    public final int noValue = -1;
    public final int zeroValue = 0;
    public final int oneValue = 1;
    /*
     * render实例
     *
     * */
    public StickerRenderer renderer;

    public String fileName;
    public float scale = 1; //贴纸缩放倍率

    public boolean ready = false;
    public int width; //realWidth 真实的
    public int height;//realHeight  真实的
    public String folder; //目录
    public int stickerType = 0;

    /**
     * A null item leaves renderer null, ready false and scale 1, so later calls do nothing or
     * return -1, null or false.
     */
    public BaseLoadItemManager(String assetPath, MaterialItem item) {
        if (item == null) {
            return;
        }

        stickerType = item.stickerType;
        renderer = RendererFactory.getInstance().createRenderer(stickerType);
        // 设置文件地址以及缩放倍率
        fileName = item.fileName;
        scale = (item.scale) > zeroValue ? item.scale : 1;
        folder = assetPath;

        // Both item dimensions must be positive to be used; width 200 with height 0 takes both
        // fallback values, so width and height always come from the same source.
        boolean validSize = item.height > 0 && item.width > 0;
        width = validSize ? item.width : item.fallbackWidth;
        height = validSize ? item.height : item.fallbackHeight;

        // ready is set even when the factory returned null, so ʻ() can still create the renderer
        // later from the stored stickerType.
        ready = true;
        if (renderer != null) {
            renderer.setSize(width,height);
        }
    }

    @Override
    public void clear() {
        if (renderer != null) {
            renderer.clear();
        }
    }

    @Override
    public void reset() {
        if (renderer != null) {
            renderer.reset();
        }
    }

    /**
     * The size is applied again before each load, and ready becomes the load result, so one failed
     * load stops preloading and further load attempts.
     */
    @Override
    public void ʻ() {
        //通过渲染器读取数据
        if (!ready) {
            return;
        }

        if (renderer == null) {
            renderer = RendererFactory.getInstance().createRenderer(stickerType);
        }
        if (renderer == null) {
            return;
        }
        if (renderer != null){
            renderer.setSize(width,height);
            ready = renderer.load(folder, fileName);
        }
    }


    /**
     * 判断是否就绪
     * */
    public boolean isRendererReady() {
        return renderer != null && renderer.getState() == oneValue;
    }

    /**
     * 预加载
     * */
    public void preload(int frame) {
        if (!ready) {
            return;
        }
        if (frame > zeroValue) {
            if (renderer != null) {
                renderer.prepareFrame(frame, folder, fileName);
            }
        }
    }

    @Override
    public int ʻ(int index, int outputTextureId) {
        // Uses whatever EGL context is current on the calling thread, so the call belongs on the
        // thread that owns the target context; -1 when there is no renderer.
        return renderer != null ? renderer.render(index, outputTextureId / scale, EGL14.eglGetCurrentContext()) : noValue;
    }


    @Override
    public int ʻ(int frame, int textureId, EGLContext context) {
        return renderer != null ? renderer.render(frame, textureId / scale, context) : -1;
    }

    @Override
    public Bitmap ʻ(int index) {
        return null;
    }

    @Override
    public ETC1Util.ETC1Texture ʽ(int index) {
        return null;
    }

    @Override
    public Bitmap ʻ(String filename) {
        return null;
    }

    @Override
    public ETC1Util.ETC1Texture ʼ(int index) {
        return null;
    }
}
