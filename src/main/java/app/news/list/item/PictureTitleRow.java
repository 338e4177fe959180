package app.news.list.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The picture and the title of a picture cell (news_list_item_single_left_image): side by side in a
 * list row, as the layout gives them; in a column narrower than twice the picture (a grid cell, such
 * as 我的作品's three columns) the picture on top and the title under it, both as wide as the column.
 */
public class PictureTitleRow extends LinearLayout {
    public int pictureWidth;
    public int gap;

    public PictureTitleRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pictureWidth = getChildAt(0).getLayoutParams().width;
        gap = ((LayoutParams) getChildAt(1).getLayoutParams()).leftMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean stacked = MeasureSpec.getSize(widthMeasureSpec) < 2 * pictureWidth;
        setOrientation(stacked ? VERTICAL : HORIZONTAL);
        getChildAt(0).getLayoutParams().width = stacked ? LayoutParams.MATCH_PARENT : pictureWidth;
        LayoutParams title = (LayoutParams) getChildAt(1).getLayoutParams();
        title.width = stacked ? LayoutParams.MATCH_PARENT : 0;
        title.weight = stacked ? 0 : 1;
        title.leftMargin = stacked ? 0 : gap;
        title.topMargin = stacked ? gap : 0;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
