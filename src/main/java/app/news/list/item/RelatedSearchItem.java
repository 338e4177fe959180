/*
 * Shows an item's tags as a grid of tappable search chips; tapping a chip opens the search result
 * screen for the full tag. The inner SearchTagAdapter holds its own copy of the tag array and
 * renders each tag shortened. The click listener reads back the adapter's array, so the query uses
 * the unshortened text. Every constructor calls initView, which installs the adapter and listener
 * on the grid. bindItem later swaps in the current item's tags, and applyTheme records day or
 * night mode before redrawing the cells.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;

import app.list.item.ItemActionCallback;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.Arrays;

/**
 * 相关搜索
 */
public class RelatedSearchItem extends BaseListItemView {

    /**
     * Read by getView when colouring cells; applyTheme sets it from the theme manager.
     */
    public boolean mIsDayMode = false;
    @Nullable
    public SearchTagAdapter mSearchTagAdapter;

    /**
     * View holder stored in each cell's tag, so recycled cells skip the findViewById lookup.
     */
    public class TagHolder {
        public TextView titleView;
        public View rootView;
    }

    /**
     * 将tag转换为头尾缩略式模式
     */
    private String shortenTag(String tag) {
        // Tags longer than six characters keep their first three and last two characters around an
        // ellipsis: "abcdefgh" becomes "abc…gh", while a six-character tag is returned unchanged.
        return (tag.length() > 6) ? tag.substring(0, 3) + "…" + tag.substring(tag.length() - 2) : tag;
    }

    public class SearchTagAdapter extends BaseAdapter {

        @NonNull
        public String[] mTags = new String[0];

        public SearchTagAdapter(@Nullable String[] tags) {
            if(tags != null){
                // Copying keeps later writes to the caller's array from changing what the grid
                // shows.
                mTags = Arrays.copyOf(tags, tags.length);
            }
        }

        @Override
        public int getCount() {
            return mTags.length;
        }

        @Override
        public Object getItem(int position) {
            return mTags[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            TagHolder holder;
            View view;
            // A null convertView means a fresh cell must be inflated and given a holder; otherwise
            // the recycled cell's holder is reused.
            if (convertView == null) {

                holder = new TagHolder();
                view = LayoutInflater.from(context).inflate(R.layout.news_list_extra_related_search_item_view, null);
                holder.titleView = view.findViewById(R.id.news_list_search_item_btn);

                view.setTag(holder);

            } else {

                view = convertView;
                holder = (TagHolder) view.getTag();

            }

            // The full tag stays in mTags; only the displayed text is shortened.
            holder.titleView.setText(shortenTag(mTags[position]));

            if (mIsDayMode) {

                holder.titleView.setTextColor(context.getResources().getColor(R.color.related_search_tag_text_color));
                view.setBackgroundResource(R.drawable.news_list_extra_search_tag_item_selector);

            } else {

                holder.titleView.setTextColor(context.getResources().getColor(R.color.related_search_tag_text_color));
                view.setBackgroundResource(R.drawable.news_list_extra_search_tag_item_selector);

            }

            // Each rendered cell is reported with its position and id.
            ClickReporter.getInstance().reportAdapterView(position, view, parent, getItemId(position));
            return view;

        }

        public void setTags(@Nullable String[] tags){
            // A null array leaves the previous tags in place rather than clearing them.
            if(tags != null){
                mTags = Arrays.copyOf(tags, tags.length);
            }
        }

        @NonNull
        public String[] getTags() {
            return mTags;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_extra_related_search;
    }

    public RelatedSearchItem(Context context) {
        super(context);
        initView();
    }

    public RelatedSearchItem(Context context, View rootView) {
        super(context, rootView);
        initView();
    }

    public RelatedSearchItem(Context context, ItemActionCallback callback) {
        super(context, callback);
        initView();
    }

    private void initView() {

        GridView mRecommendGridview = (GridView) rootLayout.findViewById(R.id.grid_container);
        mSearchTagAdapter = new SearchTagAdapter(null);
        mRecommendGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's array at click time, so taps after a rebind use the new
                // tags. Positions beyond the array open nothing, but the click is still reported.
                final String[] tags = mSearchTagAdapter.getTags();
                if(position < tags.length){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_search_query", tags[position]);

                    // Along with the query, the search screen receives a source key and an extra
                    // bundle built from the tag and the current item.
                    bundle.putString("from_external_boss_key", "detail_tag");

                    bundle.putBundle("from_external_boss_extra_key", BossSearchHelper.buildTagBundle(tags[position], currentItem));

                    intent.putExtras(bundle);
                    intent.setClass(context, NewsSearchResultListActivity.class);
                    context.startActivity(intent);
                }
                ClickReporter.getInstance().reportItemClick(parent, view, position, id);
            }
        });
        mRecommendGridview.setAdapter(mSearchTagAdapter);

    }

    @Override
    public void bindItem(Item newsItem, String channel, int position) {
        super.bindItem(newsItem, channel, position);
        // With no item or no tags, the adapter is left untouched and keeps whatever tags it last
        // held.
        if (currentItem == null) {
            return;
        }
        if (CollectionUtils2.isEmpty(currentItem.tag)) {
            return;
        }
        if (mSearchTagAdapter == null) {
            return;
        }

        mSearchTagAdapter.setTags(currentItem.tag);
        // Makes the grid call getView again for the new array.
        mSearchTagAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean isSelectable(boolean selectable) {
        return super.isSelectable(selectable);
    }

    @Override
    public void applyTheme() {
        if (mSearchTagAdapter == null) return;
        // Day mode is the inverse of night mode; the redraw lets getView pick up the new flag.
        mIsDayMode = !ThemeManager.getInstance().isNightMode();
        mSearchTagAdapter.notifyDataSetChanged();
    }
}
