/*
 * Turns a camera frame into a stylised face frame, driving the shared style engine from
 * FeatureManager and a chain of GL filters. The constructor loads material files, configures the
 * engine and builds every filter, then calls init, so it needs a current GL context. Each frame,
 * renderFaceStyle runs first: it crops the face into faceFrame, feeds face, mask and extra bitmaps
 * to the engine, and fills swapFrame, styleFrame and the warp, mask and blur filters. render then
 * composites those frames over the input into outputFrame. renderChildStyle is a separate warp
 * pass that shares tempFrameA with render.
 */
package app.effect.pipeline;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;

import app.effect.engine.StyleEngine;
import app.effect.face.DetectedFace;
import app.effect.io.TextFileReader;
import app.feature.FeatureManager;
import app.sticker.model.MaterialItem;
import app.effect.material.StyleMaterial;
import app.effect.model.FrameSize;
import app.effect.pipeline.style.SkinToneFilter;
import app.effect.pipeline.style.blend.FaceBlendFilter;
import app.effect.pipeline.style.blend.LandmarkStyleFilter;
import app.effect.pipeline.style.mask.MaskLandmarkFilter;
import app.effect.pipeline.overlay.layer.OverlayLayer;
import app.color.FrameUtils;
import app.color.JsonUtils;
import app.texture.NativeTextureUtils;
import app.filter.shader.AdjustFilter;
import app.common.AppContext;
import app.media.core.filter.effect.AppliedEffect;
import app.effect.core.base.filter.EffectFilter;
import app.render.filter.FilterBase;
import app.common.gl.TextureUtils;

import com.google.gson.JsonArray;
import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.ttpic.baseutils.bitmap.BitmapUtils;
import com.tencent.ttpic.baseutils.io.FileUtils;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.model.FaceStyleItem;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.util.FaceOffUtil;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaceStyleFilter
        extends AppliedEffect
        implements FilterBase {

    public static final String TAG = "StyleChildFilter";
    public static final boolean DEBUG = false;

    public FaceCropFilter baseRenderFilter = new FaceCropFilter();
    public LandmarkStyleFilter landmarkFilter = new LandmarkStyleFilter();
    public MaskLandmarkFilter maskLandmarkFilter = new MaskLandmarkFilter();
    /**
     * Both shaders sample the input unchanged. passThroughFilter takes custom positions
     * (glPositions) for the gender-switch overlay, while copyFilter copies whole frames into the
     * fixed Frame fields.
     */
    public EffectFilter passThroughFilter = new EffectFilter(
            "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    public EffectFilter copyFilter = new EffectFilter(
            "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");

    public List<StyleLayer> layerList;
    public OverlayLayer layerRenderer;
    public FrameSize canvasSize = new FrameSize(256, 256);
    public MaskBlendFilter maskFilter;
    public MaskBlurFilter blurFilter;
    public FaceWarpFilter warpFilter;
    public FacePointsFilter pointsFilter;
    public BodyMaskFilter bodyFilter;
    public CartoonFaceFilter cartoonFilter;
    public FaceBlendFilter faceBeautyFilter;
    public AdjustFilter adjustFilter;
    public SkinToneFilter skinFilter;

    public FaceStyleItem styleItem;
    /**
     * Corners of the face crop in GL clip space (-1..1), four x,y pairs filled by
     * computeGlPositions and shared by the pass-through, mask, blur and warp filters.
     */
    public float[] glPositions = new float[8];

    public Frame faceFrame = new Frame();
    public Frame swapFrame = new Frame();
    public Frame styleFrame = new Frame();
    public Frame childFrame = new Frame();
    public Frame tempFrameA = new Frame();
    public Frame overlayFrame = new Frame();
    public Frame outputFrame = new Frame();
    public Frame blendFrame = new Frame();

    /**
     * Generated in init and deleted in destroy; slot 0 receives childMaskBitmap after each engine
     * run.
     */
    public int[] textureIds = new int[2];
    /**
     * The same four crop corners as glPositions, but in 0..1 texture space of the input, used as
     * texture coordinates by baseRenderFilter.
     */
    public float[] faceVertices = new float[8];
    public float[] pointPositions;

    public List<Bitmap> extraBitmaps = new ArrayList();
    public Bitmap maskBitmap;
    public Bitmap styleBitmap;
    public Bitmap cartoonBitmap;
    public Bitmap faceMaskBitmap;
    public Bitmap childMaskBitmap;
    public boolean faceDetected = false;
    public MaterialLoader materialLoader;
    public boolean cartoonStyle = true;
    public float[] skinColorValues;
    public float[] skinMaskValues;
    public boolean useAlphaMask;
    /**
     * Default output size, replaced per axis in applyStyleParams when the item gives a positive
     * value.
     */
    public final int baseWidth = 360;
    public final int baseHeight = 640;
    public boolean hasCartoonImage = false;
    public Frame cartoonTempFrame = new Frame();
    public int scaleFactor = 1;
    /**
     * Set on every renderFaceStyle call from whether any face points exist; render reads it to
     * choose the no-face path.
     */
    public boolean faceFound = false;
    public int outputWidth = baseWidth;
    public int outputHeight = baseHeight;

    /**
     * Order matters here: canvasSize must be set before the filters and bitmaps sized from it are
     * built, bitmaps must be loaded before applyExtraBitmaps pushes them to the engine, and init
     * runs last because it compiles every filter created above and calls glGenTextures.
     */
    public FaceStyleFilter(FaceStyleItem item, List<StyleLayer> layers) {
        styleItem = item;
        layerList = layers;
        setCanvasSize(item.ʽ[0], item.ʽ[1]);

        // Optional shader source for the mask filter; the filter's default is used when absent
        String maskPointsConfig = null;
        if (styleItem.ʾʾ == null) {
            maskPointsConfig = null;
        } else {
            String maskRoot = FileUtils.genSeperateFileDir(styleItem.ˊ);
            String maskFile = styleItem.ʾʾ.ʻ;
            String maskFilePath = maskRoot + maskFile;
            maskPointsConfig = FileUtils.load(AppContext.getContext(), maskFilePath);
        }
        // An empty or missing config file falls back to MaskBlendFilter.DEFAULT_SHADER, so an
        // absent or blank file does not leave the filter without a shader.
        maskFilter = new MaskBlendFilter(canvasSize.width, canvasSize.height, TextUtils.isEmpty(maskPointsConfig) ? MaskBlendFilter.DEFAULT_SHADER : maskPointsConfig);
        blurFilter = new MaskBlurFilter(canvasSize.width, canvasSize.height);
        String warpRoot = FileUtils.genSeperateFileDir(styleItem.ˊ);
        warpFilter = new FaceWarpFilter(canvasSize.width, canvasSize.height, warpRoot + styleItem.ــ);

        // Load points data for points/body warp
        List<Float> facePoints = loadFacePoints();
        // loadFacePoints never returns null, so pointsFilter is always created, possibly with an
        // empty list.
        if (facePoints != null) {
            pointsFilter = new FacePointsFilter(facePoints);
        }
        bodyFilter = new BodyMaskFilter();

        cartoonFilter = new CartoonFaceFilter();
        faceBeautyFilter = new FaceBlendFilter();
        adjustFilter = new AdjustFilter();
        skinFilter = new SkinToneFilter();

        int totalPixels = canvasSize.width * canvasSize.height;
        // Two floats per canvas pixel, e.g. 256 x 256 gives 131072 entries.
        pointPositions = new float[totalPixels * 2];
        faceMaskBitmap = Bitmap.createBitmap(canvasSize.width, canvasSize.height, Bitmap.Config.ARGB_8888);
        childMaskBitmap = Bitmap.createBitmap(canvasSize.width, canvasSize.height, Bitmap.Config.ARGB_8888);
        // Alpha-mask mode sends render down the compositing branch even when cartoonStyle is
        // false.
        useAlphaMask = styleItem.ʾʾ != null && styleItem.ʾʾ.ʿ;

        StyleEngine feature = FeatureManager.INSTANCE.styleEngine;
        String tag = styleItem.ᴵ;
        int style = styleItem.ˎ;
        String base = styleItem.ʽʽ.ʻ;
        String head = styleItem.ʼʼ.ʻ;
        String body = styleItem.ʿʿ.ʻ;
        String headTextures = joinWithSpaces(styleItem.ʽʽ.ʼ);
        String bodyTextures = joinWithSpaces(styleItem.ʼʼ.ʼ);
        String headBlendTextures = joinWithSpaces(styleItem.ʿʿ.ʼ);
        float[] headBlend = styleItem.ʽʽ.ʽ;
        float[] headBlendAlt = styleItem.ʽʽ.ʾ;
        float[] bodyBlend = styleItem.ʼʼ.ʽ;
        float[] bodyBlendAlt = styleItem.ʼʼ.ʾ;
        float[] headBlend2 = styleItem.ʿʿ.ʽ;
        float[] headBlend2Alt = styleItem.ʿʿ.ʾ;
        // Each of the three sub-configs ʽʽ, ʼʼ and ʿʿ contributes its ʻ name, its ʼ list joined by
        // spaces and its ʽ and ʾ arrays. Every engine call in this file that takes a slot passes
        // 6, so all bitmaps added later land in the style set up here.
        feature.setupStyle(6, tag, style, base, head, body,
                headTextures, bodyTextures, headBlendTextures,
                headBlend, headBlendAlt, bodyBlend, bodyBlendAlt, headBlend2, headBlend2Alt);
        loadBitmaps();

        // The mask goes to the point and body filters only when it decoded to a legal bitmap;
        // render and renderFaceStyle use the same check before driving those filters.
        if (BitmapUtils.isLegal(maskBitmap)) {
            pointsFilter.setMaskBitmap(maskBitmap);
            bodyFilter.setMaskBitmap(maskBitmap);
        }

        applyExtraBitmaps();
        applyStyleParams();

        initLayerRenderer();

        init();
    }

    /**
     * Appends each value plus a space, then trims, so ["a","b"] becomes "a b", an empty list
     * becomes "" and a null list stays null for the engine.
     */
    private String joinWithSpaces(List<String> values) {
        if (values == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            builder.append(value).append(" ");
        }
        return builder.toString().trim();
    }

    /**
     * Missing files and bitmaps that fail BitmapUtils.isLegal are skipped silently, so
     * extraBitmaps may end up shorter than ᵎ or empty. The cartoon image path in ˊˊ is used as
     * given, not resolved against the material folder.
     */
    private void loadBitmaps() {
        if (styleItem.ᵎ != null) {
            for (String name : styleItem.ᵎ) {
                String path = FileUtils.genSeperateFileDir(styleItem.ˊ) + name;
                if (FileUtils.exists(path)) {
                    Bitmap bitmap = BitmapUtils.decodeBitmap(path, true);
                    if (BitmapUtils.isLegal(bitmap)) {
                        extraBitmaps.add(bitmap);
                    }
                }
            }
        }
        if (styleItem.ʾʾ != null && !TextUtils.isEmpty(styleItem.ʾʾ.ʼ)) {
            String maskPath = FileUtils.genSeperateFileDir(styleItem.ˊ) + styleItem.ʾʾ.ʼ;
            if (FileUtils.exists(maskPath)) {
                maskBitmap = BitmapUtils.decodeBitmap(maskPath, true);
            }
        }
        if (styleItem.ʾʾ != null && !TextUtils.isEmpty(styleItem.ʾʾ.ʼ)) {
            String stylePath = FileUtils.genSeperateFileDir(styleItem.ˊ) + styleItem.ʾʾ.ʼ;
            if (FileUtils.exists(stylePath)) {
                styleBitmap = BitmapUtils.decodeBitmap(stylePath, true);
            }
        }
        if (styleItem != null && !TextUtils.isEmpty(styleItem.ˊˊ) && FileUtils.exists(styleItem.ˊˊ)) {
            cartoonBitmap = BitmapUtils.decodeBitmap(styleItem.ˊˊ, true);
        }
    }

    /**
     * Looks for a JSON file next to the mask image with the same base name, e.g. "mask.png"
     * becomes "mask.json". The name must contain a '.', otherwise substring(0, -1) throws. No
     * mask config or an empty mask name yields an empty, non-null list. A missing JSON yields the
     * fixed FaceOffUtil table, returned as a fixed-size list.
     */
    private List<Float> loadFacePoints() {
        List<Float> points = new ArrayList<>();
        if (styleItem.ʾʾ != null && !TextUtils.isEmpty(styleItem.ʾʾ.ʼ)) {
            String maskName = styleItem.ʾʾ.ʼ;
            int dot = maskName.lastIndexOf(".");
            String jsonName = maskName.substring(0, dot) + ".json";
            String jsonPath = FileUtils.genSeperateFileDir(styleItem.ˊ) + jsonName;
            if (FileUtils.exists(jsonPath)) {
                String json = TextFileReader.readText(jsonPath);
                JsonArray array = JsonUtils.getArray(JsonUtils.parse(json), "facePoints");
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        points.add((float) JsonUtils.getDouble(array, i));
                    }
                }
            } else {
                points = Arrays.asList(FaceOffUtil.ˆˆ);
            }
        }
        return points;
    }

    /**
     * Besides passing configs to the two landmark renderers and the lookup image to adjustFilter,
     * this fixes cartoonStyle, hasCartoonImage and the output size. For example, ᵎᵎ = {720, 0}
     * gives 720 x 640, because only positive entries replace the defaults.
     */
    private void applyStyleParams() {
        landmarkFilter.setStyleConfig(styleItem.ˉˉ);
        landmarkFilter.setMaterialConfig(styleItem.ˈˈ);
        maskLandmarkFilter.setStyleConfig(styleItem.ˉˉ);
        if (styleItem.ʾʾ != null) {
            maskLandmarkFilter.setMaterialConfig(styleItem.ʾʾ.ˈ);
        }
        adjustFilter.setLookupImage(styleItem.ˊˊ);
        cartoonStyle = styleItem != null && styleItem.ˎ == FaceStyleItem.STYLE_CHANGE_TYPE.CARTOON_STYLE.value;
        hasCartoonImage = !TextUtils.isEmpty(styleItem.ˊˊ);
        int[] outputSize = styleItem.ᵎᵎ;
        if (outputSize != null) {
            if (outputSize[0] > 0) {
                outputWidth = outputSize[0];
            }
            if (styleItem.ᵎᵎ[1] > 0) {
                outputHeight = styleItem.ᵎᵎ[1];
            }
        }
        faceBeautyFilter.setOutputSize(outputWidth, outputHeight);
    }

    /**
     * Left null when there are no layers; only init and destroy check for null before using it.
     */
    private void initLayerRenderer() {
        if (layerList != null && layerList.size() > 0) {
            layerRenderer = new OverlayLayer(layerList);
        }
    }

    /**
     * The base bitmaps are committed only if ʽʽ.ʻ is non-empty and at least one extra bitmap was
     * added, so an empty extraBitmaps list leaves the engine's base set untouched.
     */
    private void applyExtraBitmaps() {
        boolean needUpdate = false;
        if (!TextUtils.isEmpty(styleItem.ʽʽ.ʻ)) {
            for (Bitmap bitmap : extraBitmaps) {
                FeatureManager.INSTANCE.styleEngine.addBaseBitmap(6, bitmap, true);
                needUpdate = true;
            }
        }
        if (needUpdate) {
            FeatureManager.INSTANCE.styleEngine.commitBaseBitmaps(6);
        }
    }

    @Override
    public Frame RenderProcess(Frame input) {
        return render(input);
    }

    /**
     * Releases every filter program, every Frame field, all held bitmaps, the shared style engine
     * and the generated textures, so it must run on the thread that owns the GL context. Bitmaps
     * are recycled, so none obtained from getExtraBitmaps may be used afterwards.
     */
    public void destroy() {
        baseRenderFilter.clearGLSLSelf();
        passThroughFilter.clearGLSLSelf();
        maskFilter.clearGLSLSelf();
        blurFilter.clearGLSLSelf();
        warpFilter.clearGLSLSelf();
        pointsFilter.clearGLSLSelf();
        bodyFilter.clearGLSLSelf();
        cartoonFilter.clearGLSLSelf();
        copyFilter.clearGLSLSelf();

        faceFrame.ʻ();
        swapFrame.ʻ();
        styleFrame.ʻ();
        childFrame.ʻ();
        tempFrameA.ʻ();
        blendFrame.ʻ();
        overlayFrame.ʻ();
        outputFrame.ʻ();
        cartoonTempFrame.ʻ();

        faceBeautyFilter.clear();
        adjustFilter.clear();
        skinFilter.clear();
        landmarkFilter.clear();
        maskLandmarkFilter.clear();
        if (layerRenderer != null) {
            layerRenderer.releaseLayers();
        }

        for (Bitmap bitmap : extraBitmaps) {
            BitmapUtils.recycle(bitmap);
        }
        BitmapUtils.recycle(maskBitmap);
        BitmapUtils.recycle(styleBitmap);
        BitmapUtils.recycle(cartoonBitmap);
        BitmapUtils.recycle(childMaskBitmap);
        BitmapUtils.recycle(faceMaskBitmap);
        FeatureManager.INSTANCE.styleEngine.release();
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
    }

    /**
     * Compiles all filters and creates textureIds; the constructor calls this once, and destroy
     * undoes it.
     */
    public void init() {
        baseRenderFilter.ApplyGLSLFilter();
        passThroughFilter.ApplyGLSLFilter();
        maskFilter.ApplyGLSLFilter();
        blurFilter.ApplyGLSLFilter();
        warpFilter.ApplyGLSLFilter();
        pointsFilter.ApplyGLSLFilter();
        bodyFilter.ApplyGLSLFilter();
        cartoonFilter.ApplyGLSLFilter();
        copyFilter.apply();

        landmarkFilter.apply();
        maskLandmarkFilter.apply();
        faceBeautyFilter.apply();
        adjustFilter.apply();
        skinFilter.apply();
        if (layerRenderer != null) {
            layerRenderer.initLayers();
        }
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
    }

    @Override
    public Frame render(Frame input) {
        // In gender-switch mode the finished frame is swapFrame itself, which renderFaceStyle
        // already drew with the blended overlay.
        if (styleItem.ˎ == FaceStyleItem.STYLE_CHANGE_TYPE.GENDER_SWITCH.value) {
            return swapFrame;
        }
        // With no face, cartoon mode still draws its layers on the raw input, chosen by ˏˏ: 99
        // uses layerRenderer, 1 uses maskLandmarkFilter, and any other value uses landmarkFilter.
        // Step 8 below repeats the same choice.
        if (!faceFound && cartoonStyle) {
            if (styleItem.ˏˏ == 99) {
                return layerRenderer.renderLayers(input);
            }
            if (styleItem.ˏˏ == 1) {
                return maskLandmarkFilter.render(input);
            }
            return landmarkFilter.render(input);
        }

        // Step 1: copy original frame into tempFrameA
        copyFilter.RenderProcess(input.ˈ(), input.ˏ, input.ˑ, -1, 0.0, tempFrameA);

        // Step 2: copy the input into the output frame and take a copy of the swapped face texture
        copyFilter.RenderProcess(input.ˈ(), input.ˏ, input.ˑ, -1, 0.0, outputFrame);
        Frame mergedFrame = copyFilter.RenderProcess(
                swapFrame.ˈ(), swapFrame.ˏ, swapFrame.ˑ);
        // Each time a filter returns a frame, ˊ() is called on its source only when the result is
        // a different object, so the frame being carried forward is never the one touched.
        if (mergedFrame != swapFrame) {
            swapFrame.ˊ();
        }

        // Step 3: feed the mask filter
        if (!useAlphaMask && !cartoonStyle) {
            if (styleItem.ʻʿ) {
                maskFilter.setInputFrames(faceFrame, mergedFrame, false, true);
            } else {
                maskFilter.setInputFrames(input, mergedFrame, false, false);
            }
        } else {
            maskFilter.setInputFrames(input, mergedFrame, true, false);

            // Step 4: optional skin tone correction for cartoon style
            if (cartoonStyle && skinColorValues != null && hasCartoonImage) {
                skinFilter.setSkinMask(skinMaskValues);
                Frame skinFrame = copyFilter.RenderProcess(
                        mergedFrame.ˈ(), mergedFrame.ˏ, mergedFrame.ˑ);
                mergedFrame = skinFilter.render(skinFrame);
                if (skinFrame != mergedFrame) {
                    skinFrame.ˊ();
                }
            }

            // Step 5: feed the blur filter with the input and the style frame
            blurFilter.setInputFrames(input, styleFrame, true);

            // Step 6: copy blended result to backup frame for later background layers
            copyFilter.RenderProcess(mergedFrame.ˈ(), mergedFrame.ˏ, mergedFrame.ˑ, -1, 0.0, blendFrame);

            // Step 7: copy tempFrameA (original frame) into output as background
            copyFilter.RenderProcess(tempFrameA.ˈ(), tempFrameA.ˏ, tempFrameA.ˑ, -1, 0.0, outputFrame);

            // Step 8: cartoon foreground layers on frame (landmark/mask)
            Frame foregroundFrame = outputFrame;
            // Cartoon layers are drawn on tempFrameA, the untouched input copy from step 1, so
            // they never see the swapped face.
            if (cartoonStyle) {
                if (styleItem.ˏˏ == 99) {
                    foregroundFrame = layerRenderer.renderLayers(tempFrameA);
                } else if (styleItem.ˏˏ == 1) {
                    foregroundFrame = maskLandmarkFilter.render(tempFrameA);
                } else {
                    foregroundFrame = landmarkFilter.render(tempFrameA);
                }
                if (tempFrameA != foregroundFrame) {
                    tempFrameA.ˊ();
                }
            }

            // Step 9: final compositing with face beauty filter
            if (cartoonStyle) {
                mergedFrame = faceBeautyFilter.blendCartoon(
                        foregroundFrame, blendFrame, styleFrame);
            } else {
                mergedFrame = faceBeautyFilter.blendNormal(
                        foregroundFrame, blendFrame, styleFrame);
            }
            if (mergedFrame != blendFrame) {
                blendFrame.ˊ();
            }
        }

        // Step 10: copy final composited frame into the output frame
        copyFilter.RenderProcess(mergedFrame.ˈ(), mergedFrame.ˏ, mergedFrame.ˑ, -1, 0.0, outputFrame);
        // This runs after the step 10 copy, so the points filter draws over the composited output.
        // overlayFrame is cleared to transparent at the mask's size before the body filter draws
        // into it.
        if (BitmapUtils.isLegal(maskBitmap) && !cartoonStyle) {
            pointsFilter.RenderProcess(mergedFrame.ˈ(), mergedFrame.ˏ, mergedFrame.ˑ, -1, 0.0, outputFrame);
            FrameUtils.clearFrame(overlayFrame, 0.0F, 0.0F, 0.0F, 0.0F, maskBitmap.getWidth(), maskBitmap.getHeight());
            bodyFilter.RenderProcess(mergedFrame.ˈ(), mergedFrame.ˏ, mergedFrame.ˑ, -1, 0.0, overlayFrame);
        }
        return outputFrame;
    }

    /**
     * The style argument, when non-null, overrides the item's ˏ name. The loader is built once, on
     * the first call with a non-empty name, and later calls keep it even if the name changes.
     */
    public void prepareStyle(StyleMaterial material, boolean faceChanged, boolean detected, PTFaceAttr faceAttr, Frame frame, String style) {
        if (styleItem != null && styleItem.ˏ != null && !TextUtils.isEmpty(styleItem.ˏ)) {
            String styleName = style == null ? styleItem.ˏ : style;
            if (!TextUtils.isEmpty(styleName) && materialLoader == null) {
                materialLoader = new MaterialLoader(
                        material.getDataPath() + File.separator + styleName, 2, 0);
            }
            updateFaceData(faceAttr, frame, faceChanged, detected);
        }
    }

    public boolean getFaceDetected() {
        return faceDetected;
    }

    /**
     * Returns the live list, not a copy; destroy recycles whatever it holds.
     */
    public List<Bitmap> getExtraBitmaps() {
        return extraBitmaps;
    }

    public boolean getCartoonStyle() {
        return cartoonStyle;
    }

    public boolean hasStyleMaterial() {
        if (styleItem != null && !TextUtils.isEmpty(styleItem.ˏ)) {
            return true;
        }
        return false;
    }

    public void markWarpDirty() {
        warpFilter.needsUpdate = true;
    }

    /**
     * Same as prepareStyle, except it is gated on the given item's styleId rather than
     * styleItem.ˏ; the style name still defaults to styleItem.ˏ.
     */
    public void prepareStyleForItem(StyleMaterial material, boolean faceChanged, boolean detected, PTFaceAttr faceAttr, Frame frame, String style, MaterialItem item) {
        if (item != null && item.styleId != null && !TextUtils.isEmpty(item.styleId)) {
            String styleName = style == null ? styleItem.ˏ : style;
            if (!TextUtils.isEmpty(styleName) && materialLoader == null) {
                materialLoader = new MaterialLoader(
                        material.getDataPath() + File.separator + styleName, 2, 0);
            }
            updateFaceData(faceAttr, frame, faceChanged, detected);
        }
    }

    /**
     * The list is cleared only if the file exists, and stays empty if decoding fails. A null list,
     * possible after setExtraBitmaps(null), makes this a no-op.
     */
    public void reloadExtraBitmap(String fileName) {
        if (extraBitmaps == null) {
            return;
        }
        String path = FileUtils.genSeperateFileDir(styleItem.ˊ) + fileName;
        if (FileUtils.exists(path)) {
            Bitmap bitmap = BitmapUtils.decodeBitmap(path, true);
            extraBitmaps.clear();
            if (BitmapUtils.isLegal(bitmap)) {
                extraBitmaps.add(bitmap);
            }
        }
    }

    /**
     * Regenerates extraBitmaps at most once per face: faceChanged resets the flag, a frame without
     * a detection is ignored, and once the loader has run faceDetected stays true. Only the first
     * entry of faceAttr.ʽ() is passed. Without a loader the flag never sets, so every detected
     * frame returns here without work.
     */
    private void updateFaceData(PTFaceAttr faceAttr, Frame frame, boolean faceChanged, boolean detected) {
        if (faceChanged) {
            faceDetected = false;
        }
        if (faceDetected || !detected) {
            return;
        }
        if (materialLoader != null && extraBitmaps != null) {
            extraBitmaps.clear();
            materialLoader.process(frame.ˈ(), frame.ˏ, frame.ˑ, (List) faceAttr.ʽ().get(0), faceAttr.ᴵ(), false);
            Bitmap bitmap = NativeTextureUtils.toBitmap(materialLoader.getResult(1.0F));
            if (BitmapUtils.isLegal(bitmap)) {
                extraBitmaps.add(bitmap);
            }
            faceDetected = true;
        }
    }

    public void setBeautyEnabled(boolean enabled) {
        if (faceBeautyFilter != null) {
            faceBeautyFilter.setEnabled(enabled);
        }
    }

    /**
     * Updates only the size fields; filters and mask bitmaps built in the constructor keep the
     * size they were created with.
     */
    public void setCanvasSize(int width, int height) {
        canvasSize.width = width;
        canvasSize.height = height;
    }

    /**
     * Writes its result into tempFrameA, which render overwrites at step 1, so the returned frame
     * must be used before render runs. Any style other than CHILD_STYLE gets the input back
     * unchanged.
     */
    public Frame renderChildStyle(Frame input) {
        if (styleItem.ˎ != FaceStyleItem.STYLE_CHANGE_TYPE.CHILD_STYLE.value) {
            return input;
        }
        copyFilter.RenderProcess(input.ˈ(), input.ˏ, input.ˑ, -1, 0.0, childFrame);
        warpFilter.renderWarp(input, childFrame);
        copyFilter.RenderProcess(childFrame.ˈ(), childFrame.ˏ, childFrame.ˑ, -1, 0.0, tempFrameA);
        return tempFrameA;
    }

    public Frame renderFaceStyle(Frame input, PTFaceAttr faceAttr, double scale) {
        Frame localInput = input;
        faceFound = faceAttr.ʽ().size() > 0;
        if (!faceFound) {
            return input;
        }

        // Cartoon skin correction needs a positive faceAttr.ᐧ() and a cartoon image. The raw bytes
        // from faceAttr.ˉ() must hold at least width x height x 4 bytes, or copyPixelsFromBuffer
        // throws.
        if (cartoonStyle && faceAttr.ᐧ() > 0 && hasCartoonImage) {
            Bitmap oriFace = Bitmap.createBitmap(
                    faceAttr.ᐧ(), faceAttr.ـ(), Bitmap.Config.ARGB_8888);
            oriFace.copyPixelsFromBuffer(((Buffer) ByteBuffer.wrap(faceAttr.ˉ())).rewind());
            skinColorValues = FeatureManager.INSTANCE.styleEngine.computeSkinColor(
                    oriFace, (List) faceAttr.ʽ().get(0));
            if (oriFace != null && !oriFace.isRecycled()) {
                oriFace.recycle();
            }

            float r = skinColorValues[0];
            float g = skinColorValues[1];
            float b = skinColorValues[2];
            float a = skinColorValues[3];
            // Luma from Rec. 709 weights. Intensity is 0 above 0.7, 1 below 0.54, and linear in
            // between across the 0.16-wide band. For example, gray 0.62 gives |0.7 - 0.62| / 0.16
            // = 0.5, so adjustFilter gets 0.5. Brighter skin gets a stronger adjustment.
            float gray = r * 0.2126F + g * 0.7152F + b * 0.0722F;
            float intensity;
            if (gray > 0.7F) {
                intensity = 0.0F;
            } else if (gray < 0.54F) {
                intensity = 1.0F;
            } else {
                intensity = Math.abs(0.7F - gray) * 1.0F / 0.15999997F;
            }

            adjustFilter.setAdjustParam(1.0F - intensity);
            copyFilter.RenderProcess(input.ˈ(), input.ˏ, input.ˑ, -1, 0.0, cartoonTempFrame);
            localInput = adjustFilter.render(cartoonTempFrame);
            if (cartoonTempFrame != localInput) {
                cartoonTempFrame.ˊ();
            }

            skinMaskValues = FeatureManager.INSTANCE.styleEngine.computeSkinMask(
                    cartoonBitmap, skinColorValues, intensity, false);
        }

        List<PointF> face0 = (List) faceAttr.ʽ().get(0);
        int textureId = localInput.ˈ();
        int width = localInput.ˏ;
        int height = localInput.ˑ;
        List<PointF> maskPoints = VideoMaterialUtil.ʻ(face0);
        List<PointF> facePoints = VideoMaterialUtil.ʻ(face0);
        List<PointF> copyPoints = VideoMaterialUtil.ʻ(face0);
        // scalePoints changes the given PointF objects in place. Dividing by scale maps the points
        // back to frame pixels, so scale 0.5 doubles them. facePoints is not rescaled here; the
        // warp, points and body filters receive scale separately.
        scalePoints(copyPoints, 1.0 / scale);
        scalePoints(maskPoints, 1.0 / scale);
        FaceOffUtil.ʻ(copyPoints, 2.5F);

        StyleEngine feature = FeatureManager.INSTANCE.styleEngine;
        int styleType = styleItem.ˑ;
        float headScale = styleItem.ـ;
        float[] offset = styleItem.ٴ;
        // The result is treated as a 2x3 row-major affine {a, b, tx, c, d, ty} mapping canvas
        // coordinates into input pixels; computeGlPositions, transformPoints and invertAffine all
        // rely on that layout.
        float[] transform = feature.computeFaceTransform(
                copyPoints, styleType, headScale, offset, canvasSize.width, canvasSize.height);

        computeGlPositions(transform, width, height);
        baseRenderFilter.setCropParam(styleItem.י);
        baseRenderFilter.setTexCords(faceVertices);
        baseRenderFilter.RenderProcess(textureId, canvasSize.width, canvasSize.height, -1, 0.0, faceFrame);

        if (styleItem.ˎ == FaceStyleItem.STYLE_CHANGE_TYPE.CARTOON_STYLE.value) {
            // The inverse maps the mask points from frame space into the cropped canvas. The face
            // angle is element 1 of the first float[] from faceAttr.ʼ(), converted from radians to
            // degrees, e.g. PI/6 becomes 30.
            List<PointF> maskPointsAdjusted = transformPoints(maskPoints, invertAffine(transform));
            cartoonFilter.updateFace(maskPointsAdjusted, faceFrame.ˏ, faceFrame.ˑ,
                    ((float[]) faceAttr.ʼ().get(0))[1] / (float) Math.PI * 180.0F,
                    styleItem.ʻʻ);
            cartoonFilter.renderFace(faceFrame.ˈ(), faceFrame.ˏ, faceFrame.ˑ);
        }

        // The cropped face is sent as both a head and a body bitmap, and is recycled only after
        // runStyle and the filter updates below.
        Bitmap faceBitmap = TextureUtils.frameToBitmap(faceFrame);
        FeatureManager.INSTANCE.styleEngine.addHeadBitmap(6, faceBitmap, true);

        if (!TextUtils.isEmpty(styleItem.ʼʼ.ʻ)) {
            for (Bitmap bitmap : extraBitmaps) {
                FeatureManager.INSTANCE.styleEngine.addHeadBitmap(6, bitmap, true);
            }
        }
        FeatureManager.INSTANCE.styleEngine.addBodyBitmap(6, childMaskBitmap, false);

        if (styleItem.ˎ == FaceStyleItem.STYLE_CHANGE_TYPE.CHILD_STYLE.value) {
            FeatureManager.INSTANCE.styleEngine.addBodyBitmap(6, faceMaskBitmap, false);
        }
        if (!TextUtils.isEmpty(styleItem.ʿʿ.ʻ)) {
            for (Bitmap bitmap : extraBitmaps) {
                FeatureManager.INSTANCE.styleEngine.addBodyBitmap(6, bitmap, true);
            }
        }
        FeatureManager.INSTANCE.styleEngine.addBodyBitmap(6, faceBitmap, true);
        FeatureManager.INSTANCE.styleEngine.runStyle(6, 0);

        // The upload happens after runStyle, so the texture holds childMaskBitmap's contents as
        // they stand after the engine run.
        TextureUtils.loadTexture(textureIds[0], childMaskBitmap);
        // Both frames start as copies of the possibly skin-adjusted input, which the overlay or
        // the later filters then build on.
        copyFilter.RenderProcess(textureId, width, height, -1, 0.0, swapFrame);
        copyFilter.RenderProcess(textureId, width, height, -1, 0.0, styleFrame);

        if (styleItem.ˎ == FaceStyleItem.STYLE_CHANGE_TYPE.GENDER_SWITCH.value) {
            passThroughFilter.setPositions(glPositions);
            // Blending is on only for these two draws so that the overlay texture is drawn over
            // the copies instead of replacing them, then turned off so later passes are
            // unaffected.
            TextureUtils.setBlendEnabled(true);
            passThroughFilter.RenderProcess(textureIds[0], width, height, -1, 0.0, swapFrame);
            passThroughFilter.RenderProcess(textureIds[0], width, height, -1, 0.0, styleFrame);
            TextureUtils.setBlendEnabled(false);
        } else {
            warpFilter.updateWarp(childMaskBitmap, faceMaskBitmap, overlayFrame,
                    transform, glPositions, facePoints, width, height, scale);
            maskFilter.updateMasks(childMaskBitmap, faceMaskBitmap, transform);
            // When ʻʿ is set, render feeds the mask filter faceFrame instead of the input, so the
            // crop positions are not applied.
            if (!styleItem.ʻʿ) {
                maskFilter.setPositions(glPositions);
            }
            if (useAlphaMask || cartoonStyle) {
                blurFilter.updateMasks(childMaskBitmap, faceMaskBitmap, transform);
                blurFilter.setPositions(glPositions);
            }
        }

        if (BitmapUtils.isLegal(maskBitmap)) {
            pointsFilter.updateVideoSize(width, height, scale);
            pointsFilter.updateFacePoints(facePoints, textureId);
            bodyFilter.updateVideoSize(width, height, scale);
            bodyFilter.updateFacePoints(facePoints, textureId);
        }

        faceBitmap.recycle();
        if ((useAlphaMask || cartoonStyle)
                && faceAttr.ʼʼ() != null && faceAttr.ʼʼ().size() > 0) {
            // The ratio is the first face's faceRect[2] over faceAttr.ᐧ(). Without ˑˑ the radius
            // is 12% of outputWidth scaled by it, e.g. 360 x 0.5 x 0.12 = 21.6, truncated to 21.
            // With ˑˑ set, each axis uses its own factor (ᵔᵔ, יי) with floors ˎˎ and ˑˑ.
            float ratio = ((DetectedFace) faceAttr.ʼʼ().get(0)).faceRect[2]
                    / faceAttr.ᐧ();
            if (styleItem.ˑˑ > 0) {
                float blurWidth = outputWidth * ratio;
                float blurHeight = outputHeight * ratio;
                int widthRadius = (int) (blurWidth * styleItem.ᵔᵔ);
                int heightRadius = (int) (blurHeight * styleItem.יי);
                widthRadius = Math.max(widthRadius, styleItem.ˎˎ);
                heightRadius = Math.max(heightRadius, styleItem.ˑˑ);
                faceBeautyFilter.setBlurRadius(widthRadius, heightRadius);
            } else {
                int radius = (int) (outputWidth * ratio * 0.12);
                faceBeautyFilter.setBlurRadius(radius, radius);
            }
        }
        return localInput;
    }

    /**
     * Mutates the points in place; a null list is ignored.
     */
    public static void scalePoints(List<PointF> points, double factor) {
        if (points == null) {
            return;
        }
        for (PointF point : points) {
            point.x = (float) (point.x * factor);
            point.y = (float) (point.y * factor);
        }
    }

    /**
     * Maps the canvas corners (0,0), (0,H), (W,H) and (W,0) through the affine, divides by the
     * input size to get 0..1, then applies 2v - 1 for clip space. For example, with tx=100, ty=50
     * and a 720 x 1280 input, the first corner becomes (0.139, 0.039) and then (-0.722, -0.922).
     */
    private void computeGlPositions(float[] transform, int width, int height) {
        faceVertices[0] = transform[2];
        faceVertices[1] = transform[5];
        faceVertices[2] = canvasSize.height * transform[1] + transform[2];
        faceVertices[3] = canvasSize.height * transform[4] + transform[5];
        faceVertices[4] = canvasSize.width * transform[0] + canvasSize.height * transform[1] + transform[2];
        faceVertices[5] = canvasSize.width * transform[3] + canvasSize.height * transform[4] + transform[5];
        faceVertices[6] = canvasSize.width * transform[0] + transform[2];
        faceVertices[7] = canvasSize.width * transform[3] + transform[5];
        for (int i = 0; i < 8; i += 2) {
            faceVertices[i] = faceVertices[i] / width;
            faceVertices[i + 1] = faceVertices[i + 1] / height;
        }
        for (int i = 0; i < faceVertices.length; i++) {
            glPositions[i] = faceVertices[i] * 2.0F - 1.0F;
        }
    }

    /**
     * Adds the translation before applying the 2x2 part, matching invertAffine's negated
     * translation, so the pair computes R⁻¹(p - t). For example, with the forward transform
     * {2,0,10,0,2,20}, the point (30,60) maps back to (10,20).
     */
    private List<PointF> transformPoints(List<PointF> source, float[] transform) {
        if (source == null) {
            return null;
        }
        List<PointF> result = VideoMaterialUtil.ʻ(source);
        for (int i = 0; i < source.size(); i++) {
            result.get(i).x = (source.get(i).x + transform[2]) * transform[0]
                    + (source.get(i).y + transform[5]) * transform[1];
            result.get(i).y = (source.get(i).x + transform[2]) * transform[3]
                    + (source.get(i).y + transform[5]) * transform[4];
        }
        return result;
    }

    /**
     * Returns null unless given exactly six values; only the 2x2 part is truly inverted, because
     * the translation is just negated and transformPoints applies it first.
     */
    private float[] invertAffine(float[] matrix) {
        if (matrix != null && matrix.length == 6) {
            float[] inverse = new float[6];
            inverse[2] = -matrix[2];
            inverse[5] = -matrix[5];
            float[][] rot = new float[2][2];
            rot[0][0] = matrix[0];
            rot[0][1] = matrix[1];
            rot[1][0] = matrix[3];
            rot[1][1] = matrix[4];
            invertMatrix2x2(rot);
            inverse[0] = rot[0][0];
            inverse[1] = rot[0][1];
            inverse[3] = rot[1][0];
            inverse[4] = rot[1][1];
            return inverse;
        }
        return null;
    }

    /**
     * Inverts in place with the adjugate over the determinant; [[2,0],[0,4]] (det 8) becomes
     * [[0.5,0],[0,0.25]]. A zero determinant yields infinities or NaN.
     */
    private void invertMatrix2x2(float[][] matrix) {
        float det = matrix[0][0] * matrix[1][1] - matrix[0][1] * matrix[1][0];
        float tmp = matrix[0][0];
        matrix[0][0] = matrix[1][1];
        matrix[1][1] = tmp;
        matrix[0][1] = -matrix[0][1];
        matrix[1][0] = -matrix[1][0];
        matrix[0][0] /= det;
        matrix[0][1] /= det;
        matrix[1][0] /= det;
        matrix[1][1] /= det;
    }

    /**
     * Replaces the list reference itself; destroy later recycles the bitmaps in the new list, and
     * a null list makes reloadExtraBitmap return early.
     */
    public void setExtraBitmaps(List<Bitmap> bitmaps) {
        extraBitmaps = bitmaps;
    }

    @Override
    public void updatePreview(Object data) { }
}
