/*
 * User-center list adapter that binds items through its base class. It reports each timeline
 * content item as exposed when bound, under the last channel recorded by the expose reporter.
 */
package app.focus.tag.adapter;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.adapter.BaseUserCenterAdapter;
import app.report2.BossReport;
import app.report2.ItemExposeReporter;

public class FocusTagAdapter extends BaseUserCenterAdapter {
    public FocusTagAdapter(Context context) {
        super(context);
    }

    @Override
    public String getChannel() {
        return ItemExposeReporter.getLastChannel();
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, Item item, int position) {
        super.bindData(holder, item, position);
        //上报item已展现
        if (ListItemHelper.isTimelineContentItem(item)) {
            // Sent on every bind, so an item bound again is reported again. The source id is
            // resolved from the adapter's context.
            ItemExposeReporter.getInstance().newImmediateExposeRequest(item, getChannel(), position)
                    .setSourceId(BossReport.resolveSourceId(context)).send();
        }
    }
}
