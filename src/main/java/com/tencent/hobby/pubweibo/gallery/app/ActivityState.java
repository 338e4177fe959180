package com.tencent.hobby.pubweibo.gallery.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.app.imp.GalleryProxy;
import com.tencent.hobby.pubweibo.gallery.ui.GLView;

/**
 * One page of the gallery, run by the StateManager: created with its data, resumed while on top
 * of the stack, and able to hand a result to the page that started it for result.
 */
public abstract class ActivityState {
    public GalleryProxy proxy;
    public Bundle mData;

    public ResultEntry mReceivedResults;
    public ResultEntry mResult;
    public boolean mIsFinishing = false;

    public static class ResultEntry {
        public int requestCode;
        public int resultCode = Activity.RESULT_CANCELED;
        public Intent resultData;
    }

    public void initialize(GalleryProxy proxy, Bundle data) {
        this.proxy = proxy;
        mData = data;
    }

    public void setContentPane(GLView content) {
        proxy.getGLRoot().setContentPane(content);
    }

    public void onBackPressed() {
        proxy.getStateManager().finishState(this);
    }

    public void setStateResult(int resultCode, Intent data) {
        if (mResult == null) {
            return;
        }
        mResult.resultCode = resultCode;
        mResult.resultData = data;
    }

    public int getBackgroundColorId() {
        return R.color.white;
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public void onCreate(Bundle data, Bundle storedState) {
    }

    public void onStateResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void resume() {
        proxy.getWindow().setBackgroundDrawableResource(getBackgroundColorId());
        ResultEntry entry = mReceivedResults;
        if (entry != null) {
            mReceivedResults = null;
            onStateResult(entry.requestCode, entry.resultCode, entry.resultData);
        }
        onResume();
    }

    public void pause() {
        onPause();
    }
}
