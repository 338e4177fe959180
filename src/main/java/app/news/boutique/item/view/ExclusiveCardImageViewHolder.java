package app.news.boutique.item.view;

import android.view.View;

import boutique.item.view.ExclusiveNewsHolder;

/**
 * Holder of an exclusive card with an image (exclusive_card_image_view).
 */
public class ExclusiveCardImageViewHolder extends ExclusiveNewsHolder {

    public ExclusiveCardImageViewHolder(View itemView) {
        super(itemView);
    }
}
