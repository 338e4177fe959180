/*
 * Holds the favor-list response and the page counter, and turns the users into list cells.
 * toItemList maps each non-null user to a FavorItem. It adds an influence label and a formatted
 * time when the hot value is zero or more. appendUsers grows the same user list that toItemList
 * reads.
 */
package share.favor;

import android.content.Context;

import app.favor.list.FavorItem;
import app.list.cell.CellDataHolder;
import app.netutil.StringUtils;

import com.tencent.news.widget.dialog.favor.FavorListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareListModel {
    public FavorListEntity entity;
    public Context context;
    public static final int FIRST_PAGE = 1;
    /**
     * Starts at 1, matching the presenter's first request. The fragment changes it directly.
     */
    public int page = FIRST_PAGE;

    public ShareListModel(Context context) {
        this.context = context;
    }

    public List<CellDataHolder> toItemList(){
        // Returns null rather than an empty list when there are no users.
        if (entity==null || entity.getUsers().size()<1){
            return null;
        }
        List<CellDataHolder> items = new ArrayList<>();
        for (FavorListEntity.User user:entity.getUsers()){
            if (user == null) continue;
            FavorItem item = new FavorItem(user);
            if (user.getHotValue() >= 0) {
                item.setAction(formatInfluence(user.getHotValue()));
                item.setTime(formatTime(user.getActionTime()));
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss text in the default time zone and passes the milliseconds to
     * StringUtils.formatTimestamp. Any parse failure, including null input, returns null.
     */
    private String formatTime(String time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = null;
        try {
            times =  StringUtils.formatTimestamp(simpleDateFormat.parse(time).getTime());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return times;
    }

    /**
     * For example, a hot value of 35 gives "35影响力". Negative values give an empty string.
     */
    public String formatInfluence(int hot){
        if (hot >= 0){
            return hot+ "影响力";
        }
        return "";
    }

    /**
     * Adds to the entity's own list in place. Nothing happens when there is no entity, no list, or
     * the new list is empty.
     */
    public void appendUsers(List<FavorListEntity.User> moreUsers) {
        if (entity!=null && entity.getUsers()!=null && moreUsers.size()>0){
            entity.getUsers().addAll(moreUsers);
        }
    }
}
