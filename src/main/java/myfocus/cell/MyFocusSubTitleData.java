/*
 * Data for a section subtitle cell: a title, count, position and a flag for the empty-topic tips.
 * When the flag is set, hasBottomDivider returns false and the view holder shows its own divider
 * and tip text instead. The three-argument constructor leaves the flag false.
 */
package myfocus.cell;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class MyFocusSubTitleData extends CellDataHolder {

    public String title;
    public int count;
    public int position;
    //空话题标签专用,显示灰色底和提示文字
    public boolean emptyTipsVisible;

    public MyFocusSubTitleData(String title, int count, int position) {
        this.title = title;
        this.count = count;
        this.position = position;
    }

    @Override
    public int getViewType() {
        return R.layout.view_my_focus_sub_title_cell;
    }

    @Override
    public boolean hasBottomDivider() {
        // Example: a flag of true means no list divider below the cell, while
        // MyFocusSubTitleViewHolder makes its in-cell divider visible.
        return !emptyTipsVisible;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEmptyTipsVisible() {
        return emptyTipsVisible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEmptyTipsVisible(boolean emptyTipsVisible) {
        this.emptyTipsVisible = emptyTipsVisible;
    }

    public MyFocusSubTitleData(String title, int count, int position, boolean emptyTipsVisible) {
        this.title = title;
        this.count = count;
        this.position = position;
        this.emptyTipsVisible = emptyTipsVisible;
    }
}
