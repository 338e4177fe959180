/*
 * Builds colored spannable text for comment replies and labeled fields, fits plain text into a
 * pixel width with a trailing "...", measures text, and writes formatted comment and picture
 * counts into TextViews. Every method is static and keeps no state of its own; the shared pieces
 * are the color constants, and each call picks the day or night color from its nightMode flag. The
 * set* methods call the matching build* method, put the result into the TextView and turn on
 * anti-aliasing. The String count overloads parse the number and hand it to their long overloads,
 * which either hide the view or fill it in.
 */
package app.log;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.textsize.TextSizeHelper;
import app.netutil.StringUtils;

import com.tencent.R;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.ContentClickableTextView;

public class CommentTextFormatter {

    // ==================== Color hex strings ====================
    public static final String HEX_TEXT_DARK = "#ff282828";
    public static final String HEX_TEXT_GRAY = "#ff999999";
    public static final String HEX_BG_LIGHT = "#fff1f1f1";
    public static final String HEX_BORDER_GRAY = "#ffced1d5";
    public static final String HEX_TEXT_MID = "#ff787980";
    public static final String HEX_TEXT_DEEP = "#ff2f3237";

    // ==================== Color int constants ====================
    public static final int COLOR_LABEL_DAY = Color.parseColor("#ff74787b");
    public static final int COLOR_LABEL_NIGHT = Color.parseColor("#ff95989c");
    public static final int COLOR_REPLY_NIGHT = Color.parseColor(HEX_BORDER_GRAY);
    public static final int COLOR_REPLY_DAY = Color.parseColor(HEX_TEXT_DARK);
    /**
     * Both nick colors, like the link colors below, are read from the application's resources
     * while the class is being initialized, so the application instance must already be available
     * the first time this class is touched. Both nick colors come from the same resource, so day
     * and night nick text look the same.
     */
    public static final int COLOR_NICK_NIGHT = Application.getInstance().getResources().getColor(R.color.text_color_9b9b9b);
    public static final int COLOR_NICK_DAY = Application.getInstance().getResources().getColor(R.color.text_color_9b9b9b);
    public static final int COLOR_QUOTE_NIGHT = Color.parseColor(HEX_TEXT_MID);
    public static final int COLOR_QUOTE_DAY = Color.parseColor(HEX_TEXT_GRAY);
    /**
     * The highlight pair is applied only as a background color, by buildLimitedReplyText, never as
     * a text color.
     */
    public static final int COLOR_HIGHLIGHT_NIGHT = Color.parseColor(HEX_TEXT_DEEP);
    public static final int COLOR_HIGHLIGHT_DAY = Color.parseColor(HEX_BG_LIGHT);
    public static final int COLOR_LINK_NIGHT = Application.getInstance().getResources().getColor(R.color.text_color_5ca1e2_night);
    public static final int COLOR_LINK_DAY = Application.getInstance().getResources().getColor(R.color.text_color_5ca1e2);

    // ==================== Formatting methods ====================

    public static void setReplyText(Context context, TextView textView, Comment replyComment, Comment quoteComment, boolean nightMode) {
        // Passing BufferType.SPANNABLE makes the TextView store the text as a Spannable, keeping
        // the color spans from buildReplyText.
        Spannable text = buildReplyText(context, replyComment, quoteComment, nightMode);
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * Each segment's span runs from the previous segment's end to the builder's current length.
     * For reply "hi" quoting "Bob" who wrote "ok", the text is "hi || Bob : ok": reply color on
     * 0–2, nick color on 2–6 (" || ") and 6–12 ("Bob : "), quote color on 12–14. With a null
     * quoteComment only the reply and its first span are produced.
     */
    public static SpannableStringBuilder buildReplyText(Context ctx, Comment replyComment, Comment quoteComment, boolean nightMode) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(replyComment.getReplyContent());
        int start = builder.length();
        if (nightMode) {
            builder.setSpan(new ForegroundColorSpan(COLOR_REPLY_NIGHT), 0, start, 0);
        } else {
            builder.setSpan(new ForegroundColorSpan(COLOR_REPLY_DAY), 0, start, 0);
        }
        if (quoteComment != null) {
            builder.append(" || ");
            int newStart = builder.length();
            if (nightMode) {
                builder.setSpan(new ForegroundColorSpan(COLOR_NICK_NIGHT), start, newStart, 0);
            } else {
                builder.setSpan(new ForegroundColorSpan(COLOR_NICK_DAY), start, newStart, 0);
            }
            String nickName;
            // This is the same nickname choice getNickName makes, but here an empty nick is not
            // replaced by the uin.
            if (quoteComment.isOpenMb()) {
                nickName = quoteComment.getMb_nick_name();
            } else {
                nickName = quoteComment.getNick();
            }
            builder.append(nickName);
            builder.append(" : ");
            int authorStart = builder.length();
            if (nightMode) {
                builder.setSpan(new ForegroundColorSpan(COLOR_NICK_NIGHT), newStart, authorStart, 0);
            } else {
                builder.setSpan(new ForegroundColorSpan(COLOR_NICK_DAY), newStart, authorStart, 0);
            }
            builder.append(quoteComment.getReplyContent());
            int end = builder.length();
            if (nightMode) {
                builder.setSpan(new ForegroundColorSpan(COLOR_QUOTE_NIGHT), authorStart, end, 0);
            } else {
                builder.setSpan(new ForegroundColorSpan(COLOR_QUOTE_DAY), authorStart, end, 0);
            }
        }
        return builder;
    }

    /**
     * Unlike setReplyText, the text is set without a buffer type argument.
     */
    public static void setLabeledText(TextView textView, String label, String content, boolean nightMode) {
        Spannable text = buildLabeledText(label, content, nightMode);
        textView.setText(text);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * The label plus a one-character separator gets the reply color and the content gets the label
     * color. For label "Tag" and content "x", the separator ends at index 4, so 0–4 and 4–5 are
     * colored separately.
     */
    public static SpannableStringBuilder buildLabeledText(String label, String content, boolean nightMode) {
        String labelWithColon = label + "\uFF1A";
        int labelEnd = labelWithColon.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(labelWithColon);
        builder.append(content);
        if (!nightMode) {
            builder.setSpan(new ForegroundColorSpan(COLOR_REPLY_DAY), 0, labelEnd, 0);
            builder.setSpan(new ForegroundColorSpan(COLOR_LABEL_DAY), labelEnd, builder.length(), 0);
        } else {
            builder.setSpan(new ForegroundColorSpan(COLOR_REPLY_NIGHT), 0, labelEnd, 0);
            builder.setSpan(new ForegroundColorSpan(COLOR_LABEL_NIGHT), labelEnd, builder.length(), 0);
        }
        return builder;
    }

    /**
     * A null textView returns at once. Widths come from measureTextWidth, so textSize is in pixels
     * and the view's own typeface is ignored.
     */
    public static void setEllipsizedText(TextView textView, String content, float maxWidth, float textSize) {
        if (textView == null) return;
        // The comparison is strict: text exactly as wide as maxWidth is still treated as too wide
        // and gets ellipsized.
        if (maxWidth > measureTextWidth(content, textSize)) {
            textView.setText(content);
            return;
        }
        // Grow the prefix until it overflows, then shrink it until it fits with "..." appended
        StringBuilder sb = new StringBuilder();
        // Characters are added one at a time until the prefix is at least maxWidth wide. Say five
        // characters measure 102 against a maxWidth of 100: the inner loop then tries four
        // characters plus "...", then three plus "...", and so on, and sets the first of these
        // that is narrower than 100.
        for (int i = 1; i <= content.length(); i++) {
            sb.append(content.substring(i - 1, i));
            float w = measureTextWidth(sb.toString(), textSize);
            if (maxWidth > w) continue;
            for (int j = 1; j <= i; j++) {
                // At step j the builder holds i-j+1 characters, so index i-j is always its last
                // character.
                sb.deleteCharAt(i - j);
                String ellipsized = sb.toString() + "...";
                w = measureTextWidth(ellipsized, textSize);
                if (maxWidth > w) {
                    textView.setText(ellipsized);
                    return;
                }
            }
            // Reached when even the empty prefix plus "..." does not fit; the TextView keeps
            // whatever text it had before.
            return;
        }
    }

    /**
     * Builds the text the same way as setScaledReplyText but keeps the view's current text size.
     */
    public static void setReplyText(Context context, TextView textView, Comment replyComment, Comment[] quoteComments, boolean nightMode, int maxLength, int highlightLength) {
        Spannable text = buildLimitedReplyText(context, replyComment, quoteComments, nightMode, maxLength, highlightLength);
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.getPaint().setAntiAlias(true);
    }

    public static void setScaledReplyText(Context context, ContentClickableTextView textView, Comment replyComment, Comment[] quoteComments, boolean nightMode, int maxLength, int highlightLength) {
        Spannable text = buildLimitedReplyText(context, replyComment, quoteComments, nightMode, maxLength, highlightLength);
        textView.setText(text, TextView.BufferType.SPANNABLE);
        float originalSize = textView.getTextSize();
        // The title font scale multiplies the view's current pixel size, not a fixed base size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize * TextSizeHelper.getTitleFontScale());
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * A maxLength of zero or less turns off truncation. With maxLength 10, a 15-character reply
     * becomes its first 10 characters plus "..." (13 characters), gets the reply color and is
     * returned without a highlight. Otherwise the whole reply is colored and may get a highlight
     * background.
     */
    public static SpannableStringBuilder buildLimitedReplyText(Context ctx, Comment replyComment, Comment[] quoteComments, boolean nightMode, int maxLength, int highlightLength) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean truncated = true;
        boolean limitedLength = false;
        if (maxLength > 0) {
            limitedLength = true;
        }
        if (replyComment != null) {
            String replyContent = replyComment.getReplyContent();
            int replyLength = replyContent.length();
            if (replyLength > maxLength && limitedLength) {
                String shortContent = replyContent.substring(0, maxLength);
                builder.append(shortContent + "...");
            } else {
                builder.append(replyContent);
                truncated = false;
            }
            int end = builder.length();
            if (nightMode) {
                builder.setSpan(new ForegroundColorSpan(COLOR_REPLY_NIGHT), 0, end, 0);
            } else {
                builder.setSpan(new ForegroundColorSpan(COLOR_REPLY_DAY), 0, end, 0);
            }
            // A truncated reply gets no highlight background
            if (truncated) {
                return builder;
            }
        }
        // The highlight is added only if the text is at least highlightLength long. With a null
        // replyComment the builder is empty, so no positive highlightLength qualifies and an empty
        // builder is returned.
        if (highlightLength > 0 && builder.length() >= highlightLength) {
            builder.setSpan(nightMode ? new BackgroundColorSpan(COLOR_HIGHLIGHT_NIGHT) : new BackgroundColorSpan(COLOR_HIGHLIGHT_DAY), 0, highlightLength, 0);
        }
        return builder;
    }

    /**
     * A new default TextPaint is made on each call, so only the size affects the width and the
     * typeface or letter spacing of the target view is not taken into account.
     */
    public static float measureTextWidth(String text, float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    public static String getNickName(Comment comment) {
        if (comment == null) {
            // A null comment gets a fixed default name instead of a nickname.
            return "\u817e\u8baf\u7f51\u53cb";
        }
        String nickName;
        if (comment.isOpenMb()) {
            nickName = comment.getMb_nick_name();
        } else {
            nickName = comment.getNick();
            // An empty regular nick falls back to the comment's uin; the open-mb nickname has no
            // such fallback.
            if (nickName.length() < 1) {
                nickName = comment.getUin();
            }
        }
        return nickName;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // Only a scheme equal to "http", ignoring case, returns true; any other scheme, a missing
        // scheme or an empty url returns false.
        return "http".equals(scheme.toLowerCase());
    }

    /**
     * Null and empty input are returned as they are; anything else is trimmed of leading and
     * trailing whitespace.
     */
    public static String trimText(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text.trim();
        }
        return text;
    }

    /**
     * Measures a single-line throwaway TextView with textSize in sp and writes its width to
     * result[0] and its height to result[1], so result needs at least two slots.
     */
    public static void measureTextSize(Context ctx, String text, float textSize, int[] result) {
        int heightSpec = 536870911;
        // The width spec uses mode 1073741824 while the height spec uses Integer.MIN_VALUE; this
        // width mode is the only difference from measureTextSize2.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(536870911, 1073741824);
        int heightSpecFinal = View.MeasureSpec.makeMeasureSpec(heightSpec, Integer.MIN_VALUE);
        TextView tempTv = new TextView(ctx);
        tempTv.setText(text);
        tempTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tempTv.setMaxLines(1);
        tempTv.measure(widthSpec, heightSpecFinal);
        result[0] = tempTv.getMeasuredWidth();
        result[1] = tempTv.getMeasuredHeight();
    }

    /**
     * Same as measureTextSize, except that the width spec also uses Integer.MIN_VALUE as its mode.
     */
    public static void measureTextSize2(Context ctx, String text, float textSize, int[] result) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE);
        TextView tempTv = new TextView(ctx);
        tempTv.setText(text);
        tempTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tempTv.setMaxLines(1);
        tempTv.measure(widthSpec, heightSpec);
        result[0] = tempTv.getMeasuredWidth();
        result[1] = tempTv.getMeasuredHeight();
    }

    // ==================== Count display methods ====================

    public static final void setCommentCount2(TextView textView, String countStr) {
        // A null string counts as zero, which hides the view. Long.parseLong throws
        // NumberFormatException for text that is not a whole number, and the same holds for the
        // other String overloads below.
        long count = 0L;
        if (null != countStr) {
            count = Long.parseLong(countStr);
        }
        setCommentCount2(textView, count);
    }

    public static final void setCommentCountWithSuffix(TextView textView, String countStr, Boolean showBuilder) {
        long count = 0L;
        if (null != countStr) {
            count = Long.parseLong(countStr);
        }
        setCommentCountWithSuffix(textView, count, showBuilder);
    }

    /**
     * Returns at once for a null view and hides it with GONE when the count is zero or less.
     * Otherwise StringUtils.formatCount formats the count, the suffix is added and the view is
     * made visible.
     */
    public static final void setCommentCountWithSuffix(TextView textView, long count, Boolean showBuilder) {
        if (null == textView) {
            return;
        }
        if (count <= 0L) {
            textView.setVisibility(View.GONE);
            return;
        }
        String formatted = StringUtils.formatCount(count);
        // The Boolean is unboxed, so a null showBuilder throws NullPointerException; true adds the
        // suffix followed by "/".
        if (showBuilder.booleanValue()) {
            formatted = formatted + "\u8BC4\u8BBA/";
            textView.setText(formatted);
        } else {
            formatted = formatted + "\u8BC4\u8BBA";
            textView.setText(formatted);
        }
        textView.setVisibility(View.VISIBLE);
    }

    public static final void setCommentCount2(TextView textView, long count) {
        if (null == textView) {
            return;
        }
        // Same rules as setCommentCountWithSuffix with showBuilder false: a count of zero or less
        // gives GONE, anything else gets the formatted count, the suffix and VISIBLE.
        if (count <= 0L) {
            textView.setVisibility(View.GONE);
            return;
        }
        String formatted = StringUtils.formatCount(count) + "\u8BC4\u8BBA";
        textView.setText(formatted);
        textView.setVisibility(View.VISIBLE);
    }

    public static final void setPicCount(TextView textView, String picStr) {
        // The picture string is used unformatted, and visibility is never changed; a null or empty
        // string leaves the view as it was.
        if (null != textView && !StringUtils.isEmpty((CharSequence) picStr)) {
            String formatted = picStr + "\u56FE";
            textView.setText(formatted);
        }
    }

    /**
     * Unlike the comment counters this does not check for zero, so a count of 0 is still formatted
     * and shown.
     */
    public static final void setPicCount(TextView textView, long count) {
        if (null == textView) {
            return;
        }
        String formatted = StringUtils.formatCount(count) + "\u56FE";
        textView.setText(formatted);
    }

    public static final void setCommentCount(TextView textView, String countStr) {
        long count = 0L;
        if (null != countStr) {
            count = Long.parseLong(countStr);
        }
        setCommentCount(textView, count);
    }

    /**
     * Uses a one-character suffix, shorter than the one setCommentCount2 adds, and the same hiding
     * rule for counts of zero or less.
     */
    public static final void setCommentCount(TextView textView, long count) {
        if (null == textView) {
            return;
        }
        if (count <= 0L) {
            textView.setVisibility(View.GONE);
            return;
        }
        String formatted = StringUtils.formatCount(count) + "\u8BC4";
        textView.setText(formatted);
        textView.setVisibility(View.VISIBLE);
    }

    public static final void setCommentCountVisibility(TextView textView, String countStr, int fallbackVisibility) {
        long count = 0L;
        if (null != countStr) {
            count = Long.parseLong(countStr);
        }
        setCommentCountVisibility(textView, count, fallbackVisibility);
    }

    public static final void setCommentCountVisibility(TextView textView, long count, int fallbackVisibility) {
        if (null == textView) {
            return;
        }
        // For zero or less the caller's fallbackVisibility is applied and the old text is left as
        // it was, so a view made visible again this way still shows its previous count.
        if (count <= 0L) {
            textView.setVisibility(fallbackVisibility);
            return;
        }
        String formatted = StringUtils.formatCount(count) + "\u8BC4";
        textView.setText(formatted);
        textView.setVisibility(View.VISIBLE);
    }
}
