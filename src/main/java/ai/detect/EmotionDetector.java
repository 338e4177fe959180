/*
 * Runs expression detection on a frame once face results exist, then merges smile flags into the
 * shared face attributes. detect reads the face result from the detector manager, scales the
 * bitmap, size and face info by the per-type scale, and stores the engine output in result.
 * postDetect must run after detect, since it reads that field to tag faces and update the smile
 * counter. The engine is a static shared by every instance, so init and destroy on any one
 * instance affect them all.
 */
package ai.detect;

import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.ttpic.openapi.PTFaceAttr;

import app.sticker.EmotionResult;
import app.sticker.model.ExpressionInfo;
import core.detector.BaseDetector;
import core.detector.DetectorInput;
import core.detector.DetectorManager;
import core.detector.DetectorParams;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmotionDetector extends BaseDetector {

    public static final String DETECTOR_NAME = "PTEmotionDetector";

    public static final EmotionEngine detector = new EmotionEngine();

    /**
     * Holds the last output of detect for postDetect to read; it is left unchanged when detect
     * returns early, so an older value can carry over.
     */
    public EmotionResult result;

    @Override
    public String getDetectorType() {
        return AEDetectorType.EMOTION.value;
    }

    @Override
    public void destroy() {
        detector.destroy();
    }

    @Override
    public boolean checkInit() {
        return detector.init();
    }

    @Override
    public String getName() {
        return "PTEmotionDetector";
    }

    @Override
    public boolean init(String modelPath, String paramPath) {
        detector.setModelPath(modelPath);
        detector.setParamPath(paramPath);
        return detector.init();
    }

    @Override
    public Object detect(DetectorInput input, DetectorParams params) {
        if (!detector.isReady()) {
            return null;
        }
        int width = params.getWidth();
        int height = params.getHeight();
        Map<String, Object> detectorParams = params.getParams(getDetectorType());
        // The flag defaults to false when the params map or the key is absent; a present value
        // must be a Boolean or the cast throws.
        boolean expressionDetectForEveryFace = detectorParams != null && detectorParams.containsKey("expressionDetectForEveryFace") ? (boolean) detectorParams.get("expressionDetectForEveryFace") : false;
        // Scale defaults to 1; with a 1280x720 frame and scale 0.5, the engine gets a 640x360
        // bitmap and face info scaled to match.
        Float scale = 1f;
        if (params.getScale(getDetectorType()) != null) {
            scale = params.getScale(getDetectorType());
        }
        PTFaceAttr ptFaceAttr = (PTFaceAttr) params.getManager().getResult(AEDetectorType.FACE.value);
        if (ptFaceAttr == null) {
            // With no face result yet, an empty input is returned instead of null, and result
            // keeps its previous value.
            return DetectorInput.empty();
        } else {
            result = (EmotionResult) detector.getEngine().detect(input.getBitmap(scale), (int) ((float)width * scale), (int) ((float)height * scale), DetectorInput.buildFaceInfo(ptFaceAttr, scale), expressionDetectForEveryFace);
            return result;
        }
    }

    @Override
    public void postDetect(DetectorManager manager) {
        if (result == null) {
            return;
        }
        PTFaceAttr ptFaceAttr = (PTFaceAttr) manager.getResult(AEDetectorType.FACE.value);
        if (ptFaceAttr != null && result.isValid()) {
            // Whenever the result is valid, SMILE is added to the set from ʻˆ and written back
            // through ʻ, before any per-face flag is checked.
            Set<Integer> expr = ptFaceAttr.ʻˆ();
            expr.add(PTFaceAttr.PTExpression.SMILE.value);
            ptFaceAttr.ʻ(expr);
            List<Set<Integer>> allExpressions = ptFaceAttr.ˊ();
            List<Boolean> expressions = result.getFlags();
            if (allExpressions != null && expressions != null) {
                // Flag i is paired with the set at index i of the per-face list, and that set
                // gains SMILE only when its flag is true.
                for (int i = 0; i < expressions.size(); i++) {
                    Boolean isSmile = expressions.get(i);
                    Set<Integer> facesExpr = allExpressions.get(i);
                    if (isSmile && facesExpr != null) {
                        facesExpr.add(PTFaceAttr.PTExpression.SMILE.value);
                    }
                }
            }
            long timestamp = System.currentTimeMillis();
            // count a smile at most once per second
            ExpressionInfo info = (ExpressionInfo) ptFaceAttr.ˏ().get(PTFaceAttr.PTExpression.SMILE.value);
            // A smile counted at t=0 and seen again at t=600 is not counted again, since 600 is
            // not over 1000; at t=1100 it counts and the timestamp moves to 1100.
            if (info != null && (timestamp - info.timestamp) > 1000) {
                info.count ++;
                info.timestamp = timestamp;
            }
        }
    }

    /**
     * Clears nothing: result and the shared engine persist across resets.
     */
    @Override
    public void reset() {

    }
}
