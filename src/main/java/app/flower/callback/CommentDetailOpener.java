/*
 * Callback through which a listener receives an item together with an integer action code.
 */
package app.flower.callback;

import com.tencent.news.model.pojo.Item;

public interface CommentDetailOpener {

    void onItemAction(Item item, int action);
}
