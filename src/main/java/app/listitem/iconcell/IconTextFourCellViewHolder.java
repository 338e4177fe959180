/*
 * Extends the three-cell holder with a fourth icon-and-text cell, index 3 of the Item's cell
 * content, bound after the first three with click position 3. getCellKey appends the fourth cell's
 * id to the three-cell key.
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

public class IconTextFourCellViewHolder extends IconTextThreeCellViewHolder {

    public RelativeLayout btnFourLayout;
    public AsyncImageView btnFourImage;
    public ImageView btnFourTips;
    public TextView btnFourText;
    public CellContentItem cellFour;

    public IconTextFourCellViewHolder(ListItemUnderline itemView, Context context) {
        super(itemView, context);
        // Runs after the parent constructor has looked up the third cell's views.
        findViews2();
    }

    private void findViews2() {
        btnFourLayout = (RelativeLayout) itemView.findViewById(R.id.cell_for_icon_with_text_btn_four);
        btnFourImage = (AsyncImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_four_image);
        btnFourTips = (ImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_four_tips);
        btnFourText = (TextView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_four_text);
    }

    @Override
    public void bindItem(Item item, String channel) {
        // Any getCellKey call made during super's bind still sees cellFour from the previous bind,
        // because cellFour is assigned only below.
        super.bindItem(item, channel);
        CellContentItem[] cellItems = item.getCellContent();
        // With fewer than four cells, or a null fourth entry, cellFour keeps its previous value,
        // and the fourth cell's views and listener are not touched.
        if ((cellItems == null) || (cellItems.length < 4)) {
            return;
        }
        cellFour = cellItems[3];
        if (cellFour == null) return;

        bindCell(cellFour, btnFourText, btnFourImage, btnFourTips);
        bindClickableLayout(cellFour, btnFourLayout, btnFourTips, item.getId(), 3);
    }

    @Override
    public String getCellKey() {
        // Example: a fourth cell with id d appends "-d" to the three-cell key. With no fourth cell
        // the key ends in "-".
        return super.getCellKey() + "-" + (cellFour == null ? "" : cellFour.getCellId());
    }
}
