package comment.item;

import app.comment.model.CommentBatch;
import app.list.cell.CellDataHolder;

/**
 * Base class for comment list items
 */
public abstract class CommentBaseItem extends CellDataHolder {
    /**
     * Stays 0 until setPosition assigns the real index.
     */
    public int position = 0;
    public CommentBatch model;

    public CommentBaseItem(CommentBatch model) {
        this.model = model;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CommentBaseItem)) {
            return false;
        }

        CommentBaseItem item = (CommentBaseItem) o;
        // Compares model identity, so items of different subclasses that wrap the same batch are
        // equal, and two null models match.
        return this.model == item.model;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.model);
    }

    public CommentBatch getModel() {
        return this.model;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // The list type CommentListUtils.buildItems gives every item of a list; its holder passes it
    // on to the item view as its index.
    public int dataType = 0;

    public void setPosition2(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return this.dataType;
    }
}
