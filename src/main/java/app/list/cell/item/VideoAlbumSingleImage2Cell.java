/*
 * Video album variant of SingleImage2Cell that swaps only the layout while inheriting its divider
 * and color rules.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class VideoAlbumSingleImage2Cell extends SingleImage2Cell {

    public VideoAlbumSingleImage2Cell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_singleimage2__video_album_exp;
    }
}
