package app.common;

import android.content.Context;

import com.tencent.news.system.Application;

/**
 * The app's context for the helpers that ask for it here (the publisher's file downloads check
 * the network with it).
 */
public final class CommentDetailOpener {

    private CommentDetailOpener() {
    }

    public static Context getContext() {
        return Application.getInstance();
    }
}
