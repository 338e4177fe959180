package com.tencent.hobby.publisher.ui;

/**
 * A piece inserted into the publish text as one unit (a mention, a topic...): the item it stands
 * for and the text shown for it. The editor keeps it while its text is in place.
 */
public abstract class InsertModel<T> {

    public final T item;

    public InsertModel(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    /**
     * The text put into the editor for this item.
     */
    public abstract String getInsertText();

    /**
     * The colour the inserted text is shown in.
     */
    public int getColor() {
        return 0xFF3B7EE5;
    }
}
