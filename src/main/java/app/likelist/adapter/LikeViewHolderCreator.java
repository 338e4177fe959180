/*
 * Turns a layout resource id used as a view type into one of three news item views. It tags the
 * root view with the item object and wraps the view in a FocusItemHolder. Any other view type
 * throws in debug builds, and release builds get an empty holder instead.
 */
package app.likelist.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.ui.list.item.news.FocusItemHolder;
import app.list.item.ChannelChoiceApi;
import app.news.list.item.SingleImageItem;
import app.news.list.item.SingleImageThreeItemView;
import app.news.list.item.TextItem;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;

public class LikeViewHolderCreator extends ViewHolderCreator {

    @Override
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final ChannelChoiceApi item;
        switch (viewType) {
            case R.layout.news_list_item_text: // 文字新闻
                item = new TextItem(context);
                break;
            case R.layout.news_list_item_singleimage2: // 单图，两行标题
                item = new SingleImageItem(context);
                break;
            case R.layout.news_list_item_singleimage3: // 单图，三行标题
                item = new SingleImageThreeItemView(context);
                break;

            default:
                // Fails loudly in debug builds so a missing case is caught. Release builds show an
                // empty row instead.
                if (DeviceConfig.isDebugBuild()) {
                    throw new RuntimeException("PushHistoryViewHolderCreator #create 无法创建ViewHolder，请检查类型："
                            + ViewUtils.getResourceName2(viewType));
                } else {
                    return createEmptyViewHolder(context);
                }
        }
        // The tag lets code holding only the view get back to its item object.
        item.getView2().setTag(item);
        return new FocusItemHolder(item.getView2());
    }
}
