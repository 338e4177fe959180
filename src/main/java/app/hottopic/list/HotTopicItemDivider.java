/*
 * Divider for the hot topic list whose left inset is the sum of two spacing dimensions and the
 * topic icon size, so the line starts clear of the icon column.
 */
package app.hottopic.list;

import android.content.Context;

import com.tencent.R;

import app.list.cell.DividerItemDecoration;
import app.core.lib.util.DeviceConfig;

/**
 * 热点专题列表的分割线
 */
public class HotTopicItemDivider extends DividerItemDecoration {

    public HotTopicItemDivider(Context context) {
        super(context);

        this.leftMargin = DeviceConfig.getDimensionPixelSize2(R.dimen.D12)
                + DeviceConfig.getDimensionPixelSize2(com.tencent.news.R.dimen.focus_item_icon_size)
                + DeviceConfig.getDimensionPixelSize2(R.dimen.D9);
    }
}
