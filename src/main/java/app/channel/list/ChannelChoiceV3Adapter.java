/*
 * Variant of ChannelChoiceAdapter that uses the v3 card layout and a v3 text width, the v3
 * item-width dimension minus D20. Binding, labels and write-back handling are inherited unchanged.
 */
package app.channel.list;

import android.content.Context;

import app.core.lib.util.DeviceConfig;

import com.tencent.news.R;

/**
 * v3 样式的频道列表 adapter
 */

public class ChannelChoiceV3Adapter extends ChannelChoiceAdapter {

    public static final int ITEM_WIDTH_V3 = DeviceConfig.getDimensionPixelSize2(R.dimen.news_channel_choice_v3_item_width)
            - DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D20);

    public ChannelChoiceV3Adapter(Context context) {
        super(context);
    }

    @Override
    public int getItemWidth() {
        return ITEM_WIDTH_V3;
    }

    @Override
    public int getLayoutRes(int realPosition) {
        return R.layout.news_list_item_channel_choice_v3_item;
    }
}
