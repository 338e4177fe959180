/*
 * Shared constants: a 720 by 1080 target frame, the -1 no-selection index that MovieProject starts
 * with, small duration and tolerance floats, and a layer-index key.
 */
package app.movie;

public class MovieConstants {
    public static final int TARGET_WIDTH = 720;
    public static final int TARGET_HEIGHT = 1080;
    
    // 默认选中索引
    public static final int INVALID_INDEX = -1;
    
    public static final float MIN_DURATION = 0.001f;
    public static final float EPSILON = 0.0001f;
    
    // PAG 图层索引键
    public static final String PAG_LAYER_INDEX_KEY = "pag_layer_index";
}
