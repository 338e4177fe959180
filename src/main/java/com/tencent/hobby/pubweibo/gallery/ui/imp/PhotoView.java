// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.ui.imp;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.ui.DownUpDetector;
import com.tencent.hobby.pubweibo.gallery.ui.GLView;

/**
 * The photo page's picture view. It keeps its size in its position controller and hands taps,
 * double taps and the lifting of the finger to its listener; pictures are neither scaled nor
 * animated.
 */
public class PhotoView extends GLView {

    public interface Listener {
        public void onSingleTapUp(int x, int y);

        public void onDoubleTap(float x, float y);

        public void onUp();

        public void onCurrentImageUpdated();

        public void onCommitDeleteImage();

        public void onPictureCenter();
    }

    public interface Model {
        public MediaItem getMediaItem(int offset);

        public void moveTo(int index);

        public int getCurrentIndex();

        public void onDestroy();
    }

    /**
     * The picture's place and its enter and exit animations, none of which run.
     */
    public static class PositionController {
        public float mViewW;
        public float mViewH;
        public float animProgress;
        public boolean startEnterAnimPrepare;
        public boolean startEnterAnimX;
        public boolean startEnterAnimY;

        public boolean isScaled() {
            return false;
        }

        public boolean isExitback() {
            return false;
        }
    }

    public final PositionController mPositionController = new PositionController();
    public final GestureDetector mGestureDetector;
    public final DownUpDetector mDownUpDetector;
    public Listener mListener;
    public Model mModel;
    public boolean mEnableAlphaBg;
    public boolean mEnableAlphaBg2;

    public PhotoView(GalleryProxy proxy) {
        mGestureDetector = new GestureDetector(proxy.getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mListener.onSingleTapUp((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mListener.onDoubleTap(e.getX(), e.getY());
                return true;
            }
        });
        mDownUpDetector = new DownUpDetector(new DownUpDetector.DownUpListener() {
            public void onDown(MotionEvent e) {
            }

            public void onUp(MotionEvent e) {
                mListener.onUp();
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setModel(Model model) {
        mModel = model;
    }

    @Override
    public void onLayout(boolean changeSize, int left, int top, int right, int bottom) {
        mPositionController.mViewW = right - left;
        mPositionController.mViewH = bottom - top;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        mDownUpDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The picture never moves, so it is centred at once.
     */
    public void setWantPictureCenterCallbacks(boolean wanted) {
        if (wanted) {
            mListener.onPictureCenter();
        }
    }

    public void setEnableAlphaBg(boolean enable) {
        mEnableAlphaBg = enable;
    }

    public void setEnableAlphaBg2(boolean enable) {
        mEnableAlphaBg2 = enable;
    }

    public void exitback() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
