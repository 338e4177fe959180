/*
 * Wraps the header view of a microblog section: title, suffix, "more" link and chat-box
 * background, all looked up once from a root view. Setters return this so calls can be chained,
 * and most of them check that their view was found. setMoreWeiboVisible also moves the bottom
 * padding onto the root: zero when the link shows, and the D16 dimension when it is hidden.
 */
package app.search.result.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.Nullable;

import app.search.slide.SearchTextHighlighter;
import app.util.MobileUtil;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class WeiboHeaderView {
    /**
     * 微博标题
     */
    @Nullable
    public TextView weiboTitle;

    /**
     * 微博标题容器
     */
    @Nullable
    public ViewGroup titleContainer;

    /**
     * 微博标题的后缀
     */
    @Nullable
    public TextView weiboTitleSuffix;

    /**
     * 微博更多
     */
    @Nullable
    public ViewGroup moreWeiboContainer;
    @Nullable
    public TextView moreWeibo;

    /**
     * chatbox部分
     */
    @Nullable
    public ViewGroup chatBoxContainer;
    /**
     * rootview
     */
    @Nullable
    public View rootView;

    /**
     * A null root is accepted; bindViews then returns early and every child field stays null.
     */
    public WeiboHeaderView(@Nullable View headerView) {
        this.rootView = headerView;
        bindViews();
    }

    /**
     * Each child is looked up by id from the root, so a layout lacking an id leaves that field
     * null.
     */
    private void bindViews() {
        if (rootView == null) {
            return;
        }
        //得到headerView上的slots控件
        weiboTitle = (TextView) rootView.findViewById(R.id.weibo_title);
        titleContainer = (ViewGroup) rootView.findViewById(R.id.title_container);
        weiboTitleSuffix = (TextView) rootView.findViewById(R.id.weibo_title_suffix);
        moreWeiboContainer = (ViewGroup) rootView.findViewById(R.id.more_weibo_container);
        moreWeibo = (TextView) rootView.findViewById(R.id.more_weibo);
        chatBoxContainer = (ViewGroup) rootView.findViewById(R.id.chat_box_bg_container);
    }

    public WeiboHeaderView setMoreWeiboText(String text) {
        if (moreWeibo != null) {
            moreWeibo.setText(text);
        }
        return this;
    }

    public WeiboHeaderView setWeiboTitle(String title) {
        ViewUtils.setText(weiboTitle, SearchTextHighlighter.highlightOrRaw(title));
        return this;
    }

    public WeiboHeaderView setMoreWeiboVisible(boolean flag) {
        // Nothing changes, including padding, unless both the container and the root exist.
        if (moreWeiboContainer != null && rootView != null) {
            if (!flag) {
                moreWeiboContainer.setVisibility(View.GONE);
                // With the link hidden, the root's bottom padding becomes the D16 dimension in
                // pixels. With the link shown, it is set to 0. Left, top and right padding are
                // kept.
                rootView.setPadding(rootView.getPaddingLeft(),
                        rootView.getPaddingTop(),
                        rootView.getPaddingRight(),
                        MobileUtil.getDimensionPixelSize2(com.tencent.R.dimen.D16));
            } else {
                moreWeiboContainer.setVisibility(View.VISIBLE);
                rootView.setPadding(rootView.getPaddingLeft(),
                        rootView.getPaddingTop(),
                        rootView.getPaddingRight(),
                        0);
            }
        }
        return this;
    }

    public WeiboHeaderView setTitleClickListener(View.OnClickListener listener) {
        if (titleContainer != null) {
            titleContainer.setOnClickListener(listener);
        }
        return this;
    }

    public WeiboHeaderView setChatBoxVisible(boolean flag) {
        // Visibility is applied to titleContainer, the same view that setTitleClickListener wires
        // up.
        ViewUtils.setVisibility(titleContainer, flag ? View.VISIBLE : View.GONE);
        return this;
    }

    public WeiboHeaderView setWeiboTitleSuffix(String suffix) {
        ViewUtils.setText(weiboTitleSuffix, suffix);
        return this;
    }

    public WeiboHeaderView setMoreClickListener(View.OnClickListener listener) {
        // If the container was not found, the listener is dropped and the chain continues.
        if (moreWeiboContainer == null) {
            return this;
        }
        moreWeiboContainer.setOnClickListener(listener);
        return this;
    }

    /**
     * The background is first set directly, then registered with the theme manager for both modes.
     * Each view gets the same drawable or color in either mode.
     */
    public void applyTheme() {
        final ThemeManager tm = ThemeManager.getInstance();

        if (chatBoxContainer != null) {
            if (tm.usesAlternateTheme()) {
                chatBoxContainer.setBackgroundResource(R.drawable.chat_box_bg);
            } else {
                chatBoxContainer.setBackgroundResource(R.drawable.chat_box_bg);
            }
        }

        tm.setViewBackgroundForMode(chatBoxContainer, R.drawable.chat_box_bg, R.drawable.chat_box_bg);
        tm.setTextColorForMode(moreWeibo, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        tm.setTextColorForMode(weiboTitle, com.tencent.R.color.text_color_168eff, com.tencent.R.color.text_color_168eff);
        tm.setTextColorForMode(weiboTitleSuffix, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        ViewUtils.setCompoundDrawablesSimple(moreWeibo, R.drawable.tl_ic_more_new, 16, 5);
    }
}
