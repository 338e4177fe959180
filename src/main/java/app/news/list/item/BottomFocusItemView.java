/*
 * List item view with a bottom title, a bottom content text and a bottom area, each found in the
 * layout by the constructor and recoloured on every theme pass. It is chosen for an item only when
 * the item's article type string equals this class's simple name.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class BottomFocusItemView extends BaseNewsListItem {

    public TextView bottomTitleView;

    public TextView bottomContentView;

    public View bottomAreaView;


    public BottomFocusItemView(Context context) {
        super(context);
        // rootLayout is read right after super(context), so the superclass constructor must have
        // set it by then.
        bottomTitleView = (TextView) rootLayout.findViewById(R.id.bottom_title);
        bottomContentView = (TextView) rootLayout.findViewById(R.id.bottom_content);
        bottomAreaView = rootLayout.findViewById(R.id.bottom_area);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The title and content text share one white colour, and the area behind them gets its own
        // background colour.
        themeManager.setTextColor(context, bottomTitleView, com.tencent.R.color.text_color_ffffff);
        themeManager.setTextColor(context, bottomContentView, com.tencent.R.color.text_color_ffffff);
        themeManager.setViewBackgroundColor(context, bottomAreaView, R.color.background_color_52acff);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_bottom_focus;
    }

    @Override
    public boolean canShow(Item item) {
        return isBottomFocusItem(item);
    }

    public static boolean isBottomFocusItem(Item item){
        // A null item gives false. The match is against getSimpleName(), "BottomFocusItemView", so
        // renaming the class changes which items match.
        return item != null && item.getArticletype().equals(BottomFocusItemView.class.getSimpleName());
    }
}
