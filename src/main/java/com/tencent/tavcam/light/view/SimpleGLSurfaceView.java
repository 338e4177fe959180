/*
 * Builds a LightEngine over the GL view and holds back LightData updates until the render side
 * reports that it is created. Each constructor runs initEngine after the base view is configured
 * and registers this view as the render listener. updateData applies data at once while mCreated
 * is true and otherwise queues it in mPendingTasks. onCreate sets the flag and drains the queue on
 * the UI thread, and onPause clears it so later updates queue again. onCreate and onFrameAvailable
 * are passed on to an optional outer RenderListener.
 */
package com.tencent.tavcam.light.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.protocol.LightEngine;
import com.tencent.tavcam.base.protocol.component.ICameraComponent;
import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.base.protocol.listener.RenderListener;
import com.tencent.tavcam.light.LightComponentFactory;
import com.tencent.tavcam.light.model.LightData;
import com.tencent.tavcam.light.protocol.ILightNodeInteract;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SimpleGLSurfaceView extends LightGLSurfaceView implements RenderListener {
    /**
     * Queued updateData calls, kept in arrival order and removed only by runAllPendingTasks.
     */
    public List<Runnable> mPendingTasks = new ArrayList<>();
    /**
     * True from the render side's onCreate until the next onPause.
     */
    public boolean mCreated = false;
    public LightEngine mEngine;
    public ILightNodeInteract mLightNodeInteract;
    public RenderListener mRenderListener;

    /**
     * @param context the {@link Context} to use
     */
    public SimpleGLSurfaceView(final Context context) {
        super(context);
        initEngine();
    }

    /**
     * @param context the {@link Context} to use
     * @param attrs   the {@link AttributeSet} to use
     */
    public SimpleGLSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initEngine();
    }

    public ILightNodeInteract getLightInteract() {
        return mLightNodeInteract;
    }

    public void initEngine() {
        mEngine = new LightEngine();
        // The view itself is handed to the engine, together with a LightComponentFactory for its
        // components.
        mEngine.init(App.getContext(), this, new LightComponentFactory());
        mEngine.getComponent(IRenderComponent.class).setRenderListener(this);
    }

    @Override
    public void onCreate() {
        mCreated = true;
        runAllPendingTasks();
        // Looked up again on every create, so getLightInteract returns null before the first one.
        mLightNodeInteract = mEngine.getComponent(IRenderComponent.class).getInteract(ILightNodeInteract.class);

        if (mRenderListener != null) {
            mRenderListener.onCreate();
        }
    }

    @Override
    public void onFrameAvailable() {
        if (mRenderListener != null) {
            mRenderListener.onFrameAvailable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared after the base pause has destroyed the engine, so updateData calls made from
        // then on are queued until the next onCreate.
        mCreated = false;
    }

    public void runAllPendingTasks() {
        // The drain is posted to the view's message queue, not run inline, so queued updates run
        // on the UI thread whatever thread onCreate arrives on.
        post(new Runnable() {
            @Override
            public void run() {
                while (!mPendingTasks.isEmpty()) {
                    // Taking from the head keeps first-queued-first-run order, and a task added
                    // while the loop runs is run too.
                    Runnable runnable = mPendingTasks.remove(0);
                    runnable.run();
                }
            }
        });
    }

    public void setRenderListener(RenderListener listener) {
        mRenderListener = listener;
    }

    public void switchCamera() {
        mEngine.getComponent(ICameraComponent.class).changeCamera();
    }

    public void updateData(@NonNull final LightData lightData) {
        // Example: two calls before creation queue two tasks, which run in order once onCreate
        // drains them; a call after creation goes straight to the render component.
        if (mCreated) {
            mEngine.getComponent(IRenderComponent.class).updateData(lightData);
        } else {
            // The task captures the lightData reference, so it applies the object as it stands
            // when the task runs.
            mPendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    mEngine.getComponent(IRenderComponent.class).updateData(lightData);
                }
            });
        }
    }
}
