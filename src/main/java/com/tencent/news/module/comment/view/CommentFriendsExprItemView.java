/*
 * Shows the friends who reacted to a comment as an icon plus a comma-separated list of their
 * nicknames. initView inflates the row layout with no parent and keeps it in exprView, with a
 * holder for its icon and text views. inflate does not attach that view to this layout, so callers
 * reach it through getExprView. setDataForItem fills the holder from one item, joins the nicks,
 * and hands the icon URL to bindIcon, which loads it over a default placeholder drawable.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.CommentExprUser;
import com.tencent.news.model.pojo.CommentFriendsExprItem;
import com.tencent.news.model.pojo.ImageType;

import app.util.ThemeManager;

/**
 * 评论里好友表态条目的视图
 */
public class CommentFriendsExprItemView extends LinearLayout {

    /**
     * 条目的子视图及数据
     */
    public static class ExprItemHolder {
        public AsyncImageView icon;
        public TextView nicksView;
        public String nicksText;
        public String expId;
        public int position;
        public String cacheKey;
    }

    public Context context;

    public View exprView = null;

    /**
     * Stays null if inflation returned null, and setDataForItem then does nothing.
     */
    public ExprItemHolder holder = null; // 存放holder对象

    /**
     * Zero means no placeholder has been chosen yet.
     */
    public int iconResId = 0; // 默认icon资源id

    public ThemeManager themeHelper = null; // 皮肤设置

    public CommentFriendsExprItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommentFriendsExprItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CommentFriendsExprItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 根据数据填充
     */
    public void setDataForItem(CommentFriendsExprItem item, int position) {
        // A null item is ignored, and the previous content stays.
        if (item == null) {
            return;
        }

        if (holder != null) {
            holder.position = position;
            holder.expId = item.getExpId();
            // For example, id "a" at position 2 gives the key "a_2".
            holder.cacheKey = item.getExpId() + "_" + holder.position;

            // Reset first, so nicks from an earlier bind do not carry over into this one.
            holder.nicksText = "";

            // 拼接用户 nick
            CommentExprUser[] users = item.getExprFriends();
            if (holder.nicksView != null) {
                for (int i = 0; i < users.length; i++) {
                    // Null users and empty nicks are skipped, and the separator is added only once
                    // some text exists. For example, nicks A, empty and B give "A, B".
                    if (users[i] == null) {
                        continue;
                    }

                    if (users[i].getNick().length() > 0) {
                        if (holder.nicksText.length() > 0) {
                            holder.nicksText += ", ";
                        }
                        holder.nicksText += users[i].getNick();
                    }
                }

                // When no nick was collected, the view is cleared.
                holder.nicksView.setText(holder.nicksText);
            }

            // Runs even when nicksView is missing, so the icon is still bound.
            bindIcon(item, holder);
        }
    }

    public View getExprView() {
        return exprView;
    }

    /**
     * 初始化视图
     */
    public void initView() {
        themeHelper = ThemeManager.getInstance();
        // With no root, the layout's own root view becomes exprView.
        exprView = LayoutInflater.from(context).inflate(R.layout.comment_friends_expr_item, null);
        if (null != exprView) {
            holder = new ExprItemHolder();

            holder.icon = (AsyncImageView) exprView.findViewById(R.id.frds_expr_icon);
            holder.nicksView = (TextView) exprView.findViewById(R.id.frds_nicks);
        }
    }

    /**
     * 绑定icon url
     */
    private void bindIcon(CommentFriendsExprItem item, ExprItemHolder holder) {
        if (item == null || holder == null) {
            return;
        }

        // The placeholder is chosen only while iconResId is zero, so the first bind fixes it for
        // all later binds.
        if (iconResId == 0) {
            if (themeHelper == null) {
                themeHelper = ThemeManager.getInstance();
            }

            if (themeHelper.isNightMode()) { // 夜间模式
                iconResId = R.drawable.comment_tag_icon_default;
            } else {
                iconResId = R.drawable.comment_tag_icon_default;
            }
        }

        // Loads the item URL as a small image and shows iconResId until the image is ready.
        holder.icon.setUrl(item.getUrl(), ImageType.SMALL_IMAGE, iconResId, null);
    }
}
