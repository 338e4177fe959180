/*
 * Plain holder of one frame's landmark and face-rectangle data, without logic.
 */
package app.face.model;

import app.layout.ImageData;
import app.layout.PointList;

public class FrameData {
    public ImageData landmarks;
    public ImageData faceRectPrev;
    public PointList faceRect;
}
