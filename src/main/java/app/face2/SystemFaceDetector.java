/*
 * Finds faces with Android's android.media.FaceDetector and turns each hit into a FaceParam built
 * only from the eye midpoint and the eye distance. detectFaces clears the last result, makes an
 * RGB_565 input (scaling a large bitmap down by a whole factor), runs the detector for up to 10
 * faces, sorts the hits by eye distance, scales their coordinates back to the original size and
 * passes each to addFace. addFace derives the face, eye band, per-eye and mouth rectangles from
 * fixed ratios of the eye distance and appends the result to faces.
 */
package app.face2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import com.tencent.faceBeauty.FaceParam;

public class SystemFaceDetector extends BaseFaceDetector
{

    /**
     * The FaceDetector is created anew for every frame, so there is nothing held between calls to
     * reset or release.
     */
    @Override
    public void reset()
    {
    }

    @Override
    public void release()
    {
    }

    /**
     * Works in the coordinates of the original frame; width and height clip the face and eye
     * boxes. Example: midpoint (100,100) and eye distance 50 give the face box (40,55)-(160,170)
     * and the eye band (60,90)-(140,114).
     */
    public void addFace(PointF midPoint, float eyeDistance, int width, int height)
    {
        FaceParam faceParam;
        faceParam = new FaceParam();
        faceParam.mFace = new Rect();
        faceParam.mFace.left = (int)(midPoint.x - 1.2 * eyeDistance);
        faceParam.mFace.top = (int)(midPoint.y - 0.9 * eyeDistance);
        faceParam.mFace.right = (int)(midPoint.x + 1.2 * eyeDistance);
        faceParam.mFace.bottom = (int)(midPoint.y + 1.4 * eyeDistance);

        // Clip the face box to [0, width] by [0, height] so it stays within the frame.
        if (faceParam.mFace.left < 0)
        {
            faceParam.mFace.left = 0;
        }
        if (faceParam.mFace.top < 0)
        {
            faceParam.mFace.top = 0;
        }
        if (faceParam.mFace.right > width)
        {
            faceParam.mFace.right = width;
        }
        if (faceParam.mFace.bottom > height)
        {
            faceParam.mFace.bottom = height;
        }

        faceParam.mEye = new Rect();
        faceParam.mEye.left = (int)(midPoint.x - 0.8 * eyeDistance);
        faceParam.mEye.top = (int)(midPoint.y - 0.2 * eyeDistance);
        faceParam.mEye.right = (int)(midPoint.x + 0.8 * eyeDistance);
        faceParam.mEye.bottom = (int)(midPoint.y + 0.28 * eyeDistance);

        if (faceParam.mEye.left < 0)
        {
            faceParam.mEye.left = 0;
        }
        if (faceParam.mEye.top < 0)
        {
            faceParam.mEye.top = 0;
        }
        if (faceParam.mEye.right > width)
        {
            faceParam.mEye.right = width;
        }
        if (faceParam.mEye.bottom > height)
        {
            faceParam.mEye.bottom = height;
        }
        // Left eye: 3/7 of the band's width from its left edge, raised by a sixth of the band's
        // height and 4/3 as tall, all in integer arithmetic. For the 80 by 24 band above: right 60
        // + 34 = 94, top 90 - 4 = 86, bottom 86 + 32 = 118.
        faceParam.mLeftEye = new Rect();
        faceParam.mLeftEye.left = faceParam.mEye.left;
        faceParam.mLeftEye.right = faceParam.mLeftEye.left + faceParam.mEye.width() * 3 / 7;
        faceParam.mLeftEye.top = faceParam.mEye.top - faceParam.mEye.height() / 6;
        faceParam.mLeftEye.bottom = faceParam.mLeftEye.top + faceParam.mEye.height() * 4 / 3;
        faceParam.mLeftEyeCenter = new Point();
        faceParam.mLeftEyeCenter.x = faceParam.mLeftEye.centerX();
        faceParam.mLeftEyeCenter.y = faceParam.mLeftEye.centerY();

        // The right eye is a copy of the left box shifted right by two thirds of the band width,
        // same size and height: 80 * 2 / 3 = 53 moves it to 113..147.
        faceParam.mRightEye = new Rect(faceParam.mLeftEye);
        faceParam.mRightEye.left += faceParam.mEye.width() * 2 / 3;
        faceParam.mRightEye.right += faceParam.mEye.width() * 2 / 3;
        faceParam.mRightEyeCenter = new Point();
        faceParam.mRightEyeCenter.x = faceParam.mRightEye.centerX();
        faceParam.mRightEyeCenter.y = faceParam.mRightEye.centerY();

        // The mouth comes from the clipped face box: 30% of its width in (0.6 / 2), 40% wide,
        // starting 72% down and 16% of its height tall. For the 120 by 115 face above: left 76,
        // right 124, top 137, bottom 155.
        faceParam.mMouth = new Rect();
        faceParam.mMouth.left = (int)(faceParam.mFace.left + faceParam.mFace.width() * 0.6 / 2);
        faceParam.mMouth.top = (int)(faceParam.mFace.top + faceParam.mFace.height() * 0.72);
        faceParam.mMouth.right = faceParam.mMouth.left + (int)(faceParam.mFace.width() * 0.4);
        faceParam.mMouth.bottom = faceParam.mMouth.top + (int)(faceParam.mFace.height() * 0.16000000000000003);

        faceParam.width = width;
        faceParam.height = height;

        faces.add(faceParam);
    }

    @Override
    public void detectFaces(Bitmap inputOrigin)
    {
        // Clear the last result first, so a null bitmap returns with no faces left over from the
        // previous frame.
        detected = false;
        faces.clear();
        faceCount = 0;
        if (inputOrigin == null)
        {
            return;
        }
        int width = inputOrigin.getWidth();
        int height = inputOrigin.getHeight();
        Bitmap input = null;
        // accepts only 565 bitmaps
        PointF midPoint = new PointF();
        float eyeDistance = 0.0f;
        // This local shadows the field; the field is written only once the detector has run.
        int faceCount = 0;
        int pos = 1;
        if (inputOrigin.getConfig() == Bitmap.Config.RGB_565)
        {
            // An RGB_565 frame is used as is, at full size; pos stays 1, so no coordinates are
            // rescaled.
            pos = 1;
            input = inputOrigin;
        }
        else
        {
            // Scale by the whole factor that brings the longer side under 1024, e.g. 1920x1080
            // gives 1920 / 512 = 3 and a 640x360 copy; below 512 pixels the factor would be 0, so
            // it is raised to 1.
            int scale = 1;
            if (width > height)
            {
                scale = width / 512;
            }
            else
            {
                scale = height / 512;
            }
            if (scale < 1)
            {
                scale = 1;
            }
            pos = scale;
            try
            {
                // Drawing onto a Canvas backed by the RGB_565 bitmap converts and scales the frame
                // in one step.
                input = Bitmap.createBitmap(width / scale, height / scale, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(input);
                canvas.drawBitmap(inputOrigin, new Rect(0, 0, width, height), new Rect(0, 0, width / scale, height / scale), null);
            }
            catch (OutOfMemoryError e)
            {
                // When the copy cannot be allocated, one guessed face centred in the frame, with
                // an eye distance of a quarter of the width, is recorded instead; detected and
                // faceCount stay false and 0 on this path.
                midPoint.x = inputOrigin.getWidth() / 2;
                midPoint.y = inputOrigin.getHeight() / 2;
                addFace(midPoint, inputOrigin.getWidth() / 4, width, height);
                return;
            }
        }

        // The detector is sized to the input and asked for at most 10 faces; findFaces fills
        // rawFaces from index 0 and returns how many it found.
        FaceDetector sysFaceDet = new FaceDetector(input.getWidth(), input.getHeight(), 10);
        FaceDetector.Face[] rawFaces = new FaceDetector.Face[10];

        faceCount = sysFaceDet.findFaces(input, rawFaces);
        // In the RGB_565 path, input is the caller's bitmap, so only a scaled copy is recycled here.
        if (input != inputOrigin)
        {
            input.recycle();
        }

        this.faceCount = faceCount;

        // sort faces by eye distance, largest first
        int m;
        int n;
        // Selection sort by descending eye distance, so faces.get(0) ends up the hit with the
        // widest eye distance. n is set to m + 1 at the bottom so that the outer update m = n
        // advances by exactly one.
        for (m = 0; m < faceCount; m = n)
        {
            FaceDetector.Face f = rawFaces[m];
            float maxOne = f.eyesDistance();
            int maxIndex = m;
            for (n = m + 1; n < faceCount; n++)
            {
                float curEyeDistance = rawFaces[n].eyesDistance();
                if (curEyeDistance > maxOne)
                {
                    maxIndex = n;
                    maxOne = curEyeDistance;
                }
            }
            if (maxIndex != m)
            {
                f = rawFaces[maxIndex];
                rawFaces[maxIndex] = rawFaces[m];
                rawFaces[m] = f;
            }
            n = m + 1;
        }
        for (int i = 0; i < faceCount; i++)
        {
            detected = true;

            rawFaces[i].getMidPoint(midPoint);
            eyeDistance = rawFaces[i].eyesDistance();
            // Coordinates come from the scaled copy, so they are multiplied back by pos; with pos
            // 3, a midpoint (200,120) and eye distance 40 become (600,360) and 120.
            midPoint.x *= pos;
            midPoint.y *= pos;
            eyeDistance *= pos;

            addFace(midPoint, eyeDistance, width, height);
        }
    }

}
