// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.pubweibo.gallery.ui;

/**
 * Something of a size that can be drawn on a GLCanvas.
 */
public interface Texture {
    public int getWidth();

    public int getHeight();

    public boolean isOpaque();

    public void draw(GLCanvas canvas, int x, int y);

    public void draw(GLCanvas canvas, int x, int y, int w, int h);
}
