package com.tencent.hobby.pubweibo.gallery.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;

import java.util.Stack;

/**
 * The stack of gallery pages. Only the top page is resumed; finishing it resumes the one below,
 * and finishing the last page by back closes the activity.
 */
public class StateManager {
    public static final String KEY_MAIN = "activity-state";
    public static final String KEY_DATA = "data";
    public static final String KEY_CLASS = "class";

    public final GalleryProxy proxy;
    public final Stack<StateEntry> mStack = new Stack<StateEntry>();
    public boolean mIsResumed = false;

    public StateManager(GalleryProxy proxy) {
        this.proxy = proxy;
    }

    public static class StateEntry {
        public Bundle data;
        public ActivityState activityState;

        public StateEntry(Bundle data, ActivityState state) {
            this.data = data;
            this.activityState = state;
        }
    }

    public void startState(Class<? extends ActivityState> klass, Bundle data) {
        ActivityState state = newState(klass);
        if (!mStack.isEmpty() && mIsResumed) {
            getTopState().pause();
        }
        state.initialize(proxy, data);
        mStack.push(new StateEntry(data, state));
        state.onCreate(data, null);
        if (mIsResumed) {
            state.resume();
        }
    }

    public void startStateForResult(Class<? extends ActivityState> klass, int requestCode, Bundle data) {
        ActivityState state = newState(klass);
        state.initialize(proxy, data);
        state.mResult = new ActivityState.ResultEntry();
        state.mResult.requestCode = requestCode;
        if (!mStack.isEmpty()) {
            ActivityState top = getTopState();
            top.mReceivedResults = state.mResult;
            if (mIsResumed) {
                top.pause();
            }
        }
        mStack.push(new StateEntry(data, state));
        state.onCreate(data, null);
        if (mIsResumed) {
            state.resume();
        }
    }

    private ActivityState newState(Class<? extends ActivityState> klass) {
        try {
            return klass.newInstance();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void resume() {
        if (mIsResumed) {
            return;
        }
        mIsResumed = true;
        if (!mStack.isEmpty()) {
            getTopState().resume();
        }
    }

    public void pause() {
        if (!mIsResumed) {
            return;
        }
        mIsResumed = false;
        if (!mStack.isEmpty()) {
            getTopState().pause();
        }
    }

    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mStack.isEmpty()) {
            getTopState().onStateResult(requestCode, resultCode, data);
        }
    }

    public int getStateCount() {
        return mStack.size();
    }

    public boolean isTopState(Class<? extends ActivityState> klass) {
        return !mStack.isEmpty() && klass.isInstance(mStack.peek().activityState);
    }

    public ActivityState getTopState() {
        return mStack.isEmpty() ? null : mStack.peek().activityState;
    }

    public void onBackPressed() {
        if (!mStack.isEmpty()) {
            getTopState().onBackPressed();
        }
    }

    public void finishState(ActivityState state) {
        finishState(state, true);
    }

    /**
     * With fireOnPause false the page is replaced by the caller, so the activity stays even when
     * the stack is left empty.
     */
    public void finishState(ActivityState state, boolean fireOnPause) {
        if (state == null || state != getTopState()) {
            return;
        }
        mStack.pop();
        state.mIsFinishing = true;
        if (mIsResumed && fireOnPause) {
            state.pause();
        }
        proxy.getGLRoot().setContentPane(null);
        state.onDestroy();

        if (mStack.isEmpty()) {
            if (fireOnPause) {
                if (state.mResult != null) {
                    proxy.setMyResult(state.mResult.resultCode, state.mResult.resultData);
                }
                proxy.getActivity().finish();
            }
            return;
        }
        if (mIsResumed) {
            getTopState().resume();
        }
    }

    public void destroy() {
        while (!mStack.isEmpty()) {
            mStack.pop().activityState.onDestroy();
        }
    }

    public void saveState(Bundle outState) {
        Parcelable[] list = new Parcelable[mStack.size()];
        int i = 0;
        for (StateEntry entry : mStack) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_CLASS, entry.activityState.getClass());
            bundle.putBundle(KEY_DATA, entry.data);
            list[i++] = bundle;
        }
        outState.putParcelableArray(KEY_MAIN, list);
    }

    @SuppressWarnings("unchecked")
    public void restoreFromState(Bundle inState) {
        Parcelable[] list = inState.getParcelableArray(KEY_MAIN);
        if (list == null) {
            return;
        }
        for (Parcelable parcelable : list) {
            Bundle bundle = (Bundle) parcelable;
            Class<? extends ActivityState> klass = (Class<? extends ActivityState>) bundle.getSerializable(KEY_CLASS);
            Bundle data = bundle.getBundle(KEY_DATA);
            ActivityState state = newState(klass);
            state.initialize(proxy, data);
            mStack.push(new StateEntry(data, state));
            state.onCreate(data, null);
        }
    }
}
