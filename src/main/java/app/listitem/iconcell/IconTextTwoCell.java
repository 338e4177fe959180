/*
 * Adds a second icon-and-text slot to the one-slot grid and serves as the base for the three- and
 * four-slot grids. The constructor finds the second slot's views after the first slot's. bindItem
 * lets the superclass fill slot 0, then fills slot 1 from the item's second cell entry using the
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

import androidx.annotation.CallSuper;

/**
 * 二宫格
 */
public class IconTextTwoCell extends IconTextOneCell {

    /*two btn*/
    public RelativeLayout btnTwo;
    public AsyncImageView btnTwoImage;
    public ImageView btnTwoTips;
    public TextView btnTwoText;


    /**
     * Cell entry at index 1 from the last bind that reached the assignment. A later item with
     * fewer than two entries leaves it unchanged.
     */
    public CellContentItem cellTwo;

    public IconTextTwoCell(ListItemUnderline sectionListView, Context context) {
        super(sectionListView, context);

        bindTwoViews();
    }

    /**
     * 绑定二宫格中第二个控件
     */
    private void bindTwoViews() {
        btnTwo = (RelativeLayout) itemView.findViewById(R.id.cell_for_icon_with_text_btn_two);
        btnTwoImage = (AsyncImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_two_image);
        btnTwoTips = (ImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_two_tips);
        btnTwoText = (TextView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_two_text);
    }

    @Override
    public void bindItem(Item item, String channel) {
        super.bindItem(item, channel);
        CellContentItem[] cellContents = item.getCellContent();

        // With fewer than two entries, only the first slot is bound.
        if (cellContents == null || cellContents.length < 2) {
            return;
        }
        cellTwo = cellContents[1];

        if (cellTwo == null) {
            return;
        }
        /* Cell的内容 */

        bindCell(cellTwo, btnTwoText, btnTwoImage, btnTwoTips);


        /* 绑定点击区域 */

        bindClickableLayout(cellTwo, btnTwo, btnTwoTips, item.getId(), 1);
    }

    @Override
    @CallSuper
    public String getCellKey() {
        // Joins the first and second cell ids with a dash, so ids a and b give "a-b". Subclasses
        // must call super to keep that prefix before appending their own ids.
        return super.getCellKey() + "-" + (cellTwo == null? "": cellTwo.getCellId());
    }
}
