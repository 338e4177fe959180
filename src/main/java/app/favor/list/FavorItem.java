/*
 * Holds one row of the favor list: the user given at construction, plus optional action and time
 * strings that FavorViewHolder shows or hides. Its view type is a layout resource id, and the
 * factory switches on that id to inflate the row.
 */
package app.favor.list;

import com.tencent.news.R;
import com.tencent.news.widget.dialog.favor.FavorListEntity;

import app.list.cell.CellDataHolder;

public class FavorItem extends CellDataHolder {
    private String action;
    private String time;
    private FavorListEntity.User user;

    public FavorItem(FavorListEntity.User user) {
        this.user = user;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public FavorListEntity.User getUser() {
        return user;
    }

    public String getAction() {
        return action;
    }

    public void setUser(FavorListEntity.User user) {
        this.user = user;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public int getViewType() {
        return R.layout.view_favor_item;
    }
}
