/*
 * Binds a row of two entertainment cells, each with an icon, a name, two titles and two
 * descriptions, taken from the first two entries of the Item's cell content. bindItem runs the
 * base bind first. It then fills the views in bindCells, wires each cell's layout to the inherited
 * click handler with positions 0 and 1, and finally reports that the buttons appeared, under the
 * key from getCellKey. Views are looked up once in the constructor. Text colours come from the
 * cell as decimal RGB strings, or fall back to colour resources.
 */
package app.listitem.iconcell;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.CellContentItem;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.flags.PriorityLevels;
import app.image.manager.ImageManager;
import app.report2.BossDepthReporter;
import app.util.ThemeManager;

public class EntertainmentCellViewHolder extends CellViewHolder {

    public TextView btnOneTitleOne, btnOneDescOne, btnOneTitleTwo, btnOneDescTwo, btnOneName;
    public TextView btnTwoTitleOne, btnTwoDescOne, btnTwoTitleTwo, btnTwoDescTwo, btnTwoName;
    /**
     * Set by bindCells on every bind and read by bindBothButtons and getCellKey. Both are null
     * when the item has fewer than two cells.
     */
    public CellContentItem cellOne, cellTwo;
    public AsyncImageView btnOneImage, btnTwoImage;
    public LinearLayout btnOneLayout, btnTwoLayout;

    public EntertainmentCellViewHolder(ListItemUnderline itemView, Context context) {
        super(itemView, context);
        // Runs after super, so itemView is already set when the views are looked up.
        findViews();
    }

    @Override
    @CallSuper
    public void bindItem(Item item, String channel) {
        super.bindItem(item, channel);
        // Must run before bindBothButtons and the appearance report, because both read the cellOne
        // and cellTwo it assigns.
        bindCells(item);
        bindBothButtons(item);
        BossDepthReporter.getInstance().reportButtonAppear(this.channel, itemId, getCellKey());
    }

    @Override
    public String getCellKey() {
        // Example: cells with ids a and b give "a-b". With no cells the key is "-".
        return  (cellOne == null ?  "" : cellOne.getCellId()) + "-" + (cellTwo == null ? "" : cellTwo.getCellId());
    }

    private void bindBothButtons(Item item) {
        // Each layout gets a listener even when its cell is null. That listener then records only
        // the generic click.
        bindLinearLayoutClick(cellOne, btnOneLayout, item.getId(), 0);
        bindLinearLayoutClick(cellTwo, btnTwoLayout, item.getId(), 1);
    }

    private void findViews() {
        // An id missing from the inflated layout leaves its field null. loadIcon and
        // setTextWithColor skip null views, and bindLinearLayoutClick skips a null layout.
        btnOneLayout = (LinearLayout) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_one);
        btnOneImage = (AsyncImageView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_one_name_image);
        btnOneName = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_one_name_text);
        btnOneTitleOne = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_one_title_one_text);
        btnOneDescOne = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_one_desc_one_text);
        btnOneTitleTwo = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_one_title_two_text);
        btnOneDescTwo = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_one_desc_two_text);


        btnTwoLayout = (LinearLayout) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_two);
        btnTwoImage = (AsyncImageView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_two_name_image);
        btnTwoName = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_two_name_text);
        btnTwoTitleOne = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_two_title_one_text);
        btnTwoDescOne = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_two_desc_one_text);
        btnTwoTitleTwo = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_two_title_two_text);
        btnTwoDescTwo = (TextView) itemView.findViewById(R.id.cell_for_entertrainment_list_btn_two_desc_two_text);
    }

    private void bindCells(Item item) {
        CellContentItem[] cellItems = item.getCellContent();
        // With fewer than two cells, both fields are cleared so that clicks and the key stop
        // referring to the previous item's cells. The views are left as they are.
        if ((cellItems == null) || (cellItems.length < 2)) {
            cellOne = null;
            cellTwo = null;
            return;
        }
        cellOne = cellItems[0];
        cellTwo = cellItems[1];

        // If either entry is null, the fields keep it, but no view is updated. A non-null cell
        // still gets its listener in bindBothButtons.
        if ((cellOne == null) || (cellTwo == null)) {
            return;
        }

        loadIcon(cellOne, btnOneImage);
        setTextWithColor(cellOne.getCellName(), cellOne.getNameColor(), btnOneName, R.color.cell_mode_entertrainment_list_name_default_color);
        // Only the title colour source depends on night mode. The name and description colours do
        // not.
        if (ThemeManager.getInstance().isNightMode()) {
            setTextWithColor(cellOne.getCellTitle_1(), cellOne.getTitleDayColor(), btnOneTitleOne, R.color.cell_mode_entertrainment_list_title_default_color);
            setTextWithColor(cellOne.getCellTitle_2(), cellOne.getTitleDayColor(), btnOneTitleTwo, R.color.cell_mode_entertrainment_list_title_default_color);
        } else {
            setTextWithColor(cellOne.getCellTitle_1(), cellOne.getTitleNightColor(), btnOneTitleOne, R.color.cell_mode_entertrainment_list_title_default_color);
            setTextWithColor(cellOne.getCellTitle_2(), cellOne.getTitleNightColor(), btnOneTitleTwo, R.color.cell_mode_entertrainment_list_title_default_color);
        }
        setTextWithColor(cellOne.getCellDesc_1(), cellOne.getDescColor(), btnOneDescOne, R.color.cell_mode_entertrainment_list_desc_default_color);
        setTextWithColor(cellOne.getCellDesc_2(), cellOne.getDescColor(), btnOneDescTwo, R.color.cell_mode_entertrainment_list_desc_default_color);

        loadIcon(cellTwo, btnTwoImage);
        setTextWithColor(cellTwo.getCellName(), cellTwo.getNameColor(), btnTwoName, R.color.cell_mode_entertrainment_list_name_default_color);
        if (ThemeManager.getInstance().isNightMode()) {
            setTextWithColor(cellTwo.getCellTitle_1(), cellTwo.getTitleDayColor(), btnTwoTitleOne, R.color.cell_mode_entertrainment_list_title_default_color);
            setTextWithColor(cellTwo.getCellTitle_2(), cellTwo.getTitleDayColor(), btnTwoTitleTwo, R.color.cell_mode_entertrainment_list_title_default_color);
        } else {
            setTextWithColor(cellTwo.getCellTitle_1(), cellTwo.getTitleNightColor(), btnTwoTitleOne, R.color.cell_mode_entertrainment_list_title_default_color);
            setTextWithColor(cellTwo.getCellTitle_2(), cellTwo.getTitleNightColor(), btnTwoTitleTwo, R.color.cell_mode_entertrainment_list_title_default_color);
        }
        setTextWithColor(cellTwo.getCellDesc_1(), cellTwo.getDescColor(), btnTwoDescOne, R.color.cell_mode_entertrainment_list_desc_default_color);
        setTextWithColor(cellTwo.getCellDesc_2(), cellTwo.getDescColor(), btnTwoDescTwo, R.color.cell_mode_entertrainment_list_desc_default_color);
    }

    /**
     * A null or "0" colour uses the emptyColorId resource. Any other colour is parsed as a decimal
     * int and written as hex: "16711680" gives "ff0000", so the text becomes #ff0000.
     */
    private void setTextWithColor(String text, String color, TextView view, int emptyColorId) {
        if (view == null) return;

        if ((color == null) || "0".equals(color)) {
            view.setTextColor(view.getResources().getColor(emptyColorId));
        } else {
            int colorCode = Integer.parseInt(color);
            // %06x pads with zeros to six digits, so 255 becomes "0000ff" and parses as #0000ff.
            String colorStr = String.format("%06x", colorCode);
            view.setTextColor(Color.parseColor("#" + colorStr));
        }
        view.setText(text.trim());
    }

    /**
     * content must be non-null, which bindCells ensures. The icon for the current theme is
     * displayed. The other theme's icon is requested through ImageManager at high priority with no
     * callback, so it is fetched but not shown.
     */
    private void loadIcon(CellContentItem content, AsyncImageView img) {
        if (img == null) return;
        String iconUrl = content.getCellIcon();
        String nightIconUrl = content.getCellIconNight();

        if (!ThemeManager.getInstance().isNightMode()) {
            img.setUrl(iconUrl, ImageType.SMALL_IMAGE, R.drawable.placeholder, null);
            ImageManager.getInstance().loadImage(nightIconUrl, ImageRequest.ImageType.SMALL, null, null, false, "", PriorityLevels.HIGH);
        } else {
            img.setUrl(nightIconUrl, ImageType.SMALL_IMAGE, R.drawable.placeholder, null);
            ImageManager.getInstance().loadImage(iconUrl, ImageRequest.ImageType.SMALL, null, null, false, "", PriorityLevels.HIGH);
        }
    }
}
