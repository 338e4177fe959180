/*
 * Gives code a root view, a handler and a context to work with.
 */
package app.splash;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

public interface ViewHost {
    ViewGroup getRoot();
    Handler getHandler();
    Context getContext();
}
