package app.feed.focus.card;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.common.focus.CommonUserView;

/**
 * 关注卡片
 */
public interface FocusCard {

    /**
     * Whether this card handles data. Every implementation here returns false for null.
     */
    boolean accepts(Object data);

    /**
     * 挂载卡片
     * @param view 显示组件
     */
    void attach(CommonUserView view);

    /**
     * 绑定
     * @param object 资源
     */
    void bind(Object object, String pageName,String channelId, Item newsItem);

    /**
     * 部分属性需要区域性刷新
     */
    void refresh();

    /**
     * 更新item
     */
    void updateItem(Item item);
}
