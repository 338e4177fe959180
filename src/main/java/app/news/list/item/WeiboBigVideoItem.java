package app.news.list.item;

import android.content.Context;

import app.weibo.listitem.bigvideo.BigVideoItemView;

/**
 * List item of a weibo with a big video.
 */
public class WeiboBigVideoItem extends BigVideoItemView {

    public WeiboBigVideoItem(Context context) {
        super(context);
    }
}
