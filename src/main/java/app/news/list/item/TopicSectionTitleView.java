/*
 * Section title row for topic lists. It binds the item's title, sets its text size to S14 and
 * reapplies the title color on every bind. isSectionTitle lets callers test an item and returns
 * false for null.
 */
package app.news.list.item;

import android.content.Context;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;

import app.util.ThemeManager;

public class TopicSectionTitleView extends BaseListItemView {
	
	public TextView titleView;

	public TopicSectionTitleView(Context context) {
		super(context);
		titleView = (TextView) rootLayout.findViewById(R.id.title);
	}
	
	@Override
	public int getLayoutId() {
		return com.tencent.news.R.layout.news_list_item_topic_section_title;
	}
	
	@Override
	public void applyTheme() {
		ThemeManager.getInstance().setTextColor(context, titleView, R.color.text_color_222222);
	}
	
	@Override
	public void bindItem(Item item, String itemVersion, int index) {
		super.bindItem(item, itemVersion, index);

		if (null == item) {
			return;
		}
		
		titleView.setText(item.getTitle());
		// Size and color are reapplied after the text is set on each bind, so a reused row picks
		// up current settings.
		CustomTextView.refreshTextSize(context,titleView, R.dimen.S14);
		
		applyTheme();
	}


	public static boolean isSectionTitle(Item item) {
		if (null == item) {
			return false;
		}

		return item.isTopicSectionTitle();
	}
}
