/*
 * Builds a face and sticker preview from one input frame by chaining several filters through two
 * owned Frames. renderPreview copies the input into outputFrame with the pass filter and runs the
 * face filter with empty detection data. It then runs the LUT filter on the original input into
 * previewFrame and feeds that to the sticker filter with the given points and angles before
 * returning outputFrame. applyAll prepares the filters, and releaseAll clears them and both
 * frames.
 */
package app.filter.shader;

import android.graphics.PointF;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;

import java.util.List;

import app.sticker.model.VideoMaterial;
import app.detect.DetectResult;

public class FacePreviewRenderer {
    public BaseFilter passFilter;
    public FacePreviewFilter faceFilter;
    public StickerPreviewFilter stickerFilter;
    public LutFilter lutFilter;
    public Frame outputFrame;
    public Frame previewFrame;

    public FacePreviewRenderer(VideoMaterial material) {
        // Pass-through shader that samples inputImageTexture at the texture coordinate unchanged.
        this.passFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
        this.outputFrame = new Frame();
        this.previewFrame = new Frame();
        // A null material is swapped for a default one, so the three filters can still be built
        // from its face config and data path.
        VideoMaterial material2 = material != null ? material : new VideoMaterial();
        this.faceFilter = new FacePreviewFilter(material2.getFaceConfig(), material2.getDataPath());
        this.stickerFilter = new StickerPreviewFilter(material2.getFaceConfig(), material2.getDataPath());
        this.lutFilter = new LutFilter(material2.getDataPath());
    }

    /**
     * The same outputFrame object is returned on every call, so the next call overwrites what a
     * caller holds. The list and angles reach only the sticker filter.
     */
    public Frame renderPreview(Frame frame, int width, int height, List<PointF> list, float[] angles) {
        passFilter.RenderProcess(frame.ˈ(), width, height, -1, 0.0d, outputFrame);
        // The face filter gets data built with no fields set, unlike the data the sticker filter
        // gets below.
        DetectResult faceFrameData = new DetectResult.FaceFrameDataBuilder().build();
        this.faceFilter.updatePreview(faceFrameData);
        this.faceFilter.OnDrawFrameGLSL();
        this.faceFilter.renderTexture(outputFrame.ˈ(), width, height);
        // The LUT reads the original input frame's texture rather than outputFrame.
        this.lutFilter.RenderProcess(frame.ˈ(), width, height, -1, 0.0d, previewFrame);
        this.stickerFilter.setInputTexture(previewFrame.ˈ());
        DetectResult faceFrameData2 = new DetectResult.FaceFrameDataBuilder().setFacePoints(list).setFaceAngles(angles).setTimestamp(0L).build();
        this.stickerFilter.updatePreview(faceFrameData2);
        this.outputFrame.ʻ(this.outputFrame.ˈ(), width, height, 0.0d);
        this.stickerFilter.OnDrawFrameGLSL();
        this.stickerFilter.renderTexture(this.outputFrame.ˈ(), width, height);
        return this.outputFrame;
    }

    public void releaseAll() {
        this.faceFilter.clearGLSLSelf();
        this.stickerFilter.clearGLSLSelf();
        this.lutFilter.clearGLSLSelf();
        this.passFilter.clearGLSLSelf();
        this.outputFrame.ʻ();
        this.previewFrame.ʻ();
    }

    public void applyAll() {
        this.faceFilter.ApplyGLSLFilter();
        this.stickerFilter.ApplyGLSLFilter();
        this.lutFilter.apply();
        this.passFilter.apply();
    }

    public void setVideoSize(int width, int height, double ratio) {
        this.faceFilter.updateVideoSize(width, height, ratio);
        this.stickerFilter.updateVideoSize(width, height, ratio);
    }

    public void setData(byte[] data) {
        this.lutFilter.setLutData(data);
    }

    public void setRenderMode(int mode) {
        this.faceFilter.setRenderMode(mode);
        this.stickerFilter.setRenderMode(mode);
        this.lutFilter.setRenderMode(mode);
        this.passFilter.setRenderMode(mode);
    }
}
