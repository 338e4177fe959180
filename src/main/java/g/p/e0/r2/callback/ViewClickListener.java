package g.p.e0.r2.callback;

import android.view.View;

/**
 * Callback for a click on a player view; it receives the clicked view.
 */
public interface ViewClickListener {

    /**
     * 视图点击事件
     * @param view 被点击的视图
     */
    void onViewClicked(View view);
}
