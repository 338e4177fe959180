/*
 * Binds a row of search-history tags with a delete icon and routes both actions to the ItemHost
 * obtained from getOperatorHandler. onBindData fills the tag view with the item's history strings
 * and installs new listeners that capture that host. A tag tap passes the tapped string to setTag,
 * and a delete tap calls release and then reports the click. A null item or an empty history skips
 * all of this, so the views keep whatever an earlier bind set.
 */
package search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.ui.search.PrivaTroHistoryView;

import app.list.cell.BaseViewHolder;
import app.list.cell.ItemHost;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import report.api.click.ClickReporter;
import search.guide.model.PrivaTroHistoryItem;

import java.util.List;

public class HobbyHistoryHolder extends BaseViewHolder<PrivaTroHistoryItem> {
    public ImageView deleteIcon;
    public PrivaTroHistoryView historyView;

    public HobbyHistoryHolder(View view) {
        super(view);
        this.historyView = (PrivaTroHistoryView) view.findViewById(R.id.hobby_search_view);
        this.deleteIcon = (ImageView) view.findViewById(R.id.delete_search_history_icon);
    }

    @Override
    public void onBindData(PrivaTroHistoryItem privaTroHistoryItem) {
        if (privaTroHistoryItem != null && !CollectionUtils2.isEmpty(privaTroHistoryItem.getHistoryItems())) {
            // The host is read once per bind and captured by both listeners; the cast requires the
            // operator handler to be an ItemHost or null.
            final ItemHost itemHost = (ItemHost) getOperatorHandler();
            List<String> historyItems = privaTroHistoryItem.getHistoryItems();
            this.historyView.setData(historyItems);
            this.historyView.setOnTagClickListener(new PrivaTroHistoryView.OnTagClickListener() {
                @Override
                public void onTagClick(String str) {
                    ItemHost host = itemHost;
                    if (host != null) {
                        host.setTag(str);
                    }
                }
            });
            this.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemHost host = itemHost;
                    if (host != null) {
                        host.release();
                    }
                    ClickReporter.getInstance().reportClick(view);
                }
            });
        }
    }

    @Override
    public void onApplyTheme(Context context, PrivaTroHistoryItem privaTroHistoryItem, ThemeManager themeManager) {
    }
}
