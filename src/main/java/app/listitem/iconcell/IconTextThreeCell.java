/*
 * Adds a third icon-and-text slot to the two-slot grid and serves as the base for the four-slot
 * grid. The constructor finds the third slot's views after the inherited ones. bindItem lets the
 * superclasses fill slots 0 and 1, then fills slot 2 from the item's third cell entry using the
 * inherited bindCell and bindClickableLayout.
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
 * 三宫格
 */
public class IconTextThreeCell extends IconTextTwoCell {

    /*three btn*/
    public RelativeLayout btnThree;

    public AsyncImageView btnThreeImage;
    public ImageView btnThreeTips;
    public TextView btnThreeText;

    /**
     * Cell entry at index 2 from the last bind that reached the assignment. A later item with
     * fewer than three entries leaves it unchanged.
     */
    public CellContentItem cellThree;

    public IconTextThreeCell(ListItemUnderline sectionListView, Context context) {
        super(sectionListView, context);

        bindThreeViews();
    }

    /**
     * 绑定三宫格中第三个控件
     */
    private void bindThreeViews() {
        btnThree = (RelativeLayout) itemView.findViewById(R.id.cell_for_icon_with_text_btn_three);
        btnThreeImage = (AsyncImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_three_image);
        btnThreeTips = (ImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_three_tips);
        btnThreeText = (TextView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_three_text);
    }

    @Override
    public void bindItem(Item item, String channel) {
        super.bindItem(item, channel);
        CellContentItem[] cellContents = item.getCellContent();

        // With fewer than three entries, only the inherited slots are bound.
        if (cellContents == null || cellContents.length < 3) {
            return;
        }
        cellThree = cellContents[2];

        if (cellThree == null) {
            return;
        }
        bindCell(cellThree, btnThreeText, btnThreeImage, btnThreeTips);
        // The 2 is the zero-based slot position, passed along with the item id.
        bindClickableLayout(cellThree, btnThree, btnThreeTips, item.getId(), 2);
    }

    @Override
    public String getCellKey() {
        // Appends the third cell id to the inherited key, so ids a, b, c give "a-b-c". A null
        // third cell gives "a-b-".
        return super.getCellKey() + "-" + (cellThree == null? "": cellThree.getCellId());
    }
}
