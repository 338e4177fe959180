/*
 * Holds a TextView and the spannable built for it, and serves as the frame-loaded listener for
 * that text's animated emoji drawables.
 */
package emoji.network;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.system.Application;

import app.emoji.drawable.AnimatedEmojiDrawable;

public final class TextRestorer implements AnimatedEmojiDrawable.OnFrameLoadedListener
{

    public final TextView view;
    public final SpannableString text;


    public TextRestorer(TextView view, SpannableString origin)
    {
        this.view = view;
        this.text = origin;
    }

    @Override
    public void onTick()
    {
        // Only a VISIBLE view has a RestoreTask queued on the UI thread.
        if (view.getVisibility() == View.VISIBLE)
        {
            Application.getInstance().runOnUIThread(new RestoreTask(this));
        }
    }
}
