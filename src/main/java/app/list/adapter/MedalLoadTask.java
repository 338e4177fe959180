/*
 * Decodes one fixed bundled drawable on a worker thread, then posts a PostBitmapRunnable to the
 * holder's medal view so that the bitmap, the holder and the share it was built for are applied on
 * the main thread.
 */
package app.list.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Share;
import com.tencent.news.system.Application;

import app.thread.NamedTask;

public class MedalLoadTask extends NamedTask {
    public final ShareListAdapter adapter;
    public final ShareListAdapter.ShareViewHolder holder;
    public final Share share;

    public MedalLoadTask(ShareListAdapter adapter, String tag, ShareListAdapter.ShareViewHolder holder, Share share) {
        super(tag);
        this.adapter = adapter;
        this.holder = holder;
        this.share = share;
    }

    @Override
    public void run() {
        try {
            final Bitmap bitmap = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.user_center_head_icon);
            if (holder.medalView != null) {
                holder.medalView.post(new PostBitmapRunnable(this, bitmap));
            }
        } catch (Throwable throwable) {
            // Any failure only prints the stack trace, and nothing is posted to the view.
            throwable.printStackTrace();
        }
    }
}
