/*
 * Adds a third icon-and-text cell, index 2 of the Item's cell content, to the row bound by
 * IconTextTwoLineCell. It binds that cell through the inherited bindCell and gives it click
 * position 2. getCellKey appends the third cell's id to the parent's key.
 */
package app.listitem.iconcell;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.CellContentItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

public class IconTextThreeCellViewHolder extends IconTextTwoLineCell {

    public RelativeLayout btnThreeLayout;
    public AsyncImageView btnThreeImage;
    public ImageView btnThreeTips;
    public TextView btnThreeText;

    public CellContentItem cellThree;

    public IconTextThreeCellViewHolder(ListItemUnderline itemView, Context context) {
        super(itemView, context);
        findViews();
    }

    private void findViews() {
        btnThreeLayout = (RelativeLayout) itemView.findViewById(R.id.cell_for_icon_with_text_btn_three);
        btnThreeImage = (AsyncImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_three_image);
        btnThreeTips = (ImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_three_tips);
        btnThreeText = (TextView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_three_text);
    }

    @Override
    public void bindItem(Item item, String channel) {
        // cellThree is set before super so the cell key reported during super's bind is current.
        CellContentItem[] allCells = item.getCellContent();
        // With fewer than three cells this is null, so the key's third part is empty.
        cellThree = ((allCells == null) || (allCells.length < 3)) ? null : allCells[2];
        super.bindItem(item, channel);

        CellContentItem[] cellItems = item.getCellContent();
        // Returns before bindCell when there is no third cell, leaving the third cell's views and
        // click listener as they were.
        if ((cellItems == null) || (cellItems.length < 3)) {
            return;
        }
        cellThree = cellItems[2];
        if (cellThree == null) {
            return;
        }
        bindCell(cellThree, btnThreeText, btnThreeImage, btnThreeTips);
        bindClickableLayout(cellThree, btnThreeLayout, btnThreeTips, item.getId(), 2);
    }

    @Override
    public String getCellKey() {
        // Example: a third cell with id c appends "-c" to the parent key. With none the key ends
        // in "-".
        return super.getCellKey() + "-" + (cellThree == null ? "" : cellThree.getCellId());
    }
}
