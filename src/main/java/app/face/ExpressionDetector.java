/*
 * Keeps a short per-face history of landmark results and checks it for facial expressions and head
 * movements. pushFrame puts each face's newest FaceAttrValue at the front of that face's deque in
 * frameHistory and also in a deeper longHistory. The detectors then compare the newest frame of a
 * deque with the older frames in it. isExpressionActive maps a numeric code to one of these checks
 * across all faces, and addExpressionsForCode writes matching PTExpression values into a per-face
 * list of sets. The occlusion checks keep per-face flags between calls, so their results depend on
 * how often and in what order they run.
 */
package app.face;

import android.graphics.PointF;

import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.util.AlgoUtils;

import app.detect.attr.FaceAttrValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class ExpressionDetector {

    public static final String TAG = "a";
    /**
     * Caps each frameHistory deque, which pushFrame lets reach 31 entries. It also sizes the three
     * flag arrays, which are indexed by face slot, not by frame.
     */
    public static final int FRAME_COUNT = 30;
    /**
     * A flag is true while that face slot was last seen occluded. The update methods use it to
     * report one extra true on the frame where the occlusion clears.
     */
    public boolean[] mouthFlags = new boolean[FRAME_COUNT];
    public boolean[] leftEyeFlags = new boolean[FRAME_COUNT];
    public boolean[] rightEyeFlags = new boolean[FRAME_COUNT];
    /**
     * Set by updateLeftEyeOccluded and updateRightEyeOccluded. bothEyesOccluded reads only these
     * stored results, so code 18 reflects the last 16 and 17 checks, not a fresh look at the
     * current frame.
     */
    public boolean anyFrameLeftEyeOccluded;
    public boolean anyFrameRightEyeOccluded;
    /**
     * One deque per face slot, newest frame first. It is cleared whenever the face count changes
     * or pushFrame receives null.
     */
    public List<LinkedList<FaceAttrValue>> frameHistory = new ArrayList<>();
    /**
     * Like frameHistory but up to 41 frames deep, and never cleared in this class, so a slot keeps
     * its frames across face count changes.
     */
    public List<LinkedList<FaceAttrValue>> longHistory = new ArrayList<>();

    private boolean bothEyesOccluded() {
        return anyFrameLeftEyeOccluded && anyFrameRightEyeOccluded;
    }

    /**
     * Like the other any* methods, returns true as soon as one face slot matches and checks no
     * further slots.
     */
    private boolean anyRatioSpike() {
        for (int frameIndex = 0; frameIndex < frameHistory.size(); ++frameIndex) {
            if (hasRatioSpike(frameIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Averages the visibility of points 35 to 43 in the newest frame. Below 0.5 the slot is
     * flagged and true is returned. On the first frame back at or above 0.5 the flag is cleared
     * and true is returned once more. So visibilities 0.3 then 0.8 both return true, and a further
     * 0.8 returns false. Because it writes leftEyeFlags, two calls on the same frame can disagree.
     */
    private boolean updateLeftEyeState(int index) {
        if (index >= 0 && index < frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            FaceAttrValue faceAttr = frameHistory.get(index).getFirst();
            float threshold = 0.0f;
            for (int i = 35; i < 44; i++) {
                threshold += faceAttr.pointsVisibility[i];
            }
            if (threshold / 9 < 0.5) {
                leftEyeFlags[index] = true;
                return true;
            }
            if (leftEyeFlags[index]) {
                leftEyeFlags[index] = false;
                return true;
            }
        }
        return false;
    }

    private void addMouthOccludedExpressions(List<Set<Integer>> outExpressions) {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (updateMouthOccluded(i) && outExpressions.get(i) != null) {
                outExpressions.get(i).add(PTFaceAttr.PTExpression.MOUTH_OCCLUDED.value);
            }
        }
    }

    /**
     * Stops at the first face slot that reports true, so later slots' flags are not updated in
     * that call. The stored any-frame result is overwritten either way.
     */
    private boolean updateLeftEyeOccluded() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (updateLeftEyeState(i)) {
                anyFrameLeftEyeOccluded = true;
                return true;
            }
        }
        anyFrameLeftEyeOccluded = false;
        return false;
    }

    private void addRightEyeOccluded(List<Set<Integer>> outExpressions) {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (updateRightEyeState(i) && outExpressions.get(i) != null) {
                outExpressions.get(i).add(PTFaceAttr.PTExpression.RIGHT_EYE_OCCLUDED.value);
            }
        }
    }

    /**
     * Goes through updateMouthOccluded, so it also changes mouthFlags rather than only reading
     * them.
     */
    private boolean anyMouthOccluded() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (updateMouthOccluded(i)) {
                return true;
            }
        }
        return false;
    }

    private boolean anyHeadYawSwing() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (hasHeadYawSwing(i)) {
                return true;
            }
        }
        return false;
    }

    private boolean anyMouthOpen() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (isMouthOpen(i)) {
                return true;
            }
        }
        return false;
    }

    private boolean anyMouthOpenRecheck() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (isMouthOpen(i)) {
                return true;
            }
        }
        return false;
    }

    private boolean updateRightEyeOccluded() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (updateRightEyeState(i)) {
                anyFrameRightEyeOccluded = true;
                return true;
            }
        }
        anyFrameRightEyeOccluded = false;
        return false;
    }

    /**
     * Uses the landmark pair 47 and 51; anyLeftEyeClosed uses 37 and 41.
     */
    private boolean anyRightEyeClosed() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (hasPairDistanceDrop(i, 47, 51)) {
                return true;
            }
        }
        return false;
    }

    private boolean anyPitchSwing() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (hasHeadPitchSwing(i)) {
                return true;
            }
        }
        return false;
    }

    private boolean anyHeadNod() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (hasHeadNod(i)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasFaces() {
        return !frameHistory.isEmpty();
    }

    /**
     * Once a deque holds more than 30 frames, the oldest is dropped before the new one is added,
     * so deques settle at 31. If the face count differs from the number of deques, all history is
     * dropped, so no old frames stay attached to a slot index. Null input clears frameHistory and
     * skips longHistory.
     */
    public void pushFrame(List<FaceAttrValue> faces) {
        if (faces == null) {
            frameHistory.clear();
            return;
        }
        if (faces.size() != frameHistory.size()) {
            frameHistory.clear();
        }
        for (int i = 0; i < faces.size(); ++i) {
            if (i == frameHistory.size()) {
                frameHistory.add(new LinkedList<>());
            }
            LinkedList<FaceAttrValue> deque = frameHistory.get(i);
            if (deque.size() > FRAME_COUNT) {
                deque.removeLast();
            }
            deque.addFirst(faces.get(i));
        }
        pushLongFrame(faces);
    }

    /**
     * Same front insertion, with a cap of 41 frames. Slots are only appended, so the list holds as
     * many deques as the largest face count seen, and slots beyond the current count stop
     * updating.
     */
    public void pushLongFrame(List<FaceAttrValue> faces) {
        for (int i = 0; i < faces.size(); ++i) {
            if (i == longHistory.size()) {
                longHistory.add(new LinkedList<>());
            }
            LinkedList<FaceAttrValue> deque = longHistory.get(i);
            if (deque.size() > 40) {
                deque.removeLast();
            }
            deque.addFirst(faces.get(i));
        }
    }

    /**
     * Reads only what is already in each set. It adds DOUBLE_EYE_OCCLUDED only if codes 16 and 17
     * were written to the same list earlier.
     */
    private void addBothEyesOccluded(List<Set<Integer>> outExpressions) {
        for (int i = 0; i < frameHistory.size(); ++i) {
            Set<Integer> set = outExpressions.get(i);
            if (set != null && set.contains(PTFaceAttr.PTExpression.RIGHT_EYE_OCCLUDED.value) && set.contains(PTFaceAttr.PTExpression.LEFT_EYE_OCCLUDED.value)) {
                set.add(PTFaceAttr.PTExpression.DOUBLE_EYE_OCCLUDED.value);
            }
        }
    }

    /**
     * Uses the isFaceCovered test, the same one behind code 7.
     */
    private void addKissExpressions(List<Set<Integer>> outExpressions) {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (isFaceCovered(i) && outExpressions.get(i) != null) {
                outExpressions.get(i).add(PTFaceAttr.PTExpression.KISS.value);
            }
        }
    }

    /**
     * Same flag-and-release logic as updateLeftEyeState, but over visibility points 45 to 53 and
     * rightEyeFlags.
     */
    private boolean updateRightEyeState(int index) {
        if (index >= 0 && index < frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            FaceAttrValue faceAttr = frameHistory.get(index).getFirst();
            float threshold = 0.0f;
            for (int i = 45; i < 54; i++) {
                threshold += faceAttr.pointsVisibility[i];
            }
            if (threshold / 9 < 0.5) {
                rightEyeFlags[index] = true;
                return true;
            }
            if (rightEyeFlags[index]) {
                rightEyeFlags[index] = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Converts faceAngles[1] from radians to degrees for every stored frame. Returns true once the
     * spread between smallest and largest exceeds 7 degrees, so 2° in one frame and -6° in another
     * gives 8 and counts.
     */
    private boolean hasHeadPitchSwing(int index) {
        if (index >= 0 && index < frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            float minAngle = 100.0f;
            float maxAngle = -100.0f;
            for (FaceAttrValue f : frameHistory.get(index)) {
                float angleDeg = (float) (f.faceAngles[1] * 180.0f / Math.PI);
                minAngle = Math.min(minAngle, angleDeg);
                maxAngle = Math.max(maxAngle, angleDeg);
                if (maxAngle - minAngle > 7) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs at least two frames. In the newest frame, the distance from point 2 to 64 times 0.7
     * must exceed the distance from 64 to 16. Then any older frame with the opposite relation
     * counts. For example, a newest 10 and 5 passes because 7 > 5, and an older 3 and 12 passes
     * because 8.4 > 3.
     */
    private boolean hasHeadNod(int index) {
        if (index >= 0 && index < frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            FaceAttrValue face = frameHistory.get(index).getFirst();
            if (frameHistory.get(index).size() > 1 && AlgoUtils.getDistance(face.points.get(2), face.points.get(64)) * 0.7f > AlgoUtils.getDistance(face.points.get(64), face.points.get(16))) {
                Iterator<FaceAttrValue> iter = frameHistory.get(index).listIterator();
                // Skips the newest frame, which was already tested above.
                iter.next();
                while (iter.hasNext()) {
                    FaceAttrValue next = iter.next();
                    if (AlgoUtils.getDistance(next.points.get(64), next.points.get(16)) * 0.7f > AlgoUtils.getDistance(next.points.get(2), next.points.get(64))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // True for the eyebrow, wink and head-movement expression types
    public static boolean isDynamicExpression(int expressionType) {
        return expressionType == VideoMaterialUtil.EXPRESSION_TYPE.JUMP_EYE_BROW.value
                || expressionType == VideoMaterialUtil.EXPRESSION_TYPE.WINK.value
                || expressionType == VideoMaterialUtil.EXPRESSION_TYPE.SHOOK_HEAD.value
                || expressionType == VideoMaterialUtil.EXPRESSION_TYPE.RIGHT_EYE_WINK.value
                || expressionType == VideoMaterialUtil.EXPRESSION_TYPE.LEFT_EYE_WINK.value
                || expressionType == VideoMaterialUtil.EXPRESSION_TYPE.NOD.value
                || expressionType == VideoMaterialUtil.EXPRESSION_TYPE.SHAKE_HEAD.value;
    }

    /**
     * Averages the visibility of points 65 to 71 and 75 to 79, twelve in all, with the same
     * flag-and-release behaviour as updateLeftEyeState. Slots at or beyond mouthFlags.length never
     * report true.
     */
    private boolean updateMouthOccluded(int index) {
        if (index >= 0 && index <= frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            FaceAttrValue faceAttr = frameHistory.get(index).getFirst();
            float threshold = 0.0f;
            for (int i = 65; i < 72; i++) {
                threshold += faceAttr.pointsVisibility[i];
            }
            for (int i = 75; i < 80; i++) {
                threshold += faceAttr.pointsVisibility[i];
            }
            if (threshold / 12 < 0.5) {
                if (index < mouthFlags.length) {
                    mouthFlags[index] = true;
                    return true;
                }
            } else if (index < mouthFlags.length && mouthFlags[index]) {
                mouthFlags[index] = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the newest frame only. The mouth counts as open when the distance from point 73 to 81
     * exceeds a fifth of the distance from 65 to 66, so with 65–66 at 50, a gap over 10 counts.
     */
    private boolean isMouthOpen(int index) {
        boolean result = false;
        if (index >= 0 && index < frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            FaceAttrValue faceAttr = frameHistory.get(index).getFirst();
            double baseDist = AlgoUtils.getDistance(faceAttr.points.get(65), faceAttr.points.get(66));
            if (AlgoUtils.getDistance(faceAttr.points.get(73), faceAttr.points.get(81)) > baseDist * 0.2) {
                result = true;
            }
        }
        return result;
    }

    private void addMouthOpenExpressions(List<Set<Integer>> outExpressions) {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (isMouthOpen(i) && outExpressions.get(i) != null) {
                outExpressions.get(i).add(PTFaceAttr.PTExpression.MOUTH_OPEN.value);
            }
        }
    }

    /**
     * Scores the newest frame with faceAttributes[31], or 0 when there are no attributes. That
     * score is compared against a limit that falls as landmark visibility rises.
     */
    private boolean isFaceCovered(int index) {
        if (index >= 0 && index < frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            FaceAttrValue faceAttr = frameHistory.get(index).getFirst();
            float imageScore = 0.0f;
            if (faceAttr != null && faceAttr.faceAttributes != null) {
                imageScore = faceAttr.faceAttributes[31];
            }
            // Averages visibility over points 3 to 15, 65 to 71 and 75 to 79, which is 25 values.
            Float[] keyPoints = new Float[25];
            keyPoints[0] = faceAttr.pointsVisibility[3];
            keyPoints[1] = faceAttr.pointsVisibility[4];
            keyPoints[2] = faceAttr.pointsVisibility[5];
            keyPoints[3] = faceAttr.pointsVisibility[6];
            keyPoints[4] = faceAttr.pointsVisibility[7];
            keyPoints[5] = faceAttr.pointsVisibility[8];
            keyPoints[6] = faceAttr.pointsVisibility[9];
            keyPoints[7] = faceAttr.pointsVisibility[10];
            keyPoints[8] = faceAttr.pointsVisibility[11];
            keyPoints[9] = faceAttr.pointsVisibility[12];
            keyPoints[10] = faceAttr.pointsVisibility[13];
            keyPoints[11] = faceAttr.pointsVisibility[14];
            keyPoints[12] = faceAttr.pointsVisibility[15];
            keyPoints[13] = faceAttr.pointsVisibility[65];
            keyPoints[14] = faceAttr.pointsVisibility[66];
            keyPoints[15] = faceAttr.pointsVisibility[67];
            keyPoints[16] = faceAttr.pointsVisibility[68];
            keyPoints[17] = faceAttr.pointsVisibility[69];
            keyPoints[18] = faceAttr.pointsVisibility[70];
            keyPoints[19] = faceAttr.pointsVisibility[71];
            keyPoints[20] = faceAttr.pointsVisibility[75];
            keyPoints[21] = faceAttr.pointsVisibility[76];
            keyPoints[22] = faceAttr.pointsVisibility[77];
            keyPoints[23] = faceAttr.pointsVisibility[78];
            keyPoints[24] = faceAttr.pointsVisibility[79];
            float sum = 0.0f;
            for (Float f : keyPoints) {
                sum += f;
            }
            float avg = sum / keyPoints.length;
            // A zero average would make the limit below infinite, so false is returned instead.
            if (avg == 0.0f) {
                return false;
            }
            // For an average of 0.9 the limit is 0.4, so a score of 0.45 counts. For 0.5 the limit
            // is 0.72, but any score over 0.54 counts regardless.
            float threshold = 0.36f / avg;
            return imageScore > threshold || imageScore > 0.54f;
        }
        return false;
    }

    private void addLeftEyeOccluded(List<Set<Integer>> outExpressions) {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (updateLeftEyeState(i) && outExpressions.get(i) != null) {
                outExpressions.get(i).add(PTFaceAttr.PTExpression.LEFT_EYE_OCCLUDED.value);
            }
        }
    }

    /**
     * Returns the direction from p1 to p2 in degrees, within (0, 360], using the factor 180/π. A
     * step straight along negative y gives atan2 -90, which becomes 270, and exactly 0 becomes
     * 360.
     */
    private float angleDegrees(PointF p1, PointF p2) {
        PointF diff = new PointF(p2.x - p1.x, p2.y - p1.y);
        float angle = (float) ((float) Math.atan2(diff.y, diff.x) * 57.29577951308232);
        return (angle > 0.0f) ? angle : (360.0f + angle);
    }

    /**
     * Takes the newest frame's ratio of distance 26–64 to distance 24–64. Returns true if any
     * older frame has a ratio at least 4% higher. With a newest ratio of 1.00, an older 1.05
     * counts and 1.03 does not.
     */
    private boolean hasRatioSpike(int index) {
        if (index >= 0 && index < frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            FaceAttrValue firstFace = frameHistory.get(index).getFirst();
            double baseRatio = AlgoUtils.getDistance(firstFace.points.get(26), firstFace.points.get(64)) / AlgoUtils.getDistance(firstFace.points.get(24), firstFace.points.get(64));
            ListIterator<FaceAttrValue> iterator = frameHistory.get(index).listIterator();
            iterator.next();
            while (iterator.hasNext()) {
                FaceAttrValue faceAttr = iterator.next();
                // Frames with a missing point list or fewer than 90 points are skipped, not
                // compared.
                if (faceAttr != null && faceAttr.points != null && faceAttr.points.size() >= 90) {
                    double ratio = (double) AlgoUtils.getDistance(faceAttr.points.get(26), faceAttr.points.get(64)) / AlgoUtils.getDistance(faceAttr.points.get(24), faceAttr.points.get(64));
                    if (1.04 * baseRatio <= ratio) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Compares the newest yaw, faceAngles[0] in degrees, with the smallest yaw in the deque. It is
     * true only when the newest exceeds that minimum by more than 7. So newest 10° after an
     * earlier 2° counts, but newest 2° after 10° does not.
     */
    private boolean hasHeadYawSwing(int index) {
        boolean result = false;
        if (index >= 0 && index < frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            float baseAngle = (float) (frameHistory.get(index).getFirst().faceAngles[0] * 180.0f / Math.PI);
            float minAngle = 100.0f;
            for (FaceAttrValue f : frameHistory.get(index)) {
                float angleDeg = (float) (f.faceAngles[0] * 180.0f / Math.PI);
                minAngle = Math.min(minAngle, angleDeg);
                if (baseAngle - minAngle > 7) {
                    return true;
                }
            }
        }
        return result;
    }

    private boolean anyLeftEyeClosed() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (hasPairDistanceDrop(i, 37, 41)) {
                return true;
            }
        }
        return false;
    }

    private boolean anyRatioSpikeAlt() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (hasRatioSpike(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter the detector's
     * history.
     */
    public List<LinkedList<FaceAttrValue>> getLongHistory() {
        return longHistory;
    }

    /**
     * Keeps only the newest frame of one slot; an index past the end is ignored.
     */
    private void trimFrameHistoryAt(int index) {
        if (index >= frameHistory.size()) {
            return;
        }
        while (frameHistory.get(index).size() > 1) {
            frameHistory.get(index).removeLast();
        }
    }

    private boolean anyFaceCovered() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (isFaceCovered(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Evaluates one code across all tracked faces. Code 1 is always true and code 2 means at least
     * one face is tracked. Codes in the 100s report that a movement is absent and are false when
     * no face is tracked. Unlisted codes are false. Codes 15, 16 and 17 update the occlusion
     * flags, while 18 only reads what the last 16 and 17 calls stored.
     */
    public boolean isExpressionActive(int expressionCode) {
        switch (expressionCode) {
            case 1:
                return true;
            case 2:
                return hasFaces();
            case 3:
                return anyMouthOpen();
            case 4:
                return anyRatioSpike();
            case 5:
                // A pair-distance drop on either landmark pair counts.
                return anyRightEyeClosed() || anyLeftEyeClosed();
            case 6:
                return anyPitchSwing();
            case 7:
                return anyFaceCovered();
            case 8:
                return anyLeftEyeClosed();
            case 9:
                return anyRightEyeClosed();
            case 10:
                return anyHeadYawSwing();
            case 15:
                return anyMouthOccluded();
            case 16:
                return updateLeftEyeOccluded();
            case 17:
                return updateRightEyeOccluded();
            case 18:
                return bothEyesOccluded();
            case 103:
                return hasFaces() && !anyMouthOpen();
            case 104:
                return hasFaces() && !anyRatioSpike();
            case 106:
                return hasFaces() && !anyHeadNod();
            case 107:
                return hasFaces() && !anyFaceCovered();
            case 108:
                return hasFaces() && !anyLeftEyeClosed();
            case 109:
                return hasFaces() && !anyRightEyeClosed();
            case 110:
                return hasFaces() && !anyHeadYawSwing();
            default:
                return false;
        }
    }

    private PointF subtractPoints(PointF first, PointF second) {
        return new PointF(first.x - second.x, first.y - second.y);
    }

    /**
     * Only codes 3, 7, 15, 16, 17 and 18 write anything. outExpressions is indexed by face slot
     * and needs an entry for every slot in frameHistory; null entries are skipped. Because 15, 16
     * and 17 change the occlusion flags, running the same code through isExpressionActive first
     * can change what gets added here.
     */
    public void addExpressionsForCode(List<Set<Integer>> outExpressions, int expressionCode) {
        switch (expressionCode) {
            case 3:
                addMouthOpenExpressions(outExpressions);
                return;
            case 7:
                addKissExpressions(outExpressions);
                return;
            case 15:
                addMouthOccludedExpressions(outExpressions);
                return;
            case 16:
                addLeftEyeOccluded(outExpressions);
                return;
            case 17:
                addRightEyeOccluded(outExpressions);
                return;
            // Add 16 and 17 before 18, since 18 only combines what they left in each set.
            case 18:
                addBothEyesOccluded(outExpressions);
                return;
            default:
                return;
        }
    }

    /**
     * Leaves out the square root, so a ratio below 0.5 between these values means a plain distance
     * ratio below about 0.71.
     */
    private double squaredDistance(PointF first, PointF second) {
        return Math.pow(first.x - second.x, 2.0) + Math.pow(first.y - second.y, 2.0);
    }

    private boolean anyPairDistanceDrop(int idxA, int idxB) {
        for (int i = 0; i < frameHistory.size(); ++i) {
            if (hasPairDistanceDrop(i, idxA, idxB)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the squared distance between points idxA and idxB in the newest frame with the same
     * distance in every stored frame, the newest included. It is true when the newest is under
     * half of some frame's value, for example 36 against 100 (distances 6 and 10). A frame where
     * the two points coincide gives Infinity or NaN, neither of which is below 0.5, so that frame
     * never counts.
     */
    private boolean hasPairDistanceDrop(int index, int idxA, int idxB) {
        if (index >= 0 && index < frameHistory.size() && !frameHistory.get(index).isEmpty()) {
            FaceAttrValue firstFace = frameHistory.get(index).getFirst();
            double baseDist = squaredDistance(firstFace.points.get(idxA), firstFace.points.get(idxB));
            for (FaceAttrValue f : frameHistory.get(index)) {
                double currentDist = squaredDistance(f.points.get(idxA), f.points.get(idxB));
                if (baseDist / currentDist < 0.5) {
                    return true;
                }
            }
        }
        return false;
    }

    private double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2.0) + Math.pow(y1 - y2, 2.0));
    }

    /**
     * Cuts every slot back to its newest frame, so the swing, nod, spike and drop checks start
     * over from a single frame.
     */
    public void trimFrameHistory() {
        for (int i = 0; i < frameHistory.size(); ++i) {
            while (frameHistory.get(i).size() > 1) {
                frameHistory.get(i).removeLast();
            }
        }
    }
}
