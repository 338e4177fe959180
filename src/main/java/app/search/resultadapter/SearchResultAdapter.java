/*
 * List adapter for search results that mixes media accounts (CpInfo) and tags
 * (NewsSearchResultTag) in one list. getView picks a row type through getItemViewType, then
 * inflates or reuses the matching view. It wires in the follow presenters created in the
 * constructor and fills the view from the item. release detaches both presenters and clears the
 * item list, after which the adapter reports no rows.
 */
package app.search.resultadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.news.R;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.search.model.NewsSearchResultTag;
import com.tencent.news.ui.search.tagpage.SearchAllMediaView;
import com.tencent.news.ui.search.tagpage.SearchAllTagView;

import app.filter.Marker;
import search.follow.CpFollowPresenter;
import search.follow.TagFollowPresenter;
import report.api.click.ClickReporter;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    /**
     * Both type values must stay below getViewTypeCount, which returns 2, or ListView recycling
     * breaks.
     */
    public static final int TYPE_MEDIA = 0;     // 媒体号
    public static final int TYPE_TAG = 1;  // 标签

    /**
     * The list given to the constructor is stored without copying, so release clears the caller's
     * list as well.
     */
    public List<Marker> items; // 列表内容
    public Context context;
    public TagFollowPresenter tagFocusListener;
    public CpFollowPresenter mediaFocusListener;

    public SearchResultAdapter(Context context, List<Marker> items) {
        this.context = context;
        this.items = items;
        tagFocusListener = new TagFollowPresenter(context, this);
        mediaFocusListener = new CpFollowPresenter(context, this);
    }

    private View getMediaView(View itemView, int position, ViewGroup parent) {
        SearchAllMediaView mediaView;
        // A null itemView means there is no recycled row, so the view is inflated, initialised and
        // given the follow listener once. A recycled row is cast directly, because ListView only
        // passes back rows of the same view type.
        if (itemView == null) {
            mediaView = (SearchAllMediaView) LayoutInflater.from(context).inflate(
                    R.layout.news_search_result_all_media_layout, parent, false);
            mediaView.initViews();
            mediaView.setOnFocusMediaListener(mediaFocusListener);
            itemView = mediaView;
        } else {
            mediaView = (SearchAllMediaView) itemView;
        }
        final Marker item = items.get(position);
        // An item that is not a CpInfo leaves the view showing whatever it held before.
        if (item != null && item instanceof CpInfo) {
            mediaView.setData((CpInfo) item);
        }
        return itemView;
    }

    private View getTagView(View itemView, int position, ViewGroup parent) {
        SearchAllTagView tagView;
        if (itemView == null) {
            tagView = (SearchAllTagView) LayoutInflater.from(context).inflate(
                    R.layout.news_search_result_all_tag_layout, parent, false);
            tagView.bindViews();
            tagView.setOnFocusTagListener(tagFocusListener);
            itemView = tagView;
        } else {
            tagView = (SearchAllTagView) itemView;
        }
        final Marker item = items.get(position);
        if (item != null && item instanceof NewsSearchResultTag) {
            tagView.setData((NewsSearchResultTag) item);
        }
        return itemView;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, a null item and any unknown class all fall back to the media type, so such
        // rows get a media view that receives no new data.
        if (items == null) {
            return TYPE_MEDIA;
        }
        final Marker item = items.get(position);
        if (item == null) {
            return TYPE_MEDIA;
        }
        if (item instanceof CpInfo) { // 媒体
            return TYPE_MEDIA;
        } else if (item instanceof NewsSearchResultTag) {
            return TYPE_TAG;
        } else {
            return TYPE_MEDIA;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        int type = getItemViewType(position);

        if (type == TYPE_MEDIA) {
            itemView = getMediaView(convertView, position, parent);
        } else if (type == TYPE_TAG) {
            itemView = getTagView(convertView, position, parent);
        }

        // The click reporter receives the position, the incoming convertView rather than the
        // returned row, the parent, and an item id that is always 0.
        ClickReporter.getInstance().report(position, convertView, parent, getItemId(position));
        return itemView;
    }


    public void release() {
        // After the presenters are detached, items is set to null, so getCount returns 0 and
        // getItem returns null from then on.
        tagFocusListener.onDetach();
        mediaFocusListener.onDetach();
        if (items != null) {
            items.clear();
            items = null;
        }
    }
}
