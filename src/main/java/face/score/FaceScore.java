/*
 * Scores how closely a face matches a reference face, from 0 to 100, using landmark points and
 * three pose angles. computeScore extends and transforms both landmark lists, scales each axis by
 * spans between fixed points, and derives seven attributes. Each attribute is compared with
 * similarity, which clamps both values to a range and eases their gap with quinticSmoothStep. A
 * weighted mean of the seven results gives the score. The class holds no state.
 */
package face.score;

import android.graphics.PointF;

import app.face.detect.FaceDetectHelper;

import com.tencent.ttpic.util.ActUtil;
import com.tencent.ttpic.util.AlgoUtils;
import com.tencent.ttpic.util.FaceOffUtil;

import java.util.ArrayList;
import java.util.List;

public class FaceScore {

    public static final String TAG = ActUtil.class.getSimpleName();
    public static final int WEIGHT_COUNT = 7;

    /**
     * @param landmarks 人脸关键点
     * @param refLandmarks 参考人脸关键点
     * @param pose 人脸旋转角
     * @param refPose 参考人脸旋转角
     * @param weights 人脸相关权重, 至少 7 个
     *                0~2: 关键点距离比例
     *                3~5: 旋转角 pose[0]~pose[2]
     *                6: 关键点横向位置比例
     * @return 相似度得分 0~100
     */
    public static float computeScore(List<PointF> landmarks, List<PointF> refLandmarks,
                                     float[] pose, float[] refPose, double[] weights) {
        // Missing inputs, a pose with fewer than three angles, or fewer than seven weights give a
        // score of 0.
        if (landmarks == null || refLandmarks == null || pose == null || pose.length < 3 || weights == null || weights.length < WEIGHT_COUNT) {
            return 0.0f;
        }

        landmarks = FaceOffUtil.ʻ(FaceDetectHelper.addExtraLandmarks(landmarks), 2.0f);
        refLandmarks = FaceOffUtil.ʻ(FaceDetectHelper.addExtraLandmarks(refLandmarks), 2.0f);

        // Indices up to 105 are read below, so both extended lists need at least 106 points, or
        // the score is 0.
        if (refLandmarks.size() < 106 || landmarks.size() < 106) {
            return 0.0f;
        }

        List<PointF> normalizedLandmarks = new ArrayList<>(landmarks.size());
        List<PointF> refNormalizedLandmarks = new ArrayList<>(refLandmarks.size());

        // 按关键点间距归一化
        float pointSize = AlgoUtils.ʼ(landmarks.get(99), landmarks.get(105));
        float refPointSize = AlgoUtils.ʼ(refLandmarks.get(99), refLandmarks.get(105));
        float heightSize = AlgoUtils.ʼ(landmarks.get(99), landmarks.get(101));
        float refHeightSize = AlgoUtils.ʼ(refLandmarks.get(99), refLandmarks.get(101));
        for (int i = 0; i < landmarks.size(); i++) {
            // X and y are divided by different spans (points 99 to 105 for x, 99 to 101 for y), so
            // the two axes are scaled separately.
            normalizedLandmarks.add(new PointF(landmarks.get(i).x / pointSize, landmarks.get(i).y / heightSize));
            refNormalizedLandmarks.add(new PointF(refLandmarks.get(i).x / refPointSize, refLandmarks.get(i).y / refHeightSize));
        }

        float[] attrs = new float[WEIGHT_COUNT];
        attrs[0] = similarity(distance(normalizedLandmarks.get(37), normalizedLandmarks.get(41)) / distance(normalizedLandmarks.get(35), normalizedLandmarks.get(39)),
                distance(refNormalizedLandmarks.get(37), refNormalizedLandmarks.get(41)) / distance(refNormalizedLandmarks.get(35), refNormalizedLandmarks.get(39)),
                0.18f, 0.5f);
        attrs[1] = similarity(distance(normalizedLandmarks.get(47), normalizedLandmarks.get(51)) / distance(normalizedLandmarks.get(45), normalizedLandmarks.get(49)),
                distance(refNormalizedLandmarks.get(47), refNormalizedLandmarks.get(51)) / distance(refNormalizedLandmarks.get(45), refNormalizedLandmarks.get(49)),
                0.18f, 0.5f);
        // Distance from point 73 to 81 over distance from 65 to 66, compared within [0.05, 0.6].
        attrs[2] = similarity(distance(normalizedLandmarks.get(73), normalizedLandmarks.get(81)) / distance(normalizedLandmarks.get(65), normalizedLandmarks.get(66)),
                distance(refNormalizedLandmarks.get(73), refNormalizedLandmarks.get(81)) / distance(refNormalizedLandmarks.get(65), refNormalizedLandmarks.get(66)),
                0.05f, 0.6f);

        // Each angle is clamped before comparing, so a 40 against a 15 on this axis counts as
        // equal.
        attrs[3] = similarity(pose[0], refPose[0], -15.0f, 15.0f);
        attrs[4] = similarity(pose[1], refPose[1], -20.0f, 20.0f);
        attrs[5] = similarity(pose[2], refPose[2], -15.0f, 15.0f);

        // Averages where point 44 sits across the span from 35 to 39, and 54 across 45 to 49, as
        // fractions; 0.5 means centred.
        attrs[6] = similarity(((normalizedLandmarks.get(44).x - normalizedLandmarks.get(35).x) / (normalizedLandmarks.get(39).x - normalizedLandmarks.get(35).x)
                        + (normalizedLandmarks.get(54).x - normalizedLandmarks.get(45).x) / (normalizedLandmarks.get(49).x - normalizedLandmarks.get(45).x)) / 2.0f,
                ((refNormalizedLandmarks.get(44).x - refNormalizedLandmarks.get(35).x) / (refNormalizedLandmarks.get(39).x - refNormalizedLandmarks.get(35).x)
                        + (refNormalizedLandmarks.get(54).x - refNormalizedLandmarks.get(45).x) / (refNormalizedLandmarks.get(49).x - refNormalizedLandmarks.get(45).x)) / 2.0f,
                0.25f, 0.75f);

        float score = 0.0f;
        float totalWeight = 0.0f;
        for (int i = 0; i < WEIGHT_COUNT; i++) {
            score += weights[i] * attrs[i];
            totalWeight += weights[i];
        }
        // Weighted mean; with all weights 1 and all attributes 1, this is 7 / 7, then 100.
        score /= totalWeight;
        score *= 100;

        return score;
    }

    public static float distance(PointF pt1, PointF pt2) {
        return (float) Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y) * (pt1.y - pt2.y));
    }

    public static float similarity(float value, float compareValue, float minValue, float maxValue) {
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }

        if (compareValue < minValue) {
            compareValue = minValue;
        }
        if (compareValue > maxValue) {
            compareValue = maxValue;
        }

        // A gap of half the range or more caps at 1 and scores 0. With values 0.30 and 0.34 in
        // [0.18, 0.5], dist = 0.04 * 2 / 0.32 = 0.25, eased to about 0.071, giving about 0.93.
        float dist = Math.abs(value - compareValue) * 2.0f / (maxValue - minValue);
        if (dist > 1.0) {
            dist = 1.0f;
        }
        dist = quinticSmoothStep(dist);
        return 1.0f - dist;
    }

    public static float quinticSmoothStep(float value) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, and is flat near both ends, so small gaps cost
        // little.
        return value * value * value * value * (35 - 84 * value + 70 * value * value - 20 * value * value * value);
    }
}
