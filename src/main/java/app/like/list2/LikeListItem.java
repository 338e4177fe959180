/*
 * Cell data for one like row: the wrapped like entity plus optional content and time strings,
 * which the view holder shows or hides. Its view type is the row's layout resource, which
 * LikeViewFactory inflates.
 */
package app.like.list2;

import app.list.cell.CellDataHolder;

import com.tencent.news.R;
import com.tencent.news.widget.dialog.like.LikeListEntity;

/**
 * 点赞列表 item data
 */

public class LikeListItem extends CellDataHolder {

    public String content;         // 点赞内容
    public String time;            // 时间
    public LikeListEntity.LikeItem item;

    public LikeListItem(LikeListEntity.LikeItem item){
        this.item = item;
    }

    @Override
    public int getViewType() {
        return R.layout.view_like_item;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setItem(LikeListEntity.LikeItem item) {
        this.item = item;
    }

    public LikeListEntity.LikeItem getItem() {
        return item;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
