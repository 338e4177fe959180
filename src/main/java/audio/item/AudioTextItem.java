/*
 * Wraps an Item as a list cell that uses the audio text layout as its view type and a fixed
 * divider color.
 */
package audio.item;

import android.graphics.Color;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class AudioTextItem extends ItemCell {
    public AudioTextItem(Item item) {
        super(item);
    }

    @Override
    public int getDividerColor() {
        // Color.parseColor reads this #AARRGGBB string into an ARGB int on each call.
        return Color.parseColor("#19ffffff");
    }

    @Override
    public int getViewType() {
        return R.layout.news_audio_text_layout;
    }
}
