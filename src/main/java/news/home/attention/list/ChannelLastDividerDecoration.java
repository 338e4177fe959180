/*
 * Divider decoration with a fixed color and a D1-dimension height, reusing the base class's rules
 * for where dividers go. Cells of the three NoDivider types get height 0, so getItemOffsets
 * reserves no gap below them; the empty channelId keeps isChannelAllowed false.
 */
package news.home.attention.list;

import android.content.Context;

import com.tencent.R;

import app.channel.cell.NoDividerCell;
import app.channel.cell.NoDividerHeadCell;
import app.channel.cell.NoDividerTailCell;
import app.list.cell.CellDataHolder;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;

public class ChannelLastDividerDecoration extends ChannelDividerDecoration {
    public ChannelLastDividerDecoration(Context context) {
        super(context, "");
    }

    @Override
    public int getBottomDividerColor(CellDataHolder holder) {
        return ViewUtils.getColor(R.color.color_202022);
    }

    @Override
    public int getBottomDividerHeight(CellDataHolder holder) {
        // these cell types are drawn without a bottom divider
        if (!(holder instanceof NoDividerCell) && !(holder instanceof NoDividerHeadCell) && !(holder instanceof NoDividerTailCell)) {
            return DeviceConfig.getDimensionPixelSize2(R.dimen.D1);
        }
        return 0;
    }
}
