/* Stand-in for the Monet video post-processing SDK (not served by any registry): the native AI/GL core. The stand-in has no native core, so init reports no EGL context and no model or plugin can be made; callers then play frames without post-processing. */
package com.tencent.monet.core;

import android.content.Context;
import android.opengl.EGLContext;

import app.monet.process.MonetEngine;
import app.monet.process.MonetPlugin;
import app.monet.process.ProcessModel;
import app.monet.process.RenderModel;

public class TPMonetProcessCore implements MonetEngine {
    private final Context context;

    public TPMonetProcessCore(Context context) {
        this.context = context;
    }

    @Override
    public ProcessModel createProcessModel() {
        return null;
    }

    @Override
    public RenderModel createRenderModel() {
        return null;
    }

    @Override
    public EGLContext init(EGLContext eglContext) {
        return null;
    }

    @Override
    public void deinit() {
    }

    @Override
    public void runOnEglContext(Runnable runnable, boolean sync) {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public MonetPlugin createMonetPlugin(int type) {
        return null;
    }
}
