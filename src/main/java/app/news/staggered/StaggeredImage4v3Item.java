/*
 * Same staggered image card as StaggeredImage1v1Item, with all binding inherited; only the layout
 * resource differs.
 */
package app.news.staggered;

import android.content.Context;

import com.tencent.news.R;

public class StaggeredImage4v3Item extends StaggeredImage1v1Item {

    public StaggeredImage4v3Item(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_staggered_image_4v3;
    }
}
