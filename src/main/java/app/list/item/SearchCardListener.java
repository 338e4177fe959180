package app.list.item;

import com.tencent.news.model.pojo.Item;

import app.dislike.SnapshotProvider;

/**
 * Contract for cards that expose an id, take a news item and refresh.
 */
public interface SearchCardListener {
    String getCardId();
    void setItem(Item newsItem);
    void refresh();
    void setListener(SnapshotProvider listener);

    /**
     * The card the item was shown in, as its reports name it.
     */
    default String getSource() {
        return getCardId();
    }

    /**
     * The channel the card's items are reported under (the card).
     */
    default String getChannel() {
        return getCardId();
    }

    /**
     * The card's key in reports (its id).
     */
    default String getKey() {
        return getCardId();
    }

    /**
     * The card's id, as the item views report it.
     */
    default String getId() {
        return getCardId();
    }
}
