/*
 * Adds no behaviour to ListDataAdapter; it fixes the type parameters to OperatorHandler and
 * CellDataHolder and passes the view-holder creator to the base class.
 */
package app.topic.select;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;

import androidx.annotation.NonNull;

public class TopicSelectAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {
    public TopicSelectAdapter(@NonNull ViewHolderCreator viewCreator) {
        super(viewCreator);
    }
}
