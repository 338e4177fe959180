package app.news.boutique.item.view;

import android.view.View;

import boutique.item.view.BoutiqueVideoItemHolder;

/**
 * Holder of an exclusive card with a video (exclusive_card_video_view).
 */
public class ExclusiveCardVideoViewHolder extends BoutiqueVideoItemHolder {

    public ExclusiveCardVideoViewHolder(View itemView) {
        super(itemView);
    }
}
