/*
 * A bar that shows the item a comment refers to, with an optional cover image and a labelled
 * title, and opens that item's article on tap. bindComment converts the comment into an Item
 * through CommentViewHelper. If the item lacks an id or a title, it hides the whole bar and
 * returns false. Otherwise it fills the views and keeps the item for the click listener installed
 * at construction. setData forwards to bindComment.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.module.comment.pojo.Comment;

import androidx.annotation.NonNull;

import app.elravel.ElraVelUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.comment.image.CommentViewHelper;
import report.api.click.ClickReporter;

public class CommentReplyOriginalArticleBar extends FrameLayout {

    public Context context;
    public ThemeManager themeHelper;
    public Item item;
    public View barView;
    public RoundedAsyncImageView coverImage;
    public ImageView videoIcon;
    public TextView titleText;

    /**
     * Passes a null helper, which the two-argument constructor replaces with
     * ThemeManager.getInstance().
     */
    public CommentReplyOriginalArticleBar(@NonNull Context context) {
        this(context, null);
    }

    public CommentReplyOriginalArticleBar(@NonNull Context context, ThemeManager themeHelper) {
        super(context);
        this.context = context;
        this.themeHelper = themeHelper;
        if (themeHelper == null) {
            this.themeHelper = ThemeManager.getInstance();
        }
        init();
    }

    private void init() {
        initView();
        setupClickListener();
    }

    private void initView() {
        // With attachToRoot true, inflate returns this frame, so applyTheme colours the bar's own
        // background.
        barView = LayoutInflater.from(context).inflate(R.layout.view_comment_reply_origial_article_bar, this, true);
        titleText = (TextView) findViewById(R.id.title);
        coverImage = (RoundedAsyncImageView) findViewById(R.id.img);
        videoIcon = (ImageView)findViewById(R.id.image_video_icon);

        applyTheme();
    }

    public boolean bindComment(Comment comment) {
        // item is overwritten before the check, so after a failed bind the click handler sees the
        // rejected item or null.
        item = CommentViewHelper.convertToItem(comment);
        if(item == null || StringUtils.isEmpty(item.id) || StringUtils.isEmpty(item.getTitle())) {
            setVisibility(View.GONE);
            return false;
        }

        setVisibility(View.VISIBLE);

        boolean isWeibo = item.isWeiBo();
        boolean isVideo = item.isVideo();

        // Set from isVideo first, but hidden again below when there is no cover, so the video icon
        // shows only when a cover image is shown.
        ViewUtils.setVisibility(videoIcon, isVideo ? View.VISIBLE : View.GONE);
        if (StringUtils.isEmpty(item.getSingleImageUrl())) {
            coverImage.setVisibility(GONE);
            videoIcon.setVisibility(View.GONE);
        } else {
            coverImage.setVisibility(VISIBLE);
            coverImage.setUrl(item.getSingleImageUrl(), ImageType.SMALL_IMAGE, null);
        }

        String type;
        // Posts get the 动态 label, followed by the author nick and a full-width colon when a nick
        // exists. For example, nick A and title T give [动态]A：T. Other items get [视频] or [原文] in
        // front of the title.
        if(isWeibo) {
            type = "[动态]";
            WeiboUserInfo userInfo = item.userInfo;
            if (userInfo != null && !StringUtils.isEmpty(userInfo.getNick())) {
                type = "[动态]" + userInfo.getNick() + "：";
            }
        } else {
            type = isVideo ? "[视频]" : "[原文]";
        }

        String titleString = type + item.getTitle();

        titleText.setText(titleString);

        return true;
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps only when the id is non-empty, but the click is reported either way.
                if(item != null && !StringUtils.isEmpty(item.getId())) {
                    ElraVelUtil.jumpToArticle(context, item.getId(), "", false, null, null);
                }

                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    public void applyTheme() {
        themeHelper.setViewBackgroundColor(context, barView, R.color.color_f4f6f8);
        themeHelper.setTextColor(context, titleText, R.color.text_color_848e98);
    }

    public boolean setData(Comment comment) {
        return bindComment(comment);
    }
}
