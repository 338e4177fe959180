/*
 * Shows a signature icon with a red dot and forwards taps to an H5 click listener. The constructor
 * sets the icon, binds picView to the red dot slot given by tabId, and installs the click handler.
 * setSignature hides the icon when the signature is empty, and setListener supplies the target for
 * clicks.
 */
package app.mine.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.article.meta.RedDotManager;
import com.tencent.news.R;
import com.tencent.news.framework.widget.PicAndRedDotView;
import com.tencent.news.ui.my.view.MyInfoView;
import report.api.click.ClickReporter;

public class SignatureCell {
    public Context context;
    public PicAndRedDotView picView;

    public String signature;
    public MyInfoView.H5ClickListener listener;

    // red dot slot this cell is bound to
    public int tabId = 33;

    public SignatureCell(Context context, PicAndRedDotView picView, int tabId) {
        this.context = context;
        this.picView = picView;
        this.tabId = tabId;
        initView();
    }

    private void refreshRedDot() {
        if (picView != null) {
            RedDotManager.getInstance().clearView(tabId);
            // Clearing first drops any earlier binding for the slot before picView is bound.
            RedDotManager.getInstance().bindView(tabId, picView);
        }
    }

    private void initView() {
        if (picView != null) {
            picView.setPic("", R.drawable.my_info_signature);
            refreshRedDot();
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The listener field is read at click time, so a listener set after
                        // construction is still used; the current signature is passed on.
                        listener.onH5Click(signature, false, "", 0);
                    }

                    // Every tap zeroes two shared static fields and refreshes slots 34 and 33,
                    // whatever tabId holds.
                    RedDotManager.RESERVED_INT_2 = 0;
                    RedDotManager.RESERVED_INT_3 = 0;
                    RedDotManager.getInstance().refreshSlot(34);
                    RedDotManager.getInstance().refreshSlot(33);
                    ClickReporter.getInstance().report(view);
                }
            });
        }
    }

    public void setSignature(String signature) {
        this.signature = signature;
        if (picView != null) {
            // A null or empty signature hides the icon.
            picView.setVisibility(TextUtils.isEmpty(this.signature) ? View.GONE : View.VISIBLE);
        }
    }

    public void setListener(MyInfoView.H5ClickListener listener) {
        this.listener = listener;
    }

    public void clearRedDot() {
        RedDotManager.getInstance().clearView(tabId);
    }
}
