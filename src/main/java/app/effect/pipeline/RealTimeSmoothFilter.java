/*
 * Smooths a frame in three stages at a reduced working size: it blurs the frame, redraws the
 * blurred image either into an enlarged face rectangle or across the whole frame, then blurs that
 * result again. The two blurred results are then blended with the full-size input. process picks
 * the path from the face count and first sets the blend intensity from strength and a gender
 * ratio. The filters and the frames faceFrame, secondFrame and tempFrame are shared and reused on
 * every call, so calls must not overlap. setMask affects only the next render, because both render
 * paths reset hasMask.
 */
package app.effect.pipeline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.facedetect.FaceStatus;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.util.AlgoUtils;

import app.color.FrameUtils;
import app.common.gl.TextureUtils;
import app.effect.util.FilterOrientationUtils;
import app.filter.shader.BilateralBlurFilter;
import app.filter.shader.MaskBlendFilter;
import app.filter.shader.PositionFilter;
import app.filter.shader.SmoothBlendFilter;
import app.filter.shader.TexelOffsetFilter;

import java.util.List;

public class RealTimeSmoothFilter implements SmoothProcessor {
    public static final String FILTER_NAME = "RealTimeSmoothFilterV3";

    public PositionFilter positionFilter = new PositionFilter();

    public BilateralBlurFilter viewportFilter = new BilateralBlurFilter();

    public BaseFilter passThroughFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");

    /**
     * faceFrame holds the first blur, secondFrame the redrawn image and tempFrame its second blur;
     * all three are rendered at the working size.
     */
    public Frame faceFrame = new Frame();
    public Frame tempFrame = new Frame();
    public Frame secondFrame = new Frame();
    public Frame maskFrame = new Frame();

    public SmoothBlendFilter smoothBlendFilter = new SmoothBlendFilter();

    public MaskBlendFilter maskBlendFilter = new MaskBlendFilter();

    public TexelOffsetFilter offsetFilter = new TexelOffsetFilter();

    /**
     * Base intensity; each process call multiplies it by one of the two ratios below before
     * passing it to both blend filters.
     */
    public float strength;

    public float unknownGenderRatio = 1.0f;
    public float knownGenderRatio = 1.0f;

    public boolean hasMask = false;

    @Override
    public void clear() {
        positionFilter.clearGLSLSelf();
        offsetFilter.ClearGLSL();
        viewportFilter.ClearGLSL();
        smoothBlendFilter.clearGLSLSelf();
        maskBlendFilter.clearGLSLSelf();
        passThroughFilter.ClearGLSL();

        // Only the three working frames get this call; maskFrame is replaced by setMask and is
        // left out here.
        faceFrame.ʻ();
        tempFrame.ʻ();
        secondFrame.ʻ();
    }


    @Override
    public void apply() {
        // Prepares the same six filters that clear() handles; viewportFilter goes through
        // applyFilterChain instead of apply.
        positionFilter.apply();
        offsetFilter.apply();
        viewportFilter.applyFilterChain(true, 0.0f, 0.0f);
        smoothBlendFilter.apply();

        maskBlendFilter.apply();
        passThroughFilter.apply();
    }

    @Override
    public void setUnknownGenderRatio(float unknownGenderRatio) {
        this.unknownGenderRatio = unknownGenderRatio;
    }

    @Override
    public void setIntensity(float intensity) {
        // Both blend filters get the value, so the mask and non-mask branches of the render
        // methods blend with the same intensity.
        smoothBlendFilter.setIntensity(intensity);
        maskBlendFilter.setIntensity(intensity);
    }

    @Override
    public void setKnownGenderRatio(float knownGenderRatio) {
        this.knownGenderRatio = knownGenderRatio;
    }

    @Override
    public Frame process(Frame inputFrame, PTFaceAttr ptFaceAttr, int requestWidth, int requestHeight, int orientation) {
        // If either field is zero or below, the input is returned unchanged; this also keeps the
        // working-height division in the render methods from dividing by zero.
        if (inputFrame.ˏ <= 0 || inputFrame.ˑ <= 0) {
            return inputFrame;
        }

        List<List<PointF>> actionPoints = ptFaceAttr.ʽ();
        // Only exactly one face takes the face path; zero or several faces fall back to full-frame
        // smoothing with unknownGenderRatio. With one face, gender 0 or 2 selects
        // knownGenderRatio: strength 0.8 with ratio 0.5 gives intensity 0.4.
        if (actionPoints.size() == 1) {
            int gender = ((FaceStatus) ptFaceAttr.ˆˆ().get(0)).gender;
            if (gender == 2 || gender == 0) {
                setIntensity(strength * knownGenderRatio);
            } else {
                setIntensity(strength * unknownGenderRatio);
            }
            return renderFace(inputFrame, actionPoints, requestWidth, requestHeight, orientation);
        } else {
            setIntensity(strength * unknownGenderRatio);
            return renderSmooth(inputFrame);
        }
    }


    public Frame processFaces(Frame inputFrame, List<List<PointF>> actionPoints, int requestWidth,
            int requestHeight, int orientation) {
        if (inputFrame.ˏ <= 0 || inputFrame.ˑ <= 0) {
            return inputFrame;
        }

        // Unlike process, no gender is read here, so a single face always uses knownGenderRatio.
        if (actionPoints.size() == 1) {
            setIntensity(strength * knownGenderRatio);
            return renderFace(inputFrame, actionPoints, requestWidth, requestHeight, orientation);
        } else {
            setIntensity(strength * unknownGenderRatio);
            return renderSmooth(inputFrame);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        FilterOrientationUtils.setOrientation(positionFilter, orientation);
        FilterOrientationUtils.setOrientation(offsetFilter, orientation);
        FilterOrientationUtils.setOrientation(viewportFilter, orientation);
        FilterOrientationUtils.setOrientation(smoothBlendFilter, orientation);
        FilterOrientationUtils.setOrientation(maskBlendFilter, orientation);
        FilterOrientationUtils.setOrientation(passThroughFilter, orientation);
    }

    @Override
    public void setSize(int width, int height) {
        // Non-positive sizes are ignored, which keeps the 1/width texel step from dividing by
        // zero; a width of 720 gives a step of 1/720.
        if (width <= 0 || height <= 0) {
            return;
        }
        smoothBlendFilter.setSize(width, height);
        maskBlendFilter.setSize(width, height);
        offsetFilter.setTexelSize(1.0f / width, 1.0f / height);
    }

    @Override
    public void setMask(Frame frame) {
        // The flag stays set only until the next renderFace or renderSmooth call resets it, so the
        // mask covers one frame.
        hasMask = true;
        maskFrame = frame;
    }

    @Override
    public void setOffset(float offset) {
        offsetFilter.setOffset(offset);
    }

    private Frame renderFace(Frame inputFrame, List<List<PointF>> actionPoints, int requestWidth,
            int requestHeight, int orientation) {
        // 缩小到 360 宽处理
        int width = 360;
        // The working height keeps the ratio of ˑ to ˏ at a width of 360, using integer division:
        // ˏ 720 and ˑ 1280 give 640.
        int height = inputFrame.ˑ * 360 / inputFrame.ˏ;
        RectF coreRect = AlgoUtils.ʻ(actionPoints.get(0));
        // A null rectangle from the face points skips smoothing and returns the input.
        if (coreRect == null) {
            return inputFrame;
        }

        // 按朝向扩大脸部区域, 用扩大前的宽高
        float rectWidth = coreRect.width();
        float rectHeight = coreRect.height();
        // Width and height are read before any edge moves, so every side grows by a share of the
        // original size. Orientation 0 extends the bottom by half the height, 90 the left, 180 the
        // top and any other value the right, with 10% on the remaining sides. A 100 by 100
        // rectangle at orientation 0 becomes 120 by 160.
        if (orientation == 0) {
            coreRect.left -= rectWidth * 0.1f;
            coreRect.top -= rectHeight * 0.1f;
            coreRect.right += rectWidth * 0.1f;
            coreRect.bottom += rectHeight * 0.5f;
        } else if (orientation == 90) {
            coreRect.left -= rectWidth * 0.5f;
            coreRect.top -= rectHeight * 0.1f;
            coreRect.right += rectWidth * 0.1f;
            coreRect.bottom += rectHeight * 0.1f;
        } else if (orientation == 180) {
            coreRect.left -= rectWidth * 0.1f;
            coreRect.top -= rectHeight * 0.5f;
            coreRect.right += rectWidth * 0.1f;
            coreRect.bottom += rectHeight * 0.1f;
        } else {
            coreRect.left -= rectWidth * 0.1f;
            coreRect.top -= rectHeight * 0.1f;
            coreRect.right += rectWidth * 0.5f;
            coreRect.bottom += rectHeight * 0.1f;
        }


        float[] textureCoordinate = AlgoUtils.ʻ(coreRect.left, coreRect.top, coreRect.right,
                coreRect.bottom, requestWidth, requestHeight);

        // Offset is the enlarged rectangle's share of the request area, capped at 0.16 and scaled
        // to 0..1. A 200 by 300 rectangle in a 720 by 1280 request gives about 0.065, hence about
        // 0.41; any share of 0.16 or more gives 1.0.
        float offset = coreRect.width() * coreRect.height() / requestWidth / requestHeight;
        final float MAX_OFFSET = 0.16f;
        offset = Math.min(MAX_OFFSET, offset) / MAX_OFFSET;

        // 1.模糊
        viewportFilter.setTexelSize(width, height);
        viewportFilter.RenderProcess(inputFrame.ˈ(), width, height, -1, 0.0, faceFrame);

        // 2.按脸部区域绘制后再模糊
        FrameUtils.clearFrame(secondFrame, 0.0f, 0.0f, 0.0f, 1.0f, width, height);
        // secondFrame was just filled with opaque black at the working size, so it stays black
        // outside the face rectangle. positionFilter draws the first blur into the rectangle's
        // positions with the offset computed above.
        positionFilter.setPositions(textureCoordinate);
        positionFilter.setTexCords(TextureUtils.TEXTURE_COORDS);
        positionFilter.setInputTexture(faceFrame.ʿ());
        positionFilter.setOffset(offset);
        positionFilter.RenderProcess(inputFrame.ˈ(), width, height, -1, 0.0, secondFrame);

        viewportFilter.setTexelSize(width, height);
        // The redrawn frame is blurred again into tempFrame, which both the blend and the final
        // offset pass read.
        viewportFilter.RenderProcess(secondFrame.ˈ(), width, height, -1, 0.0, tempFrame);

        // 3.叠加
        Frame outputFrame = null;
        // With a mask from setMask, maskBlendFilter also takes maskFrame. Either blend runs at the
        // input's full ˏ by ˑ size, with faceFrame and tempFrame as extra textures.
        if (hasMask) {
            maskBlendFilter.setInputTexture(faceFrame.ʿ());
            maskBlendFilter.setSecondTexture(tempFrame.ʿ());
            maskBlendFilter.setMaskTexture(maskFrame.ˈ());
            outputFrame = maskBlendFilter
                    .RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ);
        } else {
            smoothBlendFilter.setInputTexture(faceFrame.ʿ());
            smoothBlendFilter.setSecondTexture(tempFrame.ʿ());
            outputFrame = smoothBlendFilter
                    .RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ);
        }
        // This call comes once the blend has produced outputFrame, the last point where inputFrame
        // is read.
        inputFrame.ˊ();
        // Clearing the flag here means a mask must be set again before each frame.
        hasMask = false;
        // 4.输出
        offsetFilter.setInputTexture(tempFrame.ʿ());
        // The final pass feeds tempFrame to offsetFilter alongside the blended frame; outputFrame
        // then gets its ˊ() call, and only resultFrame is returned.
        Frame resultFrame = offsetFilter
                .RenderProcess(outputFrame.ˈ(), outputFrame.ˏ, outputFrame.ˑ);
        outputFrame.ˊ();
        return resultFrame;
    }

    private Frame renderSmooth(Frame inputFrame) {
        // 缩小到 360 宽处理
        int width = 360;
        int height = inputFrame.ˑ * 360 / inputFrame.ˏ;

        // Full-frame path: positions cover the whole quad and offset is fixed at 1.0, the same
        // value renderFace reaches when the face rectangle covers 16% or more of the request area.
        float offset = 1.0f;
        float[] textureCoordinate = TextureUtils.VERTEX_POSITIONS;

        // 1.模糊
        viewportFilter.setTexelSize(width, height);
        viewportFilter.RenderProcess(inputFrame.ˈ(), width, height, -1, 0.0, faceFrame);

        // 2.全屏绘制后再模糊
        FrameUtils.clearFrame(secondFrame, 0.0f, 0.0f, 0.0f, 1.0f, width, height);
        positionFilter.setPositions(textureCoordinate);
        positionFilter.setTexCords(TextureUtils.TEXTURE_COORDS);
        positionFilter.setInputTexture(faceFrame.ʿ());
        positionFilter.setOffset(offset);
        positionFilter.RenderProcess(inputFrame.ˈ(), width, height, -1, 0.0, secondFrame);

        viewportFilter.setTexelSize(width, height);
        viewportFilter.RenderProcess(secondFrame.ˈ(), width, height, -1, 0.0, tempFrame);

        // 3.叠加
        Frame outputFrame = null;
        // Steps 3 and 4 match renderFace, including the hasMask reset after the blend.
        if (hasMask) {
            maskBlendFilter.setInputTexture(faceFrame.ʿ());
            maskBlendFilter.setSecondTexture(tempFrame.ʿ());
            maskBlendFilter.setMaskTexture(maskFrame.ˈ());
            outputFrame = maskBlendFilter
                    .RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ);
        } else {
            smoothBlendFilter.setInputTexture(faceFrame.ʿ());
            smoothBlendFilter.setSecondTexture(tempFrame.ʿ());
            outputFrame = smoothBlendFilter
                    .RenderProcess(inputFrame.ˈ(), inputFrame.ˏ, inputFrame.ˑ);
        }
        inputFrame.ˊ();
        hasMask = false;
        // 4.输出
        offsetFilter.setInputTexture(tempFrame.ʿ());
        Frame resultFrame = offsetFilter
                .RenderProcess(outputFrame.ˈ(), outputFrame.ˏ, outputFrame.ˑ);
        outputFrame.ˊ();
        return resultFrame;
    }

    @Override
    public void setStrength(float strength) {
        this.strength = strength;
    }
}
