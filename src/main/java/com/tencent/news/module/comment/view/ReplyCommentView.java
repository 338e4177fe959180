/*
 * Lays out a reply comment's text and caches the resulting Layout, its line count and its inputs
 * on the Comment, reusing it while text size, color, width, show-all flag and prefix stay
 * unchanged. When the text runs past a line threshold and full display is not requested, the
 * Layout is cut short and given a tappable "...全文" or "...展开" label that calls the matching
 * callback. setReplyComment drives renderContent with this view's stored size, color, spacing and
 * flags, so those setters must run first. It then hides the view when no Layout was produced and
 * stores the comment as click data.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.hobby.celltext.cell.RenderableCell;
import com.tencent.news.R;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.ClickableTextLayoutView;

import app.comment.image.CommentViewHelper;
import app.comment.image.TextLayoutHelper;
import app.media.player.ClickableLinkSpan;
import app.media.player.TextLayoutHolder;
import app.prefs.AppPreferences;
import textlayout.builder.EllipsizeConfig;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import comment.callback2.ActionAdapter;
import emoji.network.EmojiTextHelper;

/**
 * 评论可点击的布局
 */
public class ReplyCommentView extends ClickableTextLayoutView {

    /**
     * Assigned by init, which the constructors taking only a Context or an AttributeSet call;
     * renderContent receives it as its context argument.
     */
    public Context context;
    public String initDataFirst;
    public String initDataSecond;
    /**
     * When true, renderContent never truncates, however many lines the text has.
     */
    public boolean showAll = false;
    public int textSizePx;
    public int textColor;

    public float lineSpacingMultiplier = 1.0f;
    /**
     * Passed to renderContent as its lineScale argument and from there to
     * TextLayoutHelper.buildEllipsizeParams.
     */
    public float lineSpacingExtra = 0;

    /**
     * Selects the larger limits (11 lines before truncating, 9 kept) and the "展开" label instead of
     * "全文".
     */
    public boolean fromReplyDetailPage;

    /**
     * When set, truncated text gets the "展开" label and expandSpanClickListener instead of "全文" and
     * allTextClickListener.
     */
    public boolean expandStyle;
    public ActionAdapter.Callback allTextClickListener;

    public void setAllTextClickListener(ActionAdapter.Callback allTextClickListener) {
        this.allTextClickListener = allTextClickListener;
    }

    public ActionAdapter.Callback expandSpanClickListener;

    public void setExpandSpanClickListener(ActionAdapter.Callback expandSpanClickListener) {
        this.expandSpanClickListener = expandSpanClickListener;
    }

    public void setExpandSyple(boolean expandStyle) {
        this.expandStyle = expandStyle;
    }

    public ReplyCommentView(Context context, String initDataFirst, String initDataSecond) {
        super(context);
        setInitData(initDataFirst, initDataSecond);
    }

    public void setFromReplyDetailPage(boolean fromReplyDetailPage) {
        this.fromReplyDetailPage = fromReplyDetailPage;
    }

    public void setInitData(String initDataFirst, String initDataSecond) {
        this.initDataFirst = initDataFirst;
        this.initDataSecond = initDataSecond;
    }

    public void setLineSpacing(float add, float mult) {
        // Only stores the values; nothing re-renders here, so they take effect on the next
        // renderContent.
        if (this.lineSpacingExtra != add || this.lineSpacingMultiplier != mult) {
            this.lineSpacingExtra = add;
            this.lineSpacingMultiplier = mult;
        }
    }

    public ReplyCommentView(Context context) {
        super(context);
        init(context);
    }

    public ReplyCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReplyCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void setupViews() {

    }

    public void setReplyComment(String preAddStr, Comment replyComment, int width, int posistion, int linkColor,
                                ReplyCommentUserNameView replyCommentUsernameView, boolean isQAReply) {
        // Runs before the visibility check because it either fills or clears replyComment's cached
        // layout.
        renderContent(context, preAddStr, replyComment, textSizePx,
                textColor, lineSpacingExtra, width, showAll, linkColor, fromReplyDetailPage, expandStyle, replyCommentUsernameView, isQAReply);
        // The layout is null after renderContent when building or ellipsizing produced none, since
        // renderContent clears the cache before rebuilding.
        if (replyComment.getShowLayout() == null) {
            this.setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // Goes through the overriding setTextSize, which only stores the value back into
        // textSizePx.
        setTextSize(textSizePx);
        setPosition(posistion);
        // Read back by getComment.
        setForOnClickData(replyComment);
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public void setTextSize(float size) {
        // The cast drops the fraction, so 14.7f is stored as 14; renderContent uses this int as a
        // cache key.
        this.textSizePx = (int) size;
    }

    public static int getDefaultTextColor() {
        // Zero marks the color as not yet resolved, so a resource color whose value is 0 would be
        // looked up again on every call.
        if (defaultTextColor == 0) {
            defaultTextColor = Application.getInstance().getResources().getColor(R.color.color_969ba3);
        }
        return defaultTextColor;
    }

    public static int getMoreTextColor() {
        if (moreTextColor == 0) {
            moreTextColor = Application.getInstance().getResources().getColor(R.color.comment_more_color);
        }
        return moreTextColor;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    public static int defaultTextColor;
    public static int moreTextColor;

    public void renderContent(Context context, String preAddStr, Comment replyComment,
                              int size,
                              int color,
                              float lineScale,
                              int width,
                              boolean isShowAll,
                              int moreTextColor,
                              boolean fromReplyDetailPage,
                              boolean expandStyle,
                              ReplyCommentUserNameView replyCommentUsernameView,
                              boolean isQAReply) {
        // Returns without changing the cached layout or this view's text.
        if (replyComment == null) {
            return;
        }

        // A null prefix becomes "", so the cache comparison and the concatenation below never see
        // null.
        if (TextUtils.isEmpty(preAddStr)) {
            preAddStr = "";
        }

        // 缓存的布局仍然有效时直接复用
        if (!replyComment.forceExpand &&
                replyComment.getShowLayout() != null &&
                replyComment.getCommentContentShow() != null &&
                replyComment.getTextSize() == size && replyComment.getTextColor() == color &&
                replyComment.getLines() > 0 &&
                width == replyComment.getReplyContentWidth() &&
                isShowAll == replyComment.isReplyContentShowAll() && // 如果要求全显示，现在不是全显示，需要重新计算
                replyComment.getPreAddStr().equals(preAddStr)) { // 引导字符串变化时需要重新计算

            // Cache hit: only the username offset is refreshed, and setRichText and setMaxLine are
            // not called again for this comment.
            updateUserNameHeight(replyComment.getShowLayout(), replyCommentUsernameView);
            return;
        }


        // Comments whose cattr is "qa" have their content passed through formatQaContent before
        // the prefix is added.
        String commentContentShow = "qa".equals(replyComment.getCattr())
                                    ? preAddStr + StringUtils.formatQaContent(replyComment.getReplyContent()) : preAddStr + replyComment.getReplyContent();
        if (AppPreferences.isShowVirtualTips()) {
            commentContentShow += CommentViewHelper.getLongTestMessage();
        }

        // Truncation happens only above ellipsisIndex lines and keeps expandMaxLine; in a list an
        // 8-line reply is cut to 4 lines, while a 6-line reply is shown whole.
        int expandMaxLine = fromReplyDetailPage ? 9 : 4;
        int ellipsisLine = Integer.MAX_VALUE; //真正默认最大行
        int ellipsisIndex = fromReplyDetailPage ? 11 : 7;
        // Cache keys are recorded before layout, and the old layout is cleared so any early return
        // below leaves getShowLayout null.
        replyComment.setPreAddStr(preAddStr);
        replyComment.setCommentContentShow(commentContentShow);
        replyComment.setTextSize(size);
        replyComment.setTextColor(color);
        replyComment.setReplyContentWidth(width);
        replyComment.setShowLayout(null);

        TextLayoutHolder holder = new TextLayoutHolder();
        // The holder is passed to the emoji builder and is later given each Layout produced below.
        SpannableString sequence = EmojiTextHelper.buildEmojiSpannableWithCallback(commentContentShow, size, true, holder, null);

        EllipsizeConfig config = TextLayoutHelper.buildEllipsizeParams(sequence, width, size, lineScale, color);
        // The view receives the full, untruncated sequence; the cached Layout may be the shortened
        // one.
        setRichText(sequence);
        Layout layout = config.getLayout();
        holder.layout = layout;
        if (layout == null) {
            return;
        }
        updateUserNameHeight(layout, replyCommentUsernameView);

        // The stored line count is from the full layout; the cache check requires it to be above
        // zero.
        int lines = layout.getLineCount();
        replyComment.setLines(lines);
        float rightSpace = 0f;
        // forceExpand or isShowAll skips truncation even for long text.
        if (!replyComment.forceExpand && !isShowAll && lines > ellipsisIndex) {
            // Label whose room is reserved on the last kept line; QA replies use a version with
            // extra spaces.
            String ellipsisText = fromReplyDetailPage || expandStyle ? (isQAReply ? "  展开 " : " 展开") : " 全文";
            // Cuts the text to expandMaxLine lines, leaving room for "..." and the label;
            // result.offset is saved as the comment's space length.
            TextLayoutHelper.LayoutResult result = TextLayoutHelper.ellipsizeLine(config, sequence, expandMaxLine, ellipsisText, "...");
            if (result == null) {
                return;
            }
            rightSpace = result.offset;
            layout = result.layout;
            holder.layout = layout;
            if (layout == null) {
                return;
            }

            CharSequence text = layout.getText();
            // One more than the kept lines, for example 5 in a list view.
            setMaxLine(expandMaxLine + 1);
            // QA replies in expand style get the cut text with no appended label or click span;
            // all others get a tappable label.
            if (fromReplyDetailPage || expandStyle) {
                if (isQAReply) {
                    config.setEllipsisText(new SpannableStringBuilder(text));
                } else {
                    config.setEllipsisText(appendExpandEllipsis(context, text, replyComment, moreTextColor));
                }
            } else {
                config.setEllipsisText(appendFullTextEllipsis(context, text, replyComment, moreTextColor));
            }
            // Rebuilt after setEllipsisText so the cached layout includes the appended label.
            layout = config.getLayout();
        } else {
            // No truncation, so the line limit is unbounded.
            setMaxLine(ellipsisLine);
        }
        // Stays 0 unless the text was truncated.
        replyComment.setSpaceLength(rightSpace);
        replyComment.setShowLayout(layout);
    }

    private SpannableStringBuilder appendFullTextEllipsis(Context context, CharSequence text, final Comment comment, int linkColor) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(text);
        // Start of the label, so the click span covers only the label and not the comment text.
        final int start = stringBuilder.length();
        final String tips = "...全文";
        stringBuilder.append(tips);
        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(linkColor, tips,
                new ActionAdapter(allTextClickListener));
        stringBuilder.setSpan(clickableLinkSpan, start, stringBuilder.length(), 0);
        // The view's own ellipsis cell gets the same label, color, a 14dp size and a tap listener.
        setEllipsisStr(tips);
        setEllipsisColor(linkColor);
        setEllipsisSize(DeviceConfig.dpToPx(14));
        setEllipsisListener(new RenderableCell.OnCellClickListener() {
            @Override
            public void onClick(RenderableCell cell) {
                // The field is read at tap time, so a listener set after rendering is still
                // called.
                if (allTextClickListener != null) {
                    allTextClickListener.onCallback();
                }
            }

            @Override
            public void onLongClick(RenderableCell cell) {
            }

            @Override
            public void onTouch(RenderableCell cell, MotionEvent event) {
            }
        });
        return stringBuilder;
    }

    /**
     * Same as appendFullTextEllipsis, but with the "...展开" label and expandSpanClickListener.
     */
    private SpannableStringBuilder appendExpandEllipsis(Context context, CharSequence text, final Comment comment, int linkColor) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(text);
        final int start = stringBuilder.length();
        final String tips = "...展开";
        stringBuilder.append(tips);
        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(linkColor, tips,
                new ActionAdapter(expandSpanClickListener));
        stringBuilder.setSpan(clickableLinkSpan, start, stringBuilder.length(), 0);
        setEllipsisStr(tips);
        setEllipsisSize(DeviceConfig.dpToPx(14));
        setEllipsisColor(linkColor);
        setEllipsisListener(new RenderableCell.OnCellClickListener() {
            @Override
            public void onClick(RenderableCell cell) {
                if (expandSpanClickListener != null) {
                    expandSpanClickListener.onCallback();
                }
            }

            @Override
            public void onLongClick(RenderableCell cell) {
            }

            @Override
            public void onTouch(RenderableCell cell, MotionEvent event) {
            }
        });
        return stringBuilder;
    }

    public static void updateUserNameHeight(Layout layout, ReplyCommentUserNameView replyCommentUsernameView) {
        if (layout != null) {
            // Height of the first line only, top to bottom; for a top of 0 and a bottom of 42 the
            // username view receives 42.
            int realHeight = layout.getLineTop(0);
            int replyCommentHeight = layout.getLineBottom(0) - realHeight;
            if (replyCommentUsernameView != null) {
                // No-op when no username view is supplied.
                replyCommentUsernameView.setReplyIndex(replyCommentHeight);
            }
        }
    }

    public void init(Context context) {
        this.context = context;
        setupViews();
    }

    public static int getDarkUnfoldStyle() {
        // The dark unfold style reuses the default text color.
        return getDefaultTextColor();
    }

    public static int getLightUnfoldStyle() {
        // The light unfold style reuses the "more" link color.
        return getMoreTextColor();
    }

    /**
     * The reply this view shows.
     */
    public Object getComment() {
        // Returns the object stored by setForOnClickData in setReplyComment.
        return getForOnClickData();
    }
}
