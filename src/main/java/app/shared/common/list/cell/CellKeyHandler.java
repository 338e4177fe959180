package app.shared.common.list.cell;

/**
 * A collapse handler that belongs to a cell and knows the cell's key.
 */
public interface CellKeyHandler {
    String getCellKey();
}
