/*
 * Holds the rules FaceDetectServiceImpl checks faces against: allowed directions, plus face-count
 * bounds. It also holds a minimum face size and a target rectangle, each with its own enable flag.
 * The constructor stores the list references it receives, so later changes to those lists show
 * through the getters.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.face;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LightAIFaceConfig {
    public static final int DEFAULT_MIN_FACE_COUNT = 1;
    public static final int DEFAULT_MAX_FACE_COUNT = 5;
    /**
     * These are the values getFaceDirection returns, and isFacesSatisfyConfig looks them up in
     * faceDirections.
     */
    public static final int KEY_FACE_FRONT         = 1;
    public static final int KEY_FACE_SIDE          = 2;

    @NonNull public final String           type;
    @NonNull public final ArrayList<Integer> faceDirections;
    public final          boolean            enableMinFaceSize;
    /**
     * If this is null while enableMinFaceSize is true, there is no size limit, because both
     * minimums fall back to 0.
     */
    @Nullable public final LightLimitFaceSize minFaceSize;
    public final          boolean             enableFacePosition;
    /**
     * Four fractions of the frame in the order x, y, width, height. With fewer entries,
     * getPositionRect throws when position checking is on.
     */
    @NonNull public final List<Float>         facePosition;
    public final          int                 minFaceCount;
    public final          int                 maxFaceCount;

    public LightAIFaceConfig(@NonNull String type, @NonNull ArrayList<Integer> faceDirections, boolean enableMinFaceSize, @Nullable LightLimitFaceSize minFaceSize, boolean enableFacePosition, @NonNull List<Float> facePosition, int minFaceCount, int maxFaceCount) {
        this.type = type;
        this.faceDirections = faceDirections;
        this.enableMinFaceSize = enableMinFaceSize;
        this.minFaceSize = minFaceSize;
        this.enableFacePosition = enableFacePosition;
        this.facePosition = facePosition;
        this.minFaceCount = minFaceCount;
        this.maxFaceCount = maxFaceCount;
    }

    public boolean enableFacePosition() {
        return this.enableFacePosition;
    }

    public boolean enableMinFaceSize() {
        return this.enableMinFaceSize;
    }

    @NonNull
    public ArrayList<Integer> getFaceDirections() {
        return this.faceDirections;
    }

    @NonNull
    public List<Float> getFacePosition() {
        return this.facePosition;
    }

    public int getMinFaceCount() {
        return this.minFaceCount;
    }

    @Nullable
    public LightLimitFaceSize getMinFaceSize() {
        return this.minFaceSize;
    }
}
