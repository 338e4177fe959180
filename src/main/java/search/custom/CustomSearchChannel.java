/*
 * List adapter for custom search, registered under a fixed channel key, that builds its rows
 * through SearchViewFactory.
 */
package search.custom;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;

public class CustomSearchChannel extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public CustomSearchChannel() {
        super("_qqnews_custom_search", new SearchViewFactory());
    }
}
