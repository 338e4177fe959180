/*
 * Manages two hair segmentation models, a 320x320 one and a depthwise 192x256 one. Loading,
 * readiness and segmentation are routed to the feature handle that matches useDepthwise. doInit
 * initializes both handles, loads the chosen model and only then creates the result object. If the
 * 320 model fails to load, loading falls back to the depthwise one and switches the flag, so later
 * readiness checks and segment calls follow the model that actually loaded.
 */
package ai.hair;

import android.graphics.Bitmap;

import ai.detect.DraveVexResult;
import app.effect.player.InputSize;
import ai.base.BaseSegmenter;
import ai.base.ModelInfo;
import ai.base.ModelOutput;
import app.feature.FeatureManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HairSegmenter extends BaseSegmenter {

    public static final String TAG = "a";

    public static final String MODEL_NAME_320 = "hair_v2_deconv_k4_320x320_299_softmax_concat4_iter.onnx.opt.onnx";
    /**
     * 192(x)256(y)
     */
    public static final String MODEL_NAME_192 = "hair_v2_deconv_k4_depthwise_192x256_799999_softmax_iter.onnx.opt.onnx";

    public static final InputSize INPUT_SIZE_320 = new InputSize(320, 320);
    public static final InputSize INPUT_SIZE_192 = new InputSize(192, 256);

    /**
     * Each model is listed as two files, model and proto, named by suffixing the model name.
     */
    public static final ModelInfo[] MODELS_320 = new ModelInfo[]{
            new ModelInfo(true, "dravevex", MODEL_NAME_320 + ".rapidmodel.wmc"),
            new ModelInfo(true, "dravevex", MODEL_NAME_320 + ".rapidproto.wmc")
    };

    public static final ModelInfo[] MODELS_192 = new ModelInfo[]{
            new ModelInfo(true, "dravevex", MODEL_NAME_192 + ".rapidmodel.wmc"),
            new ModelInfo(true, "dravevex", MODEL_NAME_192 + ".rapidproto.wmc")
    };

    /**
     * detect result
     */
    public DraveVexResult result;

    /**
     * Selects the handle and input size that every method uses; loadModel can set it to true by
     * itself.
     */
    public boolean useDepthwise = false;

    @Override
    public List<ModelOutput> getOutputs() {
        return new ArrayList<>();
    }

    @Override
    public boolean loadModelIfNeeded() {
        // Returns early when the chosen model is already ready; otherwise loadModel loads it or
        // falls back.
        if (useDepthwise) {
            if (FeatureManager.Features.HAIR_SEGMENT_DEPTHWISE.isReady(1)) {
                return true;
            }
        } else {
            if (FeatureManager.Features.HAIR_SEGMENT.isReady(1)) {
                return true;
            }
        }
        return loadModel(useDepthwise);
    }

    @Override
    public boolean isReady() {
        // Needs enabled plus the handle matching the current flag; with useDepthwise true, a ready
        // 320 model alone still gives false.
        return enabled && (FeatureManager.Features.HAIR_SEGMENT_DEPTHWISE.isReady(1) && useDepthwise || FeatureManager.Features.HAIR_SEGMENT.isReady(1) && !useDepthwise);
    }

    @Override
    public List<ModelInfo> getModelInfos() {
        // Lists all four files, both model pairs, whatever the current flag.
        List<ModelInfo> modelJsonList = new ArrayList<>();
        Collections.addAll(modelJsonList, MODELS_320);
        Collections.addAll(modelJsonList, MODELS_192);
        return modelJsonList;
    }

    public DraveVexResult getResult() {
        return result;
    }

    public InputSize getInputSize() {
        return useDepthwise ? INPUT_SIZE_192 : INPUT_SIZE_320;
    }

    public boolean hasResult() {
        return result != null;
    }

    @Override
    public boolean doInit() {
        // Both handles must initialize before any model loads; if the load then fails,
        // nativeInited stays true but result stays null, so hasResult reports false.
        if (FeatureManager.Features.HAIR_SEGMENT.init() && FeatureManager.Features.HAIR_SEGMENT_DEPTHWISE.init()) {
            nativeInited = true;
            if (!loadModel(useDepthwise)) {
                return false;
            }
            result = new DraveVexResult();
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "DraveVex";
    }

    @Override
    public boolean hasModels() {
        return true;
    }

    public boolean isUseDepthwise() {
        return useDepthwise;
    }

    public void setUseDepthwise(boolean depthwise) {
        this.useDepthwise = depthwise;
    }

    private boolean loadModel(boolean depthwise) {
        boolean success;
        if (depthwise) {
            if (FeatureManager.Features.HAIR_SEGMENT_DEPTHWISE.isReady(1)) {
                success = true;
            } else {
                success = FeatureManager.Features.HAIR_SEGMENT_DEPTHWISE.load(getModelDir(), depthwise ? MODEL_NAME_192 : MODEL_NAME_320, false, true, 0, 0, 1);
            }
        } else {
            if (FeatureManager.Features.HAIR_SEGMENT.isReady(1)) {
                success = true;
            } else {
                success = FeatureManager.Features.HAIR_SEGMENT.load(getModelDir(), depthwise ? MODEL_NAME_192 : MODEL_NAME_320, false, true, 0, 1, 1);
            }
        }
        // fall back to the depthwise model when the 320 model fails to load
        if (!success && !depthwise) {
            // The flag change persists, so isReady and segment then use the depthwise handle; the
            // recursion ends after one step because depthwise is true on the second call.
            this.useDepthwise = true;
            return loadModel(true);
        }
        return success;
    }

    public Bitmap segment(Bitmap input, int rotation) {
        if (!isReady()) {
            // When not ready, the input bitmap itself comes back instead of a mask.
            return input;
        }
        // The flag is read once, so the chosen handle and the flag values passed always agree
        // within this call.
        boolean depthwise = useDepthwise;
        return depthwise
                ? FeatureManager.Features.HAIR_SEGMENT_DEPTHWISE.segment(input, 1, depthwise, depthwise, rotation)
                : FeatureManager.Features.HAIR_SEGMENT.segment(input, 1, depthwise, depthwise, rotation);
    }
}
