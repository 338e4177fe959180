/*
 * Positions a sticker texture on the output frame from its material settings by computing vertex
 * positions and passing them to setPositions. It keeps nine reference points on a 720x960 canvas
 * (960x720 when rotated), plus normalized copies. buildPoints rebuilds them on init, on seek and
 * at the start of each rotation-aware pass. Layout materials use applyPositions; others use
 * applyPositionsWithRotation, which places the marker either by absolute offset or relative to
 * reference points and anchors. updateVideoSize and onProgress trigger recomputation, fixPositions
 * freezes the result until reset, and seekToTime with resetTime track a start time.
 */
package app.effect.pipeline;

import android.graphics.PointF;

import com.tencent.ttpic.util.AlgoUtils;
import com.tencent.ttpic.util.VideoFilterFactory;

import app.filter.shader.AdjustFilter;
import app.sticker.model.MaterialItem;
import app.media.render.gl.param.Float3Param;
import app.render.core.ShaderParams.FloatVec2Param;
import app.render.core.ShaderParams.IntParam;
import app.common.gl.TextureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按素材配置计算贴纸纹理顶点位置的filter，
 * 支持按参考点的相对位置与绝对位置两种定位方式
 */
public class PositionFilter extends AdjustFilter {

    /**
     * Reference points in canvas pixels, in the order center, top left/middle/right, middle
     * left/right, bottom left/middle/right. material.anchorIndices and material.pointIndices index
     * into this order. The list object is reused and cleared on each rebuild.
     */
    public List<PointF> points;
    /**
     * The same nine points divided by the canvas width and height, so coordinates of points inside
     * the canvas fall in 0..1.
     */
    public List<PointF> normalizedPoints;
    /**
     * Set by fixPositions; while true, onProgress leaves positions untouched, and reset clears it.
     */
    public boolean positionsFixed = false;
    /**
     * Time of the first seekToTime call after construction or resetTime; later seeks measure
     * elapsed time from it.
     */
    public long startTime = 0L;
    /**
     * Width-over-height of the desired crop for portrait orientation; buildPoints inverts it for
     * landscape. Changes take effect only at the next rebuild.
     */
    public float targetRatio = 0.75f;
    /**
     * Extra size factor multiplied into the marker ratio, used only by the relative-position
     * branch.
     */
    public float scale = 1.0f;

    public PositionFilter(MaterialItem item, String vertexShaderString) {
        super(item, vertexShaderString);
    }

    @Override
    public void initParams() {
        super.initParams();
        // Starts with the transform flag at -1; applyPositionsWithRotation adds it as 1 when the
        // material has a rotation.
        addParam(new IntParam("texNeedTransform", -1));
        // Builds the reference points for orientation 0 so the lists exist before any positioning
        // call reads them.
        buildPoints(0, targetRatio);
    }

    /**
     * 生成中心、四边中点与四角共9个参考点，以及按画布尺寸归一化后的坐标
     */
    private void buildPoints(int orientation, float targetRatio) {
        if (points == null) {
            points = new ArrayList<>();
        }
        if (normalizedPoints == null) {
            normalizedPoints = new ArrayList<>();
        }
        points.clear();
        normalizedPoints.clear();
        // Orientations 0 and 180 use the portrait 720x960 canvas; any other value, including 90
        // and 270, uses 960x720.
        boolean isOrientationSwapped = orientation == 0 || orientation == 180;
        int x = isOrientationSwapped ? 720 : 960;
        int y = isOrientationSwapped ? 960 : 720;
        float originalRatio = isOrientationSwapped ? 0.75f : 1.3333334f;
        // In landscape the ratio is inverted so it is compared like for like against 960/720.
        if (!isOrientationSwapped) {
            targetRatio = (1 / targetRatio);
        }
        // A target narrower than the canvas crops left and right and keeps full height: with
        // targetRatio 0.5 at orientation 0, leftX = (720 - 0.5*960)/2 = 120 and rightX = 600.
        if (targetRatio < originalRatio) {
            int midX = x / 2;
            int midY = y / 2;
            float leftX = (x - targetRatio * y) / 2.0f;
            float rightX = x - leftX;
            points.add(new PointF(midX, midY)); // Original center point
            points.add(new PointF(leftX, 0));
            points.add(new PointF(midX, 0));
            points.add(new PointF(rightX, 0));
            points.add(new PointF(leftX, midY));
            points.add(new PointF(rightX, midY));
            points.add(new PointF(leftX, y));
            points.add(new PointF(midX, y));
            points.add(new PointF(rightX, y));
        } else {
            int midX = x / 2;
            int midY = y / 2;
            // Otherwise top and bottom are cropped; with the default 0.75 at orientation 0, topY =
            // (960 - 720/0.75)/2 = 0, so the points span the whole canvas.
            float topY = (y - x / targetRatio) / 2.0f;
            float bottomY = y - topY;
            points.add(new PointF(midX, midY)); // Original center point
            points.add(new PointF(0, topY));
            points.add(new PointF(midX, topY));
            points.add(new PointF(x, topY));
            points.add(new PointF(0, midY));
            points.add(new PointF(x, midY));
            points.add(new PointF(0, bottomY));
            points.add(new PointF(midX, bottomY));
            points.add(new PointF(x, bottomY));
        }
        // For example, leftX 120 on the 720-wide canvas becomes 120/720 ≈ 0.167.
        for (PointF point : points) {
            normalizedPoints.add(new PointF(point.x / x, point.y / y));
        }
    }

    /**
     * Places the marker for layout materials, with mode 1 meaning full-frame. Otherwise it fits
     * the material aspect into the frame: when the frame is at least as wide as the material,
     * width governs and the height overflow is centered; otherwise height governs and the
     * horizontal overflow is centered.
     */
    private void applyPositions() {
        if (material.mode == 1) {
            setPositions(TextureUtils.FULL_POSITIONS);
            return;
        }
        int bgWidth = width;
        int bgHeight = height;
        int markerWidth = material.materialWidth;
        int markerHeight = material.materialHeight;
        double materialRatio = (double) markerWidth / markerHeight;
        double sizeRatio = (double) bgWidth / bgHeight;
        if (sizeRatio >= materialRatio) {
            // Marker size scales by bgWidth/720, and the virtual height scaleWidth is centered
            // vertically by subtracting half its overflow.
            double scale = bgWidth / 720.0;
            int scaleWidth = (int) (bgWidth / materialRatio);
            int y = (int) (scaleWidth * material.offset[1]);
            int x = (int) (bgWidth * material.offset[0]);
            setPositions(AlgoUtils.ʻ(x, (float) (y - (scaleWidth - bgHeight) / 2 + markerHeight * scale), (float) (x + markerWidth * scale), y - (scaleWidth - bgHeight) / 2, bgWidth, bgHeight));
        } else {
            // For a 720x1280 frame and a 720x960 material, sizeRatio 0.5625 is below 0.75, so
            // scale = 1280/720*0.75 ≈ 1.333, scaleHeight = 960 and x = 960*offset[0] - 120,
            // centering a 960-wide virtual canvas.
            double scale = bgHeight / 720.0 * materialRatio;
            int scaleHeight = (int) (bgHeight * materialRatio);
            int y = (int) (bgHeight * material.offset[1]);
            int x = (int) (scaleHeight * material.offset[0]) - (scaleHeight - bgWidth) / 2;
            setPositions(AlgoUtils.ʻ(x, (float) (y + markerHeight * scale), (float) (x + markerWidth * scale), y, bgWidth, bgHeight));
        }
    }

    @Override
    public void updateVideoSize(final int width, final int height, double timestamp) {
        // Compared before the superclass call, so positions are recomputed only when the incoming
        // size differs from the stored width and height.
        boolean sizeChanged = this.width != width || this.height != height;
        super.updateVideoSize(width, height, timestamp);
        if (sizeChanged) {
            if (material.hasLayout) {
                applyPositions();
            } else {
                applyPositionsWithRotation(0);
            }
        }
    }

    @Override
    public void onProgress(List<PointF> transformedPoints, float[] matrix, float currentFrame) {
        // After fixPositions, per-frame updates are skipped so the frozen placement stays.
        if (positionsFixed) {
            return;
        }
        if (material.hasLayout) {
            applyPositions();
        } else {
            // Non-layout materials go through the rotation-aware path, with currentFrame truncated
            // to int as its orientation argument.
            applyPositionsWithRotation((int) currentFrame);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the flag lets onProgress resume per-frame positioning.
        positionsFixed = false;
    }

    public void seekToTime(long timeMS) {
        // The first seek after construction or resetTime records its time as the start.
        if (!started) {
            startTime = timeMS;
        }
        started = true;
        long duration = timeMS - startTime;
        int currentFrame = (int) ((long) (duration / Math.max(material.frameInterval, 1.0)) % Math.max(material.frameCount, 1));
        // Points are rebuilt at orientation 0 with the current targetRatio before the layout
        // positions are applied.
        buildPoints(0, targetRatio);
        applyPositions();
    }

    /**
     * 按给定的旋转角度计算并设置贴纸位置
     */
    public void applyPositionsWithRotation(int orientation) {
        // Without an offset of at least two elements there is nothing to place, so default
        // positions are used.
        if (material == null || material.offset == null || material.offset.length < 2) {
            setPositions(TextureUtils.DEFAULT_POSITIONS);
            return;
        }
        // Materials that do not use rotation are always laid out as portrait.
        orientation = material.useRotation ? orientation : 0;
        buildPoints(orientation, targetRatio);
        int markerWidth = material.materialWidth;
        int markerHeight = material.materialHeight;
        // Any position type other than RELATIVE takes the absolute branch, which places the marker
        // by offset alone and returns.
        if (material.positionType != VideoFilterFactory.POSITION_TYPE.RELATIVE.type) {
            // 绝对位置
            int bgWidth = width;
            int bgHeight = height;
            double sizeRatio = (double) bgWidth / bgHeight;
            // Frames at least as wide as 3:4 scale by width/720 and center a virtual height of
            // width/0.75.
            if (sizeRatio >= 0.75) {
                double scale = bgWidth / 720.0;
                int scaleWidth = (int) (bgWidth / 0.75);
                int y = (int) (scaleWidth * material.offset[1]);
                int x = (int) (bgWidth * material.offset[0]);
                float[] v = AlgoUtils.ʻ(x, (float) (y - (scaleWidth - bgHeight) / 2 + markerHeight * scale), (float) (x + markerWidth * scale), y - (scaleWidth - bgHeight) / 2, bgWidth, bgHeight);
                // sampleMode 0 uses the two-argument AlgoUtils.ʻ overload; other modes also pass
                // material.extraData and the mode.
                if (material.sampleMode == 0) {
                    setPositions(AlgoUtils.ʻ(v, texCoords));
                } else {
                    setPositions(AlgoUtils.ʻ(v, texCoords, material.extraData, material.sampleMode));
                }
            } else {
                // Narrower frames scale by height/960: a 1080x1920 frame gives scale 2,
                // scaleHeight 1440 and x = 1440*offset[0] - 180.
                double scale = bgHeight / 960.0;
                int scaleHeight = (int) (bgHeight * 0.75);
                int y = (int) (bgHeight * material.offset[1]);
                int x = (int) (scaleHeight * material.offset[0]) - (scaleHeight - bgWidth) / 2;
                float[] v = AlgoUtils.ʻ(x, (float) (y + markerHeight * scale), (float) (x + markerWidth * scale), y, bgWidth, bgHeight);
                if (material.sampleMode == 0) {
                    setPositions(AlgoUtils.ʻ(v, texCoords));
                } else {
                    setPositions(AlgoUtils.ʻ(v, texCoords, material.extraData, material.sampleMode));
                }
            }
            if (material.rotation > 0) {
                // The anchor is the marker center measured from the frame center, e.g. offset
                // (0.5, 0.5) with a 100x100 marker gives (50, 50).
                int anchorY = (int) (height * (material.offset[1] - 0.5) + markerHeight * 0.5f);
                int anchorX = (int) (width * (material.offset[0] - 0.5) + markerWidth * 0.5f);
                addParam(new FloatVec2Param("texAnchor", anchorX, anchorY));
                addParam(new Float3Param("texRotate", 0, 0, material.rotation));
                addParam(new IntParam("texNeedTransform", 1));
            }
            return;
        }

        // 相对位置
        int targetWidth;
        int targetHeight;
        // Relative placement works in a 720x960 space, or 960x720 for 90 and 270, matching the
        // canvas buildPoints used.
        if (orientation == 90 || orientation == 270) {
            targetWidth = 960;
            targetHeight = 720;
        } else {
            targetWidth = 720;
            targetHeight = 960;
        }

        List<PointF> sPoints = points;
        List<PointF> sNormalizedPoints = normalizedPoints;

        float ratio = 1.0f;
        // 有锚点的时候，更新ratio
        if (material.anchorIndices != null) {
            // In anchorMode 0 the ratio is AlgoUtils.ʼ over two reference points divided by
            // material.pixelScale. anchorIndices needs two in-range entries, or List.get throws.
            if (material.anchorMode == 0) {
                PointF anchor1 = sPoints.get(material.anchorIndices[0]);
                PointF anchor2 = sPoints.get(material.anchorIndices[1]);
                ratio = AlgoUtils.ʼ(anchor1, anchor2) / material.pixelScale;
            } else {
                ratio = 1.0f;
            }
        }
        // The scale field applies to every relative placement, with or without anchors.
        ratio = ratio * scale;

        float materialRatio = (float) width / height;
        // This local shadows the field and holds the canvas ratio for the orientation, not the
        // crop ratio.
        float targetRatio = (float) ((orientation == 90 || orientation == 270) ? 1.3333333333333333 : 0.75);
        // In anchorMode 1, a frame narrower than the canvas shrinks the marker: 720x1280 at
        // orientation 0 gives ratio *= 0.5625/0.75 = 0.75.
        if (material.anchorMode == 1 && materialRatio < targetRatio) {
            ratio *= materialRatio / targetRatio;
        }
        markerWidth = (int) (markerWidth * ratio);
        markerHeight = (int) (markerHeight * ratio);
        float[] anchor = new float[2];
        // The anchor is one normalized reference point or the midpoint of two. It stays (0, 0)
        // when indices are absent or out of range, or when there are more than two.
        if (material.pointIndices == null || material.pointIndices.length < 1) {
            anchor = new float[]{0, 0};
        } else if (material.pointIndices.length == 1) {
            if (material.pointIndices[0] < sNormalizedPoints.size()) {
                anchor = new float[]{sNormalizedPoints.get(material.pointIndices[0]).x, sNormalizedPoints.get(material.pointIndices[0]).y};
            }
        } else if (material.pointIndices.length == 2) {
            if (material.pointIndices[0] < sNormalizedPoints.size() && material.pointIndices[1] < sNormalizedPoints.size()) {
                PointF p1 = sNormalizedPoints.get(material.pointIndices[0]);
                PointF p2 = sNormalizedPoints.get(material.pointIndices[1]);
                anchor = new float[]{(p1.x + p2.x) / 2, (p1.y + p2.y) / 2};
            }
        }

        // This writes into material.offset, so the new offset persists for later calls on the same
        // material. With anchor (0.5, 0.5), fixedIndices (100, 200) and ratio 1 at orientation 0,
        // offset becomes (0.5 - 100/720, 0.5 - 200/960) ≈ (0.361, 0.292).
        if (material.fixedIndices != null && material.fixedIndices.length >= 2) {
            // 按地标等比拉伸时，计算起始点距离左上角的固定像素偏移offset
            material.offset[0] = anchor[0] - material.fixedIndices[0] * ratio / targetWidth;
            material.offset[1] = anchor[1] - material.fixedIndices[1] * ratio / targetHeight;
        }

        // Wider frames size by width and center the vertical overflow; narrower ones size by
        // height and center the horizontal overflow.
        if (materialRatio >= ((orientation != 90 && orientation != 270) ? 0.75 : 1.3333333333333333)) {
            float scale = (float) width / targetWidth;
            int scaleHeight = (int) ((orientation != 90 && orientation != 270) ? width / 0.75 : width * 0.75);
            int y = (int) (scaleHeight * material.offset[1]);
            int x = (int) (width * material.offset[0]);
            y = y - (scaleHeight - height) / 2;
            float[] v = AlgoUtils.ʻ(x, (float) (y + markerHeight * scale), (float) (x + markerWidth * scale), y, width, height);
            if (material.sampleMode == 0) {
                setPositions(AlgoUtils.ʻ(v, texCoords));
            } else {
                setPositions(AlgoUtils.ʻ(v, texCoords, material.extraData, material.sampleMode));
            }
        } else {
            // For 720x1280 at orientation 0: scale = 1280/960 ≈ 1.333, scaleWidth = 960 and x =
            // 960*offset[0] - 120.
            float scale = (float) height / targetHeight;
            int scaleWidth = (int) ((orientation != 90 && orientation != 270) ? height * 0.75 : height / 0.75);
            int y = (int) (height * material.offset[1]);
            int x = (int) (scaleWidth * material.offset[0]);
            x = x - (scaleWidth - width) / 2;
            float[] v = AlgoUtils.ʻ(x, (float) (y + markerHeight * scale), (float) (x + markerWidth * scale), y, width, height);
            if (material.sampleMode == 0) {
                setPositions(AlgoUtils.ʻ(v, texCoords));
            } else {
                setPositions(AlgoUtils.ʻ(v, texCoords, material.extraData, material.sampleMode));
            }
        }

        // Here rotation only adds texRotate and the transform flag; no texAnchor is added in this
        // branch.
        if (material.rotation > 0) {
            addParam(new Float3Param("texRotate", 0, 0, material.rotation));
            addParam(new IntParam("texNeedTransform", 1));
        }
    }

    /**
     * 按当前offset固定位置，之后onProgress不再更新位置
     */
    public void fixPositions() {
        if (material == null || material.offset == null || material.offset.length < 2) {
            setPositions(TextureUtils.DEFAULT_POSITIONS);
            return;
        }
        int bgWidth = width;
        double scale = bgWidth / 720.0;
        int bgHeight = height;
        // y is measured from the bottom edge using 1 - offset[1]; the second y is y minus the
        // scaled height, and both sizes scale by width/720 only.
        int y = (int) (bgHeight * (1 - material.offset[1]));
        int x = (int) (bgWidth * material.offset[0]);
        setPositions(AlgoUtils.ʻ(x, y, x + (int) (material.materialWidth * scale), (int) (y - material.materialHeight * scale), bgWidth, bgHeight));
        // From here, onProgress returns early until reset.
        positionsFixed = true;
    }

    /**
     * Clearing started makes the next seekToTime take its time as the new start.
     */
    public void resetTime() {
        startTime = 0L;
        started = false;
    }

    /**
     * Read at the next buildPoints call, not applied immediately.
     */
    public void setTargetRatio(float targetRatio) {
        this.targetRatio = targetRatio;
    }

    /**
     * Read only by the relative branch of applyPositionsWithRotation.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
