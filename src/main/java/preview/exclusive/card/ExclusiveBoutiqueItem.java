/*
 * Item cell for the boutique block. It spans two, has no top divider, and draws a bottom divider
 * of the D6 dimension in the default thick divider color instead of the base's spacing and color
 * 0.
 */
package preview.exclusive.card;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;

import app.core.lib.util.DeviceConfig;

public class ExclusiveBoutiqueItem extends ExclusiveItemBase {

    public ExclusiveBoutiqueItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return com.tencent.news.R.layout.exclusive_boutique_layout;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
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

}
