/*
 * Finds faces in bitmaps or GL textures and converts the results into FaceParam lists, FaceResult
 * lists, point lists and PTFaceAttr objects. Each detection method creates a fresh detector, sets
 * flipped and paused, runs it, copies the faces out and releases the detector before returning, so
 * no detector state is shared between calls. collectFaceResults filters faces by eye distance
 * through checkFaceSize. The outline helpers turn int coordinate arrays into PointF lists and pad
 * them to 90 points with addExtraLandmarks. buildPTFaceAttr takes face models parsed from JSON by
 * parseFaceModels and assembles a full PTFaceAttr, passing points and rotations through AlgoUtils
 * with the image size and rotation.
 */
package app.face.detect;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.faceBeauty.FaceParam;
import com.tencent.ttpic.baseutils.log.LogUtils;
import com.tencent.ttpic.facedetect.FaceStatus;
import com.tencent.ttpic.facedetect.GenderType;
import com.tencent.ttpic.facedetect.TTFaceOriginDataModel;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.util.AlgoUtils;
import com.tencent.ttpic.util.youtu.TTpicBitmapFaceDetect;

import app.sticker.model.ExpressionInfo;
import app.face2.BaseFaceDetector;
import app.face2.SystemFaceDetector;
import app.feature.FeatureManager;
import app.color.JsonUtils;
import app.face.detect.params.CameraParams;
import app.base.sdk.face.FaceAttrDetector;
import app.detect.attr.FaceAttrValue;
import app.base.sdk.face.model.FaceResult;
import app.texture.NativeTextureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 人脸检测工具类，提供带 Bitmap 的人脸检测功能。
 */
public class FaceDetectHelper {

    /**
     * Log tag used by detectEnhancedFaces for its image size and error messages.
     */
    public static final String TAG = "e";

    public static final int FACE_POINT_LIMIT = 131;
    /**
     * The three MODE values are the possible results of checkFaceSize: MODE_SINGLE marks a null or
     * too-small face, and MODE_MULTI marks one wider than maxLength.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    /**
     * Eye distance, in the same units as the FaceParam eye centers, below which checkFaceSize
     * reports MODE_SINGLE whatever maxLength is.
     */
    public static final int MIN_EYE_DISTANCE = 20;   // 最小两眼距离
    public static final List<PointF> EMPTY_POINTS = new ArrayList<>();

    /**
     * 从图片中检测人脸
     *
     * @param bitmap    带有人脸的图片
     * @param flipped   传给检测器的 flipped 参数
     * @param paused    传给检测器的 paused 参数
     * @param maxLength 两眼距离参数，为 -1 时跳过两眼距离过小的人脸
     * @return 人脸结果，图片为空或已回收时返回 null
     */
	public static List<FaceResult> detectFaces(Bitmap bitmap, boolean flipped, boolean paused, int maxLength) {
		// A null or recycled bitmap yields null, while a usable bitmap with no faces yields this
		// empty list.
		List<FaceResult> results = new ArrayList<>();
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}

		// The feature flag picks the detector: TTpicBitmapFaceDetect when TTPIC_FACE_DETECT is
		// ready, otherwise SystemFaceDetector. Both are driven through the same BaseFaceDetector
		// calls below.
		BaseFaceDetector detector;
		if (isTtpicEnabled()) {
			detector = new TTpicBitmapFaceDetect();
		} else {
			detector = new SystemFaceDetector();
		}

		// Flipped and paused are applied before detect, so the single detection pass runs with
		// them.
		detector.setFlipped(flipped);
		detector.setPaused(paused);
		detector.detect(bitmap);

		// Faces are copied into FaceResult objects before the detector is released below.
		if (detector.isDetected()) {
			results.addAll(collectFaceResults(detector, maxLength));
		}

		// Release differs by type: the TTpic detector goes through its own method and any other
		// detector through stop. This runs whether or not a face was found.
		if (detector instanceof TTpicBitmapFaceDetect) {
			((TTpicBitmapFaceDetect) detector).ˆ();
		} else {
			detector.stop();
		}

		return results;
	}

    /**
     * 检测人脸，paused 为 true，maxLength 为 -1
     *
     * @param bitmap  带有人脸的图片
     * @param flipped 传给检测器的 flipped 参数
     * @return 人脸结果
     */
	public static List<FaceResult> detectFacesWithDefaults(Bitmap bitmap, boolean flipped) {
		// With maxLength -1, collectFaceResults drops faces whose eye distance is under
		// MIN_EYE_DISTANCE, unless every face is that small.
		return detectFaces(bitmap, flipped, true, -1);
	}

    /**
     * 检测人脸轮廓
     *
     * @param faceParams 人脸参数
     * @return 人脸轮廓列表
     */
	public static List<List<PointF>> getFaceOutlines(List<FaceParam> faceParams) {
		// Produces one outline per FaceParam, in input order. A null mFaceOutline becomes an empty
		// list, which addExtraLandmarks returns unchanged because it has fewer than 83 points.
		List<List<PointF>> results = new ArrayList<>();
		for (FaceParam param : faceParams) {
			int[][] outline = param.mFaceOutline;
			List<PointF> points = intArrayToPoints(outline);
			results.add(addExtraLandmarks(points));
		}
		return results;
	}

    /**
     * 从人脸结果中获取人脸参数
     *
     * @param faceResults 人脸结果
     * @return 人脸参数列表
     */
	public static List<FaceParam> toFaceParams(List<FaceResult> faceResults) {
		// The output keeps the order and size of faceResults; rotations are not carried over.
		List<FaceParam> params = new ArrayList<>();
		for (int i = 0; i < faceResults.size(); i++) {
			params.add(faceResults.get(i).getFaceParam());
		}
		return params;
	}

    /**
     * 使用 TTpicBitmapFaceDetect 检测人脸，flipped 和 paused 均为 true
     *
     * @param bitmap 带有人脸的图片
     * @return 人脸参数列表
     */
	public static List<FaceParam> detectEnhancedFaces(Bitmap bitmap) {
		// A null or recycled bitmap returns null before any detector is created.
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}

		TTpicBitmapFaceDetect detector = null;
		try {
			detector = new TTpicBitmapFaceDetect();
			detector.setFlipped(true);
			detector.setPaused(true);
			detector.detect(bitmap);
			// When a face is found, the detector's faces list is returned. No face, or an
			// exception logged below, ends in null, and the finally block releases the detector on
			// every path.
			if (detector.isDetected()) {
				LogUtils.d(TAG, "ImageSize(" + bitmap.getWidth() + ", " + bitmap.getHeight() + ")");
				return detector.faces;
			}
		} catch (Exception ex) {
			LogUtils.e(TAG, "newEnhanceDetect4Server() - ERROR!!! " + ex.getMessage());
		} finally {
			if (detector != null) {
				detector.ˆ();
			}
		}
		return null;
	}

    /**
     * 检测人脸属性
     *
     * @param bitmap    带有人脸的图片
     * @param timestamp 时间戳
     * @return 人脸属性
     */
	public static PTFaceAttr detectFaceAttr(Bitmap bitmap, double timestamp) {
		// The bitmap is uploaded into a new texture and wrapped in a Frame of the same width and
		// height for the attribute detector.
		int textureId = NativeTextureUtils.createTexture(bitmap);
		Frame frame = new Frame(0, textureId, bitmap.getWidth(), bitmap.getHeight());

		FaceAttrDetector faceAttrDetector = new FaceAttrDetector();
		faceAttrDetector.setEnabled(true);

		// The result is kept in a local, then the frame, the texture and the detector are released
		// in that order.
		PTFaceAttr ptFaceAttr = faceAttrDetector.detect(frame, System.currentTimeMillis(), 0, false, timestamp, 0, true, false, null);
		frame.ʻ();
		NativeTextureUtils.releaseTexture(textureId);
		faceAttrDetector.release();

		return ptFaceAttr;
	}

    /**
     * 按固定顺序重新排列关键点
     */
    public static PointF[] remapLandmarks(PointF[] orgLandmarks) {
        // Builds an 83-point array, and a null input gives null. Input indices reach 105, so the
        // input needs at least 106 points. Six entries combine a pair through AlgoUtils (1 and 2,
        // 4 and 5, 27 and 28, 30 and 31, 47 and 48, 50 and 51). The rest place the same input
        // PointF objects into the new array.
        if (orgLandmarks == null) {
            return null;
        }
        return new PointF[]{orgLandmarks[0], AlgoUtils.ʽ(orgLandmarks[1], orgLandmarks[2]), orgLandmarks[3],
                AlgoUtils.ʽ(orgLandmarks[4], orgLandmarks[5]), orgLandmarks[6], orgLandmarks[8], orgLandmarks[10],
                orgLandmarks[12], orgLandmarks[14], orgLandmarks[16], orgLandmarks[18], orgLandmarks[20],
                orgLandmarks[22], orgLandmarks[24], orgLandmarks[26], AlgoUtils.ʽ(orgLandmarks[27], orgLandmarks[28]),
                orgLandmarks[29], AlgoUtils.ʽ(orgLandmarks[30], orgLandmarks[31]), orgLandmarks[32], orgLandmarks[33],
                orgLandmarks[64], orgLandmarks[65], orgLandmarks[66], orgLandmarks[67], orgLandmarks[36],
                orgLandmarks[35], orgLandmarks[34], orgLandmarks[42], orgLandmarks[71], orgLandmarks[70],
                orgLandmarks[69], orgLandmarks[68], orgLandmarks[39], orgLandmarks[40], orgLandmarks[41],
                orgLandmarks[52], orgLandmarks[57], orgLandmarks[73], orgLandmarks[56], orgLandmarks[55],
                orgLandmarks[54], orgLandmarks[72], orgLandmarks[53], orgLandmarks[74], orgLandmarks[104],
                orgLandmarks[61], orgLandmarks[62], orgLandmarks[76], orgLandmarks[63], orgLandmarks[58],
                orgLandmarks[59], orgLandmarks[75], orgLandmarks[60], orgLandmarks[77], orgLandmarks[105],
                orgLandmarks[78], orgLandmarks[80], orgLandmarks[82], AlgoUtils.ʽ(orgLandmarks[47], orgLandmarks[48]),
                orgLandmarks[49], AlgoUtils.ʽ(orgLandmarks[50], orgLandmarks[51]), orgLandmarks[83], orgLandmarks[81],
                orgLandmarks[79], orgLandmarks[46], orgLandmarks[84], orgLandmarks[90], orgLandmarks[95],
                orgLandmarks[94], orgLandmarks[93], orgLandmarks[92], orgLandmarks[91], orgLandmarks[101],
                orgLandmarks[102], orgLandmarks[103], orgLandmarks[85], orgLandmarks[86], orgLandmarks[87],
                orgLandmarks[88], orgLandmarks[89], orgLandmarks[99], orgLandmarks[98], orgLandmarks[97]};
    }

    /**
     * 检测人脸，flipped 和 paused 均为 true
     *
     * @param bitmap    带有人脸的图片
     * @param maxLength 两眼距离参数
     * @return 人脸结果
     */
	public static List<FaceResult> detectFacesWithMaxDistance(Bitmap bitmap, int maxLength) {
		// Same as detectFaces with flipped and paused both true. With any maxLength other than -1,
		// collectFaceResults keeps every detected face.
		return detectFaces(bitmap, true, true, maxLength);
	}

    /**
     * 从图片中检测人脸
     *
     * @param bitmap 带有人脸的图片
     * @return 人脸参数列表
     */
	public static List<FaceParam> detectFacesInRegion(Bitmap bitmap, Rect rect, Point min, Point max) {
		// A null or recycled bitmap returns null. Otherwise the list holds one FaceParam per face
		// the detector counts, which may be none.
		List<FaceParam> results = new ArrayList<>();
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}

		TTpicBitmapFaceDetect detector = new TTpicBitmapFaceDetect();
		detector.setFlipped(true);
		detector.setPaused(true);
		// Detection goes through the variant that takes rect, min and max instead of detect. Faces
		// are then read through getFaceCount without an isDetected check.
		detector.ʻ(bitmap, rect, min, max);
		for (int i = 0; i < detector.getFaceCount(); i++) {
			results.add(detector.getFaceParam(i));
		}

		// The detector is released only after its faces have been copied into results.
		detector.ˆ();

		return results;
	}

    /**
     * 检测在点范围内的人脸
     *
     * @param bitmap 带有人脸的图片
     * @param min    最小坐标
     * @param max    最大坐标
     * @return 人脸参数结果
     */
	public static List<FaceParam> detectFacesInPointRange(Bitmap bitmap, Point min, Point max) {
		// Same as detectFacesInRegion with a null rect and the given min and max points.
		return detectFacesInRegion(bitmap, null, min, max);
	}

    /**
     * 收集人脸结果。maxLength 为 -1 时跳过 checkFaceSize 返回 MODE_SINGLE 的脸；
     * 若没有收集到结果但检测到了人脸，则使用第一张脸
     *
     * @param detector  人脸检测工具
     * @param maxLength 两眼距离参数
     * @return 人脸结果
     */
	public static List<FaceResult> collectFaceResults(BaseFaceDetector detector, int maxLength) {
		List<FaceResult> results = new ArrayList<>();

		// Each detected face gets a FaceResult holding its FaceParam. The skip test applies only
		// when maxLength is -1.
		for (int i = 0; i < detector.getFaceCount(); i++) {
			FaceResult faceResult = new FaceResult();
			faceResult.setFaceParam(detector.getFaceParam(i));

			// With maxLength -1, checkFaceSize returns MODE_SINGLE for a null param or an eye
			// distance under 20, and MODE_MULTI otherwise, since any distance exceeds -1. So only
			// small or null faces are dropped: eyes 12 apart are skipped, eyes 25 apart are kept.
			if (maxLength == -1 && checkFaceSize(faceResult.getFaceParam(), maxLength) == MODE_SINGLE) {
				continue;
			}

			// The TTpic detector supplies the rotation for each face index; any other detector
			// gets a three-component zero rotation.
			if (detector instanceof TTpicBitmapFaceDetect) {
				faceResult.setRotation(((TTpicBitmapFaceDetect) detector).ˎ(i));
			} else {
				faceResult.setRotation(new float[]{0f, 0f, 0f});
			}

			results.add(faceResult);
		}

		// If the filter dropped every face, the first entry of the detector's faces list is kept
		// anyway, so a non-empty detection never yields an empty result.
		if (results.isEmpty() && detector.getFaceCount() != 0) {
			FaceResult faceResult = new FaceResult();
			faceResult.setFaceParam(detector.faces.get(0));
			if (detector instanceof TTpicBitmapFaceDetect) {
				faceResult.setRotation(((TTpicBitmapFaceDetect) detector).ˎ(0));
			} else {
				faceResult.setRotation(new float[]{0f, 0f, 0f});
			}
			results.add(faceResult);
		}

		return results;
	}

    /**
     * 按两眼距离判断人脸大小:
     * 1.参数为 null 或者两眼距离小于最小距离返回 MODE_SINGLE
     * 2.两眼距离大于 maxLength 返回 MODE_MULTI
     * 3.否则返回 MODE_NONE
     *
     * @param faceParam 人脸参数
     * @param maxLength 最大两眼距离
     * @return 判断结果
     */
	public static int checkFaceSize(FaceParam faceParam, int maxLength) {
		if (faceParam == null) {
			return MODE_SINGLE;
		}

		// Example: eye centers (100,200) and (160,280) give a distance of 100. With maxLength 80
		// that returns MODE_MULTI; with 120 it returns MODE_NONE.
		int distance = distance(faceParam.mLeftEyeCenter, faceParam.mRightEyeCenter);
		// The small-face check comes first, so a distance under MIN_EYE_DISTANCE gives MODE_SINGLE
		// even when maxLength is smaller still.
		if (distance < MIN_EYE_DISTANCE) {
			return MODE_SINGLE;
		}

		if (distance > maxLength) {
			return MODE_MULTI;
		}

		return MODE_NONE;
	}

	/**
	 * Casting the square root to int truncates it: (0,0) to (1,1) gives 1.41 and returns 1. The
	 * abs calls do not change the squared terms.
	 */
	public static int distance(Point p1, Point p2) {
		return (int) Math.sqrt(Math.abs(p1.x - p2.x) * Math.abs(p1.x - p2.x) + Math.abs(p1.y - p2.y) * Math.abs(p1.y - p2.y));
	}

    /**
     * True only when the TTPIC_FACE_DETECT feature reports ready; detectFaces uses it to choose
     * the detector.
     */
    public static boolean isTtpicEnabled() {
        return FeatureManager.Features.TTPIC_FACE_DETECT.isReady();
    }

    /**
     * Reads the array as x,y pairs, so point i is (shape[2i], shape[2i+1]). An odd trailing value
     * is ignored: five floats give two points. A null input gives null.
     */
    public static PointF[] toPointFArray(float[] shape) {
        if (shape == null) {
            return null;
        } else {
            PointF[] result = new PointF[shape.length / 2];

            for (int i = 0; i < shape.length / 2; ++i) {
                result[i] = new PointF(shape[2 * i], shape[2 * i + 1]);
            }

            return result;
        }
    }

    /**
     * 将 PointF 数组转换成 PointF 列表
     *
     * @param array PointF 数组
     * @return 转换后的 PointF 列表
     */
    public static List<PointF> toPointList(PointF[] array) {
        // A null array gives an empty list rather than null. Elements are added by reference, in
        // array order.
        List<PointF> pointListTemp = new ArrayList<>();
        if (array == null) {
            return pointListTemp;
        }

        for (PointF point : array) {
            pointListTemp.add(point);
        }
        return pointListTemp;
    }

    /**
     * add extra pts
     * 将点数补齐或截断为 90，并由已有点推算 83~89 号点
     *
     * @param landmarks 人脸特征点
     */
    public static List<PointF> addExtraLandmarks(List<PointF> landmarks) {
        // Null lists and lists with fewer than 83 points come back untouched. Otherwise the given
        // list itself is modified and returned.
        if (landmarks == null || landmarks.size() < 83) {
            return landmarks;
        }

        // Pads with zero points or trims from the end until indices 83 through 89 exist; any
        // points past index 89 are lost.
        while (landmarks.size() < 90) {
            landmarks.add(new PointF());
        }
        while (landmarks.size() > 90) {
            landmarks.remove(landmarks.size() - 1);
        }

        // Points 83, 84 and 85 are the midpoints of 55 and 63, 23 and 31, and 59 and 77. For
        // example, 55 at (10,20) and 63 at (30,40) put 83 at (20,30).
        landmarks.get(83).x = landmarks.get(55).x + (landmarks.get(63).x - landmarks.get(55).x) / 2.0f;
        landmarks.get(83).y = landmarks.get(55).y + (landmarks.get(63).y - landmarks.get(55).y) / 2.0f;
        landmarks.get(84).x = landmarks.get(23).x + (landmarks.get(31).x - landmarks.get(23).x) / 2.0f;
        landmarks.get(84).y = landmarks.get(23).y + (landmarks.get(31).y - landmarks.get(23).y) / 2.0f;
        landmarks.get(85).x = landmarks.get(59).x + (landmarks.get(77).x - landmarks.get(59).x) / 2.0f;
        landmarks.get(85).y = landmarks.get(59).y + (landmarks.get(77).y - landmarks.get(59).y) / 2.0f;
        // Points 86 and 88 mirror 6 through 35 and 12 through 45. Point 87 extends from 9 past 64
        // by 1.4 times their offset: 9 at (0,0) and 64 at (10,0) give (24,0).
        landmarks.get(86).x = landmarks.get(35).x + (landmarks.get(35).x - landmarks.get(6).x);
        landmarks.get(86).y = landmarks.get(35).y + (landmarks.get(35).y - landmarks.get(6).y);
        landmarks.get(87).x = landmarks.get(64).x + (landmarks.get(64).x - landmarks.get(9).x) * 1.4f;
        landmarks.get(87).y = landmarks.get(64).y + (landmarks.get(64).y - landmarks.get(9).y) * 1.4f;
        landmarks.get(88).x = landmarks.get(45).x + (landmarks.get(45).x - landmarks.get(12).x);
        landmarks.get(88).y = landmarks.get(45).y + (landmarks.get(45).y - landmarks.get(12).y);

        // Point 89 mirrors 59 through the new point 83, so it must be computed after 83. With 83
        // at (20,30) and 59 at (16,26), it lands at (24,34).
        landmarks.get(89).x = landmarks.get(83).x + (landmarks.get(83).x - landmarks.get(59).x);
        landmarks.get(89).y = landmarks.get(83).y + (landmarks.get(83).y - landmarks.get(59).y);
        return landmarks;
    }

    /**
     * Null or empty JSON returns null; any other text is handed to JsonUtils to get a list of
     * TTFaceOriginDataModel.
     */
    public static List<TTFaceOriginDataModel> parseFaceModels(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return JsonUtils.fromJson(json, TTFaceOriginDataModel.class);
    }

    /**
     * Null models return null. An empty list still yields a PTFaceAttr, with empty per-face lists
     * and an expression set holding only 1.
     */
    public static PTFaceAttr buildPTFaceAttr(List<TTFaceOriginDataModel> models, int imgWidth, int imgHeight, int imgRotation) {
        if (models == null)
            return null;

        List<FaceAttrValue> attrList = new ArrayList<>();

        for (TTFaceOriginDataModel model : models) {
            FaceAttrValue attr = new FaceAttrValue();

            // Reorders each model's points into 94 slots. Slots 0 to 66 take facePoint 21 to 87,
            // slots 67 to 87 take facePoint 0 to 20, and slots 88 to 93 keep their own index; slot
            // 67, for example, holds facePoint 0. facePoint therefore needs at least 94 entries.
            float[] extendLandmarks = new float[94 * 2];

            for (int j = 0; j < 67; ++j) {
                extendLandmarks[j * 2] = model.facePoint[j + 21][0];
                extendLandmarks[j * 2 + 1] = model.facePoint[j + 21][1];
            }

            for (int j = 67; j < 88; ++j) {
                extendLandmarks[j * 2] = model.facePoint[j - 67][0];
                extendLandmarks[j * 2 + 1] = model.facePoint[j - 67][1];
            }

            for (int j = 88; j < 94; ++j) {
                extendLandmarks[j * 2] = model.facePoint[j][0];
                extendLandmarks[j * 2 + 1] = model.facePoint[j][1];
            }

            // Landmarks and contour are built from the same reordered array. Visibility is built,
            // then replaced by its normalized form.
            attr.landmarks = FaceDataUtils.buildLandmarks(extendLandmarks);
            attr.contour = FaceDataUtils.buildContour(extendLandmarks);
            attr.visibility = FaceDataUtils.buildVisibility(model.facePointVisible);
            attr.visibility = FaceDataUtils.normalizeVisibility(attr.visibility);


            // Rotation is stored in radians with the sign flipped, while pitch, yaw and roll below
            // stay in the model's degrees. A pitch of 90 gives -π/2, about -1.571.
            attr.rotation[0] = -1f * (float) (Math.PI * model.pitch / 180);
            attr.rotation[1] = -1f * (float) (Math.PI * model.yaw / 180);
            attr.rotation[2] = -1f * (float) (Math.PI * model.roll / 180);

            attr.pitch = model.pitch;
            attr.yaw = model.yaw;
            attr.roll = model.roll;

            // Translation and scale are zeroed, the model-based fields are nulled and gender is
            // set to FEMALE, regardless of the model.
            attr.tx = 0f;
            attr.ty = 0f;
            attr.scale = 0f;
            attr.denseFaceModel = null;
            attr.transform = null;
            attr.expressionWeights = null;
            attr.gender = GenderType.FEMALE.value;

            attrList.add(attr);
        }

        // Per-face collections for the builder. Each FaceAttrValue adds one entry to landmarks,
        // contours, visibility, rotation and faceStatus, in input order.
        List<List<PointF>> landmarks = new ArrayList<>();
        List<List<PointF>> contours = new ArrayList<>();
        List<float[]> visibility = new ArrayList<>();
        List<float[]> rotation = new ArrayList<>();
        List<FaceStatus> faceStatus = new ArrayList<>();
        Set<Integer> expressionSet = new HashSet<>();
        Map<Integer, ExpressionInfo> expressionMap = new HashMap<>();
        // On every call, landmarkSet pairs 255 with null and expressionSet starts with 1.
        Pair landmarkSet = Pair.create(255, null);
        expressionSet.add(1);

        for (FaceAttrValue attr : attrList) {
            landmarks.add(attr.landmarks);
            contours.add(attr.contour);
            visibility.add(attr.visibility);
            rotation.add(attr.rotation);

            // FaceStatus copies its fields from the attr. Fields not set above, such as age and
            // faceID, carry whatever values the new FaceAttrValue holds.
            FaceStatus status = new FaceStatus();

            status.pitch = attr.pitch;
            status.yaw = attr.yaw;
            status.roll = attr.roll;

            status.tx = attr.tx;
            status.ty = attr.ty;
            status.scale = attr.scale;

            status.denseFaceModel = attr.denseFaceModel;
            status.transform = attr.transform;

            status.expressionWeights = attr.expressionWeights;
            status.eyeRollWeights = attr.eyeRollWeights;
            status.gender = attr.gender;
            status.age = attr.age;
            status.faceID = attr.faceID;
            status.eyeEulerAngle = attr.eyeEulerAngle;
            faceStatus.add(status);
        }

        // Landmarks and contours are passed through AlgoUtils with the image width, height and
        // rotation; rotations are passed with the negated image rotation.
        landmarks = AlgoUtils.ʽ(landmarks, imgWidth, imgHeight, imgRotation);
        contours = AlgoUtils.ʽ(contours, imgWidth, imgHeight, imgRotation);
        rotation = AlgoUtils.ʻ(rotation, -imgRotation);

        //检测到人脸时触发 FACE_DETECT 表情
        if(models.size() > 0) {
            // Adds FACE_DETECT to the set and records it in the map with value 1 and the current
            // time.
            expressionSet.add(PTFaceAttr.PTExpression.FACE_DETECT.value);
            expressionMap.put(PTFaceAttr.PTExpression.FACE_DETECT.value, new ExpressionInfo(1, System.currentTimeMillis()));
        }

        // The builder receives the collected lists, the attr list, the fixed landmark pair and
        // expression set, the value 1.0, the current time, 0 and a null CameraParams.
        return new PTFaceAttr(new PTFaceAttr.a()
                .ˉ(landmarks)
                .ˎ(contours)
                .ʿ(rotation)
                .ˏ(visibility)
                .ˆ(attrList)
                .ʻ(landmarkSet)
                .ˊ(faceStatus)
                .ʼ(expressionMap)
                .ʻ(expressionSet)
                .ʼ(1.0)
                .ʻ(System.currentTimeMillis())
                .ʿ(0)
                .ʻ((CameraParams)null));
    }


    /**
     * get only outline of face
     *
     * @param textureId texture id
     * @param width     texture width
     * @param height    texture height
     * @return face list
     */
    public static List<List<PointF>> detectFaceOutlinesById(int textureId, int width, int height) {
        // Reads the texture into a bitmap, then detects with flipped true and without setting
        // paused. Returns one 90-point outline per face; outlines shorter than 83 points come back
        // unchanged.
        Bitmap bitmap = NativeTextureUtils.readBitmap(textureId, width, height);

        List<FaceParam> faces = detectFacesList(bitmap, true);

        List<List<PointF>> faceOutlines = new ArrayList<>();
        for (FaceParam faceParam : faces) {
            int[][] outline = faceParam.mFaceOutline;
            faceOutlines.add(addExtraLandmarks(intArrayToPoints(outline)));
        }

        return faceOutlines;
    }


    /**
     * get only outline of face
     *
     * @param bitmap bitmap
     * @return face list
     */
    public static List<List<PointF>> detectFaceOutlines(Bitmap bitmap) {
        // Same flow as detectFaceOutlinesById, but on an existing bitmap; a null bitmap gives an
        // empty list.
        List<FaceParam> faces = detectFacesList(bitmap, true);

        List<List<PointF>> faceOutlines = new ArrayList<>();
        for (FaceParam faceParam : faces) {
            int[][] outline = faceParam.mFaceOutline;
            faceOutlines.add(addExtraLandmarks(intArrayToPoints(outline)));
        }

        return faceOutlines;
    }


    /**
     * 从图片中检测人脸
     *
     * @param bitmap 带有人脸的图片
     * @return 人脸参数列表
     */
    public static List<FaceParam> detectFacesList(Bitmap bitmap, boolean flipped) {
        // Unlike detectFaces, a null bitmap returns an empty list instead of null.
        List<FaceParam> results = new ArrayList<>();
        if (bitmap == null) {
            return results;
        }

        TTpicBitmapFaceDetect detector = new TTpicBitmapFaceDetect();
        detector.setFlipped(flipped);
        detector.detect(bitmap);

        if (detector.isDetected()) {
            for (int i = 0; i < detector.getFaceCount(); i++) {
                results.add(detector.getFaceParam(i));
            }
        }

        // Faces are copied into results before the detector is released.
        detector.ˆ();

        return results;
    }

    /**
     * 将 int 坐标数组转换为点列表
     *
     * @param points points
     * @return point list
     */
    public static List<PointF> intArrayToPoints(int[][] points) {
        // Each row supplies x at index 0 and y at index 1, converted to floats. A null array gives
        // an empty list.
        List<PointF> pts = new ArrayList<>();

        if (points == null) {
            // 返回一个空的点列表
            return pts;
        }

        for (int i = 0; i < points.length; i++) {
            pts.add(new PointF(points[i][0], points[i][1]));
        }

        return pts;
    }

    /**
     * 把所有人脸的 FaceParam 及其对应的 rotation 映射成 map<FaceParam, rotation> 形式
     *
     * @param facesList 人脸列表
     * @param faceMap   map<FaceParam, rotation>
     */
	public static void fillFaceMap(List<FaceResult> facesList, HashMap<FaceParam, float[]> faceMap) {
		// A null map is left alone. Otherwise each face's FaceParam maps to its rotation array,
		// and a FaceParam already in the map has its rotation replaced by the later entry.
		if (faceMap == null) {
			return;
		}
		for (int i = 0; i < facesList.size(); i++) {
			faceMap.put(facesList.get(i).getFaceParam(), facesList.get(i).getRotation());
		}
	}

}
