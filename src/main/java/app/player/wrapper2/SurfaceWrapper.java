/*
 * Wraps a RenderSurface and relays its surface events to one outside RenderCallback on the thread
 * of the looper given to the constructor. An internal callback is registered on the delegate;
 * created and changed events are simply posted, while destroy holds the reporting thread under
 * renderLock until the posted task has delivered the event and signalled, or until LOCK_TIMEOUT_MS
 * passes. Getters and setFixedSize go straight to the delegate, and recycle unhooks from the
 * delegate, drops pending tasks and wakes any thread still waiting.
 */
package app.player.wrapper2;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKReadWriteLock;

import app.player.render.RenderSurface;
import app.download.config.Logger2;

/**
 * 驱动渲染面管理器
 */
public class SurfaceWrapper implements RenderSurface, ContextLogger, Recyclable {

    /** Surface delegate */
    public RenderSurface surfaceDelegate;

    /**
     * Built on the looper passed in; every outside callback runs on that looper's thread.
     */
    public Handler mainHandler;

    /**
     * Posted tasks read this when they run, not when posted, so clearing it silences events still
     * queued.
     */
    public RenderSurface.RenderCallback surfaceCallback;

    /**
     * Upper bound in milliseconds on how long onSurfaceDestroy waits for the posted task to
     * signal.
     */
    public static final long LOCK_TIMEOUT_MS = 500;

    public TVKReadWriteLock renderLock;

    public RenderSurface.RenderCallback surfaceListener;
    public String logTag = "TVKPlayer[TVKPlayerWrapper]";

    public SurfaceWrapper(@NonNull RenderSurface surfaceDelegate,
                          @NonNull Looper mainLooper) {
        this.surfaceDelegate = surfaceDelegate;
        renderLock = new TVKReadWriteLock();
        mainHandler = new Handler(mainLooper);
        surfaceListener = new RenderSurface.RenderCallback() {
            @Override
            public void onSurfaceCreated(final Object surface) {
                Logger2.i(logTag, "TVKPlayerWrapperRenderSurface onSurfaceCreated");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( surfaceCallback != null) {
                            surfaceCallback.onSurfaceCreated(surface);
                        }
                    }
                });
            }

            @Override
            public void onSurfaceDestroy(final Object surface) {
                Logger2.i(logTag, "TVKPlayerWrapperRenderSurface onSurfaceDestroy start");
                // The reporting thread takes the write lock before posting and then waits on its
                // condition, so the delegate's destroy call returns only after the outside
                // callback has seen onSurfaceDestroy or 500 ms have passed.
                renderLock.writeLock();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.i(logTag, "TVKPlayerWrapperRenderSurface run");
                        if (surfaceCallback != null) {
                            surfaceCallback.onSurfaceDestroy(surface);
                        }
                        // Signals under the write lock after the outside callback returns, which
                        // releases the waiting reporting thread.
                        renderLock.writeLock();
                        Logger2.i(logTag, "TVKPlayerWrapperRenderSurface writeLockCondSignalAll");
                        renderLock.writeLockCondSignalAll();
                        renderLock.writeUnlock();
                    }
                });
                // If the delegate reports destroy on the handler's own thread, the posted task
                // cannot run until this method returns, so the wait ends by timeout.
                logWriteLockWait("player_surface_destroyed");
                renderLock.writeUnlock();
                Logger2.i(logTag, "TVKPlayerWrapperRenderSurface onSurfaceDestroy end");
            }

            @Override
            public void onSurfaceChanged(final Object surface, final int width, final int height) {
                Logger2.i(logTag, "TVKPlayerWrapperRenderSurface onSurfaceChanged");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( surfaceCallback != null) {
                            surfaceCallback.onSurfaceChanged(surface, width, height);
                        }
                    }
                });
            }

        };
        // With a null delegate no events ever arrive, getSurface returns null and isSurfaceReady
        // returns false.
        if (surfaceDelegate != null) {
            surfaceDelegate.setRenderCallback(surfaceListener);
        }

    }
    @Override
    public void logContext(LogContext logContext) {
        this.logTag = LogContext.buildTag(logContext);
    }

    @Override
    public void setRenderCallback(final RenderCallback callBack) {
        surfaceCallback = callBack;
    }

    @Override
    public void removeRenderCallback(RenderCallback callBack) {
        // Reference comparison: only the callback currently set is cleared; any other instance is
        // ignored.
        if (surfaceCallback == callBack) {
            surfaceCallback = null;
        }
    }

    @Override
    public Surface getSurface() {
        return surfaceDelegate != null ? surfaceDelegate.getSurface() : null;
    }

    @Override
    public boolean isSurfaceReady() {
        return surfaceDelegate != null ? surfaceDelegate.isSurfaceReady() : false;
    }

    @Override
    public void setFixedSize(int w, int h) {
        if (surfaceDelegate != null) {
            surfaceDelegate.setFixedSize(w, h);
        }
    }

    @Override
    public void recycle() {
        Logger2.i(logTag, "TVKPlayerWrapperRenderSurface recycle");
        if (surfaceDelegate != null) {
            surfaceDelegate.removeRenderCallback(surfaceListener);
        }
        // Removing queued tasks can drop a pending destroy task that would have signalled, so
        // recycle signals the condition itself to free a waiting thread.
        mainHandler.removeCallbacksAndMessages(null);
        renderLock.writeLock();
        Logger2.i(logTag, "TVKPlayerWrapperRenderSurface release writeLockCondSignalAll");
        renderLock.writeLockCondSignalAll();
        renderLock.writeUnlock();
        surfaceCallback = null;
    }

    /**
     * 在写锁条件上最多等待 LOCK_TIMEOUT_MS，并输出耗时和是否超时
     */
    private void logWriteLockWait(String lockName) {
        long currentTime = System.currentTimeMillis();
        boolean isLockAcquired = renderLock.writeLockCondWait(LOCK_TIMEOUT_MS);
        long duration = System.currentTimeMillis() - currentTime;
        // For example, a signal after 120 ms logs 120 with timeout false, while no signal logs
        // about 500 with timeout true.
        Logger2.i(logTag, lockName + " , process done , coast time : " + duration + ", is timeout :" + !isLockAcquired);
    }
}
