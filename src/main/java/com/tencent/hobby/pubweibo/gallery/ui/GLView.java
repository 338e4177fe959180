// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.ui;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.tencent.hobby.pubweibo.gallery.anim.Animation;

import java.util.ArrayList;

/**
 * A node of a page's view tree: bounds in its parent, children, and touch dispatch to the child
 * under a down event, which then gets the rest of the gesture.
 */
public class GLView {
    public final Rect mBounds = new Rect();
    public GLRoot mRoot;
    public GLView mParent;
    public ArrayList<GLView> mComponents;
    public GLView mMotionTarget;
    public Animation mTransition;

    public void attachToRoot(GLRoot root) {
        mRoot = root;
        for (int i = 0, n = getComponentCount(); i < n; ++i) {
            getComponent(i).attachToRoot(root);
        }
    }

    public void detachFromRoot() {
        for (int i = 0, n = getComponentCount(); i < n; ++i) {
            getComponent(i).detachFromRoot();
        }
        mRoot = null;
    }

    public int getComponentCount() {
        return mComponents == null ? 0 : mComponents.size();
    }

    public GLView getComponent(int index) {
        return mComponents.get(index);
    }

    public void addComponent(GLView component) {
        if (mComponents == null) {
            mComponents = new ArrayList<GLView>();
        }
        mComponents.add(component);
        component.mParent = this;
        if (mRoot != null) {
            component.attachToRoot(mRoot);
        }
    }

    public GLRoot getGLRoot() {
        return mRoot;
    }

    public void invalidate() {
        if (mRoot != null) {
            mRoot.requestRender();
        }
    }

    public void layout(int left, int top, int right, int bottom) {
        boolean sizeChanged = mBounds.width() != right - left || mBounds.height() != bottom - top;
        mBounds.set(left, top, right, bottom);
        onLayout(sizeChanged, left, top, right, bottom);
    }

    public void onLayout(boolean changeSize, int left, int top, int right, int bottom) {
    }

    public int getWidth() {
        return mBounds.width();
    }

    public int getHeight() {
        return mBounds.height();
    }

    public void render(GLCanvas canvas) {
        renderBackground(canvas);
    }

    public void renderBackground(GLCanvas canvas) {
    }

    public boolean onTouch(MotionEvent event) {
        return false;
    }

    private boolean dispatchTouchEvent(MotionEvent event, int x, int y, GLView component, boolean checkBounds) {
        Rect rect = component.mBounds;
        int left = rect.left;
        int top = rect.top;
        if (!checkBounds || rect.contains(x, y)) {
            event.offsetLocation(-left, -top);
            if (component.dispatchTouchEvent(event)) {
                event.offsetLocation(left, top);
                return true;
            }
            event.offsetLocation(left, top);
        }
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        if (mMotionTarget != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                dispatchTouchEvent(cancel, x, y, mMotionTarget, false);
                cancel.recycle();
                mMotionTarget = null;
            } else {
                dispatchTouchEvent(event, x, y, mMotionTarget, false);
                if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    mMotionTarget = null;
                }
                return true;
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            for (int i = getComponentCount() - 1; i >= 0; --i) {
                GLView component = getComponent(i);
                if (dispatchTouchEvent(event, x, y, component, true)) {
                    mMotionTarget = component;
                    return true;
                }
            }
        }
        return onTouch(event);
    }
}
