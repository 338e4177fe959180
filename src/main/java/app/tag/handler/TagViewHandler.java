/*
 * An Android Handler tied to a tag list view; handleMessage defers entirely to the base Handler,
 * and the class otherwise exposes size, retry and message-code constants.
 */
package app.tag.handler;

import android.os.Handler;
import android.os.Message;

import app.tag.contract.TagContract;

import java.lang.ref.WeakReference;

public class TagViewHandler extends Handler {
    public static final int MAX_SIZE_LARGE = 1024;
    public static final int MAX_SIZE_SMALL = 32;
    public static final int RETRY_LIMIT = 8;
    public static final int MIN_COUNT = 4;
    public static final int MSG_LOAD_DATA = 1001;
    public static final int MSG_REFRESH = 1003;
    /**
     * Held weakly so pending messages do not keep the view reachable; get() may return null once
     * the view is collected.
     */
    public WeakReference<TagContract.TagListView> viewRef;

    public TagViewHandler(TagContract.TagListView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
