/*
 * Binds a news entry through BoutiqueItemHolder, swapping in a rounded image renderer and
 * reporting the entry's exposure after each bind.
 */
package boutique.item.view;

import android.view.View;

import com.tencent.news.model.pojo.Item;

import app.exclusive.channel.ExclusiveReporter;
import preview.exclusive.card.ExclusiveItemBase;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.RoundedImageRenderer;

public class ExclusiveNewsHolder extends BoutiqueItemHolder {

    public ExclusiveNewsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ImageRenderer<Item> createImageLoader() {
        return new RoundedImageRenderer();
    }

    @Override
    public void onBindData(ExclusiveItemBase data) {
        // The base binding runs first, then the exposure is reported, so every rebind reports
        // again.
        super.onBindData(data);

        ExclusiveReporter.reportNewsExposure(data.getItem());
    }
}
