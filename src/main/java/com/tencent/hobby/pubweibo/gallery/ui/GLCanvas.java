// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.ui;

/**
 * What the pages' views draw with.
 */
public interface GLCanvas {
    public void save(int saveFlags);

    public void restore();

    public void multiplyMatrix(float[] matrix, int offset);

    public void fillRect(float x, float y, float width, float height, int color);
}
