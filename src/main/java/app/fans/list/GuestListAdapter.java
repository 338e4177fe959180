/*
 * List adapter for guest rows, whose row views come from the supplied ViewHolderCreator.
 */
package app.fans.list;

import androidx.annotation.NonNull;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;
import news.exposure.list.DefaultListAutoExposureBehavior;

public class GuestListAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {
    public GuestListAdapter(@NonNull ViewHolderCreator viewHolderCreator) {
        super(viewHolderCreator);

        // Every instance gets the default auto-exposure behaviour at construction.
        setAutoExposureBehavior(new DefaultListAutoExposureBehavior());
    }
}
