/*
 * Keeps the current like list and the page counter that LikeListFragment shares, and turns that
 * list into display items. The fragment replaces or extends entity and then calls buildItems,
 * which rebuilds the whole item list from it each time.
 */
package app.like.list;

import android.content.Context;

import com.tencent.news.widget.dialog.like.LikeListEntity;

import app.like.list2.LikeListItem;
import app.list.cell.CellDataHolder;
import app.netutil.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LikeListDataManager {
    static final int FIRST_PAGE = 1;
    private Context context;
    LikeListEntity entity;
    /**
     * Page counter: the load-more footer increments it before a request, a failed load-more
     * decrements it, and a refresh with new data resets it to FIRST_PAGE.
     */
    int page = FIRST_PAGE;

    public LikeListDataManager(Context context) {
        this.context = context;
    }

    List<CellDataHolder> buildItems() {
        // Returns null, not an empty list, when no entity is stored or its list is empty.
        if (null == entity || entity.getList().size() < 1) {
            return null;
        }
        List<CellDataHolder> data;
        data = new ArrayList<CellDataHolder>();
        for (LikeListEntity.LikeItem user : entity.getList()) {
            if (null != user) {
                LikeListItem item = new LikeListItem(user);
                // Items with a negative hot value get neither influence text nor time.
                if (user.getHotValue() >= 0) {
                    item.setContent(formatInfluence(user.getHotValue()));
                    item.setTime(formatTime(user.getTime()));
                }
                data.add(item);
            }

        }

        return data;
    }

    private String formatTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The date must match yyyy-MM-dd HH:mm:ss. A parse failure prints the stack trace and
        // returns null instead of text.
        try {
            String likeTime = StringUtils.formatTime(format.parse(date).getTime());
            return likeTime + "赞过";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    String formatInfluence(int influence) {
        if (influence >= 0) {
            // For example, 25 becomes "25影响力"; a negative value gives an empty string.
            return influence + "影响力";
        }
        return "";
    }

    public void addItems(List<LikeListEntity.LikeItem> items) {
        // Appends only when an entity is already loaded. items must be non-null, because its size
        // is read.
        if (null != entity && null != entity.getList() && items.size() > 0) {
            entity.getList().addAll(items);
        }
    }
}
