/*
 * Comment view for the vertical video page, which swaps in the night resource provider and the
 * vertical comment list. All constructors chain to the three-argument one, which styles the tips
 * text. initListeners inflates the list stub, hides the base comment list and points
 * commentListView at the vertical list, so later uses of that field reach the new list.
 */
package com.tencent.news.welmemex.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.view.CommentView;
import com.tencent.news.ui.view.LoadingAnimView;

import app.video.detail.darkmode.NightResourceProvider;

public class VerticalVideoCommentView extends CommentView {

    public VerticalVideoCommentView(Context context) {
        this(context, null);
    }

    public VerticalVideoCommentView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VerticalVideoCommentView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // The theme helper is replaced after the base constructor, so only styling done from here
        // on uses the night provider.
        this.themeHelper = NightResourceProvider.getInstance();
        TextView textView = this.tipsText;
        if (textView != null) {
            this.themeHelper.applyViewBackground(context, (View) textView, R.color.video_details_list_item_background_color);
            this.tipsText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void loadComment(String channel, Item item) {
        super.loadComment(channel, item);
    }

    @Override
    public void refreshLoading() {
        LoadingAnimView loadingAnimView = this.loadingView;
        if (loadingAnimView != null) {
            loadingAnimView.applyDarkTheme();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The stub is present only until it is inflated, so this null check lets repeat calls skip
        // inflation.
        ViewStub viewStub = (ViewStub) findViewById(R.id.kuaishou_comment_list_stub);
        if (viewStub != null) {
            viewStub.inflate();
        }
        VerticalVideoCommentListView verticalVideoCommentListView = (VerticalVideoCommentListView) findViewById(R.id.kuaishou_comment_list);
        // The base list is hidden before the field is reassigned; afterwards commentListView
        // refers to the vertical list only.
        RelativeLayout relativeLayout = this.commentListView;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        this.commentListView = verticalVideoCommentListView;
    }
}
