/*
 * Plain data holder for one page of items with its index, size and a nextCookie string.
 */
package app.video.detail;

import com.tencent.news.model.pojo.Item;

import java.util.List;

public class ItemPage {
    public List<Item> items;
    public int pageIndex;
    public int pageSize;
    public String nextCookie;
}
