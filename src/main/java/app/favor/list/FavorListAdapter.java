/*
 * Feeds CellDataHolder rows to views through the supplied ViewHolderCreator, with OperatorHandler
 * as the callback type handed to the view holders.
 */
package app.favor.list;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;

import androidx.annotation.NonNull;

public class FavorListAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public FavorListAdapter(@NonNull ViewHolderCreator viewHolderCreator) {
        super(viewHolderCreator);
    }

}
