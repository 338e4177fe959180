/*
 * Computes, on the GPU, a per-texel 2D displacement map for reshaping a face and stores it packed
 * into an RGBA texture. A caller first hands mesh arrays to setBuffers. It then passes landmark
 * data, angles, size and slider strengths to applyParams, which scales the strengths and calls
 * initParams to register everything as shader uniforms. The fragment shader decodes the
 * displacement already in its input texture, adds four offsets built from elliptical landmark
 * masks (jaw, face width and contour, forehead, lip corners), and packs the sum back in the format
 * it reads. Mesh arrays are static and shared by all instances; all other state is per instance.
 */
package app.filter.shader;

import com.tencent.aekit.openrender.AEOpenRenderConfig;

import app.render.core.ShaderParams;
import app.effect.core.base.filter.EffectFilter;

import java.util.Map;

/**
 * Public fields hold the landmark and strength state that initParams pushes to the shader. The
 * scalar strengths reach the paramV uniform only through syncParamV, which initParams calls, so
 * editing a strength field has no effect until initParams runs again, directly or through
 * applyParams or ApplyGLSLFilter.
 */
public class FaceReshapeFilter extends EffectFilter {

    /**
     * Vertex positions arrive in the 0..1 range and are stretched to clip space by x*2-1, so 0
     * maps to -1, 0.5 to 0 and 1 to 1; texture coordinates pass through unchanged.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "     gl_Position = vec4(position.x*2.0-1.0, position.y*2.0-1.0, 0.0, 1.0);\n" +
            "     textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Each fragment's displacement uses the same packing for input and output: a value d in [-1,1]
     * becomes e = 0.5*(d+1)*255, with floor(e)/255 stored in x/y and fract(e) in z/w. For d = 0.1,
     * e = 140.25, stored as 140/255 and 0.25; decoding gives (140 + 0.25)/127.5 - 1 = 0.1. A texel
     * that decodes below -0.9 on both axes counts as no prior displacement; an all-zero texel
     * decodes to (-1, -1) and is reset this way. Coordinates are first remapped so texel centres
     * span 0..1 exactly.
     */
    public static final String FRAGMENT_SHADER =
                    "precision highp float;\n" +
                    "\n" +
                    "//common\n" +
                    "uniform float sin_t;\n" +
                    "uniform float cos_t;\n" +
                    "uniform vec3 angles; // angles.x: pitch, angles.y: yaw, angles.z: roll\n" +
                    "uniform vec2 size;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "vec2 textureCoordinateFix; //used for fix error\n" +
                    "uniform vec2 posV[36];\n" +
                    "uniform float paramV[6];\n" +
                            "\n" +
                    "const float kLipsEdgeWrinkleSizeToLipsSizeRatio = 0.23;\n" +
                    "const float kPi = 3.14159265358979;\n" +
                    "const float kLipsEdgeWrinklesRotationAngle = 0.025 * kPi;\n" +
                            "\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "\n" +
                    "//common func\n" +
                    "float getEllipseMask(in vec2 sigmaScaling, in vec2 point,in vec2 center, in vec2 boundingSize, float a1, float a2) {\n" +
                    "    // un-normalization\n" +
                    "    //boundingSize = boundingSize * size;\n" +
                    "    //point = point * size;\n" +
                    "    //center = center * size;\n" +
                            "\n" +
                    "    vec2 translate = (point - center);\n" +
                    "    // rotate and scale\n" +
                    "    vec2 v = vec2(dot(translate, vec2(cos_t, sin_t)), dot(translate, vec2(-sin_t, cos_t))) * sigmaScaling;\n" +
                            "\n" +
                    "    float d2 = sqrt(dot(v / boundingSize, v / boundingSize));\n" +
                            "\n" +
                    "    return 1.0 - smoothstep(a1, a2, d2);\n" +
                    "}\n" +
                            "\n" +
                    "float getEllipseMask2(in vec2 sigmaScaling, in vec2 point,in vec2 center, in vec2 boundingSize, float a1, float a2, float ang) {\n" +
                    "    // un-normalization\n" +
                    "    //boundingSize = boundingSize * size;\n" +
                    "    //point = point * size;\n" +
                    "    //center = center * size;\n" +
                            "\n" +
                    "    float cos_t = cos(ang);\n" +
                    "    float sin_t = sin(ang);\n" +
                    "    vec2 translate = (point - center);\n" +
                    "    // rotate and scale\n" +
                    "    vec2 v = vec2(dot(translate, vec2(cos_t, sin_t)), dot(translate, vec2(-sin_t, cos_t))) * sigmaScaling;\n" +
                            "\n" +
                    "    float d2 = sqrt(dot(v / boundingSize, v / boundingSize));\n" +
                            "\n" +
                    "    return 1.0 - smoothstep(a1, a2, d2);\n" +
                    "}\n" +
                    "vec2 rotate2DPoint(vec2 point, float angle) {\n" +
                    "    return vec2(cos(angle) * point.x - sin(angle) * point.y, sin(angle) * point.x + cos(angle) * point.y);\n" +
                    "}\n" +
                            "\n" +
                    "float face_getLeftEyeMask() {\n" +
                    "    return getEllipseMask(vec2(1.5, 0.9), textureCoordinateFix, posV[1], posV[0], 0.5, 1.2);\n" +
                    "}\n" +
                    "float face_getRightEyeMask() {\n" +
                    "    return getEllipseMask(vec2(1.5, 0.9), textureCoordinateFix, posV[3], posV[2], 0.5, 1.2);\n" +
                    "}\n" +
                    "float face_getLeftEyebrowMask() {\n" +
                    "    return getEllipseMask(vec2(1.1, 1.0), textureCoordinateFix, posV[4], posV[5], 0.5, 1.0);\n" +
                    "}\n" +
                    "float face_getRightEyebrowMask() {\n" +
                    "    return getEllipseMask(vec2(1.1, 1.0), textureCoordinateFix, posV[6], posV[7], 0.5, 1.0);\n" +
                    "}\n" +
                    "float face_getLipsMask() {\n" +
                    "    return getEllipseMask(vec2(1.5, 1.5), textureCoordinateFix, posV[10], posV[11], 0.5, 1.2);\n" +
                    "}\n" +
                    "float face_getNoseMask() {\n" +
                    "    return getEllipseMask(vec2(1.1, 1.0), textureCoordinateFix, posV[8], posV[9], 0.5, 1.2);\n" +
                    "}\n" +
                    "float face_getFaceMask() {\n" +
                    "    return getEllipseMask(vec2(1.5, 1.2), textureCoordinateFix, posV[15], posV[14], 0.7, 0.9);\n" +
                    "}\n" +
                    "float face_getFaceMaskLeft2(vec2 point) {\n" +
                    "    return getEllipseMask2(vec2(4.0, 1.4), point, posV[17], posV[16], 0.5, 2.0, posV[18].x);\n" +
                    "}\n" +
                    "float face_getFaceMaskRight2(vec2 point) {\n" +
                    "    return getEllipseMask2(vec2(4.0, 1.4), point, posV[20], posV[19], 0.5, 2.0, posV[18].y);\n" +
                    "}\n" +
                    "float face_getFaceMaskUpLeft2(vec2 point) {\n" +
                    "    return getEllipseMask2(vec2(2.0, 1.4), point, posV[23], posV[22], 0.5, 0.8, posV[24].x);\n" +
                    "}\n" +
                    "float face_getFaceMaskUpRight2(vec2 point) {\n" +
                    "    return getEllipseMask2(vec2(2.0, 1.4), point, posV[26], posV[25], 0.5, 0.8, posV[24].y);\n" +
                    "}\n" +
                    "float face_getFaceMaskCheekboneLeft(vec2 point) {\n" +
                    "    return getEllipseMask2(vec2(1.5, 1.4), point, posV[32], posV[31], 0.2, 1.2, posV[33].x);\n" +
                    "}\n" +
                    "float face_getFaceMaskCheekboneRight(vec2 point) {\n" +
                    "    return getEllipseMask2(vec2(1.5, 1.4), point, posV[35], posV[34], 0.2, 1.2, posV[33].y);\n" +
                    "}\n" +
                    "vec2 face_getScaledFacePoint2(vec2 originalPoint, float scalingFactor, float faceCoarseMask) {\n" +
                    "    if (scalingFactor == 0.0) {\n" +
                    "        return originalPoint;\n" +
                    "    }\n" +
                    "    vec2 v = originalPoint - posV[15];\n" +
                    "    float d = dot(v, vec2(cos_t, sin_t));\n" +
                    "    d = d * 0.45 * faceCoarseMask * scalingFactor;\n" +
                    "    vec2 sc = d * vec2(cos_t, sin_t);\n" +
                    "    return originalPoint+sc;\n" +
                    "}\n" +
                    "\n" +
                    "vec2 getFaceWidthDiff() {\n" +
                            "     vec2 diffPosition = vec2(0, 0);\n" +
                            "     vec2 displacedFacePoint = textureCoordinateFix;\n" +
                            "\n" +
                            "\n" +
                            "     float faceNegativeRegionsMask = (1.0 - 0.8*face_getLeftEyeMask()) * (1.0 - 0.8*face_getRightEyeMask()) * (1.0 - 0.8*face_getLeftEyebrowMask()) * (1.0 - 0.8*face_getRightEyebrowMask()) * (1.0 - 0.6*face_getLipsMask()) * (1.0 - 0.9*face_getNoseMask());\n" +
                            "     float faceCoarseMask   = face_getFaceMask();\n" +
                            "     //width\n" +
                            "     displacedFacePoint   = face_getScaledFacePoint2(displacedFacePoint, paramV[0], faceCoarseMask*faceNegativeRegionsMask);\n" +
                            "\n" +
                            "     diffPosition = displacedFacePoint - textureCoordinateFix;\n" +
                            "\n" +
                            "     vec2 displacedFacePoint1 = displacedFacePoint;\n" +
                            "     for (int i = 0; i < 5; i++){   //4 times\n" +
                            "         float thres = 1.2;\n" +
                            "         if (i == 4) thres = 1.0;\n" +
                            "         displacedFacePoint1 = mix(displacedFacePoint1, displacedFacePoint1 - (posV[21] - posV[17])* 0.1, face_getFaceMaskLeft2(displacedFacePoint1) * paramV[1] * thres);\n" +
                            "         displacedFacePoint1 = mix(displacedFacePoint1, displacedFacePoint1 - (posV[21] - posV[20])* 0.1, face_getFaceMaskRight2(displacedFacePoint1) * paramV[1] * thres);\n" +
                            "     }\n" +
                            "     vec2 displacedFacePoint2 = displacedFacePoint;\n" +
                            "     for (int i = 0; i < 3; i++){\n" +
                            "         displacedFacePoint2 = mix(displacedFacePoint2, displacedFacePoint2 - (posV[21] - posV[23])* 0.1, face_getFaceMaskUpLeft2(displacedFacePoint2) * paramV[1]);\n" +
                            "         displacedFacePoint2 = mix(displacedFacePoint2, displacedFacePoint2 - (posV[21] - posV[26])* 0.1, face_getFaceMaskUpRight2(displacedFacePoint2) * paramV[1]);\n" +
                            "     }\n" +
                            "\n" +
                            "     //cheekbone\n" +
                            "     displacedFacePoint2 = mix(displacedFacePoint2, displacedFacePoint2 - (posV[21] - posV[32])* 0.1, face_getFaceMaskCheekboneLeft(displacedFacePoint2) * paramV[5] * 2.0);\n" +
                            "     displacedFacePoint2 = mix(displacedFacePoint2, displacedFacePoint2 - (posV[21] - posV[35])* 0.1, face_getFaceMaskCheekboneRight(displacedFacePoint2) * paramV[5] * 2.0);\n" +
                            "\n" +
                            "     diffPosition = displacedFacePoint1 - displacedFacePoint + displacedFacePoint2 - displacedFacePoint + diffPosition;\n" +
                            "\n" +
                            "\n" +
                            "     return diffPosition;\n" +
                            " }\n" +
                            "\n" +
                            "\n" +
                            "float jaw_getLipsMask() {\n" +
                            "    return getEllipseMask(vec2(1.4, 1.0), textureCoordinateFix, posV[10], posV[11], 0.5, 1.2);\n" +
                            "}\n" +
                            "float jaw_getNoseMask() {\n" +
                            "    return getEllipseMask(vec2(1.0, 1.5), textureCoordinateFix, posV[8], posV[9], 0.5, 1.2);\n" +
                            "}\n" +
                            "float jaw_getJawMask() {\n" +
                            "    return getEllipseMask(vec2(1.8, 1.0), textureCoordinateFix, posV[27], posV[28], 0.5, 1.2);\n" +
                            "}\n" +
                            "vec2 getJawDiff() {\n" +
                            "    float lipsMask = jaw_getLipsMask();\n" +
                            "    float noseMask = jaw_getNoseMask();\n" +
                            "    float jawMask = jaw_getJawMask() * (1.0 - 0.9 * lipsMask) * (1.0 - 0.9 * noseMask);\n" +
                            "\n" +
                            "    vec2 displacedPoint = textureCoordinateFix;\n" +
                            "\n" +
                            "    const float kJawLiftingYRatio = 0.1;\n" +
                            "    vec2 jawLiftingVector = vec2(0.0, kJawLiftingYRatio * posV[28].y);\n" +
                            "    jawLiftingVector = vec2(dot(jawLiftingVector, vec2(cos_t, -sin_t)), dot(jawLiftingVector, vec2(sin_t, cos_t)));\n" +
                            "    vec2 jawPositionPoint = displacedPoint + jawLiftingVector;\n" +
                            "    vec2 displacedPoint2 = mix(displacedPoint, jawPositionPoint, paramV[2] * jawMask);\n" +
                            "\n" +
                            "    const vec2 kScaleFactors = vec2(1.1, 1.1);\n" +
                            "    displacedPoint = posV[27] + kScaleFactors * (textureCoordinateFix - posV[27]);\n" +
                            "    displacedPoint = mix(textureCoordinateFix, displacedPoint, paramV[2] * jawMask);\n" +
                            "\n" +
                            "    displacedPoint = displacedPoint * 0.65 + displacedPoint2 * 0.35;\n" +
                            "    vec2 diffPosition = displacedPoint - textureCoordinateFix;\n" +
                            "    return diffPosition;\n" +
                            "}\n" +
                            "\n" +
                            "float head_getLeftEyebrowMask() {\n" +
                            "    return getEllipseMask(vec2(1.0, 0.8), textureCoordinateFix, posV[4], posV[5], 0.6, 1.0);\n" +
                            "}\n" +
                            "float head_getRightEyebrowMask() {\n" +
                            "    return getEllipseMask(vec2(1.0, 0.8), textureCoordinateFix, posV[6], posV[7], 0.6, 1.0);\n" +
                            "}\n" +
                            "float head_getForeheadMask() {\n" +
                            "    return getEllipseMask(vec2(1.9, 1.6), textureCoordinateFix, posV[29], posV[30], 0.2, 1.4);\n" +
                            "}\n" +
                            "\n" +
                            "vec2 getForeHeadDiff() {\n" +
                            "    float foreheadMask    = head_getForeheadMask() * (1.0 - head_getLeftEyebrowMask()) * (1.0 - head_getRightEyebrowMask());\n" +
                            "    vec2 displacedForeheadPoint   = textureCoordinateFix;\n" +
                            "\n" +
                            "    const float kForeheadLiftingYRatio = 0.04;\n" +
                            "    vec2 foreheadLiftingVector = vec2(0.0, -kForeheadLiftingYRatio * posV[30].y);\n" +
                            "    foreheadLiftingVector = vec2(dot(foreheadLiftingVector, vec2(cos_t, -sin_t)), dot(foreheadLiftingVector, vec2(sin_t, cos_t)));\n" +
                            "    vec2 foreheadPositionPoint = displacedForeheadPoint + foreheadLiftingVector;\n" +
                            "    displacedForeheadPoint = mix(displacedForeheadPoint, foreheadPositionPoint, foreheadMask * paramV[4]);\n" +
                            "\n" +
                            "    vec2 diffPosition = displacedForeheadPoint - textureCoordinateFix;\n" +
                            "    return diffPosition;\n" +
                            "}\n" +
                            "\n" +
                            "vec2 wrinkle_rotate2DPointAroundCenter(in vec2 point, in vec2 center, in float angle) {\n" +
                            "    return center + rotate2DPoint(point - center, angle);\n" +
                            "}\n" +
                            "vec2 wrinkle_getRotatedLipsEdgeWrinkle(in vec2 originalPoint, in int isLeftSide) {\n" +
                            "    vec2 wrinkleSize = 1.1*vec2(kLipsEdgeWrinkleSizeToLipsSizeRatio * posV[11].x, 0.6*posV[11].y);\n" +
                            "    vec2 lipsEdge = isLeftSide == 1 ? posV[12] : posV[13];\n" +
                            "    float directionSign = isLeftSide == 1 ? 1.0 : -1.0;\n" +
                            "    vec2 wrinkleCenter = lipsEdge + directionSign * 0.055 * (posV[13] - posV[12]);\n" +
                            "\n" +
                            "    float wrinkleMask = getEllipseMask(vec2(0.8, 0.5), textureCoordinateFix, wrinkleCenter,wrinkleSize, 0.5, 1.2);\n" +
                            "    vec2 wrinkleRotationCenter = lipsEdge + directionSign * 0.2 * (posV[13] - posV[12]);\n" +
                            "    vec2 rotated2DPoint = wrinkle_rotate2DPointAroundCenter(originalPoint, wrinkleRotationCenter, - directionSign * wrinkleMask * kLipsEdgeWrinklesRotationAngle);\n" +
                            "    return rotated2DPoint;\n" +
                            "}\n" +
                            "vec2 wrinkle_getRotatedLipsLeftEdgeWrinkle(in vec2 originalPoint) {\n" +
                            "    return wrinkle_getRotatedLipsEdgeWrinkle(originalPoint, 1);\n" +
                            "}\n" +
                            "vec2 wrinkle_getRotatedLipsRightEdgeWrinkle(in vec2 originalPoint) {\n" +
                            "    return wrinkle_getRotatedLipsEdgeWrinkle(originalPoint, 0);\n" +
                            "}\n" +
                            "\n" +
                            "float wrinkle_getNoseMask() {\n" +
                            "    return getEllipseMask(vec2(1.2, 1.5), textureCoordinateFix, posV[8].xy, posV[9], 0.8, 1.0);\n" +
                            "}\n" +
                            "vec2 getWrinkleDiff() {\n" +
                            "\n" +
                            "    vec2 displacedPoint = textureCoordinateFix;\n" +
                            "    float _noseMask = wrinkle_getNoseMask() * 0.9;\n" +
                            "    displacedPoint = mix(wrinkle_getRotatedLipsLeftEdgeWrinkle(displacedPoint), displacedPoint, _noseMask);\n" +
                            "    displacedPoint = mix(wrinkle_getRotatedLipsRightEdgeWrinkle(displacedPoint), displacedPoint, _noseMask);\n" +
                            "    vec2 displacedPosition = textureCoordinateFix + paramV[3] * (displacedPoint - textureCoordinateFix);\n" +
                            "    vec2 diffPosition = displacedPosition - textureCoordinateFix;\n" +
                            "    return diffPosition;\n" +
                            "}\n" +
                            "\n" +
                            "void main(){\n" +
                            "    vec2 trueDiff = vec2(0.0, 0.0);\n" +
                            "\n" +
                            "    vec4 texDiff = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "    trueDiff = (texDiff.xy * 255.0 + texDiff.zw) / 127.5 - 1.0;   //diff of raw\n" +
                            "    if (trueDiff.x < -0.9 && trueDiff.y < -0.9){\n" +
                            "        trueDiff = vec2(0.0, 0.0);\n" +
                            "    }\n" +
                            "\n" +
                            "    textureCoordinateFix = (textureCoordinate * size - 0.5) / (size - 1.0);\n" +
                            "    vec2 diffPosition = getJawDiff() + getFaceWidthDiff() + getForeHeadDiff() + getWrinkleDiff() + trueDiff;\n" +
                            "    diffPosition = 0.5 * (diffPosition + 1.0) * 255.0;\n" +
                            "    vec2 a = floor(diffPosition) / 255.0;\n" +
                            "    vec2 b = fract(diffPosition);\n" +
                            "    gl_FragColor = vec4(a,b);\n" +
                            "\n" +
                            "\n" +
                            "}\n";

    public static final int POINT_COUNT = 64;
    public static final int TEX_COORD_COUNT = 64;
    /**
     * Static, so the arrays set by setBuffers on any instance are the ones every instance binds in
     * initAttribParams; both stay null until setBuffers runs.
     */
    public static float positions[];
    public static float texCoords[];

    /**
     * Width strengths start at 0, so both width passes stay idle until applyParams replaces
     * them.
     */
    public float faceWidth = 0.f;
    /**
     * Scaled by applyParams and copied to paramV[1]. In the shader it weights five rounds of side
     * pulls and three rounds of upper pulls. Each round mixes the point toward itself shifted by a
     * tenth of the offset from slot 21 to a contour slot: 17 and 20 for the sides, 23 and 26 for
     * the upper pulls. The first four side rounds use weight factor 1.2 and the fifth uses 1.0.
     */
    public float faceWidth2 = 0.f;
    /**
     * Copied to paramV[2]. In getJawDiff it weights two moves: a 1.1x scaling about slot 27 and a
     * lift of 0.1 times posV[28].y, rotated by the roll. The two results are blended 0.65 to 0.35.
     * The lips and nose masks each cut the jaw mask by up to 90%.
     */
    public float faceJaw = 0;
    /**
     * Copied to paramV[4]. It weights a shift of -0.04 times posV[30].y, rotated by the roll,
     * inside the forehead mask, which is multiplied by one minus each eyebrow mask so brow regions
     * are held still.
     */
    public float foreheadHeight = 0;
    /**
     * Copied to paramV[3]. Points near each lip corner rotate by up to 0.025π, weighted by a
     * corner mask. Each pivot sits 0.2 of the corner-to-corner span inward from its corner. The
     * nose mask, scaled by 0.9, blends points back to their unrotated position, and paramV[3]
     * scales the final offset linearly.
     */
    public float faceSmile = 0;
    /**
     * Copied to paramV[5] and doubled in the shader. It applies one extra pull per side along the
     * offset from slot 21 to slot 32 or 35, after the upper contour rounds.
     */
    public float cheekboneThin = 0.f;
    /**
     * Registered whole as the angles uniform, but only index 2 is used on the CPU, to derive sin_t
     * and cos_t; the array must hold at least three elements or initParams throws
     * ArrayIndexOutOfBoundsException.
     */
    public float[] angles = new float[]{0.f, 0.f, 0.f};
    /**
     * Registered as the size uniform, which the shader uses to map texel centres onto 0..1. With
     * size 65, the first centre 0.5/65 maps to (0.5 - 0.5)/64 = 0, and the last, 64.5/65, maps to
     * 64/64 = 1.
     */
    public float[] size = new float[]{1.f, 1.f};

    /**
     * Flattened landmark data for the posV uniform: 72 floats fill the 36 vec2 slots the shader
     * declares. Most slots are mask centres or ellipse sizes; face_getLeftEyeMask, for example,
     * uses slot 1 as centre and slot 0 as size. Slots 18, 24 and 33 instead carry per-side
     * rotation angles in x and y. getEllipseMask rotates a point's offset from the centre by the
     * roll, scales it, divides by the size and returns 1 - smoothstep(a1, a2, length), which gives
     * 1 within a1 and 0 beyond a2.
     */
    public float[] posV = new float[72];
    /**
     * Six strengths in the fixed order syncParamV writes. Index 0 pushes points along the roll
     * axis away from or toward slot 15, through face_getScaledFacePoint2, by 0.45 times the
     * projected distance, the mask and the strength. A zero at any index cancels its effect term,
     * because face_getScaledFacePoint2 returns early on zero and mix with weight zero returns its
     * first argument.
     */
    public float[] paramV = new float[6];



    /**
     * Hands both shader sources to the base class, then registers uniforms from the default field
     * values, where every strength is zero.
     */
    public FaceReshapeFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        initParams();
    }

    /**
     * Re-registers uniforms from the current fields before delegating to the base class, then
     * switches to triangle-strip drawing, so the position array must be laid out as a strip.
     */
    @Override
    public void ApplyGLSLFilter() {
        initParams();
        super.ApplyGLSLFilter();
        setDrawMode(AEOpenRenderConfig.DRAW_MODE.TRIANGLE_STRIP);
    }

    /**
     * Binds the shared static arrays; setBuffers must have run first, otherwise null arrays are
     * passed.
     */
    @Override
    public void initAttribParams() {
        setPositions(positions, false);
        setTexCords(texCoords, false);
        setCoordNum(8257);
    }

    /**
     * Registers every uniform under the names the shader declares. sin_t and cos_t are computed
     * here as plain values, so a later change to angles reaches them only when initParams runs
     * again. For example, angles[2] = 0 gives sin_t 0 and cos_t 1, which makes the shader's roll
     * rotation an identity.
     */
    @Override
    public void initParams() {
        addParam(new ShaderParams.Vec2ArrayParam("posV", posV));
        // Runs before paramV is registered, so the array holds the current strength fields at that
        // point.
        syncParamV();
        addParam(new ShaderParams.FloatArrayParam("paramV", paramV));
        addParam(new ShaderParams.VectorParam("angles", angles));
        addParam(new ShaderParams.VectorParam("size", size));
        // Math.cos and Math.sin take radians, so angles[2] must be given in radians.
        float cosV = (float) Math.cos(angles[2]);
        float sinV = (float) Math.sin(angles[2]);
        addParam(new ShaderParams.FloatParam("sin_t", sinV));
        addParam(new ShaderParams.FloatParam("cos_t", cosV));
    }

    /**
     * An instance method writing static fields, so the arrays apply to every instance. They are
     * stored by reference, so later writes by the caller into these arrays show through.
     */
    public void setBuffers(float positions[], float texCoords[]) {
        FaceReshapeFilter.positions = positions;
        FaceReshapeFilter.texCoords = texCoords;
    }

    /**
     * Uses the index order the shader reads, which differs from field order: faceSmile goes to
     * index 3 and foreheadHeight to index 4.
     */
    public void syncParamV(){
        paramV[0] = faceWidth;
        paramV[1] = faceWidth2;
        paramV[2] = faceJaw;
        paramV[3] = faceSmile;
        paramV[4] = foreheadHeight;
        paramV[5] = cheekboneThin;
    }


    /**
     * Each key is optional, and an absent key keeps the previous value. Scalar values are cast
     * with (Float), so a boxed Double or Integer throws ClassCastException and a null value throws
     * NullPointerException on unboxing. The call ends by re-registering all uniforms.
     */
    public void applyParams(Map<String, Object> params) {
        if (params.containsKey("posV2")) {
            // Replaces the array reference rather than copying values, so the caller's array
            // becomes the one registered as posV.
            posV = (float[]) params.get("posV2");
        }
        if (params.containsKey("foreheadHeight")) {
            // Scales by 0.02 and boosts only positive results by 1.5: an input of 50 gives 1.0,
            // then 1.5, while -50 stays at -1.0.
            foreheadHeight = (Float) params.get("foreheadHeight") * 0.02f;
            if (foreheadHeight > 0.f) {
                foreheadHeight *= 1.5f;
            }
        }
        if (params.containsKey("faceJaw")) {
            // Scales by 0.01, so an input of 50 gives a jaw mix weight of 0.5 before masking.
            faceJaw = (Float) params.get("faceJaw") * 0.01f;
        }
        if (params.containsKey("faceSmile")) {
            // Scales by 0.03, so an input of 10 applies 0.3 of the masked lip-corner rotation.
            faceSmile = (Float) params.get("faceSmile") * 0.03f;
        }
        if (params.containsKey("faceWidth")) {
            // An input of 100 gives about 0.12, raised to about 0.138 by the positive-only boost;
            // -100 stays at about -0.12.
            faceWidth = (Float) params.get("faceWidth") * 0.0011999999f;
            if (faceWidth > 0.0f) {
                faceWidth *= 1.15f;
            }
        }
        if (params.containsKey("faceWidth2")) {
            // Positive values pick up both multipliers, a net factor of 1.0925: an input of 100
            // gives 0.17, then 0.1955, then 0.185725.
            faceWidth2 = (Float) params.get("faceWidth2") * 0.0017f;
            if (faceWidth2 > 0.0f) {
                faceWidth2 *= 1.15f;
                faceWidth2 *= 0.95f;
            }
        }
        if (params.containsKey("cheekboneThin")) {
            // Has no sign-dependent boost, but the shader doubles it: an input of 100 gives 0.17,
            // which becomes a weight of 0.34 times the cheekbone mask.
            cheekboneThin = (Float) params.get("cheekboneThin") * 0.0017f;
        }
        if (params.containsKey("angles")) {
            // Replaces the reference, and sin_t and cos_t are recomputed from its index 2 by the
            // initParams call below.
            angles = (float[]) params.get("angles");
        }
        if (params.containsKey("size")) {
            size = (float[]) params.get("size");
        }

        // Re-registers all uniforms and refreshes paramV from the updated fields, so the values
        // assigned above take effect.
        initParams();
    }
}
