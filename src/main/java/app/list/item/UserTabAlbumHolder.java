/*
 * List row showing a dated album: a date header parsed from the item's title and a horizontal list
 * of the item's news-module entries. init inflates the layout named by getLayoutId and wires the
 * adapter, so it must run before bindItem. bindItem then fills the date, replaces the adapter
 * data, scrolls back to the start and installs a click listener that opens the tapped entry's
 * detail screen.
 */
package app.list.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.BaseHorizontalRecyclerView;

import java.util.List;

import guest.page.adapter.UserTabAlbumAdapter;
import app.report2.ItemExposeReporter;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.callback.ItemClickListener2;

public class UserTabAlbumHolder extends AbstractListItemView {
    public View rootView;
    public TextView yearText;
    public TextView monthDayText;
    public LinearLayout dateLayout;
    public BaseHorizontalRecyclerView contentList;
    public UserTabAlbumAdapter adapter;

    public UserTabAlbumHolder(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // Inflated with no parent, so the inflater does not apply layout params from the layout's
        // root.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        yearText = rootView.findViewById(R.id.year);
        monthDayText = rootView.findViewById(R.id.month_day);
        dateLayout = rootView.findViewById(R.id.date_layout);
        contentList = rootView.findViewById(R.id.important_list_content);
        // Horizontal and not reversed, so entry 0 sits at the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
        contentList.setLayoutManager(layoutManager);
        // One adapter for the life of the holder, reused by every bindItem call.
        adapter = new UserTabAlbumAdapter(getContext());
        contentList.setAdapter(adapter);

    }

    @Nullable
    @Override
    public BaseHorizontalRecyclerView getRecyclerView() {
        return contentList;
    }

    @Override
    public View getView2() {
        return rootView;
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override public void bindItem(Item item, String sectionId, int position) {
        this.item = item;
        // Without a news module the row is left as it was, showing the previous item's date and
        // list, while the item field already points at the new item.
        if (this.item != null && this.item.getNewsModule() != null) {
            String year = parseYearFromTitle(this.item);
            String monthDay = parseMonthDay(this.item);
            // The header shows only when both parts parse: a title "x-y-z" gives year "x" and
            // month-day "y.z", while "x" alone gives no month-day, and the header turns INVISIBLE
            // and keeps its space.
            if (!StringUtils.isEmpty(year) && !StringUtils.isEmpty(monthDay)) {
                ViewUtils.setText(yearText, year);
                ViewUtils.setText(monthDayText, monthDay);
                ViewUtils.setVisibility(dateLayout, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(dateLayout, View.INVISIBLE);
            }
            List<Item> list = this.item.getNewsModule().getNewslist();
            adapter.setChannel(this.exposureKeyPrefix);
            bindAdapterData(list);
            if (contentList != null) {
                // Back to the first entry, so a reused row does not keep the previous item's
                // scroll offset.
                contentList.scrollToPosition(0);
            }
            // A new listener on each bind; its item parameter shadows the field, so it is the
            // tapped entry, not the album.
            adapter.setItemClickListener(new ItemClickListener2<Item, View, Integer, Integer>() {
                @Override public void onItemClick(Item item, View view, Integer position, Integer areaId) {
                    if (item != null && position >= 0) {
                        // Entries that fail checkPublishAvailable2 show a toast saying they are
                        // under review and can't be previewed yet, and do not open.
                        if (!item.checkPublishAvailable2()) {
                            TipsToast2.getInstance().showToast("审核中，暂不支持预览", Toast.LENGTH_SHORT);
                            return;
                        }
                        // The tapped entry is changed in place before the intent is built, so its
                        // new page type goes with it to the detail screen.
                        item.setPageArticleType("207");
                        // Uses the holder's context and the global current channel, not this row's
                        // exposure prefix.
                        Intent intent = ListItemHelper.createDetailIntent(UserTabAlbumHolder.this.context, item,
                            ItemExposeReporter.currentChannel, "", position);
                        intent.putExtra("report_enter_from", "2");
                        UserTabAlbumHolder.this.context.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * The first dash-separated piece, or "" when the title is null or empty or that piece is
     * empty.
     */
    private String parseYearFromTitle(Item item) {
        String[] splits = splitTitle(item);
        String year = "";
        if (!CollectionUtils2.isEmpty(splits)) {
            if (StringUtils.isEmpty(splits[0])) {
                return year;
            }
            year = splits[0];
        }
        return year;
    }

    private String parseMonthDay(Item item) {
        String[] splits = splitTitle(item);
        String monthDay = "";
        // Needs at least three pieces with the second and third non-empty; "x-y-z-w" still gives
        // "y.z", and extra pieces are ignored.
        if (!CollectionUtils2.isEmpty(splits) && CollectionUtils2.sizeOf(splits) >= 3) {
            if (!StringUtils.isEmpty(splits[1]) && !StringUtils.isEmpty(splits[2])) {
                monthDay = splits[1] + "." + splits[2];
            }
        }
        return monthDay;
    }

    // the title carries the date as year-month-day
    private String[] splitTitle(Item item) {
        // Null for a null item or an empty title; String.split drops trailing empty pieces, so
        // "x--" yields only {"x"}.
        return null != item && !StringUtils.isEmpty(item.title) ? item.title.split("-") : null;
    }

    /**
     * Replaces the adapter's whole list and redraws every entry.
     */
    private void bindAdapterData(List<Item> list) {
        adapter.setChannel(this.exposureKeyPrefix);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_user_tab_album_layout;
    }
}
