/*
 * A TextView whose clickable spans take taps, while its own click result is used only once a
 * listener is set. Each constructor installs the shared SpanLinkMovementMethod, which on down or
 * up over a ClickableSpan sets handledByLink and fires the span on up. onTouchEvent clears that
 * flag before delegating, then returns it unless setOnClickListener switched linkClickable off.
 * Emoji spans are enabled while attached and disabled on detach, and setText rebuilds emoji text
 * only when the content string changes; trackTouch records whether a touch moved past the slop,
 * read through isMoved.
 */
package com.tencent.news.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;

import emoji.network.EmojiTextHelper;
import app.list.item.MediaDataHelper;
import app.media.player.ClickableLinkSpan;

import java.lang.ref.WeakReference;

/**
 * <pre>
 * 内容里有Clickable Span的TextView
 * </pre>
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class ContentClickableTextView extends TextView {

    public int position;
    public Object clickData;
    public float downX;
    public int touchSlop;
    public float downY;
    /**
     * Set by a move beyond touchSlop on either axis and cleared on each down.
     */
    public boolean hasMoved = false;
    public boolean isAttached;
    /**
     * Written by SpanLinkMovementMethod during super.onTouchEvent.
     */
    public boolean handledByLink;
    //设置点击监听后置为false
    public boolean linkClickable = true;

    public Context context;
    /** 用于标识是否已经投递过setText */
    public boolean hasTextSet;

    public ContentClickableTextView(Context context) {
        super(context);
        this.context = context;
        // The shared movement method; setLinkMovementEnabled(true) restores it.
        this.setMovementMethod(SpanLinkMovementMethod.getInstance());
        this.setFocusable(false);
        configureTouchSlop(context);
    }

    public ContentClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setMovementMethod(SpanLinkMovementMethod.getInstance());
        this.setFocusable(false);
        configureTouchSlop(context);
    }

    private void configureTouchSlop(Context context) {
        // The slop is read from the application context.
        ViewConfiguration configuration = ViewConfiguration.get(Application.getInstance());
        touchSlop = configuration.getScaledTouchSlop();
    }

    public ContentClickableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setMovementMethod(SpanLinkMovementMethod.getInstance());
        this.setFocusable(false);
        configureTouchSlop(context);
    }

    // ------------------------------------------------------- emoji ---------------------------------------------------------------

    /**
     * 在onAttachedToWindow后调用
     */
    private void attachTextHandler() {
        // isAttached mirrors whether emoji spans are on, so setText can restore the same state.
        EmojiTextHelper.enableEmojiSpans(this);
        isAttached = true;
    }

    /**
     * 在onDetachedFromWindow后调用
     */
    private void detachTextHandler() {
        EmojiTextHelper.disableEmojiSpans(this);
        isAttached = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachTextHandler();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachTextHandler();
    }

    /**
     * Temporary detach turns emoji spans off like a full detach, and finishing it turns them on
     * again.
     */
    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        attachTextHandler();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        detachTextHandler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackTouch(event);
        // Cleared before super runs, so only this event's span hit counts.
        handledByLink = false;
        // While no listener is set, the event is consumed only when a span took it, so taps on
        // plain text go to parents; after setOnClickListener the normal TextView result is
        // returned.
        boolean ret = super.onTouchEvent(event);

        //本身clickable || 内容有clickable
        return linkClickable ? handledByLink : ret;
    }

    /**
     * 设置点击内容的<strong>链接</strong>时的点击数据
     *
     * @param clickData 点击数据
     */
    public void setForOnClickData(Object clickData) {
        this.clickData = clickData;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l != null) {
            // A non-null listener switches to normal click handling; passing null later does not
            // switch back.
            linkClickable = false;
        }
        super.setOnClickListener(l);
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Same text as before: the current, already emoji-built text is set again with the new
        // buffer type, skipping the rebuild.
        if (hasTextSet && !isTextChanged(text)) {
            super.setText(getText(), type);
            return;
        }
        boolean emotionEnabled = isAttached;
        // Spans are off while the text is replaced and turned back on only if the view is
        // attached.
        EmojiTextHelper.disableEmojiSpans(this);
        super.setText(EmojiTextHelper.buildEmojiSpannableFor(this, text, true, context), type);
        if (emotionEnabled) {
            EmojiTextHelper.enableEmojiSpans(this);
        }
        hasTextSet = true;
    }

    public int getPosition() {
        return position;
    }

    public boolean isMoved() {
        return hasMoved;
    }

    public void setLinkMovementEnabled(boolean enabled) {
        if (enabled) {
            this.setMovementMethod(SpanLinkMovementMethod.getInstance());
        } else {
            this.setMovementMethod(null);
        }
    }

    public Object getClickData() {
        return clickData;
    }

    /**
     * 判断文案是否与已设置文案不同
     */
    private boolean isTextChanged(CharSequence text) {
        // The same reference is unchanged, null on one side is changed, otherwise strings are
        // compared, so differing spans alone don't count.
        if (text == getText()) {
            return false;
        }
        if (text == null || getText() == null) {
            return true;
        }

        return !text.toString().equals(getText().toString());
    }

    private void trackTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            hasMoved = false;
            downX = x;
            downY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // Offsets are truncated to int before the comparison with touchSlop.
            int xDiff = (int) (x - downX);
            int yDiff = (int) (y - downY);
            if (Math.abs(xDiff) > touchSlop || Math.abs(yDiff) > touchSlop) {
                hasMoved = true;
            }
            break;
        }
    }

    /**
     * <pre>
     * 评论内容链接的点击回调，点击后打开评论作者的个人页
     * </pre>
     */
    public static class CommentLinkClickListener implements ClickableLinkSpan.LinkClickListener {
        // 为true时点击才会打开个人页
        public boolean activityOnly;
        /**
         * Weak reference, so the listener does not keep the context alive.
         */
        public WeakReference<Context> contextRef;

        public Comment comment;

        public String guestUin, guestCoralUid;

        public CommentLinkClickListener(boolean activityOnly, Comment comment, Context context) {
            this.activityOnly = activityOnly;
            contextRef = new WeakReference<>(context);
            this.comment = comment;
            // Empty ids mean no guest; without a comment, both empty opens with null guest info.
            guestUin = "";
            guestCoralUid = "";
        }

        @Override
        public void onLinkClick(String linkUrl, View view) {
            if (contextRef != null) {
                Context context = contextRef.get();
                // Opens only from an Activity context and when activityOnly is true; otherwise the
                // click does nothing.
                if (context != null && context instanceof Activity) {
                    if (activityOnly) {
                        // Prefers a GuestInfo built from the comment's author; with no comment it
                        // uses guestUin and guestCoralUid, or null when both are empty.
                        MediaDataHelper.openGuest(context, (comment != null) ? new GuestInfo(comment.getUin(), comment.getCoral_uid(), comment.getUserNickNameForShow(), comment.getUserFaceIconUrl()) : (TextUtils.isEmpty(guestUin) && TextUtils.isEmpty(guestCoralUid)) ? null : new GuestInfo(guestUin, guestCoralUid), "", "",null);
                    }
                }
            }
        }
    }

    public static class SpanLinkMovementMethod extends LinkMovementMethod {

        public static SpanLinkMovementMethod inst;

        public static SpanLinkMovementMethod getInstance() {
            // Created on first use and shared by every view that installs it.
            if (inst == null)
                inst = new SpanLinkMovementMethod();
            return inst;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Moves are never consumed, so they pass on; events other than down, up and move go
            // straight to Touch.
            switch (action) {
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                break;
            default:
                return Touch.onTouchEvent(widget, buffer, event);
            }

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns the touch point into layout coordinates by removing padding and adding scroll,
            // then finds the character offset under it.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            //无ClickableSpan消费事件
            if (link.length == 0) {
                // Plain text: Touch still handles the event, but returning false leaves the result
                // to the view's own handling.
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            } else { //有内容ClickableSpan消费事件
                if (action == MotionEvent.ACTION_UP) {
                    // The span fires on up only; a down over a span is claimed as well.
                    link[0].onClick(widget);
                }

                // Tells the owning view a span took the event, which its onTouchEvent then
                // returns.
                if (widget instanceof ContentClickableTextView)
                    ((ContentClickableTextView) widget).handledByLink = true;
                return true;
            }
        }

    }

}
