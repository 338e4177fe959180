/*
 * A TagCouponItem variant whose cells run in a horizontal list. It wraps each item in a
 * TagDrawCell, supplies a horizontal LinearLayoutManager and adds spacing decoration once the
 * parent has built the views. It also finds a title view and, on theme change, paints the list
 * white and the title a dark gray.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import news.list.decoration.SpacingItemDecoration;
import app.list.cell.item.ItemCell;
import app.util.MobileUtil;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class TagDrawItem extends TagCouponItem {

    public TextView titleView;
    /**
     * Holds the shared ThemeManager instance used by applyTheme.
     */
    public ThemeManager themeHelper = ThemeManager.getInstance();

    public TagDrawItem(Context context) {
        super(context);
    }

    @Override
    public void applyTheme() {
        themeHelper.setViewBackgroundColor(getHostContext(), recyclerView, R.color.white);
        themeHelper.setTextColor(getHostContext(), titleView, R.color.color_333333);
    }

    @Override
    public void initViews(Context context) {
        // The parent runs first; rootView and recyclerView are only read after it returns.
        super.initViews(context);
        titleView = (TextView) rootView.findViewById(R.id.title);

        // The two spacing values come from the D15 and D9 dimension resources, in the order
        // SpacingItemDecoration's constructor takes them.
        recyclerView.addItemDecoration(new SpacingItemDecoration(MobileUtil.getDimensionPixelSize2(R.dimen.D15)
                ,MobileUtil.getDimensionPixelSize2(R.dimen.D9)));
    }

    @Override
    public ItemCell createItemCell(final Item item) {
        return new TagDrawCell(item);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Horizontal and not reversed, so the first cell appears at the start edge.
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void bindItem(final Item item, final String channel, final int position) {
        super.bindItem(item, channel, position);
        if (item == null) {
            return;
        }
        // A null item is ignored, as in the parent. The text is set, but the next line hides the
        // view on every bind.
        ViewUtils.setText(titleView, item.getTitle());
        ViewUtils.setVisibility(titleView, View.GONE);
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_item_tl_tag_draw;
    }
}
