package app.news.core.comment.ui.viewpool;

import android.view.View;

import com.tencent.news.module.comment.viewpool.ProxyActivity;

/**
 * Views kept in the detail page's view pool are built on a ProxyActivity that stands for the page
 * they are shown in; releasing such a view unbinds that page, so the pool keeps no finished
 * activity alive.
 */
public class ViewPoolHelper {

    public static void release(View view) {
        if (view != null && view.getContext() instanceof ProxyActivity) {
            ((ProxyActivity) view.getContext()).unbindActivity();
        }
    }
}
