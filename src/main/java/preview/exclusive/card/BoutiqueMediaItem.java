/*
 * Cell data for one media row: it holds a CpInfo, renders with the boutique media list item
 * layout, and takes one span.
 */
package preview.exclusive.card;

import com.tencent.news.R;
import com.tencent.news.ui.cp.model.CpInfo;

import app.list.cell.CellDataHolder;

public class BoutiqueMediaItem extends CellDataHolder {

    public CpInfo cpInfo;

    public BoutiqueMediaItem(final CpInfo info) {
        this.cpInfo = info;
    }

    /**
     * A null cpInfo is replaced with an empty CpInfo and kept, so callers always receive an
     * object.
     */
    public CpInfo getCpInfo() {
        if (cpInfo == null) {
            cpInfo = new CpInfo();
        }
        return cpInfo;
    }

    @Override
    public int getViewType() {
        return R.layout.boutique_page_media_list_item;
    }

    @Override
    public int getItemSpanSize() {
        return 1;
    }
}
