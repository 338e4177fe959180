// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.anim;

/**
 * An animation of the drawing layer; none runs.
 */
public abstract class Animation {

    public boolean isActive() {
        return false;
    }
}
