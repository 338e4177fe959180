package com.tencent.hobby.celltext.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.tencent.hobby.celltext.TextEnv;

import java.util.List;

/**
 * Renderable Cell。Cell 均需继承本抽象类
 */
public abstract class RenderableCell {
    /**
     * 调试边框画笔
     */
    public static Paint sDebugPaint;
    /**
     * 点击事件
     */
    public OnCellClickListener mClickListener;
    /**
     * Cell 顶部内边距
     */
    public float mPaddingTop;

    /**
     * Cell 底部内边距
     */
    public float mPaddingBottom;

    /**
     * Cell 左侧内边距
     */
    public float mPaddingLeft;

    /**
     * Cell 右侧内边距
     */
    public float mPaddingRight;
    /**
     * 垂直对齐
     */
    public int mVerticalAlign = 1;
    /**
     * Default 1 makes TextCell place text on mLineBaseline when the cell is taller than its text.
     */
    public boolean isPresseding = false;
    public CellHost mCellHost;
    public List<OnCellClickListener> mParentClickListeners;

    /**
     * 绘制的baseline。0 表示自行计算
     */
    public int mLineBaseline = 0;
    public int mHeight;
    public int mWidth;
    public float mDescent;
    public String mText;

    /**
     * 获取RenderableCell字符串表达形式
     */
    public abstract String getText();

    /**
     * 测量多个字符宽度
     *
     * @param start        :起始偏移值
     * @param count        ：测量的字符数
     * @param measureWidth ：测量文本宽度的数组
     * @return measureWidth 中包含多少个值
     */
    public abstract int measureWidths(int start, int count, float[] measureWidth);

    /**
     * 是否能被截断
     */
    public abstract boolean canBreak();

    /**
     * Cell 拷贝，父Cell进行拆分时，会用到
     *
     * @return 返回新的Cell对象
     */
    public abstract RenderableCell copy();

    /**
     * 绘制Cell
     *
     * @param canvas    画布
     * @param baseline  基线
     * @param boundRect 绘制区域
     */
    public void draw(Canvas canvas, int baseline, Rect boundRect) {
        // Subclasses call this first, so the outline is drawn beneath their content.
        if (TextEnv.isViewDebugMode() && boundRect != null) {
            canvas.drawRect(boundRect, getDebugPaint());
        }
    }

    /**
     * 依据绘制区域获取文本绘制基线，不同类型 Cell
     * 垂直方向的定位不同
     *
     * @param bounds 绘制区域
     * @return 基准线位置
     */
    public int getBaseLine(Rect bounds, int lineHeight) {
        return bounds.bottom;
    }

    /**
     * @return 返回点击事件
     */
    public OnCellClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * 是否可点击
     *
     * @return 是否可点击
     */
    public boolean clickable() {
        // A cell is clickable through its own listener or a non-empty list inherited from a parent
        // cell.
        return mClickListener != null || (mParentClickListeners != null && mParentClickListeners.size() > 0);
    }

    /**
     * 对于自绘制 Cell，获取实际内容高度。一般等同 getHeight
     */
    public int getContentHeight() {
        return getHeight();
    }

    @Override
    public abstract String toString();

    /**
     * 获取调试画笔，仅在 isViewDebugMode() 为 true 情况下生效
     * @return 绘制调试边框用的画笔
     */
    public Paint getDebugPaint() {
        // Created lazily and shared by every cell through the static field.
        if (sDebugPaint == null) {
            sDebugPaint = new Paint();
            sDebugPaint.setStyle(Paint.Style.STROKE);
            sDebugPaint.setColor(0xFF9932CD);
        }

        return sDebugPaint;
    }

    /**
     * 获取 Paint
     */
    public abstract Paint getPaint();

    /**
     * @return 返回文字的 descent 值
     */
    public float getDescent() {
        // Only a positive value counts as cached. A zero descent, or a null paint, is looked up
        // again on every call.
        if (mDescent > 0) {
            return mDescent;
        }

        Paint paint = getPaint();
        if (paint != null) {
            mDescent = paint.descent();
        }

        return mDescent;
    }

    /**
     * @return cell 的高度
     */
    public abstract int getHeight();

    /**
     * @return cell 的宽度
     */
    public abstract int getWidth();

    /**
     * @return 字符串大小
     */
    public abstract int getLength();

    /**
     * 获取垂直方向位置。处理不同cell 的高度不一致时，处理文字在同一个baseline上
     */
    public int getVerticalAlign() {
        return mVerticalAlign;
    }

    public interface OnCellClickListener {
        /**
         * 点击
         *
         * @param cell cell
         */
        void onClick(RenderableCell cell);

        /**
         * 长按
         *
         * @param cell cell
         */
        void onLongClick(RenderableCell cell);

        /**
         * 按下事件
         */
        void onTouch(RenderableCell renderableCell, MotionEvent event);

    }

    public void attachView(Context context) {

    }

    /**
     * Only requests a redraw through postInvalidate, not a relayout. It does nothing until a host
     * is set.
     */
    public void invalidate() {
        if (mCellHost != null) {
            mCellHost.postInvalidate();
        }
    }

    /**
     * 设置布局需要的边距
     *
     * @param left   左边距
     * @param top    上边距
     * @param right  右边距
     * @param bottom 下边距
     */
    public void setPadding(float left, float top, float right, float bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    /**
     * 保留深分离时，父Cell的点击事件
     *
     * @param onClickListener 父Cell的点击事件
     */
    public void setParentClickListener(List<OnCellClickListener> onClickListener) {
        mParentClickListeners = onClickListener;
    }

    public List<OnCellClickListener> getParentClickListener() {
        return mParentClickListeners;
    }

    public void setCellHost(CellHost cellHost) {
        mCellHost = cellHost;
    }

    public void setClickListener(OnCellClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * 设置具体绘制时baseline
     */
    public void setLineBaseline(int baseline) {
        mLineBaseline = baseline;
    }

    /**
     * 设置字符串
     * @param text 字符串
     */
    public void setText(String text) {
        mText = text;
    }

    /**
     * 设置垂直对齐
     */
    public void setVerticalAlign(int verticalAlign) {
        this.mVerticalAlign = verticalAlign;
    }
}
