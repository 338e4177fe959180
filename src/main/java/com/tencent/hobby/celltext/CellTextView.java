package com.tencent.hobby.celltext;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.hobby.celltext.cell.RenderableCell;
import com.tencent.hobby.celltext.cell.TextCell;

/**
 * A view that shows text as cells (plain text, user names, images) laid out and drawn by a
 * TextCellLayout, with a limit on the lines shown and an ellipsis after the last one. A tap on a
 * cell goes to onCellClickListener.
 */
public class CellTextView extends View implements TextLayoutBase {

    public Context mContext;
    public TextCellLayout textLayout;
    public TextCellLayout.OnCellClickListener onCellClickListener;
    public boolean longClickTrig;

    private final Handler touchHandler = new Handler(Looper.getMainLooper());

    public CellTextView(Context context) {
        super(context);
        init(context);
    }

    public CellTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CellTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        textLayout = new TextCellLayout(this);
    }

    /**
     * Shows text as one text cell; null shows nothing.
     */
    public void setText(CharSequence text) {
        TextCell cell = new TextCell(text == null ? "" : text.toString());
        cell.setTextColor(textLayout.mTextColor);
        textLayout.setTextCell(cell);
    }

    public void setRichText(CharSequence text) {
        setText(text);
    }

    public String getText() {
        return textLayout.getText();
    }

    public void setMaxLine(int maxLine) {
        textLayout.setMaxLine(maxLine);
        requestLayout();
    }

    public void setEllipsisStr(String ellipsis) {
        textLayout.setEllipsisStr(ellipsis);
    }

    /**
     * Where text beyond the last line shown is cut off and the ellipsis put.
     */
    public void setEllipsis(TextUtils.TruncateAt where) {
        textLayout.setEllipsis(where);
    }

    public void setEllipsisColor(int color) {
        textLayout.setEllipsisColor(color);
    }

    /**
     * Size in pixels of the ellipsis text.
     */
    public void setEllipsisSize(float size) {
        textLayout.setEllipsisSize(size);
    }

    /**
     * Told when the ellipsis is tapped (to show the whole text, say).
     */
    public void setEllipsisListener(RenderableCell.OnCellClickListener listener) {
        textLayout.setEllipsisListener(listener);
    }

    public void setTextColor(int color) {
        textLayout.setTextColor(color);
        // The cells' line pieces share their paint, so they take the colour too.
        if (textLayout.text != null) {
            for (RenderableCell cell : textLayout.text) {
                if (cell instanceof TextCell) {
                    ((TextCell) cell).setTextColor(color);
                }
            }
        }
        invalidate();
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(float size) {
        textLayout.setTextSize(size);
    }

    public void setTextSize(int unit, float size) {
        setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
    }

    public float getTextSize() {
        return textLayout.getTextSize();
    }

    public void setOnCellClickListener(TextCellLayout.OnCellClickListener listener) {
        this.onCellClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textLayout.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(textLayout.getMeausredWidth(), widthMeasureSpec),
                resolveSize(textLayout.getMeausredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textLayout.draw(this, canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return textLayout.onTouchEvent(event, touchHandler) || super.onTouchEvent(event);
    }

    /**
     * A tap on cell, or on the text outside any cell (cell null).
     */
    @Override
    public void performCellClick(RenderableCell cell) {
        if (onCellClickListener != null) {
            onCellClickListener.onClick(cell);
        } else if (cell == null) {
            performClick();
        }
    }

    @Override
    public void performCellLongClick() {
        performLongClick();
    }

    @Override
    public boolean isLongClickTrig() {
        return longClickTrig;
    }

    @Override
    public void setLongClickTrig(boolean isLongClickTrig) {
        this.longClickTrig = isLongClickTrig;
    }

    @Override
    public View getAttachedView() {
        return this;
    }

    @Override
    public void postRequestLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

}
