/*
 * Debug overlay for a list cell that shows an item's recommendation reason and sequence number in
 * small red text over a dark mask. setItemData stores the item, channel and position and rewrites
 * the text. A tap opens the item's detail page through the static accessors, which read the fields
 * at tap time. A long press copies the shown text to the clipboard.
 */
package com.tencent.news.ui.listitem.type;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

public class DebugRecommendReasonView extends FrameLayout {

    public Context mContext;
    public TextView mReasonView;

    public Item mItem;
    public String mChannel;
    public int mPosition;


    public DebugRecommendReasonView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs exactly once per
        // instance.
        this(context, null);
    }

    public DebugRecommendReasonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugRecommendReasonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // The mask drawable is the background of the whole frame, and the reason text fills it.
        setBackgroundResource(R.drawable.bottom_mask_b3000000);

        mReasonView = createReasonView();

        addView(mReasonView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }

    private TextView createReasonView() {
        TextView textView = new TextView(mContext);
        // Text size is in sp by default; the padding below is in raw pixels.
        textView.setTextSize(11);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(mContext.getResources().getColor(R.color.red));
        textView.setPadding(10, 10, 10, 10);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入详情页
                Intent intent = ListItemHelper.createDetailIntent(getViewContext(DebugRecommendReasonView.this), getItem(DebugRecommendReasonView.this), getChannel(DebugRecommendReasonView.this),"",getItemPosition(DebugRecommendReasonView.this));
                getViewContext(DebugRecommendReasonView.this).startActivity(intent);
                ClickReporter.getInstance().report(v);
            }
        });

        textView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyReasonToClipboard();
                // Returning true consumes the long press so the click does not also fire.
                return true;
            }
        });

        return textView;
    }

    /**
     * This and the three accessors below are static helpers that read the view's fields directly
     * for the click handler.
     */
    public static Context getViewContext(DebugRecommendReasonView view) {
        return view.mContext;
    }

    public static Item getItem(DebugRecommendReasonView view) {
        return view.mItem;
    }

    public static String getChannel(DebugRecommendReasonView view) {
        return view.mChannel;
    }

    public static int getItemPosition(DebugRecommendReasonView view) {
        return view.mPosition;
    }

    public void copyReasonToClipboard() {
        // Starts empty so a missing TextView or null text falls through to the empty check and
        // nothing is copied.
        String reason = "";
        if (mReasonView != null && mReasonView.getText() != null) {
            reason = mReasonView.getText().toString();
        }

        if (TextUtils.isEmpty(reason)) {
            return;
        }

        if (mContext != null) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label, only the plain text currently shown.
            ClipData clip = ClipData.newPlainText(null, reason);
            if (null != clipboard) {
                clipboard.setPrimaryClip(clip);
                // The toast appears only after a clipboard service was found and the clip was set.
                TipsToast2.getInstance().showToast("已复制debug信息", 100);
            }
        }
    }

    public void setDebugReasonInfo(String reason) {
        if (mReasonView != null) {
            mReasonView.setText(reason);
        }
    }


    public void setItemData(Item item, String channel, int position) {
        mItem = item;
        mChannel = channel;
        mPosition = position;

        // A null item leaves the previous text untouched, so the "item is null" branch of
        // buildReasonText is not reached from here.
        if (mItem != null) {
            setDebugReasonInfo(buildReasonText(mItem));
        }
    }

    private String buildReasonText(Item item) {
        // For example, reasonInfo "abc" and seq_no "7" give "reasonInfo:abc" on the first line and
        // "seq_no:7" on the second.
        return item != null ? ("reasonInfo:" + item.reasonInfo + "\n" +
                "seq_no:" + item.seq_no)
                : "item is null";
    }
}
