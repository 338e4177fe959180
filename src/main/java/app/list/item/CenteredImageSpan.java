/*
 * Draws an image span either bottom-aligned, when the baseline sits on the line bottom, or centred
 * on the text's vertical middle. The index field is an extra integer that only the two-argument
 * drawable constructor sets.
 */
package app.list.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 居中图片
 */
public class CenteredImageSpan extends ImageSpan {

    public int index;
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context,resourceId);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null){
            // With no drawable, the default ImageSpan drawing is used unchanged.
            super.draw(canvas,text,start,end,x,top,y,bottom,paint);
        } else{
            // The save and restore pair keeps the translate below from shifting later drawing on
            // the same canvas.
            canvas.save();
            int transY = 0;
            // 基线与底部重合时按底部对齐，否则相对文字垂直居中
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            if ((y == bottom)) {
                transY = bottom - b.getBounds().bottom;
                if (mVerticalAlignment == ALIGN_BASELINE) {
                    // 基线对齐时再上移 descent
                    transY -= paint.getFontMetricsInt().descent;
                }
            } else {
                // The text's middle is y + (ascent + descent) / 2, and subtracting half the
                // drawable height centres the image there. For example, y 50, ascent -40, descent
                // 10 and bounds bottom 40 give (100 - 30) / 2 - 20 = 15.
                transY = (y + y + fontMetricsInt.descent + fontMetricsInt.ascent)/2 -b.getBounds().bottom/2;
            }
            canvas.translate(x, transY );
            b.draw(canvas);
            canvas.restore();
        }
    }


    public CenteredImageSpan(Drawable b, int index) {
        super(b);
        this.index = index;
    }

}
