/*
 * Item cell for an image card that takes one span instead of the base's two. It has no top divider
 * and draws a bottom divider of D6 height in the default thick divider color.
 */
package preview.exclusive.card;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;

import app.core.lib.util.DeviceConfig;

public class ExclusiveCardImageItem extends ExclusiveItemBase {

    public ExclusiveCardImageItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return com.tencent.news.R.layout.exclusive_card_image_view;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    @Override
    public int getTopDividerHeight() {
        return 0;
    }

    @Override
    public int getBottomDividerHeight() {
        return DeviceConfig.getDimensionPixelSize2(R.dimen.D6);
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    /**
     * One span against ExclusiveItemBase's two, so this card fills half the width a full item
     * takes.
     */
    @Override
    public int getItemSpanSize() {
        return 1;
    }
}
