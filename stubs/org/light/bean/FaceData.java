// Stand-in for the Light SDK's org.light.bean.FaceData: the face detection result of one frame.
package org.light.bean;

public class FaceData {
}
