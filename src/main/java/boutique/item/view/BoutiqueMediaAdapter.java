/*
 * A list adapter for cell data holders whose view holders are made by the
 * ExclusiveViewHolderCreator passed to the superclass.
 */
package boutique.item.view;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;

public class BoutiqueMediaAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public BoutiqueMediaAdapter() {
        super(new ExclusiveViewHolderCreator());
    }


}
