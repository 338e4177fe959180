/*
 * A RecyclerView recycled-view pool whose constructor sets a per-type cap on how many detached
 * view holders are kept, using layout resource ids as the view types. The caps apply only when an
 * adapter sharing this pool reports those layout ids as its view types; other types keep whatever
 * limit the parent pool gives them. The get and put overrides pass straight through to the parent
 * pool.
 */
package comment.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.pullrefreshrecyclerview.RecycledViewPoolEx;

public class RelatedViewPool extends RecycledViewPoolEx {

    public static final String TAG = "RelatedViewPool";

    /**
     * A public static flag that the pool itself neither reads nor writes.
     */
    public static boolean initialized;

    public RelatedViewPool() {

        // Extra title, comment and footer rows keep two spare holders each, and the single tag row
        // keeps one.
        setMaxRecycledViews(R.layout.news_list_item_extra_main_title, 2);
        setMaxRecycledViews(R.layout.news_list_item_extra_comment, 2);
        setMaxRecycledViews(R.layout.news_list_item_extra_tag, 1);
        setMaxRecycledViews(R.layout.news_list_item_extra_footer, 2);

        // Ordinary list rows, single-image and text, get the highest cap of six, so several rows
        // scrolled off screen can be rebound without inflating new views.
        setMaxRecycledViews(R.layout.news_list_item_single_image_middle, 6);
        setMaxRecycledViews(R.layout.news_list_item_text, 6);
        setMaxRecycledViews(R.layout.news_list_item_module_head, 1);
        setMaxRecycledViews(R.layout.news_list_item_module_div, 1);


        setMaxRecycledViews(R.layout.news_list_item_follow_topic_module_head, 2);
        setMaxRecycledViews(R.layout.news_list_item_follow_topic_module_div, 2);
        setMaxRecycledViews(R.layout.news_list_item_extra_answer_image, 2);
        setMaxRecycledViews(R.layout.news_list_item_extra_answer_text, 2);

        // The detail-page blocks from here down are kept at one spare holder each.
        setMaxRecycledViews(R.layout.news_list_item_video_app, 1);
        setMaxRecycledViews(R.layout.editor_info_news_detail_item, 1);
        setMaxRecycledViews(R.layout.copy_right_info_news_detail_item, 1);

        setMaxRecycledViews(R.layout.author_info_news_detail_item, 1);
        setMaxRecycledViews(R.layout.relate_debug_info_news_detail_item, 1);
        setMaxRecycledViews(R.layout.reason_info_news_detail_item, 1);
        setMaxRecycledViews(R.layout.hot_event_news_detail_item, 1);

        setMaxRecycledViews(R.layout.layout_blank_body_news_detail_item, 1);
        setMaxRecycledViews(R.layout.news_list_item_extra_related_topic, 1);
        setMaxRecycledViews(R.layout.news_list_item_extra_past_content, 1);

        setMaxRecycledViews(R.layout.media_section_content, 1);
        setMaxRecycledViews(R.layout.daily_hot_push_detail_item, 1);
        setMaxRecycledViews(R.layout.news_list_item_extra_single_relate_topic, 1);
        setMaxRecycledViews(R.layout.news_list_item_extra_attitude, 1);

    }


    /**
     * Delegates unchanged to the parent pool.
     */
    @Override
    public int getRecycledViewCount(final int viewType) {
        return super.getRecycledViewCount(viewType);
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(final int viewType) {
        return super.getRecycledView(viewType);
    }

    @Override
    public void putRecycledView(final RecyclerView.ViewHolder scrap) {
        super.putRecycledView(scrap);
    }
}
