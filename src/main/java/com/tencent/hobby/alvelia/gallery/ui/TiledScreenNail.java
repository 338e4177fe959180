// Stand-in for the gallery's GL drawing layer (the renderer): it lays out and hands touches on to the slots and pages; it draws nothing.
package com.tencent.hobby.alvelia.gallery.ui;

/**
 * A screen-sized picture drawn in tiles; only the largest side the tiles may have is kept.
 */
public class TiledScreenNail {
    public static int sMaxSide = 640;

    public static void setMaxSide(int size) {
        sMaxSide = size;
    }
}
