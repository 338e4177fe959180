// Stand-in for the GYAI face SDK's com.gyailib.library.FaceDetector: the result of one detection.
package com.gyailib.library;

public class FaceDetector {
    public FaceDetectorFeature[] faces = new FaceDetectorFeature[0];
}
