/*
 * Clickable text span drawn bold and without underline, in a color resource that defaults to
 * black. Clicks go to the given listener and are ignored when either the listener or the clicked
 * view is null.
 */
package app.ishow.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.R;

public class BoldLinkSpan extends ClickableSpan {
    public View.OnClickListener clickListener;
    public Context context;
    public int colorRes;

    public BoldLinkSpan(Context context, View.OnClickListener listener) {
        this(context, listener, R.color.black);
    }

    public BoldLinkSpan(Context context, View.OnClickListener listener, int colorRes) {
        this.clickListener = listener;
        this.context = context;
        this.colorRes = colorRes;
    }

    @Override
    public void onClick(View view) {
        if ((this.clickListener == null) || (view == null)) {
            return;
        }
        this.clickListener.onClick(view);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if (paint != null) {
            // The color resource is resolved on every draw-state update, so context has to stay
            // non-null for the span's lifetime.
            paint.setColor(context.getResources().getColor(this.colorRes));
            paint.setUnderlineText(false);
            paint.setFakeBoldText(true);
        }
    }
}
