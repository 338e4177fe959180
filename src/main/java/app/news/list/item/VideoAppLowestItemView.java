/*
 * The same app card as VideoAppItemView, with all binding and click behaviour inherited, drawn
 * from a different layout.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.R;

public class VideoAppLowestItemView extends VideoAppItemView {

    public VideoAppLowestItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_video_app_lowest;
    }

}
