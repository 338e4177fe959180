/*
 * Shows a list of strings as clickable tag views in a FlowLayout, keeping only as many leading
 * tags as fit in maxLines lines. init inflates the container layout. setData then clears the
 * FlowLayout, estimates which prefix of the list fits, and adds one inflated TextView per
 * non-empty item. Clicks forward the item text to the listener registered at click time and are
 * reported to ClickReporter.
 */
package com.tencent.news.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ViewUtils;

import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class PrivaTroHistoryView extends FrameLayout {

    public Context context;

    public View contentView;

    public FlowLayout flowLayout;

    public OnTagClickListener tagClickListener;

    /**
     * Line limit read by getFittingTags; changing it affects only the next setData call.
     */
    public int maxLines = 3;

    public PrivaTroHistoryView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PrivaTroHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrivaTroHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces all existing tags. Empty strings pass through getFittingTags without adding width,
     * but they are dropped here and get no view.
     */
    public void setData(List<String> tags) {
        flowLayout.removeAllViews();
        ArrayList<String> data = getFittingTags(tags);
        for (int i = 0; i < data.size(); i++) {
            String item = data.get(i);
            if (StringUtils.isEmpty((CharSequence) item)) {
                continue;
            }
            TextView view = createTagView(item);
            bindClickListener(view, item);
            ViewUtils.addViewToGroup(flowLayout, view);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.tagClickListener = onTagClickListener;
    }

    /**
     * Inflates the layout attached to this view; its child with id container must be a FlowLayout
     * or the cast fails. Every constructor calls this, so flowLayout is set before setData runs.
     */
    public void init(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(getLayoutResId(), this, true);
        flowLayout = (FlowLayout) contentView.findViewById(R.id.container);
    }

    /**
     * Returns null for empty text; the view's tag holds the item text.
     */
    private TextView createTagView(String item) {
        if (StringUtils.isEmptyText(item)) {
            return null;
        }
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_topic_label_item, null, false);
        view.setText(item);
        view.setTag(item);
        return view;
    }

    /**
     * The listener is looked up on each click, so one set after setData still receives clicks;
     * with no listener the click is only reported.
     */
    private void bindClickListener(TextView view, final String tagId) {
        ViewUtils.setThrottledClickListener(view, 1000, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTagClickListener(PrivaTroHistoryView.this) != null) {
                    getTagClickListener(PrivaTroHistoryView.this).onTagClick(tagId);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    /**
     * Keeps only the leading tags that fit into {@code maxLines} rows of the screen width.
     */
    private ArrayList<String> getFittingTags(List<String> data) {
        ArrayList<String> fittingTags = new ArrayList<>();
        if (flowLayout == null || context == null) {
            return fittingTags;
        }
        // The line limit is the screen width minus this view's padding, not the measured width of
        // the FlowLayout.
        int containerWidth = MobileUtil.getScreenWidth() - getPaddingLeft() - getPaddingRight();
        int currentLineWidth = 0;
        int lines = 1;
        int tagSize = data.size();
        for (int i = 0; i < data.size(); i++) {
            String item = data.get(i);
            TextView view = createTagView(item);
            // Each tag is measured unconstrained to get its natural width, and the FlowLayout
            // spacing dimension is added to approximate the gap after it.
            int widthSpec = MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE >> 1), MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE >> 1), MeasureSpec.AT_MOST);
            if (view == null) {
                continue;
            }
            view.measure(widthSpec, heightSpec);
            int itemWidth = view.getMeasuredWidth() + context.getResources().getDimensionPixelSize(R.dimen.flowLayout_horizontal_spacing);
            currentLineWidth += itemWidth;
            // A tag whose addition reaches or passes the width opens a new line, which then holds
            // only that tag's width. With width 300, 120 per tag and maxLines 3, lines open at
            // indices 2 and 4, and index 6 would open a fourth line, so tags 0 to 5 are kept.
            if (currentLineWidth >= containerWidth) {
                lines++;
                if (lines > maxLines) {
                    tagSize = i;
                    break;
                }
                currentLineWidth = itemWidth;
            }
        }
        // Copies the prefix; when no limit is hit, tagSize stays data.size() and every item is
        // kept.
        for (int i = 0; i < tagSize; i++) {
            fittingTags.add(data.get(i));
        }
        return fittingTags;
    }

    private int getLayoutResId() {
        return R.layout.tl_topic_container_view;
    }

    /**
     * Static accessor used by the click handler in bindClickListener.
     */
    public static OnTagClickListener getTagClickListener(PrivaTroHistoryView view) {
        return view.tagClickListener;
    }

    /**
     * Receives the text of the clicked tag.
     */
    public interface OnTagClickListener {
        public void onTagClick(String tag);
    }
}
