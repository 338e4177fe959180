/*
 * Binds the first slot of a row of icon-and-text buttons and holds the slot-binding logic that the
 * two-, three- and four-slot subclasses reuse. The constructor finds the slot's views. bindItem
 * takes the item's first cell entry, fills title, badge and icon through bindCell, wires the click
 * area, then reports the button's appearance under getCellKey. Whether a badge shows depends on a
 * per-cell version string that updateTips reads from and writes to AppPreferences under the cell
 * id. Subclasses extend bindItem and getCellKey by calling super first.
 */
package app.listitem.iconcell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.fresco.imagepipeline.request.ImageRequest;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.CellContentItem;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.flags.PriorityLevels;
import app.image.manager.ImageManager;
import app.prefs.AppPreferences;
import app.report2.BossDepthReporter;
import app.util.ThemeManager;
import androidx.annotation.CallSuper;

/**
 * 一宫格
 */
public class IconTextOneCell extends CellViewHolder {

    /*one btn*/
    public LinearLayout rootLayout;
    public RelativeLayout btnOne;
    public AsyncImageView btnOneImage;
    public ImageView btnOneTips;
    public TextView btnOneText;

    /**
     * Cell entry at index 0 from the last bind that reached the assignment. getCellKey reads it.
     */
    public CellContentItem cellOne;

    public IconTextOneCell(ListItemUnderline sectionListView, Context context) {
        super(sectionListView, context);

        bindOneViews();
    }

    /**
     * 角标是否显示 规则，
     * “其字段为空、本地记录字段为“0”、该字段值和本地存储一致：角标不显示”
     */
    private void updateTips(ImageView ImgTip, String cellId, String cellVer) {
        // An empty id or version hides the badge and leaves the stored value as it is.
        if ("".equals(cellId) || "".equals(cellVer)) {
            ImgTip.setVisibility(View.GONE);
            return;
        }
        // "0" and "-1" hide the badge and store that value. Once "0" is stored, a later version
        // such as "5" differs from it and shows the badge on its next bind.
        if("0".equals(cellVer)){
            ImgTip.setVisibility(View.GONE);
            AppPreferences.setStringValue(cellId, cellVer);
        }else if("-1".equals(cellVer)){
            ImgTip.setVisibility(View.GONE);
            AppPreferences.setStringValue(cellId, "-1");
        }else{
            // Any other version is compared with the value stored under the cell id.
            String str = AppPreferences.getRawStringOrNegOne(cellId);
            // The badge shows only when the trimmed version is non-empty, differs from the stored
            // value, and the stored value is not "-1". For example, stored "3" with incoming " 4 "
            // shows it, and stored "4" with incoming "4" hides it. This path stores nothing.
            if(cellVer.trim().length() > 0 && !cellVer.trim().equals(str) && !"-1".equals(str)
                    ){//显示角标
                ImgTip.setVisibility(View.VISIBLE);
            }else{//不显示角标
                // A stored "-1" is replaced by the incoming version while the badge stays hidden.
                // For example, stored "-1" with incoming "7" saves "7", so the badge appears only
                // when some version other than "7" arrives.
                if(cellVer.trim().length() > 0 && "-1".equals(str))
                {
                    AppPreferences.setStringValue(cellId, cellVer);
                }
                ImgTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定控件
     */
    private void bindOneViews() {
        rootLayout = (LinearLayout) itemView.findViewById(R.id.cell_for_icon_with_text_root);
        btnOne = (RelativeLayout) itemView.findViewById(R.id.cell_for_icon_with_text_btn_one);
        btnOneImage = (AsyncImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_one_image);
        btnOneTips = (ImageView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_one_tips);
        btnOneText = (TextView) itemView.findViewById(R.id.cell_for_icon_with_text_btn_one_text);
    }

    @Override
    public void bindItem(Item item, String channel) {
        super.bindItem(item, channel);

        CellContentItem[] cellContents = item.getCellContent();

        if (cellContents == null || cellContents.length < 1) {
            return;
        }
        // Slot 0 takes the first entry. Subclasses take entries 1 to 3 for their own slots.
        cellOne = cellContents[0];

        if (cellOne == null) {
            return;
        }

        /* Cell的内容 */
        bindCell(cellOne, btnOneText, btnOneImage, btnOneTips);

        /* 绑定点击区域 */
        bindClickableLayout(cellOne, btnOne, btnOneTips, item.getId(), 0);

        // Runs after this slot is bound. getCellKey is overridden, so in subclasses the key also
        // appends the later slots' ids.
        BossDepthReporter.getInstance().reportButtonAppear(this.channel, this.itemId, getCellKey());
    }

    @Override
    @CallSuper
    public String getCellKey() {
        // Gives an empty key when no first cell has been bound.
        return cellOne == null? "": cellOne.getCellId();
    }

    @SuppressLint("ResourceAsColor")
    public void bindCell(final CellContentItem contentItem, final TextView textView, final AsyncImageView imgIcon,
                         ImageView imgTip) {
        // A null entry changes nothing. Each view argument may be null on its own, which skips
        // only that part.
        if (contentItem == null) {
            return;
        }

        /* 标题 */
        if (null != textView) {
            themeHelper.setTextColor(context, textView, R.color.cell_yog_text_color);
            // The cell name is trimmed before display.
            textView.setText(contentItem.getCellName().trim());
        }

        /* tips */
        if(null != imgTip){
            updateTips(imgTip, contentItem.getCellId(), contentItem.getCellVer());
        }

        /* 图片 */
        if (imgIcon != null) {
            final String imgUrl = contentItem.getCellIcon();
            final String imgUrlNight = contentItem.getCellIconNight();
            //图标资源
            if (!ThemeManager.getInstance().isNightMode()) {
                imgIcon.setUrl(imgUrl, ImageType.SMALL_IMAGE, R.drawable.placeholder, null);
                ImageManager.getInstance().loadImage(imgUrl, ImageRequest.ImageType.SMALL, null,
                        null, false, "", PriorityLevels.HIGH);
            }else{
                imgIcon.setUrl(imgUrlNight, ImageType.SMALL_IMAGE, R.drawable.placeholder, null);
                ImageManager.getInstance().loadImage(imgUrlNight, ImageRequest.ImageType.SMALL, null,
                        null, false, "", PriorityLevels.HIGH);
            }
        }
    }
}
