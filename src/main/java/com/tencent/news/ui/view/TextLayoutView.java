/*
 * Draws a ready-made android.text.Layout straight onto the canvas, with no TextView, and keeps
 * emoji images in that layout in step with the view's attach state. setLayout stores the layout,
 * asks for a new measure pass, and registers this view in EmojiCache.layoutViews under that layout
 * so emoji updates can reach it. Attaching, or ending a temporary detach, refreshes the layout's
 * emojis and sets attached. A temporary detach, or a real detach while some ancestor is a
 * RecyclerView, resets them and clears attached.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ViewHelper;
import app.emoji.config2.EmojiCache;
import emoji.network.EmojiTextHelper;

import java.util.ArrayList;

public class TextLayoutView extends View {
    public Layout layout;
    /**
     * True after attachLayout and false after detachLayout; a normal detach outside a RecyclerView
     * leaves it true.
     */
    public boolean attached = false;

    public TextLayoutView(Context context) {
        super(context);
    }

    public TextLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Walks up every ancestor, not just the direct parent, so nested RecyclerView containers also
     * count.
     */
    private boolean isInRecyclerView() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                return true;
            } else {
                parent = parent.getParent();
            }
        }
        return false;
    }

    private void attachLayout() {
        EmojiTextHelper.refreshLayoutEmojis(getLayout());
        attached = true;
    }

    private void detachLayout() {
        EmojiTextHelper.resetLayoutEmojis(getLayout());
        attached = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachLayout();
    }

    /**
     * Emojis are reset only inside a RecyclerView; elsewhere the layout keeps its emoji state
     * after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInRecyclerView()) {
            detachLayout();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layout != null) {
            layout.draw(canvas);
        }

        // With accessibility on, the drawn text becomes the content description on each draw,
        // since a bare View exposes no text of its own.
        if (layout != null && ViewHelper.isAccessibilityEnabled()) {
            if (!TextUtils.isEmpty(layout.getText())) {
                setContentDescription(layout.getText());
            }
        }
    }

    @Override
    public void onFinishTemporaryDetach () {
        super.onFinishTemporaryDetach();
        attachLayout();

    }

    /**
     * Height is forced to exactly the layout's height; the width follows the parent's spec
     * unchanged, so the layout's own width is not checked.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(layout != null) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(layout.getHeight(), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        detachLayout();
    }

    public void setLayout(Layout layout) {
        // The attach state is read before the swap so a view that is already on screen refreshes
        // emojis for the new layout right away.
        boolean attachedInsideRecyclerView = this.attached;
        this.layout = layout;
        if(this.layout != null) {
            requestLayout();
        }
        // Registers this view under the new layout once, using contains to avoid duplicates; it is
        // not removed from the list of any earlier layout.
        if(EmojiCache.layoutViews.get(this.layout) == null) {
            EmojiCache.layoutViews.put(this.layout, new ArrayList<TextLayoutView>());
        }
        if(!EmojiCache.layoutViews.get(this.layout).contains(this)) {
            EmojiCache.layoutViews.get(this.layout).add(this);
        }
        if (attachedInsideRecyclerView) {
            EmojiTextHelper.refreshLayoutEmojis(this.layout);
        }
    }

    public Layout getLayout() {
        return this.layout;
    }

    /**
     * Returns an empty string when no layout is set, so callers get a non-null value.
     */
    public CharSequence getText(){
        return this.layout != null ? this.layout.getText() : "";
    }
}
