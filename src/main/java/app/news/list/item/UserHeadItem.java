/*
 * Binds a user head row from a topic cell: avatar, name and a total count line. onBindData takes
 * the cell's item and fills all four views, and theming is left empty here.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.list.holder.ItemViewHolder;
import app.search.slide.SearchTextHighlighter;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemHelper;

public class UserHeadItem extends ItemViewHolder<TotalTopicCell> {

    public RoundedAsyncImageView headIcon;
    public RoundedAsyncImageView vipIcon;
    public TextView nameView;
    public TextView updateNumView;

    public UserHeadItem(View itemView) {
        super(itemView);

        // All four views are looked up once here and reused on each bind.
        headIcon = (RoundedAsyncImageView) itemView.findViewById(R.id.head_icon);
        vipIcon = (RoundedAsyncImageView) itemView.findViewById(R.id.vip_icon);
        nameView = (TextView) itemView.findViewById(R.id.name);
        updateNumView = (TextView) itemView.findViewById(R.id.update_num);
    }

    @Override
    public void onBindData(TotalTopicCell topicCell) {
        Item item = topicCell.getItem();
        // A cell without an item leaves the views showing whatever was bound before.
        if (item == null) {
            return;
        }

        String iconUrl = ListItemHelper.getListImageUrl(item);
        // The placeholder is the theme manager's day or night version of the default head icon.
        headIcon.setUrl(iconUrl, ImageType.SMALL_IMAGE, ThemeManager.getInstance()
                .getNightResourceId(Application.getInstance(), R.drawable.user_center_head_icon));

        nameView.setText(SearchTextHighlighter.highlightOrRaw(item.getTitle()));

        String countStr = item.getTotalCount();
        // A count of exactly "0" hides the line but keeps its space. Any other value, for example
        // "1234", is formatted and placed into the total string resource.
        if (StringUtils.isEqual(countStr, "0")) {
            ViewUtils.setVisibility(updateNumView, View.INVISIBLE);
        } else {
            ViewUtils.setVisibility(updateNumView, View.VISIBLE);
            ViewUtils.setText(updateNumView, (CharSequence) getContext().getString(R.string.news_list_common_total, StringUtils.formatCount(countStr)));
        }
    }

    @Override
    public void onApplyTheme(Context context, TotalTopicCell topicCell, ThemeManager themeManager) {
    }
}
