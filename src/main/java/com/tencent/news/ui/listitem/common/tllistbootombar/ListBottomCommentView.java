/*
 * Lists an item's attached comments vertically, one ListBottomCommentItemView per comment, and
 * adds a "查看全部N条评论" line when the item's total comment count exceeds five. Each setData call
 * clears the children and rebuilds them from item.getCommentItems(), reusing row views cached in
 * itemViews by position. Row taps go through commentClickListener, and cell taps inside the
 * content go to the listener passed to setData. The view-all TextView is created at construction,
 * so its click listener can be set before any data arrives.
 */
package com.tencent.news.ui.listitem.common.tllistbootombar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.hobby.celltext.TextCellLayout;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.newslist.R;

import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;

import report.api.click.ClickReporter;

import javax.annotation.Nonnull;

import java.util.ArrayList;
import java.util.List;

public class ListBottomCommentView extends LinearLayout {

    public Context context;

    /** 所有的评论view */
    public List<ListBottomCommentItemView> itemViews;
    public Item item;
    /** 查看全部评论数的view */
    public TextView viewAllView;

    public CommentItemClickListener commentClickListener;

    public ListBottomCommentView(Context context) {
        this(context, null);
    }

    public ListBottomCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListBottomCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        setupViews();
    }

    private void setupViews() {
        ensureViewAllView();
    }

    public void setData(Item item) {
        this.item = item;
        renderComments(this.item, null);
    }

    public void setData(Item item, TextCellLayout.OnCellClickListener onCellClickListener) {
        this.item = item;
        renderComments(this.item, onCellClickListener);
    }

    public void setOnCommentItemClickListener(CommentItemClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setBottomAllCommentViewClickListener(View.OnClickListener clickListener) {
        ViewUtils.setThrottledClickListener(viewAllView, 1000, clickListener);
    }

    private void renderComments(Item item, TextCellLayout.OnCellClickListener onCellClickListener) {
        // A null item or an empty comment list hides the whole list without removing its old
        // children.
        if (item == null || CollectionUtils2.isEmpty(item.getCommentItems())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Rows are reused across renders, so they must be detached here; addView throws
        // IllegalStateException for a child that still has a parent.
        removeAllViews();
        for (int i = 0; i < item.getCommentItems().size(); i++) {
            Comment comment = item.getCommentItems().get(i);

            ListBottomCommentItemView itemView = getItemView(i);
            addView(itemView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // setTopMargin must run after addView, because the LinearLayout.LayoutParams it casts
            // and edits are the ones addView just set.
            setTopMargin(itemView, DeviceConfig.dpToPx(4));
            bindCommentItem(itemView, comment, onCellClickListener);
        }
        long commentNumLong = Long.valueOf(item.getCommentNum());
        // The view-all line appears only when the total exceeds five: a count of 6 shows it and 5
        // does not. It is added after the rows, so it sits at the bottom.
        if (commentNumLong > 5) {
            showViewAll(StringUtils.formatCount(commentNumLong));
        }
    }

    private ListBottomCommentItemView getItemView(int i) {
        // The cache only grows. Index i returns the row made earlier for that position, and rows
        // beyond the current list size stay cached but detached.
        if (itemViews == null) {
            itemViews = new ArrayList<ListBottomCommentItemView>();
        }
        if (i < itemViews.size()) {
            return itemViews.get(i);
        }
        ListBottomCommentItemView itemView = new ListBottomCommentItemView(context);
        itemViews.add(itemView);
        return itemView;
    }

    private void bindCommentItem(ListBottomCommentItemView itemView, Comment comment, TextCellLayout.OnCellClickListener onCellClickListener) {
        if (comment == null && itemView == null) {
            return;
        }
        if (comment == null) {
            itemView.setVisibility(GONE);
        }
        itemView.setVisibility(VISIBLE);
        itemView.setData(comment);
        // A new listener is set on every bind so it holds this comment. commentClickListener is
        // read at click time, so a listener set after binding still receives taps.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(comment);
                }
                ClickReporter.getInstance().report(v);
            }
        });
        // A null cell listener, as passed by the one-argument setData, is handed on unchanged.
        itemView.setCommentOnCellClickListener(onCellClickListener);
    }

    // ---------------------------------------------------------------------------
    // View All Begin
    // ---------------------------------------------------------------------------

    private void showViewAll(String num) {
        ensureViewAllView();
        // Style is reapplied on every render; the size 12 is in sp, the unit setTextSize(float)
        // uses.
        viewAllView.setTextColor(context.getResources().getColor(R.color.t_1));
        viewAllView.setTextSize(12f);
        viewAllView.setEllipsize(TextUtils.TruncateAt.END);
        viewAllView.setMaxLines(1);
        addView(viewAllView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setTopMargin(viewAllView, DeviceConfig.dpToPx(10));
        viewAllView.setText("查看全部" + num + "条评论");
    }

    private void ensureViewAllView() {
        if (viewAllView == null) {
            viewAllView = new TextView(context);
        }
    }

    private void setTopMargin(@Nonnull View view, int topMargin) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    // ---------------------------------------------------------------------------
    // View All End
    // ---------------------------------------------------------------------------

    public interface CommentItemClickListener {
        void onCommentClick(Comment comment);
    }
}
