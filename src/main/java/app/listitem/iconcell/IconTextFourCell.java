/*
 * Adds a fourth icon-and-text slot to the three-slot grid. Each bind fills slots 0 to 3 in order:
 * the superclass chain handles the first three, and this class handles the last. The constructor
 * finds the fourth slot's views after the inherited ones. bindItem then fills them from the item's
 * fourth cell entry, using the inherited bindCell and bindClickableLayout.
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

/**
 * 四宫格
 */
public class IconTextFourCell extends IconTextThreeCell {

    /*four btn*/
    public RelativeLayout btnFour;
    public AsyncImageView btnFourImage;
    public ImageView btnFourTips;
    public TextView btnFourText;

    /**
     * Cell entry at index 3 from the last bind that reached the assignment. A later item with
     * fewer than four entries leaves it unchanged.
     */
    public CellContentItem cellFour;

    public IconTextFourCell(ListItemUnderline sectionListView, Context context) {
        super(sectionListView, context);
        bindFourViews();
    }

    /**
     * 绑定肆宫格中第四个控件
     */
    private void bindFourViews() {
        btnFour = (RelativeLayout) itemView.findViewById(R.id.cell_for_icon_with_text_btn_four);
        btnFourImage = (AsyncImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_four_image);
        btnFourTips = (ImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_four_tips);
        btnFourText = (TextView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_four_text);
    }

    @Override
    public void bindItem(Item item, String channel) {
        super.bindItem(item, channel);
        CellContentItem[] cellContents = item.getCellContent();

        // With fewer than four entries, the fourth slot is not bound at all.
        if (cellContents == null || cellContents.length < 4) {
            return;
        }

        cellFour = cellContents[3];

        if (cellFour == null) {
            return;
        }

        bindCell(cellFour, btnFourText, btnFourImage, btnFourTips);
        // The 3 is the zero-based slot position, passed along with the item id.
        bindClickableLayout(cellFour, btnFour, btnFourTips, item.getId(), 3);
    }

    @Override
    public String getCellKey() {
        // Appends the fourth cell id to the inherited key, so ids a, b, c, d give "a-b-c-d". A
        // null fourth cell leaves a trailing dash, as in "a-b-c-".
        return super.getCellKey() + "-" + (cellFour == null? "": cellFour.getCellId());
    }
}
