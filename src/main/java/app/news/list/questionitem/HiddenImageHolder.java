/*
 * Reuses the single-image question layout with the answer image hidden at lookup and never loaded,
 * giving a text-only cell.
 */
package app.news.list.questionitem;

import android.view.View;

public class HiddenImageHolder extends SimpleImageHolder {
    public HiddenImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        singleImage.setVisibility(View.GONE);
    }

    @Override
    public void bindSingleImage() {
    }
}
