/*
 * Decides whether one trigger type holds for the current frame by reading the latest DetectResult
 * from TriggerStateManager. The type is routed through a chain of VideoMaterialUtil checks. Each
 * branch tests a different part of the result: the trigger-type set, the hand detector's result,
 * the face points, the touch position against regions, or the recognised voice words. count,
 * subType and touchRegions are used only by the hand and touch branches, and voiceKeyword only by
 * the voice branch.
 */
package app.sticker.model;

import android.graphics.PointF;

import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.ttpic.openapi.manager.TouchTriggerManager;
import com.tencent.ttpic.openapi.manager.TriggerStateManager;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.detector.AEDetectors;
import core.detector.DetectorManager;
import app.detector.HandDetectResult;
import app.face.detect.HitTester;
import app.detect.DetectResult;

public class TriggerCondition {
    public int type;
    public int count = 0;
    public String voiceKeyword;
    public int subType;
    public ArrayList<MaterialItem.TouchRegion> touchRegions;

    public TriggerCondition(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * With no detect result this returns false. The first VideoMaterialUtil check that accepts the
     * type picks the branch, and a type that no check accepts is never satisfied.
     */
    public boolean isSatisfied() {
        DetectResult res = TriggerStateManager.getInstance().getPTDetectInfo();
        if (res == null) {
            return false;
        }
        Set<Integer> ids = res.triggerTypes;
        List<PointF> points = res.points;
        DetectorManager detectorManager = res.detectorManager;
        boolean satisfied;
        if (VideoMaterialUtil.ˏ(type) || VideoMaterialUtil.ˋ(type)) {
            // A null trigger-type set counts as not satisfied here.
            satisfied = (ids != null) && ids.contains(type);
        } else if (VideoMaterialUtil.ˑ(type)) {
            HandDetectResult handResult = (HandDetectResult) detectorManager.getDetectResult(AEDetectorType.HAND.value);
            satisfied = (handResult != null) ? HitTester.isHandHit(
                    handResult, type, subType, count, touchRegions, detectorManager) : false;
            if (res.hasActiveHandType) {
                // an active hand type decides on its own, without the hit test
                satisfied = res.activeHandType == type;
            }
        } else if (VideoMaterialUtil.ˈ(type)) {
            satisfied = true;
        } else if (VideoMaterialUtil.ˆ(type)) {
            satisfied = ids.contains(type);
        } else if (VideoMaterialUtil.ٴ(type)) {
            // When regions are set, only the current touch position decides; without them, the
            // type must be in the trigger-type set.
            if (touchRegions != null) {
                PointF point = TouchTriggerManager.getInstance().getCurTouchPosition();
                satisfied = HitTester.isTouchInRegions(touchRegions, point);
            } else {
                satisfied = ids.contains(type);
            }
        } else if (VideoMaterialUtil.ˉ(type)) {
            // Satisfied as soon as the result carries at least one point.
            satisfied = (points != null) && !points.isEmpty();
        } else if (VideoMaterialUtil.ˎ(type)) {
            if (detectorManager == null) {
                satisfied = false;
            } else {
                List<String> voiceList = (List<String>) detectorManager.getDetectData(AEDetectorType.VOICE_RECOGNIZE.value);
                // Also false when the detector manager has no voice data.
                satisfied = voiceList != null && voiceList.contains(voiceKeyword);
                if (satisfied) {
                    AEDetectors.consume(AEDetectorType.VOICE_RECOGNIZE + voiceKeyword);
                }
            }
        } else {
            satisfied = false;
        }

        return satisfied;
    }
}
