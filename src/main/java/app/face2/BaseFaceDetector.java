/*
 * Holds the result of one face detection pass: a subclass's detectFaces fills the detected flag,
 * faceCount and the faces list, and the index-based getters read them back. detect wraps
 * detectFaces with a timing log, and stop just calls the subclass's release. The per-index getters
 * return null or false for an index past the end of their list instead of throwing, so callers can
 * ask for indexes beyond what was found. boundingRect is a static helper that turns a run of
 * landmark points into a Rect, and resizeFaces passes the frame size to each stored FaceParam.
 */
package app.face2;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.faceBeauty.FaceParam;
import com.tencent.ttpic.baseutils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFaceDetector
{

    public static final String TAG = "FaceDetect";

    public static final int LANDMARK_COUNT = 83;
    /**
     * SystemFaceDetector sets this to false at the start of each pass and to true once it records
     * a detector hit.
     */
    public boolean detected;
    /**
     * Kept separately from faces.size(); resizeFaces loops by this count, so whoever fills faces
     * must keep the two in step.
     */
    public int faceCount = 0;
    public List<FaceParam> faces = new ArrayList<FaceParam>();
    /**
     * Read only through getFaceFlag; nothing in this class adds to it, so a subclass must fill it
     * in the same order as faces.
     */
    public List<Boolean> faceFlags = new ArrayList<Boolean>();
    public boolean flipped = false;
    public boolean paused = false;

    public final boolean isDetected()
    {
        return detected;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public boolean getFaceFlag(int index)
    {
        // Only the upper bound is checked: an index at or past the list size gives false rather
        // than an IndexOutOfBoundsException.
        if (index > (faceFlags.size() - 1))
        {
            return false;
        }
        boolean faceFlag = faceFlags.get(index).booleanValue();
        return faceFlag;
    }

    public FaceParam getFaceParam(int index)
    {
        // The same end check guards every FaceParam getter below, each returning null for a face
        // that was not found.
        if (index > (faces.size() - 1))
        {
            return null;
        }
        return faces.get(index);
    }

    public abstract void reset();

    public abstract void release();

    /**
     * stop is final, so every detector stops the same way, through its own release.
     */
    public final void stop()
    {
        release();
    }

    public Point getLeftEyeCenter(int index)
    {
        if (index > (faces.size() - 1))
        {
            return null;
        }
        return faces.get(index).mLeftEyeCenter;
    }

    public Rect getLeftEyeRect(int index)
    {
        if (index > (faces.size() - 1))
        {
            return null;
        }
        return faces.get(index).mLeftEye;
    }

    public Rect getMouthRect(int index)
    {
        if (index > (faces.size() - 1))
        {
            return null;
        }
        return faces.get(index).mMouth;
    }

    public Point getRightEyeCenter(int index)
    {
        if (index > (faces.size() - 1))
        {
            return null;
        }
        return faces.get(index).mRightEyeCenter;
    }

    public Rect getRightEyeRect(int index)
    {
        if (index > (faces.size() - 1))
        {
            return null;
        }
        return faces.get(index).mRightEye;
    }

    /**
     * Scans vec from startIdx through num inclusive, so num is the last index to include, not a
     * count; each element holds x at [0] and y at [1]. Example: points (3,5), (1,9), (4,2) with
     * startIdx 0 and num 2 give x from 1 to 4 and y from 2 to 9, so Rect(1, 2, 4, 9).
     */
    public static Rect boundingRect(int[][] vec, int startIdx, int num)
    {
        int x_min = vec[startIdx][0];
        int x_max = x_min;
        int y_min = vec[startIdx][1];
        int y_max = y_min;
        // The else-if is enough after the first point: min never exceeds max, so a value below the
        // minimum cannot also be above the maximum.
        for (int i = startIdx + 1; i <= num; ++i)
        {
            if (vec[i][0] < x_min)
            {
                x_min = vec[i][0];
            }
            else if (vec[i][0] > x_max)
            {
                x_max = vec[i][0];
            }
            if (vec[i][1] < y_min)
            {
                y_min = vec[i][1];
            }
            else if (vec[i][1] > y_max)
            {
                y_max = vec[i][1];
            }
        }
        // Rect takes left, top, right, bottom, so the maxima become the right and bottom edges.
        return new Rect(x_min, y_min, x_max, y_max);
    }

    public void setFlipped(boolean flipped)
    {
        this.flipped = flipped;
    }

    public int[][] getFaceOutline(int index)
    {
        if (index > (faces.size() - 1))
        {
            return null;
        }
        return faces.get(index).mFaceOutline;
    }

    public Rect getFaceRect(int index)
    {
        if (index > (faces.size() - 1))
        {
            return null;
        }
        return faces.get(index).mFace;
    }

    public abstract void detectFaces(Bitmap bitmap);

    /**
     * Times the subclass's detectFaces in wall-clock milliseconds and logs the elapsed time under
     * TAG; the detection result stays in the fields.
     */
    public final void detect(Bitmap frame)
    {
        long time = System.currentTimeMillis();

        detectFaces(frame);

        LogUtils.d(TAG, "detectFace() :" + (System.currentTimeMillis() - time));
    }

    public int getFaceCount()
    {
        return faceCount;
    }

    public Rect getEyeRect(int index)
    {
        if (index > (faces.size() - 1))
        {
            return null;
        }
        return faces.get(index).mEye;
    }

    /**
     * Walks only the first faceCount entries, so faceCount must not exceed faces.size(), or get
     * throws; each FaceParam gets the frame size through its ʻ method.
     */
    public void resizeFaces(int frameWidth, int frameHeight)
    {
        for (int k = 0; k < faceCount; k++)
        {
            FaceParam feature = faces.get(k);
            feature.ʻ(frameWidth, frameHeight);
        }
    }
}
