/*
 * Cell for a blank spacer row that carries an index and draws no bottom divider.
 */
package news.list.topic.model;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class TopicBlankModel extends CellDataHolder {

    public int index;

    public TopicBlankModel(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getViewType() {
        return R.layout.base_blank_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
