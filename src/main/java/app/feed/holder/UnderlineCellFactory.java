/*
 * Creates underline-wrapped icon cells for list view types. Each supported view type is itself a
 * layout id: createViewHolder inflates that layout into a ListItemUnderline with its divider
 * hidden, then passes the wrapper and Context to the matching cell holder. The data-holder half of
 * the registered factory returns null for every input, so this factory contributes only view
 * holders.
 */
package app.feed.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.channel2.ChannelCellHelper;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.DataHolderFactory;
import app.listitem.iconcell.EntertainmentCellViewHolder;
import app.listitem.iconcell.IconTextFourCell;
import app.listitem.iconcell.IconTextFourCellViewHolder;
import app.listitem.iconcell.IconTextOneCell;
import app.listitem.iconcell.IconTextThreeCell;
import app.listitem.iconcell.IconTextThreeCellViewHolder;
import app.listitem.iconcell.IconTextTwoCell;
import app.listitem.iconcell.IconTextTwoLineCell;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UnderlineCellFactory {

    /**
     * Delegates unchanged to inflateUnderline; createViewHolder calls this one.
     */
    public static ListItemUnderline createUnderline(Context context, ViewGroup parent, int layoutId) {
        return inflateUnderline(context, parent, layoutId);
    }

    /**
     * Builds a fresh ListItemUnderline on each call and sets the inflated layout as its content.
     * parent may be null, and then the inflated root gets no layout params from a parent.
     */
    public static ListItemUnderline inflateUnderline(@NonNull Context context, @Nullable ViewGroup parent,
                                                     int layoutId) {
        ListItemUnderline underLine;
        underLine = new ListItemUnderline(context);
        // attachToRoot is false because the view becomes the underline's content rather than a
        // child added to parent; parent only supplies layout params.
        underLine.setContentView(LayoutInflater.from(context).inflate(layoutId,
                parent, false));
        // Runs after the content is set, so each wrapper is returned with its divider hidden.
        underLine.hideDivider();
        return underLine;
    }

    public static void register() {
        ItemViewFactoryRegistry.register(new DataHolderFactory() {
            // Returns null for non-Item data and, after the expandable-cell check, for Items as
            // well, so no data holder comes from this factory.
            @Nullable
            @Override
            public CellDataHolder getDataHolder(Object data) {
                if (!(data instanceof Item)) {
                    return null;
                }

                Item item = (Item) data;
                if (!ChannelCellHelper.isExpandableCell(item)) {
                }

                return null;
            }

            @Nullable
            @Override
            public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                // Each case passes viewType itself as the layout to inflate, so a view type must
                // be one of these layout ids. The plain and '_new' layouts map to different holder
                // classes; for example, the four-icon layout gets IconTextFourCellViewHolder and
                // its '_new' variant gets IconTextFourCell.
                switch (viewType) {
                    case R.layout.news_list_item_cell_for_entertrainment_list: {
                        return new EntertainmentCellViewHolder(createUnderline(context, parent, viewType), context);
                    }
                    case R.layout.news_list_item_cell_for_icon_with_text_four: {
                        return new IconTextFourCellViewHolder(createUnderline(context, parent, viewType), context);
                    }
                    case R.layout.news_list_item_cell_for_icon_with_text_four_new: {
                        return new IconTextFourCell(createUnderline(context, parent, viewType), context);
                    }
                    case R.layout.news_list_item_cell_for_icon_with_text_one_new: {
                        return new IconTextOneCell(createUnderline(context, parent, viewType), context);
                    }
                    case R.layout.news_list_item_cell_for_icon_with_text_three: {
                        return new IconTextThreeCellViewHolder(createUnderline(context, parent, viewType), context);
                    }
                    case R.layout.news_list_item_cell_for_icon_with_text_three_new: {
                        return new IconTextThreeCell(createUnderline(context, parent, viewType), context);
                    }
                    case R.layout.news_list_item_cell_for_icon_with_text_two: {
                        return new IconTextTwoLineCell(createUnderline(context, parent, viewType), context);
                    }
                    case R.layout.news_list_item_cell_for_icon_with_text_two_new: {
                        return new IconTextTwoCell(createUnderline(context, parent, viewType), context);
                    }
                    // Any other view type gives null, and nothing is inflated.
                    default:
                        return null;
                }
            }
        });
    }

}
