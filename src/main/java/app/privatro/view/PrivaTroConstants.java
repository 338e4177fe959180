/*
 * Holds one shared string constant, VIEW_TAG, for the fragment view.
 */
package app.privatro.view;

/**
 * 搜索相关参数
 */
public final class PrivaTroConstants {

    @org.jetbrains.annotations.NotNull
    public static final String VIEW_TAG = "PrivaTroFragmentView";

}
