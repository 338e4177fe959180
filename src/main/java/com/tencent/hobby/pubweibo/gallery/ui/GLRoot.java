// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.ui;

import com.tencent.hobby.pubweibo.gallery.app.OrientationManager;

/**
 * The view that hosts a page's GLView tree.
 */
public interface GLRoot {
    public void setContentPane(GLView content);

    public void requestRender();

    public void requestLayoutContentPane();

    public void lockRenderThread();

    public void unlockRenderThread();

    public void setLightsOutMode(boolean enabled);

    public void setOrientationSource(OrientationManager source);

    public void freeze();

    public void unfreeze();
}
