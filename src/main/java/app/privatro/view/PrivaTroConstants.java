package app.privatro.view;

/**
 * 搜索相关参数
 */
public final class PrivaTroConstants {

    /**
     * Fixed tag for the hobby search fragment view.
     */
    @m.e.a.d_2
    public static final String VIEW_TAG = "PrivaTroFragmentView";

}
