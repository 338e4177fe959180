// Stand-in for the picture editing SDK's com.tencent.tavcut.session.TAVCutImageSession: the pictures being edited, their stickers and the views that show them. Pictures are shown as they are; stickers are kept per picture and written by no renderer.
package com.tencent.tavcut.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.tencent.tavcut.exporter.ExportConfig;
import com.tencent.tavcut.exporter.ImageExporter;
import com.tencent.tavcut.session.config.RenderConfig;
import com.tencent.tavcut.view.TAVCutImageView;
import com.tencent.weseevideo.model.effect.StickerModel;

import java.util.ArrayList;
import java.util.List;

public class TAVCutImageSession {

    /**
     * One picture of the session.
     */
    public static class ImageModel {
        private final ImageStickerModel stickerModel = new ImageStickerModel();

        public ImageStickerModel getStickerModel() {
            return stickerModel;
        }
    }

    /**
     * The stickers placed on one picture.
     */
    public static class ImageStickerModel {
        private final List<StickerModel> stickers = new ArrayList<>();

        public List<StickerModel> getStickers() {
            return stickers;
        }
    }

    private final List<String> sources = new ArrayList<>();
    private final List<ImageModel> mediaModels = new ArrayList<>();
    private final SparseArray<TAVCutImageView> imageViews = new SparseArray<>();
    private RenderConfig renderConfig = new RenderConfig();
    private int currentIndex;

    public void setSources(List<String> paths) {
        sources.clear();
        mediaModels.clear();
        if (paths != null) {
            for (String path : paths) {
                sources.add(path);
                mediaModels.add(new ImageModel());
            }
        }
    }

    public void setRenderConfig(RenderConfig config) {
        if (config != null) {
            renderConfig = config;
        }
    }

    public void init(Context context) {
        currentIndex = 0;
    }

    public List<ImageModel> getMediaModels() {
        return mediaModels;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void selectIndex(int index) {
        if (index >= 0 && index < mediaModels.size()) {
            currentIndex = index;
        }
    }

    public void setImageView(int index, TAVCutImageView view) {
        if (view == null) {
            imageViews.remove(index);
        } else {
            imageViews.put(index, view);
        }
    }

    public void releaseImageView(int index) {
        TAVCutImageView view = imageViews.get(index);
        if (view != null) {
            view.setImageDrawable(null);
            imageViews.remove(index);
        }
    }

    /**
     * Shows the picture at the index in its view, scaled to the configured maximum size.
     */
    public void refreshImage(int index) {
        TAVCutImageView view = imageViews.get(index);
        if (view == null || index < 0 || index >= sources.size()) {
            return;
        }
        Bitmap bitmap = ImageExporter.decode(sources.get(index), renderConfig.maxSize);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    public void addSticker(int index, StickerModel sticker) {
        if (index >= 0 && index < mediaModels.size() && sticker != null) {
            mediaModels.get(index).getStickerModel().getStickers().add(sticker);
        }
    }

    public void applyStickerAt(int index) {
    }

    public ImageExporter getExporter(ExportConfig config) {
        return new ImageExporter(sources, config);
    }

    public void release() {
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.valueAt(i).setImageDrawable(null);
        }
        imageViews.clear();
    }
}
