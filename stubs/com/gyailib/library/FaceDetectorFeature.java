// Stand-in for the GYAI face SDK's com.gyailib.library.FaceDetectorFeature: one detected face.
package com.gyailib.library;

public class FaceDetectorFeature {
    public int boundsX;
    public int boundsY;
    public int boundsW;
    public int boundsH;
    public float yaw;
    public float pitch;
}
