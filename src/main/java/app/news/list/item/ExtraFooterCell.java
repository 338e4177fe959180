/*
 * A list cell that shows a detail item's extra title with a drawable on its right, and that
 * reports itself as never showable for any item. Binding copies the title from a NewsDetailItem
 * and then reapplies the theme colours and drawable.
 */
package app.news.list.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;

import app.util.ThemeManager;

public class ExtraFooterCell extends BaseListItemView
{
	public View contentView;
	public TextView titleView;

	public ExtraFooterCell(Context context)
	{
		super(context);
		initViews();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.news_list_item_extra_footer;
	}

	private void initViews()
	{
		// Both views are looked up in rootLayout, which must already be non-null when the
		// constructor reaches this call.
		titleView = (TextView) rootLayout.findViewById(R.id.module_item_div_title);
		contentView = rootLayout.findViewById(R.id.module_item_div_content);
	}

	/**
	 * 初始化主题
	 */
	@Override
	public void applyTheme()
	{
		// Theme updates are skipped entirely when the root layout does not carry the current theme
		// tag.
		if (!ThemeManager.hasCurrentThemeTag(rootLayout))
		{
			return;
		}
		themeManager.setTextColor(context, titleView, R.color.global_list_item_222222);

		Drawable drawable = themeManager.getDrawable(context, R.drawable.tl_ic_more_new);
		// Compound drawables are drawn only within their bounds, so the bounds are set to the
		// drawable's minimum size before it is attached.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		titleView.setCompoundDrawables(null, null, drawable, null);

		themeManager.setBackgroundColor(context, contentView, R.color.webview_list_item_background_color);
	}

	@Override
	public boolean canShow(Item item)
	{
		// Returns false for every item, null included.
		return false;
	}

	@Override
	public void bindItem(Item item, String exposureKey, int position)
	{
		super.bindItem(item, exposureKey, position);

		// Null or any other item type leaves the title and theme as they were after the base bind.
		if (item != null && item instanceof NewsDetailItem)
		{
			NewsDetailItem newsDetailItem = (NewsDetailItem) item;
			titleView.setText(newsDetailItem.mNewsExtraTitle);
			applyTheme();
		}
	}
}
